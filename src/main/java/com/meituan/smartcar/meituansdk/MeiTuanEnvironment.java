/*
 * Supplies the environment values that the web container SDK reads through KNBConfig.Environment.
 * Only getUserToken returns data; every other getter, including the identity, location, city and
 * device values, returns null.
 */
package com.meituan.smartcar.meituansdk;

import com.quavero.mtchx.config.ServerApi;
import com.sankuai.meituan.android.knb.KNBConfig;

// SDK 环境配置信息
public class MeiTuanEnvironment implements KNBConfig.Environment {
    @Override
    public String getUUID() {
        return null;
    }

    public String getLocateCityId() {
        return null;
    }

    public String getLocateCityName() {
        return null;
    }

    @Override
    public String getUserToken() {
        return ServerApi.token;
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public String getLat() {
        return null;
    }

    @Override
    public String getLng() {
        return null;
    }

    public String getCityName() {
        return null;
    }

    @Override
    public String getCityId() {
        return null;
    }

    @Override
    public String getFingerprint() {
        return null;
    }

    public String getDeviceId() {
        return null;
    }

    @Override
    public String getWebviewUri() {
        return null;
    }

    @Override
    public String getPerfToken() {
        return null;
    }
}
