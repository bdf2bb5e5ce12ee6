/*
 * Mapi request contract adding cache policy, cache-only flag and body stream.
 */
package com.dianping.dataservice.mapi;

import com.dianping.dataservice.b.RawRequestSpec;

import java.io.InputStream;

public interface MApiRequestSpec<T> extends RawRequestSpec {

    CacheType getCacheType();

    boolean isUseCache();

    InputStream getBody();

}
