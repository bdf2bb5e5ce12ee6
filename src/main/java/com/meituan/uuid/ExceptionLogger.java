/*
 * ExceptionHandler whose handleException ignores every throwable it receives.
 */
package com.meituan.uuid;

class ExceptionLogger
        implements ExceptionHandler
{
    @Override
    public void handleException(Throwable throwable)		{}
}
