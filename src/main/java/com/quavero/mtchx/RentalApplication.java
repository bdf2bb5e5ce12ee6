/*
 * Starts the app's process-wide services in a fixed order when the process is created, then
 * exposes them through getters and the static instance. Shared state flows through fields: uuid,
 * channel and prefs are filled early and read by later init steps, the statistics environment and
 * the HTTP client. Login state is loaded from stored preferences by restoreConfig and
 * restoreLogin, lives in loggedIn and the static ServerApi fields, and is cleared by logout.
 * onTerminate shuts down the startup process manager obtained in onCreate.
 */
package com.quavero.mtchx;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.garsanex.utils.Logger;
import com.garsanex.utils.PrefsCompat;
import com.dianping.base.push.pushservice.PushBootstrap;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.quavero.mtchx.config.ParamKeys;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.NetManager;
import com.quavero.mtchx.utils.SharedPreferencesUtils;
import com.lzy.okgo.OkGo;
import com.meituan.android.common.locate.LocatorBuilder;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.statistics.Interface.AbsEnvironment;
import com.meituan.android.common.statistics.Interface.IEnvironment;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.StatisticsActivityLifecycleCallbacks;
import com.meituan.android.time.TimeSync;
import com.meituan.android.walle.WalleChannelReader;
import com.meituan.metrics.ErrorReporter;
import com.meituan.metrics.traffic.httpclient.TrafficHook;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.smartcar.component.TaskExecutor;
import com.meituan.smartcar.component.core.SmartCarComponent;
import com.meituan.smartcar.component.metrics.MTZCMetricsConfig;
import com.meituan.smartcar.component.passport.UserCenterConfig;
import com.meituan.smartcar.component.push.JsonHelper;
import com.meituan.smartcar.component.push.ParcelClassLoader;
import com.meituan.smartcar.meituansdk.MeiTuanAbstractJSBPerformer;
import com.meituan.smartcar.meituansdk.MeiTuanEnvironment;
import com.meituan.smartcar.system.StartupProcessManager;
import com.meituan.uuid.UuidManager;
import com.sankuai.meituan.android.knb.KnbSdk;
import com.sankuai.meituan.android.knb.e.UrlWhitelist;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.IOException;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public class RentalApplication extends MultiDexApplication {
    public String uuid;
    public String channel;
    public NetManager netManager;
    private boolean loggedIn;
    private StartupProcessManager componentManager;
    private SmartCarComponent smartCarComponent;
    private SharedPreferences prefs;
    private MasterLocator locator;
    /**
     * Set at the start of onCreate and never cleared; read by getInstance, the environment's
     * getUid and initLocation.
     */
    public static RentalApplication instance;
    /**
     * Values handed to the statistics library on request; each getter reads current state, so
     * changes made after startup are seen.
     */
    private IEnvironment environment = new AbsEnvironment() {

        @Override
        public String getUid() {
            User user = UserCenter.getInstance(instance).getUser();
            // No user, or a user whose id is 0, both yield an empty string; a user id of 42 yields
            // "42".
            return user == null || user.id == 0 ? "" : String.valueOf(user.id);
        }

        @Override
        public String getCh() {
            return channel;
        }

        @Override
        public String getLch() {
            return null;
        }

        @Override
        public String getLat() {
            return getMapLat();
        }

        @Override
        public String getLng() {
            return getMapLng();
        }
    };

    public static RentalApplication getInstance() {
        return instance;
    }

    private void initAnalytics() {
        // channel must be read here, before initMetrics and the environment's getCh use it.
        channel = WalleChannelReader.getChannel(getApplicationContext());
        UMConfigure.init(this, "", channel, 1, "");
        MobclickAgent.setCatchUncaughtExceptions(true);
    }

    private void initMetrics() {
        ErrorReporter.getInstance().init(this, new MTZCMetricsConfig(uuid, channel, prefs));
    }

    private void initPush() {
        PushBootstrap.setLogEnabled(true);
        PushBootstrap.setXiaomiCredentials("", "");
        PushBootstrap.setHuaweiAppId("");
        PushBootstrap.init(
                this,
                new ParcelClassLoader(this),
                ""
        );
        PushBootstrap.initPush(this);
    }

    private void initNetManager() {
        netManager = new NetManager(this);
    }

    private void initLocation() {
        // Builds the location client around createHttpClient, so uuid must already be set; it also
        // passes instance, which is assigned at the start of onCreate.
        locator = new LocatorBuilder().build(instance, createHttpClient(), null, "", 1, 1);
    }

    private void initStatistics() {
        Statistics.initStatistics(this, environment);
        Statistics.initLogan(119);
        // Registers activity lifecycle callbacks so the statistics library sees each activity's
        // lifecycle.
        registerActivityLifecycleCallbacks(new StatisticsActivityLifecycleCallbacks());
        //设置UUID
        Statistics.setUUID(uuid);
        //设置channel
        Statistics.setDefaultChannelName("");
    }

    private void restoreConfig() {
        // Missing keys give empty strings, not null, so the TextUtils checks below treat absent
        // and blank values alike.
        ServerApi.userId = (String) SharedPreferencesUtils.get(this, ParamKeys.userIdKey, "");
        ServerApi.token = (String) SharedPreferencesUtils.get(this, ParamKeys.tokenKey, "");
        ServerApi.deviceId = (String) SharedPreferencesUtils.get(this, "push_token", "");

        // The background push component is started only when both a user id and a stored push
        // token exist.
        if (!TextUtils.isEmpty(ServerApi.userId) && !TextUtils.isEmpty(ServerApi.deviceId)) {
            JsonHelper.getInstance().setToken(ServerApi.deviceId);
            JsonHelper.getInstance().start();
        }
    }

    private void initKnb() {
        KnbSdk.init(
                this,
                new UrlWhitelist(),
                new KnbSdk.ConfigProvider() {
                    @Override
                    public boolean isDebugMode() {
                        return false;
                    }

                    @Override
                    public int getTimeout() {
                        return 25 * 1000;
                    }
                },
                new MeiTuanAbstractJSBPerformer(this),
                "",
                -1,
                new MeiTuanEnvironment()
        );
    }

    private void initDefaultCity() {
        // Runs on every launch, so any previously chosen city is replaced by area id 0 and the
        // localized select_city prompt.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(ParamKeys.cityAreaIdKey, 0);
        editor.putString(ParamKeys.cityNameKey, this.getResources().getString(R.string.select_city));
        PrefsCompat.commitEditor(editor);
    }

    private void initHttp() {
        OkGo.init(this);
        if ("stage".equals("product")) {
            try {
                OkGo.getInstance().setCertificates(getAssets().open("Meituan-Root-CA.cer"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private DefaultHttpClient createHttpClient() {
        // This first client only supplies its params and scheme registry to the thread-safe client
        // built below.
        DefaultHttpClient httpClient = new DefaultHttpClient();
        TrafficHook.install(httpClient);
        //统计流量信息
        TrafficHook.install(httpClient);
        ClientConnectionManager ccm = httpClient.getConnectionManager();
        HttpParams params = httpClient.getParams();
        // Values stored in params are fixed when the client is built; the userid parameter is
        // added only if ServerApi.userId is already non-empty at that moment, and in onCreate this
        // runs before restoreConfig loads it.
        params.setParameter("uuid", uuid);
        if (!TextUtils.isEmpty(ServerApi.userId)) {
            params.setParameter("userid", ServerApi.userId);
        }
        // Shares the first client's params and scheme registry but uses a
        // ThreadSafeClientConnManager, so requests from several threads can go through one client.
        DefaultHttpClient mHttpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, ccm.getSchemeRegistry()), params);
        TrafficHook.install(mHttpClient);
        //统计流量信息
        TrafficHook.install(mHttpClient);
        mHttpClient.addRequestInterceptor(new HttpRequestInterceptor() {
            @Override
            public void process(HttpRequest request, HttpContext context) {
                // Reads the uuid field at request time, so a uuid filled in later by getUuid is
                // sent; a uuid header already set by the caller is kept.
                if (!request.containsHeader("uuid")) {
                    request.addHeader("uuid", uuid);
                }
            }
        });
        return mHttpClient;
    }

    public SmartCarComponent getSmartCarComponent() {
        return smartCarComponent;
    }

    public String getUuid() {
        // a first start resolves the uuid in the background: asked for again until it is known
        if (TextUtils.isEmpty(uuid)) {
            uuid = UuidManager.getInstance().getUuid(this);
        }
        return uuid;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    private String getMapLat() {
        // Yields an empty string while prefs is unset or when no latitude is stored.
        return prefs == null ? "" : prefs.getString("map_lat", "");
    }

    private String getMapLng() {
        return prefs == null ? "" : prefs.getString("map_lng", "");
    }

    public void restoreLogin() {
        // loggedIn becomes true exactly when a non-empty user id is stored; ServerApi.userId is
        // overwritten only in that case, so an empty store leaves it as it was.
        String userId = (String) SharedPreferencesUtils.get(this, ParamKeys.userIdKey, "");
        if (TextUtils.isEmpty(userId)) {
            loggedIn = false;
        } else {
            ServerApi.userId = userId;
            loggedIn = true;
        }
    }


    public void logout() {
        // Clears every entry of the preferences file that onCreate also opens as prefs, then drops
        // the in-memory credentials.
        getSharedPreferences("", Context.MODE_PRIVATE).edit().clear().apply();
        ServerApi.userId = null;
        ServerApi.token = null;

        UserCenter userCenter = UserCenter.getInstance(this);
        // UserCenter is logged out only if it reports a session, so calling logout twice does
        // nothing more the second time.
        if (userCenter.isLogin()) {
            userCenter.logout();
        }

        loggedIn = false;
    }

    /** 旧版页面销毁时交给泄漏检测（未接入：不检测） */
    public static com.squareup.leakcanary.RefWatcher getWatcher() {
        return com.squareup.leakcanary.RefWatcher.DISABLED;
    }

    public NetManager getNetManager() {
        return netManager;
    }

    /** Signs in to the in-app chat (Huanxin) after the older login screen: the chat service can't be had, so nothing is done. */
    public void loginHuanxin() {
    }

    public void refreshTrackId() {
        // Reads the track id using the shared prefs; the result is not kept in this class.
        UserCenterConfig.getInstance().getTrackId(getPrefs());
    }

    public void refresh() {
        restoreLogin();
        refreshTrackId();
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    public MasterLocator getLocator() {
        return locator;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // instance is assigned first because initLocation and the statistics environment's getUid
        // read it.
        instance = this;
        Fresco.initialize(this);
        // uuid and prefs are set before the init steps because initMetrics, initStatistics and
        // createHttpClient read uuid, and initMetrics and initDefaultCity read prefs; an empty
        // uuid here is retried later by getUuid.
        uuid = UuidManager.getInstance().getUuid(this);
        smartCarComponent = new SmartCarComponent(this, 119);
        prefs = getSharedPreferences("", Context.MODE_PRIVATE);

        initAnalytics();
        initMetrics();
        TimeSync.init(this);
        componentManager = StartupProcessManager.getInstance(this);
        initPush();
        TaskExecutor.init(this);
        initNetManager();
        initLocation();
        UserCenterConfig.getInstance().configure();
        initStatistics();
        // restoreConfig loads the stored user id, token and push token into ServerApi before
        // restoreLogin reads the user id again to set loggedIn.
        restoreConfig();
        restoreLogin();
        initKnb();
        initDefaultCity();
        initHttp();

        Logger.level = 0;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases the startup process manager obtained in onCreate.
        componentManager.destory();
    }
}
