/*
 * Process-wide static registry for the web SDK. init stores the domain lists, config provider,
 * analytics adapter and app info in static fields, then wires up caches, monitoring and the URL
 * whitelist. Bridge domains are added to UrlWhitelist at once on the calling thread. ConfigLoader
 * reads a cached JSON whitelist on a new background thread and posts those domains to the main
 * thread later. Until init has run, the static getters return null, false or defaults.
 */
package com.sankuai.meituan.android.knb;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dianping.jsbridge.JsBridge;
import com.dianping.titans.UrlWhitelist;
import com.dianping.titans.cache.CacheRegistry;
import com.dianping.titans.util.TitansMonitor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sankuai.meituan.android.knb.h.LocalIdCache;
import com.sankuai.meituan.android.knb.g.KnbMonitor;
import com.sankuai.meituan.android.knb.g.MonitorListener;
import com.sankuai.meituan.android.knb.i.BabelReporter;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class KnbSdk {
	private static AppInfo appInfo;
	private static com.dianping.jsbridge.JsApiAdapter analytics;
	private static ConfigProvider config;
	private static DomainList domainLists;
	private static InitListener initListener;
	private static ContextCallback hostProvider;
	/**
	 * While false, isTestMode follows the config provider; when true it forces test mode on.
	 */
	private static boolean forceEnabled = false;

	public static ContextCallback getHostProvider() {
		return hostProvider;
	}

	private static void initSdk(final Context context, DomainList domainList, ConfigProvider configProvider, com.dianping.jsbridge.JsApiAdapter analytics, int cacheSize, AppInfo appInfo) {
		KnbSdk.domainLists = domainList;
		KnbSdk.config = configProvider;
		KnbSdk.analytics = analytics;
		KnbSdk.appInfo = appInfo;
		UrlWhitelist.setInfoProvider(appInfo);

		(new Thread(new Runnable() {
			public void run() {
				(new ConfigLoader(context)).loadWhiteList();
			}
		})).start();
		CacheRegistry.registerHandler("localId", new LocalIdCache());
		CacheRegistry.warmUp(context);
		KnbMonitor.setMaxCount(cacheSize);
		TitansMonitor.setListener(new MonitorListener(context
				.getApplicationContext()));
		// The domain list and its bridge set must be non-null, or this throws after the statics,
		// caches and monitor above are already set up.
		Iterator<String> bridgeDomains = domainLists.getBridgeDomains().iterator();

		while (bridgeDomains.hasNext()) {
			String domain = bridgeDomains.next();
			UrlWhitelist.addDomain(domain);
		}

		BabelReporter.init(context);
		KnbInitializer.init(context);
	}

	public static void init(Context context, DomainList domainLists, ConfigProvider config, com.dianping.jsbridge.JsApiAdapter analytics, String channel, int cacheSize, AppInfo appInfo) {
		JsBridge.init(context.getApplicationContext(), channel, analytics);
		// Zero is replaced by the default of 10 before being passed to KnbMonitor.setMaxCount;
		// negative values pass through unchanged.
		if (cacheSize == 0) {
			cacheSize = 10;
		}

		initSdk(context, domainLists, config, analytics, cacheSize, appInfo);
	}

	public static void setHostProvider(ContextCallback hostProvider) {
		KnbSdk.hostProvider = hostProvider;
	}

	/**
	 * Matches the whole string against the set, so a URL with a path or query matches only if it
	 * appears in the set exactly; returns false before init.
	 */
	public static final boolean isInWhiteList(String url) {
		return domainLists != null && domainLists.getWhiteList().contains(url);
	}

	public static InitListener getInitListener() {
		return initListener;
	}

	public static final boolean isInDomainList(String url) {
		return domainLists != null && domainLists.getTrustedDomains().contains(url);
	}

	public static final com.dianping.jsbridge.JsApiAdapter getAnalytics() {
		return analytics;
	}

	public static final AppInfo getAppInfo() {
		return appInfo;
	}

	public static final boolean isTestMode() {
		return forceEnabled ? true : (config != null ? config.isDebugMode() : false);
	}

	/**
	 * 25000 is the fallback when no config provider is registered.
	 */
	public static final int getTimeout() {
		return config != null ? config.getTimeout() : 25000;
	}

	public interface InitListener {
		void onInitFinished();
	}

	public interface ConfigProvider {
		boolean isDebugMode();

		int getTimeout();
	}

	public interface DomainList {
		Set<String> getWhiteList();	//白名单

		Set<String> getBridgeDomains();

		Set<String> getTrustedDomains();
	}

	public interface AppInfo extends UrlWhitelist.AppInfoProvider {
		String getUserId();

		String getFingerprint();

		String getWebviewUri();

		String getPerfToken();

		String getKNBAppId();
	}

	public static class ConfigLoader {
		private SharedPreferences configPrefs;

		/**
		 * Reads the private "status" preferences file; loadConfig expects its "config" key to hold
		 * a JSON object with string values.
		 */
		public ConfigLoader(Context context) {
			this.configPrefs = context.getSharedPreferences("status", Context.MODE_PRIVATE);
		}

		private String getConfigValue(String key) {
			Map<String, String> config = this.loadConfig();
			// Returns null when the stored config is missing, empty or unparsable, or when it
			// lacks the key.
			return config != null && !config.isEmpty() ? config.get(key) : null;
		}

		private Map<String, String> loadConfig() {
			Map<String, String> config = null;
			if (this.configPrefs != null) {
				String cache = this.configPrefs.getString("config", "");
				if (!TextUtils.isEmpty(cache)) {
					// Any parse failure is swallowed and treated as having no config.
					try {
						Type configType = new TypeToken<Map<String, String>>() {
						}.getType();
						config = new Gson().fromJson(cache, configType);
					} catch (Exception ex) {
						config = null;
					}
				}
			}

			return config;
		}

		public void loadWhiteList() {
			String config = this.getConfigValue("TitansWhiteList");
			// An absent or empty "TitansWhiteList" value falls back to the built-in JSON list.
			if (TextUtils.isEmpty(config)) {
				config = "[ \".reviews.example\",\".staging-reviews.example\", \".static-files.example\", \".alpha-test.example\",\".platform.example\",\".movies.example\",\".staff.example\",\".travel.example\"]";
			}

			List<String> whiteList = null;
			// The value must be a JSON array of strings; malformed input yields null, and then
			// nothing is added.
			try {
				whiteList = (new Gson()).fromJson(config, new TypeToken<List<String>>() {
				}.getType());
			} catch (Exception e) {
				whiteList = null;
			}

			// Parsing runs on the caller's thread, which is the background thread started in
			// initSdk. The additions are posted to the main looper, so they land some time after
			// init returns.
			final List<String> list = whiteList;
			(new Handler(Looper.getMainLooper())).post(new Runnable() {
				public void run() {
					if (list != null && list.size() > 0) {
						Iterator<String> iterator = list.iterator();

						while (iterator.hasNext()) {
							String domain = iterator.next();
							com.dianping.titans.UrlWhitelist.addDomain(domain);
						}
					}

				}
			});
		}
	}
}
