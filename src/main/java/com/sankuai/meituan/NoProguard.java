/*
 * Declares a marker annotation for types. It is kept in class files but not retained for runtime
 * reflection.
 */
package com.sankuai.meituan;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface NoProguard {

}
