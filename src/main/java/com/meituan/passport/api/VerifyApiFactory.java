/*
 * Gives AbsApiFactory the VerifyApi interface and a base URL chosen by environment number, and
 * hands out one lazily created shared instance.
 */
package com.meituan.passport.api;

public class VerifyApiFactory extends AbsApiFactory<VerifyApi> {
    protected static VerifyApiFactory instance;

    public static VerifyApiFactory getInstance() {
        if (instance == null) {
            instance = new VerifyApiFactory();
        }
        return instance;
    }

    @Override
    protected Class<VerifyApi> getApiClass() {
        return VerifyApi.class;
    }

    @Override
    protected String getBaseUrl(int environment) {
        String baseUrl;
        // Environments 2 and 3 pick fixed hosts, and 3 uses plain http; every other value gets the
        // https default.
        switch (environment) {
            case 2:
                baseUrl = "https://verify-test.portal.example/";
                break;
            case 3:
                baseUrl = "http://verify.inf.test.backend.example/";
                break;
            default:
                baseUrl = "https://verify.portal.example/";
                break;
        }
        return baseUrl;
    }
}
