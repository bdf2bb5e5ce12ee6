/*
 * Declares how a service method's return value is produced from a Call.
 */
package com.sankuai.meituan.retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Turns a {@link Call} into what a service method returns (for example an rx Observable).
 */
public interface CallAdapter<T> {

    /**
     * The type the response body is converted to.
     */
    Type responseType();

    <R> T adapt(Call<R> call);

    /**
     * Makes adapters for the return types it knows and returns null for the others.
     */
    abstract class Factory {
        /**
         * Retrofit asks each factory in the order it was added and uses the first non-null result;
         * plain Call return types never reach a factory.
         */
        public abstract CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit);
    }
}
