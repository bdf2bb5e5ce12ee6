/*
 * Checks whether a URL's host falls under a fixed list of trusted domains, using the same suffix
 * rule as the whitelist matcher. Empty, unparseable or host-less URLs are untrusted.
 */
package com.dianping.titans.a;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

final class TrustedHostChecker {

  private static final List<String> trustedHosts =
      Arrays.asList(".static.example", "s0.static.example", "s1.static.example");

  static boolean isTrustedUrl(String url) {
    final boolean trust;

    if (TextUtils.isEmpty(url)) {
      trust = false;
    } else {
      Uri uri = null;
      try {
        // A parse exception leaves uri null, which yields false below.
        uri = Uri.parse(url);
      } catch (Exception e) {
      }

      if (uri == null) {
        trust = false;
      } else {
        // The host is compared as returned, without lowercasing.
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
          trust = false;
        } else {
          boolean t = false;
          Iterator<String> iterator = trustedHosts.iterator();
          while (iterator.hasNext()) {
            if (matchesDomain(host, iterator.next())) {
              t = true;
              break;
            }
          }
          trust = t;
        }
      }
    }
    return trust;
  }

  /**
   * ".static.example" accepts "a.static.example" but not "static.example"; dotless entries also
   * accept the exact host.
   */
  private static boolean matchesDomain(String host, String domain) {
    if (domain.startsWith(".")) {
      return host.endsWith(domain);
    }
    return host.equals(domain) || host.endsWith("." + domain);
  }

}
