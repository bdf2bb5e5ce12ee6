/*
 * Tracking facade that only writes to the log. The static factories wrap any object in an Event,
 * whose send and report methods log it at debug level. PageInfoHolder keeps a page's tracking
 * fields and its age, and Reporter logs errors at error level with their source class. clear does
 * nothing, so no tracking state is kept between verifications.
 */
package com.meituan.android.yoda.config;

import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.YodaLog;

/**
 * The screens' tracking (page info carried by views, click/focus events by bid, error reports). No statistics service is in
 * the build: events and reports go to the log.
 */
public final class Analytics {

    /**
     * Every event and report line is tagged with the simple name Analytics.
     */
    private static final String TAG = Analytics.class.getSimpleName();

    public static void clear() {
    }

    /**
     * event, track, with, from and of are interchangeable: each wraps its argument in a new Event
     * and does nothing else.
     */
    public static Event event(Object info) {
        return new Event(info);
    }

    public static Event track(Object info) {
        return new Event(info);
    }

    public static Event with(Object info) {
        return new Event(info);
    }

    public static Event from(Object view) {
        return new Event(view);
    }

    public static Event of(Object view) {
        return new Event(view);
    }

    public static final class Event {
        private final Object info;

        Event(Object info) {
            this.info = info;
        }

        public void send() {
            // Logs "event " followed by the info's string form, or "event null" when the info is
            // null.
            YodaLog.debug(TAG, "event " + info);
        }

        public void reportClick() {
            YodaLog.debug(TAG, "click " + info);
        }

        public void reportFocus() {
            YodaLog.debug(TAG, "focus " + info);
        }

        /**
         * Same as reportFocus: it logs a focus line.
         */
        public void onFocused() {
            reportFocus();
        }
    }

    /**
     * Page info a view carries for its events.
     */
    public interface PageInfoProvider {
        PageInfoProvider setConfirmType(int confirmType);

        PageInfoProvider setAction(String action);

        PageInfoProvider setBid(String bid);

        PageInfoProvider setPageCid(String pageCid);

        PageInfoProvider setPageInfoKey(String pageInfoKey);

        PageInfoProvider setRequestCode(String requestCode);

        String getAction();

        String getBid();

        int getConfirmType();

        String getPageCid();

        long getPageDuration();

        String getPageInfoKey();

        String getRequestCode();
    }

    public static class PageInfoHolder implements PageInfoProvider {
        /**
         * Set when the holder is constructed; getPageDuration measures from this moment.
         */
        private final long createTime = System.currentTimeMillis();
        private int confirmType;
        private String action;
        private String bid;
        private String pageCid;
        private String pageInfoKey;
        private String requestCode;

        @Override
        public PageInfoProvider setConfirmType(int confirmType) {
            // Each setter returns this so the page fields can be set in one chain.
            this.confirmType = confirmType;
            return this;
        }

        @Override
        public PageInfoProvider setAction(String action) {
            this.action = action;
            return this;
        }

        @Override
        public PageInfoProvider setBid(String bid) {
            this.bid = bid;
            return this;
        }

        @Override
        public PageInfoProvider setPageCid(String pageCid) {
            this.pageCid = pageCid;
            return this;
        }

        @Override
        public PageInfoProvider setPageInfoKey(String pageInfoKey) {
            this.pageInfoKey = pageInfoKey;
            return this;
        }

        @Override
        public PageInfoProvider setRequestCode(String requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        @Override
        public String getAction() {
            return action;
        }

        @Override
        public String getBid() {
            return bid;
        }

        @Override
        public int getConfirmType() {
            return confirmType;
        }

        @Override
        public String getPageCid() {
            return pageCid;
        }

        @Override
        public long getPageDuration() {
            // For example, a holder created at 1000 ms and asked at 4500 ms gives 3500 ms; the
            // value keeps growing with each call.
            return System.currentTimeMillis() - createTime;
        }

        @Override
        public String getPageInfoKey() {
            return pageInfoKey;
        }

        @Override
        public String getRequestCode() {
            return requestCode;
        }
    }

    /**
     * Reports what went wrong while verifying (to the log).
     */
    public static class Reporter {
        /**
         * Created eagerly with the class, so getInstance never returns null and needs no locking.
         */
        private static final Reporter instance = new Reporter();

        public static Reporter getInstance() {
            return instance;
        }

        public void report(String message, Object source, String detail) {
            // For example, a source of class Foo gives "msg @Foo: detail", while a null source
            // gives "msg @null: detail".
            YodaLog.error(TAG, message + " @" + (source == null ? null : source.getClass().getSimpleName()) + ": " + detail);
        }

        public void report(Error error, Object source, int code, String detail) {
            // Puts the code in front of the error's text, so code 7 gives the message "7 " plus
            // the error, then logs it like the other overload.
            report(code + " " + error, source, detail);
        }
    }

    /**
     * Adds nothing to Reporter; getInstance still returns a plain Reporter, not this type.
     */
    public static class ErrorTracker extends Reporter {
    }

    public static class ErrorTrackerHolder extends Reporter {
    }
}
