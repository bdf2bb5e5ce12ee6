/*
 * TicketLoginService.start creates one of these per request and passes it to
 * RxSubscriptions.defer. Each call returns the service's ticket check observable for the given
 * fingerprint and uuid, with the ticket read from the service's params.
 */
package com.meituan.passport.service;

import com.meituan.passport.pojo.UserBaseInfo;

import rx.Observable;
import rx.functions.Func2;

/**
 * Passes the fingerprint and uuid through to the service's ticket check without changing them.
 */
final class TicketLoginCheckFunc implements Func2<String, String, Observable<UserBaseInfo>> {
    private final TicketLoginService service;

    private TicketLoginCheckFunc(TicketLoginService service) {
        this.service = service;
    }

    public static Func2<String, String, Observable<UserBaseInfo>> create(TicketLoginService service) {
        return new TicketLoginCheckFunc(service);
    }

    @Override
    public Observable<UserBaseInfo> call(String fingerprint, String uuid) {

        return service.checkTicket(fingerprint,uuid);
    }
}
