/*
 * Row type for the once_read table, mapped by the LiteOrm annotations, keeping the title, author,
 * curr and url of a saved article.
 */
package com.bradezo.once.db;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("once_read")
public final class ArticleDb {
    /**
     * The ORM assigns this key by auto-increment; the constructor never sets it, so it stays 0
     * unless the ORM or setId fills it.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    private String title;
    private String author;
    private String curr;
    private String url;

    public ArticleDb(String title, String author, String curr, String url) {
        this.title = title;
        this.author = author;
        this.curr = curr;
        this.url = url;
    }

    public final String getAuthor() {
        return this.author;
    }

    public final String getCurr() {
        return this.curr;
    }

    public final int getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final void setCurr(String curr) {
        this.curr = curr;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
