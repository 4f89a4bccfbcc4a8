// Stand-in for LiteOrm (com.litesuits.orm), written from the app's calls.
package com.litesuits.orm.db.assit;

public class WhereBuilder {
    public final Class<?> type;
    public final String where;
    public final Object[] args;

    public WhereBuilder(Class<?> type, String where, Object[] args) {
        this.type = type;
        this.where = where;
        this.args = args;
    }
}
