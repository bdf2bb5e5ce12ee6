/*
 * Being an IOException, a conversion failure travels the same checked path as network errors.
 */
package com.sankuai.meituan.retrofit2.exception;

import java.io.IOException;

/**
 * A converter failed on a body; the cause is what the converter threw.
 */
public class ConversionException extends IOException {

    public ConversionException(String message, Throwable cause) {
        super(message, cause);
    }
}
