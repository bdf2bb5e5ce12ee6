/*
 * Keeps headers in insertion order behind an unmodifiable view, and changes them only through a
 * Builder that copies them in and out.
 */
package com.sankuai.meituan.retrofit2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * An ordered list of headers; names may repeat.
 */
public final class Headers {

    private final List<Header> headers;

    /**
     * Stores the list as given; of and Builder.build pass in a fresh copy, so outside changes to
     * the caller's list do not reach it.
     */
    Headers(List<Header> headers) {
        this.headers = headers;
    }

    public static Headers of(List<Header> headers) {
        // A null list gives empty headers.
        return new Headers(headers == null ? new ArrayList<Header>() : new ArrayList<Header>(headers));
    }

    public List<Header> get() {
        return Collections.unmodifiableList(headers);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.headers.addAll(headers);
        return builder;
    }

    public static final class Builder {

        private final List<Header> headers = new ArrayList<Header>();

        public Builder() {
        }

        public Builder add(String name, String value) {
            headers.add(new Header(name, value));
            return this;
        }

        /**
         * Name matching ignores case, so removeAll("content-type") also drops "Content-Type".
         */
        public Builder removeAll(String name) {
            Iterator<Header> iterator = headers.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getName().equalsIgnoreCase(name)) {
                    iterator.remove();
                }
            }
            return this;
        }

        /**
         * Replaces every header with that name by a single one placed at the end of the list.
         */
        public Builder set(String name, String value) {
            removeAll(name);
            return add(name, value);
        }

        public Headers build() {
            // Copied, so later edits to the builder leave the built Headers unchanged.
            return new Headers(new ArrayList<Header>(headers));
        }
    }
}
