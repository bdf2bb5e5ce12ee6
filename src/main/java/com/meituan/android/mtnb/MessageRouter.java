/*
 * Routes each executor result to a reply handler chosen from the request's module (type) and
 * method (source), both compared ignoring case. A new handler is built for each result with the
 * bridge taken from a weak reference, which may be null once the bridge is gone. The handler
 * receives only the BridgeResponse. Requests without a module or method, and pairs with no match,
 * are dropped without a reply.
 */
package com.meituan.android.mtnb;

import android.text.TextUtils;

import com.meituan.android.interfaces.BridgeRequest;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.interfaces.CommandExecutor;
import com.meituan.android.interfaces.ResponseCallback;
import com.meituan.android.mtnb.account.CookieTokenHandler;
import com.meituan.android.mtnb.account.LoginStateHandler;
import com.meituan.android.mtnb.account.ResponseHandler2;
import com.meituan.android.mtnb.basicBusiness.action.CompletionResultAction;
import com.meituan.android.mtnb.basicBusiness.action.ConditionalResultAction;
import com.meituan.android.mtnb.basicBusiness.action.DismissAction;
import com.meituan.android.mtnb.basicBusiness.action.NativeCallbackAction;
import com.meituan.android.mtnb.basicBusiness.action.OpenPageCallback;
import com.meituan.android.mtnb.basicBusiness.action.ResultAction;
import com.meituan.android.mtnb.basicBusiness.action.SearchBarAction;
import com.meituan.android.mtnb.basicBusiness.action.SetBackgroundCallback;
import com.meituan.android.mtnb.basicBusiness.action.SetHtmlTitleAction;
import com.meituan.android.mtnb.basicBusiness.action.SetLLButton;
import com.meituan.android.mtnb.basicBusiness.action.SetPlainTitle;
import com.meituan.android.mtnb.basicBusiness.action.SetScrollCallback;
import com.meituan.android.mtnb.basicBusiness.core.CookieSyncAction;
import com.meituan.android.mtnb.basicBusiness.core.DirectResultAction;
import com.meituan.android.mtnb.basicBusiness.core.GuardedAction;
import com.meituan.android.mtnb.basicBusiness.core.NullableResultAction;
import com.meituan.android.mtnb.basicBusiness.core.SuccessResultAction;
import com.meituan.android.mtnb.basicBusiness.proxy.SendReporter;
import com.meituan.android.mtnb.c.FingerprintReporter;
import com.meituan.android.mtnb.d.DownloadReporter;
import com.meituan.android.mtnb.d.ReportingHandler;
import com.meituan.android.mtnb.e.ChooseImageReporter;
import com.meituan.android.mtnb.e.DisplayImageHandler;
import com.meituan.android.mtnb.e.PreviewImageReporter;
import com.meituan.android.mtnb.e.UploadImageReporter;
import com.meituan.android.mtnb.message.PublishResponder;
import com.meituan.android.mtnb.message.SubscribeResponder;
import com.meituan.android.mtnb.message.UnsubscribeResponder;
import com.meituan.android.mtnb.network.NetworkTypeResponder;
import com.meituan.android.mtnb.device.DeviceResponder;
import com.meituan.android.mtnb.clipboard.ClipboardResponder;
import com.meituan.android.mtnb.storage.RetrieveResponder;
import com.meituan.android.mtnb.system.AckHandler;
import com.meituan.android.mtnb.system.AlertDialogHandler;
import com.meituan.android.mtnb.system.ConfirmDialogHandler;
import com.meituan.android.mtnb.system.EchoHandler;
import com.meituan.android.mtnb.system.PromptDialogHandler;
import com.meituan.android.mtnb.system.ReplyHandler;

import java.lang.ref.WeakReference;

/**
 * MessageRouter的作用类似页面路由。
 * 它根据模块和方法名将api结果分发到对应的处理器。
 */
public class MessageRouter implements CommandExecutor.ResultListener{

    /**
     * Weak, so this router does not keep the bridge alive; get returns null after the bridge is
     * collected, and handlers are then built with a null bridge.
     */
    WeakReference<JsBridge> bridgeRef ;

    public MessageRouter(JsBridge bridge) {
        bridgeRef = new WeakReference<>(bridge);
    }

