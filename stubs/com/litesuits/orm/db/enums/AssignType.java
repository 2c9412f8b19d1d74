/*
 * Stand-in for litesuits-orm's AssignType (the ORM is not served): how a primary key gets its
 * value. BY_MYSELF: the caller sets it before saving.
 */
package com.litesuits.orm.db.enums;

public enum AssignType {
    BY_MYSELF
}
