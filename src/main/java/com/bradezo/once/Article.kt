/*
 * Holds the nested fields of one article, with DateBean keeping three date strings (current,
 * previous and next).
 */
package com.bradezo.once

class Article {
    var data: DataBean? = null

    class DataBean {

        var author: String? = null
        var content: String? = null
        var date: DateBean? = null
        var digest: String? = null
        var title: String? = null
        /**
         * Starts at 0 when no word count is set.
         */
        var wc: Int = 0

        class DateBean {
            var curr: String? = null
            var prev: String? = null
            var next: String? = null
        }
    }
}
