/*
 * Connects a WebView page to native handlers. attachWebView configures the WebView, creates the
 * main-thread handler and sends a webviewInit command. dispatchMessage parses each JSON message
 * from the page, builds an executor through the factory and runs it, and results are delivered to
 * MessageRouter. Replies and events go back through loadScript, which wraps the JSON in a
 * javascript: URL and queues it on MainHandler so the WebView loads it on its own looper. Host
 * callbacks come from JsBridgeBuilder into a lazily created ProviderConfig, and handlers read them
 * through the provider getters until releaseProviders clears them.
 */
package com.meituan.android.mtnb;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.meituan.android.interfaces.BridgeHost;
import com.meituan.android.interfaces.BridgeRequest;
import com.meituan.android.interfaces.CommandExecutor;
import com.meituan.android.interfaces.ExecutorFactory;
import com.meituan.android.interfaces.HostNavigator;
import com.meituan.android.interfaces.RequestParser;
import com.meituan.android.mtnb.basicBusiness.action.ImageCallback;
import com.meituan.android.mtnb.basicBusiness.action.NavBarCallback;
import com.meituan.android.mtnb.basicBusiness.action.SearchBarRequestAction;
import com.meituan.android.mtnb.basicBusiness.action.SetIcon;
import com.meituan.android.mtnb.account.ResponseObserver;
import com.meituan.android.mtnb.c.FingerprintProvider;
import com.meituan.android.mtnb.d.Listener;
import com.meituan.android.mtnb.d.Marker2;
import com.meituan.android.mtnb.e.ChooseImageHandler;
import com.meituan.android.mtnb.e.ListImageHandler;
import com.meituan.android.mtnb.e.PreviewImageHandler;
import com.meituan.android.mtnb.e.UploadImageHandler;
import com.meituan.android.mtnb.message.MessageListener;
import com.meituan.android.mtnb.message.ResultListener;
import com.meituan.android.mtnb.message.TextListener;
import com.meituan.android.mtnb.system.AlertDialogHost;
import com.meituan.android.mtnb.system.DialogPresenter;
import com.meituan.android.mtnb.system.PromptDialogHost;

import java.lang.ref.WeakReference;

/**
 * MTNB业务入口类
 */
public class JsBridge implements BridgeHost {

    /**
     * Held weakly, like the WebView and Activity below, so the bridge never keeps them alive; each
     * getter returns null once its object is collected.
     */
    private WeakReference<HostNavigator> callbackRef;

    private WeakReference<WebView> webViewRef;
    private WeakReference<Activity> activityRef;

    /**
     * Turns the page's JSON into a BridgeRequest; JsonMessageParser always returns a request
     * object, so a parse failure shows up as a request with unset fields rather than null.
     */
    private RequestParser messageParser = new JsonMessageParser();
    private ExecutorFactory handlerFactory = BridgeManager.createHandler();
    /**
     * Registered on every executor in dispatchMessage and routes each result to a reply handler;
     * it holds this bridge only weakly.
     */
    private CommandExecutor.ResultListener dispatchListener = new MessageRouter(this);

    /**
     * Created by the first attachWebView call on the WebView's main looper and kept after that;
     * postToWebView uses it without a check, so attachWebView must run before any reply or event
     * is sent.
     */
    private MainHandler mainHandler = null;

    private ProviderConfig config;

    /**
     * Holds the host-supplied callbacks that handlers look up through the provider getters; a
     * field stays null unless the builder set it.
     */
    class ProviderConfig {

        ResponseObserver responseObserver;
        UploadImageHandler.UploadLauncher uploadLauncher;
        PreviewImageHandler.ImagePreviewer imagePreviewer;
        ListImageHandler.ImageListCallback imageListCallback;
        ImageCallback imageCallback;
        Marker2 marker;
        SetIcon.IconListCallback iconListCallback;
        NavBarCallback navBarCallback;
        AlertDialogHost alertDialogHost;
        DialogPresenter dialogPresenter;
        PromptDialogHost promptDialogHost;
        FingerprintProvider fingerprintProvider;

        ChooseImageHandler.ChooseLauncher chooseLauncher;


        TextListener textListener;
        ResultListener resultListener;
        MessageListener messageListener;
        SearchBarRequestAction.SearchBarListener searchBarListener;
    }

    public ExecutorFactory getHandlerFactory() {
        return handlerFactory;
    }

