// Stand-in for LiteOrm (com.litesuits.orm), written from the app's calls.
package com.litesuits.orm.db.assit;

public class QueryBuilder<T> {
    public final Class<T> type;
    public String where;
    public Object[] args;

    public QueryBuilder(Class<T> type) {
        this.type = type;
    }

    public QueryBuilder<T> where(String where, Object... args) {
        this.where = where;
        this.args = args;
        return this;
    }
}
