/*
 * Resolves the service provider once and caches it: the one set in PassportConfig if non-null,
 * otherwise a new DefaultPassportService. Later changes to the configured provider are not seen.
 */
package com.meituan.passport;

public class PassportServiceHolder {

    private static PassportServiceProvider instance;

    public static final PassportServiceProvider getInstance() {
        if (instance == null) {
            instance = PassportConfig.getServiceProvider();
            if (instance == null) {
                instance = new DefaultPassportService();
            }
        }
        return instance;
    }
}
