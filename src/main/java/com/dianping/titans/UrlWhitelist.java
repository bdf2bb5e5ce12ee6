/*
 * Decides whether a URL may be loaded by matching its host against a static, process-wide set of
 * allowed domain suffixes. Domains are added with addDomain and initFilter installs the matcher;
 * isAllowed returns false until initFilter has run.
 */
package com.dianping.titans;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

/**
 * URL白名单
 * 通过 UrlWhitelist.addDomain(...) 添加允许的域名后缀，
 * 主机名以任一已添加后缀结尾的URL视为允许。
 * 参见UrlWhitelist.initFilter
 */
public class UrlWhitelist {
	/**
	 * Null until initFilter runs, and replaced on every call to it.
	 */
	private static UrlFilter filter;
	private static HashSet<String> allowedDomains = new HashSet<String>();
	private static AppInfoProvider infoProvider;

	public static void initFilter() {
		filter = new UrlFilter() {
			@Override
			public boolean accept(String url) {
				try {
					if (TextUtils.isEmpty(url)) {
						return false;
					}
					// Script URLs are rejected before parsing, whatever their host.
					if (url.startsWith("js://_") || url.startsWith("javascript:")) {
						return false;
					}
					Uri uri = Uri.parse(url);
					String host = uri.getHost();
					if (TextUtils.isEmpty(host)) {
						return false;
					}
					// 截断主机名中可能出现的路径分隔符
					int pos = host.indexOf('/');
					if (pos < 0) {
						pos = host.indexOf('\\');
					}
					// Cuts at '/' if present, otherwise at '\\'; a separator at index 0 is left in
					// place, e.g. "a.com\\x" becomes "a.com".
					if (pos > 0) {
						host = host.substring(0, pos);
					}
					// Stored domains are not lowercased, so only lowercase entries can match.
					host = host.toLowerCase(Locale.getDefault());
					Iterator<String> it = allowedDomains.iterator();
					while (it.hasNext()) {
						if (matchesDomain(host, it.next())) {
							return true;
						}
					}
				} catch (Exception e) {
					// Any parse or matching failure counts as not allowed.
					return false;
				}
				return false;
			}
		};
	}

	/**
	 * A leading dot matches subdomains only: ".b.com" accepts "a.b.com" but not "b.com", while
	 * "b.com" accepts both yet rejects "xb.com".
	 */
	private static boolean matchesDomain(String host, String domain) {
		if (domain.startsWith(".")) {
			return host.endsWith(domain);
		}
		return host.equals(domain) || host.endsWith("." + domain);
	}

	public static void setInfoProvider(AppInfoProvider infoProvider) {
		UrlWhitelist.infoProvider = infoProvider;
	}

	public static boolean isAllowed(String url) {
		return filter != null && filter.accept(url);
	}

	public interface UrlFilter {
		public boolean accept(String url);
	}

	public interface AppInfoProvider {
		public String getUserToken();

		public String getCityId();

		public String getUUID();

		public String getLat();

		public String getLng();
	}

	public static Collection<String> getAllowedDomains() {
		if (allowedDomains == null) {
			allowedDomains = new HashSet<String>();
		}
		return allowedDomains;
	}

	public static void addDomain(String host) {
		getAllowedDomains().add(host);
	}
}
