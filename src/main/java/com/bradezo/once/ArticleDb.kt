/*
 * Maps one saved article to a row of the once_read table, which LiteOrm fills and queries.
 */
package com.bradezo.once

import com.litesuits.orm.db.annotation.PrimaryKey
import com.litesuits.orm.db.annotation.Table
import com.litesuits.orm.db.enums.AssignType

//申明表名
@Table("once_read")
class ArticleDb(_title:String?, _author:String?, _content:String?, _wc:Int?) {
    //表的主键自增长
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    var id: Int = 0
    var title: String? = _title
    var author: String? = _author
    var content: String? = _content
    var wc: Int? = _wc
    /**
     * These four fields are not set by the constructor, so they stay empty until assigned.
     */
    var digest: String = ""
    var curr: String = ""
    var prev: String = ""
    var next: String = ""
}
