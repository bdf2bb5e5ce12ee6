/*
 * Supplies the AccountApi service through one lazily created shared factory; the inherited
 * AbsApiFactory machinery asks it for the interface class and for a base URL chosen by an integer
 * environment code.
 */
package com.meituan.passport.api;

public class AccountApiFactory extends AbsApiFactory<AccountApi> {
    protected static AccountApiFactory instance;

    public static AccountApiFactory getInstance() {
        if (instance == null) {
            instance = new AccountApiFactory();
        }
        return instance;
    }

    @Override
    protected Class<AccountApi> getApiClass() {
        return AccountApi.class;
    }

    @Override
    protected String getBaseUrl(int environment) {
        String baseUrl;
        // Codes 2 and 3 swap in a stage or test internal host and drop to plain http; any other
        // code, including 0 or negatives, gets the https default.
        switch (environment) {
            case 2:
                baseUrl = "https://account.vendor.example/api/".replace("vendor", "stage.internal").replace("https", "http");
                break;
            case 3:
                baseUrl = "https://account.vendor.example/api/".replace("vendor", "test.internal").replace("https", "http");
                break;
            default:
                baseUrl = "https://account.vendor.example/api/";
                break;
        }
        return baseUrl;
    }
}
