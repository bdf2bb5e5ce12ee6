/*
 * Parses a Content-Type value and keeps only its charset parameter.
 */
package com.sankuai.meituan.retrofit2;

import java.nio.charset.Charset;

/**
 * A Content-Type value such as "text/html; charset=utf-8".
 */
public final class MediaType {

    private final String charset;

    private MediaType(String charset) {
        this.charset = charset;
    }

    /**
     * Returns null when the string has no "type/subtype" part.
     */
    public static MediaType parse(String string) {
        if (string == null) {
            return null;
        }
        String[] parts = string.split(";");
        // The type part needs a '/' after at least one character, so "/html" and "text" both
        // return null.
        if (parts[0].indexOf('/') <= 0) {
            return null;
        }
        String charset = null;
        for (int i = 1; i < parts.length; i++) {
            String param = parts[i].trim();
            // Matching ignores case and quotes are stripped, so charset="UTF-8" gives UTF-8; a
            // later charset parameter overrides an earlier one.
            if (param.regionMatches(true, 0, "charset=", 0, 8)) {
                charset = param.substring(8).replace("\"", "").replace("'", "").trim();
            }
        }
        return new MediaType(charset);
    }

    /**
     * Returns the charset parameter, or null if there is none or it is not supported.
     */
    public Charset charset() {
        try {
            return charset != null ? Charset.forName(charset) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
