/*
 * Holds one article's text plus its word count, its current, previous and next strings and its
 * URL, and lets it cross Android component boundaries as a Parcelable. writeToParcel flattens the
 * fields in a fixed order, and the nested Creator rebuilds an Article by reading them back in that
 * same order through the constructor. Every field has a plain getter and setter.
 */
package com.bradezo.once.bean;

import android.os.Parcel;
import android.os.Parcelable;

public final class Article implements Parcelable {
    /**
     * Android finds this field by name when unparceling, so it must stay public, static and named
     * CREATOR.
     */
    public static final Parcelable.Creator<Article> CREATOR = new Article.Creator();
    private String author;
    private String title;
    private String content;
    private int wc;
    private String curr;
    private String prev;
    private String next;
    private String url;

    public Article(String author, String title, String content, int wc, String curr, String prev, String next,
            String url) {
        this.author = author;
        this.title = title;
        this.content = content;
        this.wc = wc;
        this.curr = curr;
        this.prev = prev;
        this.next = next;
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getAuthor() {
        return author;
    }

    public final String getContent() {
        return content;
    }

    public final String getCurr() {
        return curr;
    }

    public final String getNext() {
        return next;
    }

    public final String getPrev() {
        return prev;
    }

    public final String getTitle() {
        return title;
    }

    public final String getUrl() {
        return url;
    }

    public final int getWc() {
        return wc;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setCurr(String curr) {
        this.curr = curr;
    }

    public final void setNext(String next) {
        this.next = next;
    }

    public final void setPrev(String prev) {
        this.prev = prev;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setWc(int wc) {
        this.wc = wc;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(author);
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeInt(wc);
        parcel.writeString(curr);
        parcel.writeString(prev);
        parcel.writeString(next);
        parcel.writeString(url);
    }

    public static final class Creator implements Parcelable.Creator<Article> {
        @Override
        public final Article createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so these reads follow the constructor's
            // parameter order, which matches the write order; wc is the only int read.
            return new Article(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        public final Article[] newArray(int size) {
            // Returns an array of nulls of the given size, as the Parcelable contract asks.
            return new Article[size];
        }
    }
}