    /**
     * With this constructor every provider stays null; getConfig still creates the config on first
     * use.
     */
    public JsBridge() {
    }

    /**
     * Copies every ProviderConfig field from the builder; each getConfig call returns the same
     * lazily created config.
     */
    JsBridge(JsBridgeBuilder builder) {
        getConfig().imagePreviewer = builder.imagePreviewer;
        getConfig().imageListCallback = builder.imageListCallback;
        getConfig().uploadLauncher = builder.uploadLauncher;
        getConfig().alertDialogHost = builder.alertDialogHost;
        getConfig().dialogPresenter = builder.dialogPresenter;
        getConfig().promptDialogHost = builder.promptDialogHost;
        getConfig().fingerprintProvider = builder.fingerprintProvider;
        getConfig().responseObserver = builder.responseObserver;
        getConfig().imageCallback = builder.imageCallback;
        getConfig().marker = builder.marker;
        getConfig().iconListCallback = builder.iconListCallback;
        getConfig().navBarCallback = builder.navBarCallback;
        getConfig().textListener = builder.textListener;
        getConfig().resultListener = builder.resultListener;
        getConfig().messageListener = builder.messageListener;
        getConfig().searchBarListener = builder.searchBarListener;
        getConfig().chooseLauncher = builder.chooseLauncher;
    }

    /**
     * Builds name/version for the user agent from the app's package: known package names map to
     * fixed short names, and any other package uses its own name. The version is padded to three
     * parts, e.g. 8 becomes 8.0.0 and 8.2 becomes 8.2.0, while 8.2.1 is kept. A null context, an
     * empty package name or version, or a failed package lookup gives an empty string.
     */
    private static String buildUserAgentSuffix(Context ctx) {
        if (ctx == null) {
            return "";
        }
        String shortName = "";

        String pkgName = ctx.getPackageName();

        if (!TextUtils.isEmpty(pkgName)) {
            switch (pkgName.toLowerCase()) {
                case "com.sankuai.meituan":
                    shortName = "MeituanGroup";
                    break;
                case "com.sankuai.meituan.takeoutnew":
                    shortName = "MeituanTakeout";
                    break;
                case "com.sankuai.daxiang":
                    shortName = "Daxiang";
                    break;
                case "com.sankuai.travel":
                    shortName = "MeituanTravel";
                    break;
                case "com.sankuai.hotel":
                    shortName = "MeituanHotel";
                    break;
                case "com.sankuai.movie":
                    shortName = "Maoyan";
                    break;
                default:
                    shortName = pkgName;
                    break;
            }

            try {
                PackageManager pkgMgr = ctx.getPackageManager();
                PackageInfo info = pkgMgr.getPackageInfo(pkgName, 0);
                String ver = info.versionName;

                if (!TextUtils.isEmpty(ver)) {
                    //比如版本号X.x这种
                    if (ver.matches("[0-9]+")) {
                        ver += ".0.0";
                    } else if (ver.matches("[0-9]+\\.[0-9]*")) {
                        ver += ".0";
                    }
                    return shortName + "/" + ver;
                }
            } catch (Exception e) {
            }
        }
        return "";
    }

