// Stand-in for LiteOrm (com.litesuits.orm), written from the app's calls.
package com.litesuits.orm.db.enums;

public enum AssignType {
    /**
     * Only AUTO_INCREMENT here; LiteOrm's AssignType also has BY_MYSELF.
     */
    AUTO_INCREMENT
}
