/*
 * Builds and sends the app's HTTP calls through OkGo. For JSON endpoints, a request object is
 * turned into one JSON string, SignUtil derives a sign from that string, and both go into the
 * query together with common values (channel, uuid, version name, a fixed partner value, stored
 * map coordinates and city id) before ServerApi turns them into a GET URL. Uploads send a smaller
 * signed query with a multipart POST. Image loading goes through OkGo's cache, showing a cached
 * bitmap first and then the network one. Location and city are read from shared preferences on
 * every call, so they follow whatever was last stored.
 */
package com.quavero.mtchx.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.garsanex.utils.AppUtils;
import com.garsanex.utils.JsonUtils;
import com.braretix.net.GETParams;
import com.braretix.net.NetParams;
import com.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ParamKeys;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.utils.SignUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.request.BaseRequest;
import com.meituan.smartcar.utils.Logger;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class NetManager {

    /**
     * Tag for every JSON and upload request, so those calls can be cancelled together through OkGo
     * by this one tag; also passed to AppUtils for the version name.
     */
    private Context mContext;

    public NetManager(Context context) {
        mContext = context;
    }

    /**
     * The preference default 0 is mapped to an empty string, so an unset city sends no number: a
     * stored 310 becomes "310", and a missing key becomes "".
     */
    private String getCityId() {
        int id = RentalApplication.getInstance().getPrefs().getInt(ParamKeys.cityAreaIdKey, 0);
        if (id == 0) {
            return "";
        } else {
            return String.valueOf(id);
        }
    }

    /**
     * Stored map latitude text, or "" when nothing was saved; passed on unchanged.
     */
    private String getLat() {
        return RentalApplication.getInstance().getPrefs().getString("map_lat", "");
    }

    private String getLng() {
        return RentalApplication.getInstance().getPrefs().getString("map_lng", "");
    }

    /**
     * The sign and data must be the pair made from one JSON string in getData. The other values
     * are read again from the application and preferences each time, so a new city or location
     * shows up on the next request without rebuilding this manager.
     */
    private NetParams getNetParams(String sign, String dataParam) {
        return new GETParams().put("utm_medium", "android")
                .put("utm_source", RentalApplication.getInstance().channel)
                .put("uuid", RentalApplication.getInstance().getUuid())
                .put("version_name", AppUtils.getVersionName(mContext))
                .put("partner", "1000001")
                .put("lat", getLat())
                .put("lng", getLng())
                .put("city_id", getCityId())
                .put("sign", sign)
                .put("data", dataParam);
    }

    /**
     * Multipart POST of one file under the given part name, to a URL that already carries its
     * query values; the JSON callback receives the reply.
     */
    private void postRequest(String key, String url, File file, JsonCallback callback) {
        OkGo.post(url)
                .tag(mContext)
                .isMultipart(true)
                .params(key, file)
                .execute(callback);
    }

    /**
     * Every parameter is already in the URL's query string, so nothing is added here.
     */
    private void sendRequest(String url, JsonCallback callback) {
        OkGo.get(url)
                .tag(mContext)
                .execute(callback);
    }

    /**
     * params is serialized once, and that exact text is both signed and sent as data; ServerApi
     * then builds the endpoint URL from the common values, and OkGo calls the callback
     * asynchronously when the reply arrives.
     */
    public <T> void getData(ServerApi.Api requestApiNameAndNum, Object params, final JsonCallback<T> callback) {
        // One string feeds both the sign and the data parameter, so the two always describe the
        // same payload.
        final String data = JsonUtils.toJsonUnescaped(params);
        final String sign = SignUtil.dataDealWith(data);
        NetParams mNetParams = getNetParams(sign, data);
        String url = ServerApi.buildUrl(requestApiNameAndNum, mNetParams);
        Logger.logInfo("---------url--:" + url + "=======data======:" + data);
        sendRequest(url, callback);
    }

    /** The older screens' request style (net.api.ServerApi host and com.garsanex JsonCallback): the same signed data. */
    public <T> void getData(com.quavero.mtchx.net.api.ServerApi.Api requestApiNameAndNum, Object params, final com.garsanex.braretix.net.callback.JsonCallback<T> callback) {
        final String data = JsonUtils.toJsonUnescaped(params);
        final String sign = SignUtil.dataDealWith(data);
        // Only sign and data are handed to returnUrl here; the common values from getNetParams are
        // not built on this path.
        String url = com.quavero.mtchx.net.api.ServerApi.returnUrl(requestApiNameAndNum, sign, data);
        Logger.logInfo("---------url--:" + url + "=======data======:" + data);
        OkGo.get(url).tag(mContext).execute(callback);
    }

    /**
     * 加载图片：先读缓存，再请求网络
     */
    public void setImageURI(final ImageView imageView, String url, String key) {
        // Only the cache and network success callbacks touch the view; the others only log, so a
        // failed load leaves whatever image the view already showed.
        BitmapCallback callback = new BitmapCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                Logger.logInfo("BitmapCallback--------> onBefore");
            }

            @Override
            public void onAfter(Bitmap bitmap, Exception e) {
                super.onAfter(bitmap, e);
                Logger.logInfo("BitmapCallback--------> onAfter");
            }

            // With FIRST_CACHE_THEN_REQUEST this can run before onSuccess, so the view may be set
            // twice: first the cached bitmap, then the fresh one.
            @Override
            public void onCacheSuccess(Bitmap bitmap, Call call) {
                super.onCacheSuccess(bitmap, call);
                Logger.logInfo("BitmapCallback--------> onCacheSuccess");
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onCacheError(Call call, Exception e) {
                super.onCacheError(call, e);
                Logger.logInfo("BitmapCallback--------> onCacheError//Message" + e.getMessage() + "LocalizedMessage" + e.getLocalizedMessage());
            }

            @Override
            public void parseError(Call call, Exception e) {
                super.parseError(call, e);
                Logger.logInfo("BitmapCallback--------> parseError");
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Logger.logInfo("BitmapCallback--------> onError");
            }

            @Override
            public void onSuccess(Bitmap bitmap, Call call, Response response) {
                Logger.logInfo("BitmapCallback--------> onSuccess");
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        };

        // Tagged with this manager rather than the context, so cancelling by the context tag does
        // not stop image loads. The key names the cache entry, and a cache time of -1 keeps it
        // without expiry in OkGo.
        OkGo.get(url)
                .tag(this)
                .cacheKey(key)
                .cacheTime(-1L)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(callback);
    }

    /**
     * The query carries only data, partner and sign, without the device, location and city values
     * that getData adds; postRequest sends the file in a part named "file".
     */
    public <T> void uploadFile(ServerApi.Api requestApiNameAndNum, Object params, File file, final JsonCallback<T> callback) {
        final String data = JsonUtils.toJsonUnescaped(params);
        final String sign = SignUtil.dataDealWith(data);
        NetParams mNetParams = new GETParams().put("data", data).put("partner", "1000001").put("sign", sign);
        String url = ServerApi.buildUrl(requestApiNameAndNum, mNetParams);
        Logger.logInfo("--url--:" + url + "=======data======:" + data);
        postRequest("file", url, file, callback);
    }

    /**
     * Posts to a URL the caller supplies, with no signing or extra query values. The part is named
     * after the file itself, so a null file fails at getName before any request is made.
     */
    public <T> void uploadSingleFile(File file, String url, final JsonCallback<T> callback) {
        OkGo.post(url)
                .tag(mContext)
                .isMultipart(true)
                .params(file.getName(), file)
                .execute(callback);
    }
}
