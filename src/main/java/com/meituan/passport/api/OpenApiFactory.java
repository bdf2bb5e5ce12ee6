/*
 * Gives AbsApiFactory the OpenApi interface and a base URL chosen by environment number, and hands
 * out one lazily created shared instance.
 */
package com.meituan.passport.api;

public class OpenApiFactory extends AbsApiFactory<OpenApi> {
    protected static OpenApiFactory instance;

    public static OpenApiFactory getInstance() {
        if (instance == null) {
            instance = new OpenApiFactory();
        }
        return instance;
    }

    @Override
    protected Class<OpenApi> getApiClass() {
        return OpenApi.class;
    }

    @Override
    protected String getBaseUrl(int environment) {
        String baseUrl;
        switch (environment) {
            case 2:
                baseUrl = "https://open.portal.example/".replace("portal", "wpt.st.backend").replace("https", "http");
                break;
            case 3:
                baseUrl = "https://open.portal.example/".replace("portal", "wpt.test.backend").replace("https", "http");
                break;
            default:
                baseUrl = "https://open.portal.example/";
                break;
        }
        return baseUrl;
    }
}
