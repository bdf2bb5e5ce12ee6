/*
 * Builds CaptchaApi clients from two sources. The main factory always targets one fixed account
 * URL, while an embedded backup factory picks an account API host by environment code in the same
 * way AccountApiFactory does. Callers take the shared instance and call create or createBackUp.
 * Clearing this instance's Retrofit also clears the backup's.
 */
package com.meituan.passport.api;

@Deprecated
public class CaptchaApiFactory extends AbsApiFactory<CaptchaApi> {
    private static final String PASSPORT_ACCOUNT_URL = "https://www.vendor.example/account/";

    private static CaptchaApiFactory instance;
    /**
     * A separate factory object, so the backup keeps its own base URL and state apart from the
     * outer factory.
     */
    private AbsApiFactory<CaptchaApi> backUpFactory = new AbsApiFactory<CaptchaApi>() {
        @Override
        protected Class<CaptchaApi> getApiClass() {
            return CaptchaApi.class;
        }

        @Override
        protected String getBaseUrl(int environment) {
            String baseUrl;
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
    };

    /**
     * Private, so getInstance is the only way to obtain one.
     */
    private CaptchaApiFactory() {
    }

    public static CaptchaApiFactory getInstance() {
        if (instance == null) {
            instance = new CaptchaApiFactory();
        }
        return instance;
    }

    @Override
    void clearRetrofit() {
        // Without the second call, the backup would keep whatever it built before the reset.
        super.clearRetrofit();
        backUpFactory.clearRetrofit();
    }

    public CaptchaApi createBackUp() {
        return backUpFactory.create();
    }

    @Override
    protected Class<CaptchaApi> getApiClass() {
        return CaptchaApi.class;
    }

    @Override
    protected String getBaseUrl(int environment) {
        // The environment code is ignored here; only the backup varies by environment.
        return PASSPORT_ACCOUNT_URL;
    }
}
