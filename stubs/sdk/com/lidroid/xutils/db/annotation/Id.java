/*
 * Stand-in for xUtils 2 (com.lidroid.xutils.db.annotation.Id), not the real library: marks the
 * field DbUtils uses as the table's primary key (an int or long one is filled in on insert).
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
}
