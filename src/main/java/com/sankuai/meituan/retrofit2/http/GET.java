/*
 * Kept at runtime so the client can read it reflectively from interface methods; the default lets
 * the annotation be written with no value.
 */
package com.sankuai.meituan.retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A GET request; the value is a path relative to the base URL or a full URL, empty when an {@link Url} parameter gives it.
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface GET {
    String value() default "";
}
