/*
 * Declares one-way conversions, plus factories that Retrofit consults in order to find a converter
 * for a type.
 */
package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Turns a response body into an object, or an object into a request body.
 */
public interface Converter<F, T> {

    T convert(F value) throws IOException;

    /**
     * Makes converters for the types it knows and returns null for the others.
     */
    abstract class Factory {

        /**
         * Both methods default to null, so a factory overrides only the direction it supports and
         * declines the other.
         */
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return null;
        }

        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return null;
        }
    }
}