    @Override
    public void onResult(BridgeResponse data, BridgeRequest message) {
        // 判断message是不是非法，如果不是非法，继续处理
        if (message == null
                || TextUtils.isEmpty(message.getSource())
                || TextUtils.isEmpty(message.getType())) {
            // JsonMessageParser fills source and type from methodName and moduleName, so a message
            // lacking either one ends here.
            return;
        }

        //type 用于确定模块，source 用于确定方法，之后将处理方式分发到对应的处理器中
        String source = message.getSource();
        String type = message.getType();
        // The module checks below are separate ifs, not an else-if chain, so if two blocks ever
        // match the same pair, the later assignment wins.
        ResponseCallback handler = null;

        JsBridge bridge = bridgeRef.get();

        // Example: JsBridge.initWebView sends module core with method webviewInit, which matches
        // none of these names because equalsIgnoreCase compares whole strings, so that result gets
        // no handler.
        if (type.equalsIgnoreCase("core")) {
            if (source.equalsIgnoreCase(""))
                handler = new CookieSyncAction(bridge);
            if (source.equalsIgnoreCase("init"))
                handler = new GuardedAction(bridge);
            if (source.equalsIgnoreCase("delay"))
                handler = new NullableResultAction(bridge);
            if (source.equalsIgnoreCase("isInstalledApp"))
                handler = new ReplyHandler(bridge);
            if (source.equalsIgnoreCase("checkVersion"))
                handler = new SuccessResultAction(bridge);
            if (source.equalsIgnoreCase("getUA"))
                handler = new DirectResultAction(bridge);

        }

        // Example: module ACCOUNT with method Login still reaches CookieTokenHandler, because both
        // comparisons ignore case.
        if (type.equalsIgnoreCase("account")) {

            if (source.equalsIgnoreCase("login"))
                handler = new CookieTokenHandler(bridge);
            if (source.equalsIgnoreCase("logout"))
                handler = new LoginStateHandler(bridge);
            if (source.equalsIgnoreCase("getUserInfo"))
                handler = new ResponseHandler2(bridge);
        }

        // Handler class names here do not mirror method names, so look a route up by its module
        // and method strings; e.g. share/invoke is answered by ClipboardResponder.
        if (type.equalsIgnoreCase("share")) {
            if (source.equalsIgnoreCase("invoke"))
                handler = new ClipboardResponder(bridge);
        }

        if (type.equalsIgnoreCase("proxy")) {
            if (source.equalsIgnoreCase("send"))
                handler = new SendReporter(bridge);
        }

        if (type.equalsIgnoreCase("pay")) {
            if (source.equalsIgnoreCase(""))
                handler = new DeviceResponder(bridge);
        }

        if (type.equalsIgnoreCase("")) {
            if (source.equalsIgnoreCase("getLocation"))
                handler = new ReportingHandler(bridge);
            if (source.equalsIgnoreCase("getCity"))
                handler = new DownloadReporter(bridge);
        }

        // For media, previewImage goes to DisplayImageHandler while downloadImage goes to
        // PreviewImageReporter; keep these pairs as written when adding methods.
        if (type.equalsIgnoreCase("media")) {
            if (source.equalsIgnoreCase("chooseImage"))
                handler = new ChooseImageReporter(bridge);
            if (source.equalsIgnoreCase("previewImage"))
                handler = new DisplayImageHandler(bridge);
            if (source.equalsIgnoreCase("uploadImage"))
                handler = new UploadImageReporter(bridge);
            if (source.equalsIgnoreCase("downloadImage"))
                handler = new PreviewImageReporter(bridge);
        }

        if (type.equalsIgnoreCase("")) {
            if (source.equalsIgnoreCase("open"))
                handler = new OpenPageCallback(bridge);
            if (source.equalsIgnoreCase("close"))
                handler = new DismissAction(bridge);
            if (source.equalsIgnoreCase("setTitle"))
                handler = new SetPlainTitle(bridge);
            if (source.equalsIgnoreCase("setHtmlTitle"))
                handler = new SetHtmlTitleAction(bridge);
            if (source.equalsIgnoreCase("setIcon"))
                handler = new SetLLButton(bridge);
            if (source.equalsIgnoreCase("setNavigationBarHidden"))
                handler = new ResultAction(bridge);
            if (source.equalsIgnoreCase("setBackgroundColor"))
                handler = new SetBackgroundCallback(bridge);
            if (source.equalsIgnoreCase("setScrollEnabled"))
                handler = new ConditionalResultAction(bridge);
            if (source.equalsIgnoreCase("setBouncesEnabled")) {
                handler = new SetScrollCallback(bridge);
            }
            if (source.equalsIgnoreCase("setStatusBarStyle")) {
                handler = new CompletionResultAction(bridge);
            }
            if (source.equalsIgnoreCase("setSearchBar")) {
                handler = new SearchBarAction(bridge);
            }
            if (source.equalsIgnoreCase("setLLButton")) {
                handler = new NativeCallbackAction(bridge);
            }
        }

        if (type.equalsIgnoreCase("storage")) {
            if (source.equalsIgnoreCase("retrieve"))
                handler = new RetrieveResponder(bridge);
        }

        // network/getNetworkType is the only network method routed; any other network method is
        // dropped.
        if (type.equalsIgnoreCase("network")) {
            if (source.equalsIgnoreCase("getNetworkType"))
                handler = new NetworkTypeResponder(bridge);
        }

        if (type.equalsIgnoreCase("system")) {
            if(source.equalsIgnoreCase("alert"))
                handler = new AlertDialogHandler(bridge);
            if(source.equalsIgnoreCase("confirm"))
                handler = new ConfirmDialogHandler(bridge);
            if(source.equalsIgnoreCase("prompt"))
                handler = new PromptDialogHandler(bridge);
            if(source.equalsIgnoreCase("sendSMS"))
                handler = new AckHandler(bridge);
            if(source.equalsIgnoreCase("getContactList"))
                handler = new EchoHandler(bridge);
        }

        if (type.equalsIgnoreCase("fingerprint")) {
            if (source.equalsIgnoreCase("getFingerprint"))
                handler = new FingerprintReporter(bridge);
        }

        // All three message methods (subscribe, unsubscribe, publish) get their own responder
        // class.
        if (type.equalsIgnoreCase("message")) {
            if (source.equalsIgnoreCase("subscribe"))
                handler = new SubscribeResponder(bridge);
            if (source.equalsIgnoreCase("unsubscribe"))
                handler = new UnsubscribeResponder(bridge);
            if (source.equalsIgnoreCase("publish"))
                handler = new PublishResponder(bridge);
        }

        // When no pair matched, nothing is sent. Otherwise the handler gets the response but not
        // the request, so anything it needs about the call has to be inside the response; e.g.
        // BaseJsHandler.buildResponseJson takes the callback id from the response message.
        if (handler != null) {
            handler.onResponse(data);
        }

    }
}
