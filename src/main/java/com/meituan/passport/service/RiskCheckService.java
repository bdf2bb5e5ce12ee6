/*
 * Runs a risk check for the logged-in user and turns an API error's data into a Ticket. start()
 * stops when no activity is usable or the user is not logged in; otherwise it runs a chain whose
 * request, wrapped from RiskCheckFunc, sends the user's token. Errors with API code 0 go to
 * failureHandler and so to handleApiException; other errors go to the message and network
 * handlers. handleApiException reads requestCode and ticket from the exception's JSON data and
 * delivers a Ticket to the success callbacks when a ticket is present.
 */
package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.passport.UserCenter;
import com.meituan.passport.errorchain.ChainNode;
import com.meituan.passport.errorchain.handler.ApiCodeErrorHandler;
import com.meituan.passport.errorchain.handler.ErrorMessageHandler;
import com.meituan.passport.errorchain.handler.NetworkErrorHandler;
import com.meituan.passport.errorchain.handler.ViewErrorHandler;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.callback.ErrorCallback;
import com.meituan.passport.chain.RequestChain;
import com.meituan.passport.permission.AccountRequests;
import com.meituan.passport.permission.RxSubscriptions;
import com.meituan.passport.pojo.Ticket;
import com.meituan.passport.pojo.request.BaseRequest2;

import rx.Observable;

public class RiskCheckService extends BaseRequestService<BaseRequest2, Ticket> {

    /**
     * Created with the instance, so it exists before start() builds the error chain.
     */
    ErrorCallback failureHandler = RiskCheckErrorHandler.create(this);

    @Override
    protected void start() {
        FragmentActivity context = getUsableActivity();
        if (context == null) {
            return;
        }

        UserCenter userCenter = UserCenter.from(context);
        if (userCenter == null || !userCenter.isLoggedIn()) {
            return;
        }

        Observable observable = RxSubscriptions.wrap(RiskCheckFunc.create(userCenter));

        ViewErrorHandler errorHandler = (ViewErrorHandler) ChainNode.Builder.create()
                .add(new ApiCodeErrorHandler(context, failureHandler, 0))
                .add(new ErrorMessageHandler(context, getFailedCallbacks()))
                .add(new NetworkErrorHandler(context, getFailedCallbacks()))
                .build();

        RequestChain.newBuilder()
                .add(errorHandler)
                .add(observable)
                .execute();
    }


    /**
     * Static so RiskCheckFunc can call it with a UserCenter and no service instance; it sends the
     * stored user token.
     */
    static Observable riskCheck(UserCenter userCenter, final String fingerprint, final String uuid) {
        return AccountRequests.getOpenApi().riskCheck(userCenter.getUserInfo().token, fingerprint, uuid);
    }

    /**
     * Returns true after setting a fixed message on the exception when no ticket was read. Returns
     * false once the Ticket has been delivered.
     */
    final boolean handleApiException(ApiException apiException, boolean isNetworkError) {
        String requestCode = null;
        String ticket = null;
        if (apiException != null && apiException.data != null) {
            try {
                // Invalid JSON, non-object data or a non-string field throws, and the catch
                // swallows it, leaving ticket null so the true branch is taken.
                JsonObject jsonObject = new JsonParser().parse(apiException.data).getAsJsonObject();
                if (jsonObject != null && jsonObject.has("requestCode")) {
                    requestCode = jsonObject.get("requestCode").getAsString();
                }
                if (jsonObject != null && jsonObject.has("ticket")) {
                    ticket = jsonObject.get("ticket").getAsString();
                }
            } catch (Exception e) {
                // ignore
            }
        }

        // Example: data {"ticket":"t","requestCode":"r"} delivers a Ticket with both fields set.
        // Data with no ticket, or an empty one, takes this branch.
        if (TextUtils.isEmpty(ticket)) {
            apiException.setMessage("数据异常，解析失败");
            return true;
        } else {
            Ticket ticketResult = new Ticket();
            ticketResult.ticket = ticket;
            ticketResult.requestCode = requestCode;
            getSuccessCallBacks().onSuccess(ticketResult);
            return false;
        }
    }
}