    /**
     * Does nothing until a WebView is attached. It turns on JavaScript, database, DOM storage and
     * geolocation and extends the user agent. It then runs a webviewInit command through
     * dispatchMessage as if the page had sent it.
     */
    private void initWebView() {
        if (getWebView() != null) {
            WebView webView = getWebView();
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                settings.setJavaScriptEnabled(true);
                settings.setDatabaseEnabled(true);
                settings.setDomStorageEnabled(true);
                settings.setGeolocationEnabled(true);
            }

            // The added part is the OS release, a space and the app suffix; it is appended only
            // when the current string lacks it, so attaching the same WebView again does not add
            // it twice.
            String defAgent = webView.getSettings().getUserAgentString();
            final String os = "" + Build.VERSION.RELEASE;
            String newAgent = os + " "
                    + buildUserAgentSuffix(webView.getContext().getApplicationContext());
            if (TextUtils.isEmpty(defAgent) || !defAgent.contains(newAgent)) {
                defAgent += newAgent;
                webView.getSettings().setUserAgentString(defAgent);
            }

            //发送webviewInit命令
            String message = "{\"businessName\":\"basic\", \"moduleName\":\"core\", \"methodName\":\"webviewInit\"}";
            dispatchMessage(message);
        }
    }

    @Override
    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    /**
     * A null activity is ignored, so passing null cannot clear one set earlier.
     */
    public void setActivity(Activity activity) {
        if (activity != null) {
            this.activityRef = new WeakReference<Activity>(activity);
        }
    }

    /**
     * Keeps the WebView weakly. Only the first call creates MainHandler on that WebView's main
     * looper; a later WebView reuses it. A null WebView is ignored, and no init command is sent
     * for it.
     */
    public void attachWebView(WebView webView) {
        if (webView != null) {
            this.webViewRef = new WeakReference<WebView>(webView);
            if (mainHandler == null) {
                mainHandler = new MainHandler(webView.getContext().getMainLooper(), this);
            }
            initWebView();
        }
    }

    /**
     * A null navigator is ignored, so an earlier one stays in place.
     */
    public void setCallback(HostNavigator result) {
        if (result != null) {
            callbackRef = new WeakReference<HostNavigator>(result);
        }
    }

    /**
     * JavaScript反注入接口
     *
     * @param message 反注入信息
     */
    @Override
    public void loadScript(String message) {
        if (!TextUtils.isEmpty(message)) {
            String script = String.format("javascript:MTNB._handleMessageFromApp(%s);",
                    message.replace("%", "\\u0025").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029"));
            postToWebView(script);
        }
    }

    @Override
    public WebView getWebView() {
        return webViewRef == null ? null : webViewRef.get();
    }

    /**
     * JavaScript注入接口
     *
     * @param msg JS发来的消息
     */
    public String dispatchMessage(String msg) {
        // Returns the executor's immediate result, or null when no request or factory is available
        // or the factory has no executor for the request.
        String result = null;
        //解析JS发来的消息
        BridgeRequest message = messageParser.parse(msg);
        if (message != null && handlerFactory != null) {
            //获取Executor
            CommandExecutor executor = handlerFactory.createExecutor(message);
            // The listener and the bridge are attached before init and execute, so a result
            // reported while the command runs already reaches MessageRouter.
            if (executor != null) {
                //设置执行结果回调
                executor.addListener(dispatchListener);
                //设置和webview的绑定关系
                executor.setJsBridge(this);
                //初始化executor
                executor.init();
                //处理JS发来的请求
                result = executor.execute(message);
            }
        }
        return result;
    }

    /**
     * Takes the same path as dispatchEvent: loadScript wraps the JSON, and MainHandler loads it on
     * the WebView.
     */
    public void sendResponse(String json) {
        loadScript(json);
    }

    /**
     * Sends the page an event it asked for (a menu item's or the title's command, or a listener it
     * subscribed), the same way as a response.
     */
    public void dispatchEvent(String event) {
        loadScript(event);
    }

    public HostNavigator getCallback() {
        return callbackRef == null ? null : callbackRef.get();
    }

    /**
     * 将反注入代码加入到队列里，让主线程去执行反注入
     *
     * @param script 反注入代码
     */
    public void postToWebView(String script) {
        //构建队列消息
        Message msg = new Message();
        // The script travels in the message's Bundle under the key data, the key MainHandler
        // reads; posting lets callers on any thread reach the WebView, which is only touched on
        // MainHandler's looper.
        Bundle bundle = new Bundle();
        bundle.putString("data", script);
        msg.setData(bundle);
        //发送队列消息
        mainHandler.sendMessage(msg);
    }

    /**
     * Static and holding the bridge weakly, so queued scripts do not keep the bridge alive; a
     * message is dropped if its bridge or WebView is gone or its script is empty.
     */
    private static class MainHandler extends Handler {

        WeakReference<JsBridge> bridgeRef;

        public MainHandler(Looper looper, JsBridge bridge) {
            super(looper);
            bridgeRef = new WeakReference<JsBridge>(bridge);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any exception while reading the bundle or loading the URL is swallowed, so one bad
            // script does not propagate into the looper.
            try {
                //获取JsBridge
                JsBridge bridge = bridgeRef.get();
                if (bridge != null) {
                    //获取msg中的反注入内容
                    String url = msg.getData().getString("data");
                    if (!TextUtils.isEmpty(url)) {
                        WebView webView = bridge.getWebView();
                        if (webView != null) {
                            //执行反注入
                            webView.loadUrl(url);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Each provider getter returns the matching ProviderConfig field, which is null when the
     * builder did not set it or releaseProviders cleared it; match a getter to its field by return
     * type, not by name.
     */
    public SetIcon.IconListCallback getCallbackProvider() {
        return getConfig().iconListCallback != null ? getConfig().iconListCallback : null;
    }

    public SearchBarRequestAction.SearchBarListener getNavigationProvider() {
        return getConfig().searchBarListener != null ? getConfig().searchBarListener : null;
    }

    public DialogPresenter getSystemProvider() {
        return getConfig().dialogPresenter != null ? getConfig().dialogPresenter : null;
    }

    public NavBarCallback getChooserProvider() {
        return getConfig().navBarCallback != null ? getConfig().navBarCallback : null;
    }

    public AlertDialogHost getLocationProvider() {
        return getConfig().alertDialogHost != null ? getConfig().alertDialogHost : null;
    }

    public PromptDialogHost getStorageProvider() {
        return getConfig().promptDialogHost != null ? getConfig().promptDialogHost : null;
    }

    public FingerprintProvider getFingerprintProvider() {
        return getConfig().fingerprintProvider != null ? getConfig().fingerprintProvider : null;
    }

    public TextListener getMessageProvider() {
        return getConfig().textListener != null ? getConfig().textListener : null;
    }

    public ResultListener getShareProvider() {
        return getConfig().resultListener != null ? getConfig().resultListener : null;
    }

    public MessageListener getPayProvider() {
        return getConfig().messageListener != null ? getConfig().messageListener : null;
    }

    public UploadImageHandler.UploadLauncher getNetworkProvider() {
        return getConfig().uploadLauncher != null ? getConfig().uploadLauncher : null;
    }

    public PreviewImageHandler.ImagePreviewer getAccountProvider() {
        return getConfig().imagePreviewer != null ? getConfig().imagePreviewer : null;
    }

    public ListImageHandler.ImageListCallback getMediaProvider() {
        return getConfig().imageListCallback != null ? getConfig().imageListCallback : null;
    }

    public ChooseImageHandler.ChooseLauncher getProxyProvider() {
        return getConfig().chooseLauncher != null ? getConfig().chooseLauncher : null;
    }

    public ImageCallback getUiProvider() {
        return getConfig().imageCallback != null ? getConfig().imageCallback : null;
    }

    /**
     * Creating the config on first use means the getters and releaseProviders never see a null
     * config, even on a bridge from the no-argument constructor.
     */
    ProviderConfig getConfig() {
        if (config == null) {
            config = new ProviderConfig();
        }
        return config;
    }

    //释放引用
    public void releaseProviders() {
        // Sets every ProviderConfig field to null but keeps the config object, so afterwards every
        // provider getter returns null; each null check only skips a field that is already clear.
        if (getConfig().imagePreviewer != null) {
            getConfig().imagePreviewer = null;
        }

        if (getConfig().marker != null) {
            getConfig().marker = null;
        }

        if (getConfig().iconListCallback != null) {
            getConfig().iconListCallback = null;
        }

        if (getConfig().navBarCallback != null) {
            getConfig().navBarCallback = null;
        }

        if (getConfig().alertDialogHost != null) {
            getConfig().alertDialogHost = null;
        }

        if (getConfig().dialogPresenter != null) {
            getConfig().dialogPresenter = null;
        }


        if (getConfig().promptDialogHost != null) {
            getConfig().promptDialogHost = null;
        }

        if (getConfig().fingerprintProvider != null) {
            getConfig().fingerprintProvider = null;
        }

        if (getConfig().textListener != null) {
            getConfig().textListener = null;
        }

        if (getConfig().resultListener != null) {
            getConfig().resultListener = null;
        }

        if (getConfig().messageListener != null) {
            getConfig().messageListener = null;
        }

        if (getConfig().responseObserver != null) {
            getConfig().responseObserver = null;
        }

        if (getConfig().searchBarListener != null) {
            getConfig().searchBarListener = null;
        }

        if (getConfig().chooseLauncher != null) {
            getConfig().chooseLauncher = null;
        }

        if (getConfig().uploadLauncher != null) {
            getConfig().uploadLauncher = null;
        }

        if (getConfig().imageListCallback != null) {
            getConfig().imageListCallback = null;
        }

        if (getConfig().imageCallback != null) {
            getConfig().imageCallback = null;
        }


    }

    /**
     * JsBridgeBuilder，用于构建JsBridge
     */
    public static class JsBridgeBuilder {
        /**
         * Each with method stores one callback and returns the builder for chaining; build hands
         * the builder to the JsBridge constructor, which reads the fields it needs.
         */
        ResponseObserver responseObserver;
        Marker2 marker;
        Listener listener;
        ImageCallback imageCallback;
        SearchBarRequestAction.SearchBarListener searchBarListener;
        SetIcon.IconListCallback iconListCallback;
        NavBarCallback navBarCallback;
        AlertDialogHost alertDialogHost;
        DialogPresenter dialogPresenter;
        PromptDialogHost promptDialogHost;
        FingerprintProvider fingerprintProvider;
        TextListener textListener;
        ResultListener resultListener;

        MessageListener messageListener;


        ChooseImageHandler.ChooseLauncher chooseLauncher;
        UploadImageHandler.UploadLauncher uploadLauncher;
        PreviewImageHandler.ImagePreviewer imagePreviewer;
        ListImageHandler.ImageListCallback imageListCallback;

        /**
         * Method names here do not always follow the parameter type; e.g. withAccountProvider sets
         * the ResponseObserver and withCityProvider sets the Marker2.
         */
        public JsBridgeBuilder withAccountProvider(ResponseObserver responseObserver) {
            this.responseObserver = responseObserver;
            return this;
        }

        public JsBridgeBuilder withImageCallback(ImageCallback imageCallback) {
            this.imageCallback = imageCallback;
            return this;
        }

        public JsBridgeBuilder withChooserProvider(NavBarCallback navBarCallback) {
            this.navBarCallback = navBarCallback;
            return this;
        }

        public JsBridgeBuilder withIconListCallback(SetIcon.IconListCallback iconListCallback) {
            this.iconListCallback = iconListCallback;
            return this;
        }

        public JsBridgeBuilder withMessageProvider(MessageListener messageListener) {
            this.messageListener = messageListener;
            return this;
        }

        public JsBridgeBuilder withCallbackProvider(Listener listener) {
            this.listener = listener;
            return this;
        }

        public JsBridgeBuilder withCityProvider(Marker2 marker) {
            this.marker = marker;
            return this;
        }

        public JsBridgeBuilder withFingerprintProvider(FingerprintProvider fingerprintProvider) {
            this.fingerprintProvider = fingerprintProvider;
            return this;
        }

        public JsBridgeBuilder withChooseLauncher(ChooseImageHandler.ChooseLauncher chooseLauncher) {
            this.chooseLauncher = chooseLauncher;
            return this;
        }

        public JsBridgeBuilder withImagePreviewer(PreviewImageHandler.ImagePreviewer imagePreviewer) {
            this.imagePreviewer = imagePreviewer;
            return this;
        }

        public JsBridgeBuilder withImageListCallback(ListImageHandler.ImageListCallback imageListCallback) {
            this.imageListCallback = imageListCallback;
            return this;
        }

        public JsBridgeBuilder withUploadLauncher(UploadImageHandler.UploadLauncher uploadLauncher) {
            this.uploadLauncher = uploadLauncher;
            return this;
        }

        public JsBridgeBuilder withTextListener(TextListener textListener) {
            this.textListener = textListener;
            return this;
        }

        public JsBridgeBuilder withResultListener(ResultListener resultListener) {
            this.resultListener = resultListener;
            return this;
        }

        public JsBridgeBuilder withSystemProvider(AlertDialogHost alertDialogHost) {
            this.alertDialogHost = alertDialogHost;
            return this;
        }

        public JsBridgeBuilder withAlertProvider(DialogPresenter dialogPresenter) {
            this.dialogPresenter = dialogPresenter;
            return this;
        }

        public JsBridgeBuilder withStatusProvider(PromptDialogHost promptDialogHost) {
            this.promptDialogHost = promptDialogHost;
            return this;
        }

        public JsBridgeBuilder withSearchBarListener(SearchBarRequestAction.SearchBarListener searchBarListener) {
            this.searchBarListener = searchBarListener;
            return this;
        }

        /**
         * Each call makes a new JsBridge; the WebView, Activity and navigator still have to be
         * attached on it before it can talk to a page.
         */
        public JsBridge build() {
            return new JsBridge(this);
        }

    }

}
