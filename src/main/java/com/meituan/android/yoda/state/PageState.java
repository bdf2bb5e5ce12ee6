/*
 * Page state as three core values (an index, a count and an integer callback), with default
 * methods that expose the same values under other names, so an implementer supplies only the three
 * core getters.
 */
package com.meituan.android.yoda.state;

import com.meituan.android.yoda.listener.ResultCallback;

public interface PageState {

    int getPageIndex();

    ResultCallback<Integer> getPageObservable();

    int getPageCount();

    /**
     * getState reads this alias in turn, so overriding getFlowMode also changes getState.
     */
    default int getFlowMode() {
        return getPageIndex();
    }

    default int getState() {
        return getFlowMode();
    }

    default int getContainerId() {
        return getPageCount();
    }

    default ResultCallback<Integer> getProgressListener() {
        return getPageObservable();
    }

    /**
     * Starts at index 0, count -1 and a null callback; nothing here changes them, only code that
     * can reach the protected fields.
     */
    public static class DefaultPageState implements PageState {

        protected int pageIndex = 0;
        protected int pageCount = -1;
        protected ResultCallback<Integer> pageObservable;

        @Override
        public int getPageIndex() {
            return pageIndex;
        }

        @Override
        public ResultCallback<Integer> getPageObservable() {
            return pageObservable;
        }

        @Override
        public int getPageCount() {
            return pageCount;
        }
    }
}
