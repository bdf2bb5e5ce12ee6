/*
 * Action that republishes each Integer into the captured PublishSubject. Subscribers that join
 * after an emission do not receive it.
 */
package com.meituan.passport;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

final class SubjectIntegerAction implements Action1<Integer> {
    private final PublishSubject subject;

    private SubjectIntegerAction(PublishSubject publishSubject) {
        this.subject = publishSubject;
    }

    public static Action1<Integer> create(PublishSubject publishSubject) {
        return new SubjectIntegerAction(publishSubject);
    }

    @Override
    public void call(Integer num) {
        this.subject.onNext(num);
    }
}
