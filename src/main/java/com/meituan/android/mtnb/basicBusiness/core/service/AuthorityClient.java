/*
 * Wraps the authority check endpoint; each instance builds its service from a Retrofit instance
 * whose base URL comes from the system property mtnb.authority.base, or a default when it is
 * unset.
 */
package com.meituan.android.mtnb.basicBusiness.core.service;

import com.meituan.android.mtnb.BridgeManager;
import com.meituan.android.mtnb.basicBusiness.core.WhitelistAction.SignResponse;
import com.sankuai.meituan.retrofit2.Call;

import java.util.Map;

public class AuthorityClient {

    private final CheckAuthorityService service = BridgeManager
            .createRetrofit(System.getProperty("mtnb.authority.base", "https://bridge.example/"))
            .create(CheckAuthorityService.class);

    /**
     * Returns an unexecuted call; nothing is sent until the caller executes or enqueues it.
     */
    public Call<SignResponse> checkAuthority(Map<String, String> fields) {
        return service.getCheckAuthority(fields);
    }
}
