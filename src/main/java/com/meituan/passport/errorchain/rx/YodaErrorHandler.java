/*
 * Rx chain node that reuses RequestCodeHandler to pull a request code out of the error. When a
 * code is found, page data for it is fetched and piped into a shared subject, which this node
 * returns in place of the error; an empty code completes the subject instead. Errors that
 * RequestCodeHandler passes on are rethrown.
 */
package com.meituan.passport.errorchain.rx;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.passport.errorchain.handler.RequestCodeHandler;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.permission.AccountRequests;
import com.meituan.passport.permission.RxSubscriptions;
import com.meituan.passport.pojo.YodaResult;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Yoda验证处理器, 如果Yoda验证完成返回YodaResult,如果没有requestCode则返回Observable.Completed
 */
public class YodaErrorHandler extends RxErrorHandler<YodaResult> {
    private PublishSubject<YodaResult> resultSubject;


    public YodaErrorHandler(FragmentActivity activity) {
        super(activity);
        this.resultSubject = PublishSubject.create();
    }


    /**
     * Runs inside processError, before handleApiError returns the subject; an early onCompleted
     * still reaches later subscribers, since a PublishSubject replays its terminal event.
     */
    void requestPage(String requestCode) {
        if (TextUtils.isEmpty(requestCode)) {
            // 没有requestCode，直接结束
            resultSubject.onCompleted();
            return;
        }
        // 先从api中获取页面所需要的数据
        RxSubscriptions.execute(PageDataFunc.create(requestCode))
                .subscribe(resultSubject);
    }

    static Observable fetchPageData(String requestCode, String fingerprint, String uuid) {
        return AccountRequests.getVerifyApi().getPageData(requestCode, fingerprint, uuid);
    }

    @Override
    public Observable<YodaResult> handleApiError(ApiException e, FragmentActivity activity) {
        // 交给RequestCodeHandler处理，未被处理的错误原样返回
        RequestCodeHandler requestCodeHandler = new RequestCodeHandler(activity,
                YodaRequestCodeListener.create(this));
        Throwable error = requestCodeHandler.processError(e);
        return error == null ? resultSubject : Observable.error(error);
    }
}
