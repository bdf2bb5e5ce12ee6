package com.dianping.jsbridge;

import com.dianping.titans.js.JsBridgeResult;
import com.dianping.titans.js.JsHandlerHost;
import com.dianping.titansmodel.TTBind;
import com.dianping.titansmodel.TTChooseImage;
import com.dianping.titansmodel.TTCityInfo;
import com.dianping.titansmodel.TTDownloadImage;
import com.dianping.titansmodel.TTFingerprint;
import com.dianping.titansmodel.TTPay;
import com.dianping.titansmodel.TTResult;
import com.dianping.titansmodel.TTShare;
import com.dianping.titansmodel.TTUploadPhoto;
import com.dianping.titansmodel.TTUserInfo;
import com.dianping.titansmodel.params.BusinessParams;
import com.dianping.titansmodel.params.ImageCompressParams;
import com.dianping.titansmodel.params.LocalIdParams;
import com.dianping.titansmodel.params.LocalIdsParams;
import com.dianping.titansmodel.params.PayParams;
import com.dianping.titansmodel.params.PhotoPickParams;
import com.dianping.titansmodel.params.ShareParams;
import com.dianping.titansmodel.params.UrlScopeConfig;
import com.dianping.titansmodel.params.UrlsParams;

import org.json.JSONObject;

/**
 * 原生向 H5 提供的 js 接口
 */
public interface JsApi {

    /**
     * bind, 用户绑定
     *
     * @param config 绑定配置
     * @param host   jsHost
     */
    void bind(UrlScopeConfig config, JsHandlerHost<TTBind> host);

    /**
     * login, 用户登录
     *
     * @param host jsHost
     */
    void login(JsHandlerHost<TTResult> host);

    /**
     * logout, 用户登出
     *
     * @param host jsHost
     */
    void logout(JsHandlerHost<TTResult> host);

    /**
     * getCityInfo，获取城市信息
     *
     * @param host jsHost
     */
    void getCityInfo(JsHandlerHost<TTCityInfo> host);

    /**
     * previewImage, 浏览图片
     *
     * @param params
     *
     * @param host jsHost
     */
    void previewImage(UrlsParams params, JsHandlerHost<TTResult> host);

    /**
     * shareImage, 图片分享
     *
     * @param params 请求的参数
     * @param host       jsHost
     */
    void shareImage(JSONObject params, JsHandlerHost<TTShare> host);

    /**
     * getLocation, 获取用户当前地理位置信息
     *
     * @param params     请求的参数
     * @param host       jsHost
     */
    void getLocation(JSONObject params, JsHandlerHost<JsBridgeResult> host);

    /**
     * getUserInfo, 获取用户信息
     *
     * @param host jsHost
     */
    void getUserInfo(JsHandlerHost<TTUserInfo> host);

    /**
     * share, 分享到指定平台
     *
     * @param params 分享参数
     * @param host jsHost
     */
    void share(ShareParams params, JsHandlerHost<TTShare> host);

    /**
     * getFingerprint, 获取用户标识信息
     *
     * @param params
     *
     * @param host   jsHost
     */
    void getFingerprint(BusinessParams params, JsHandlerHost<TTFingerprint> host);

    /**
     * pay，调用APP的原生支付能力
     *
     * @param params 支付参数
     * @param host   jsHost
     */
    void pay(PayParams params, JsHandlerHost<TTPay> host);

    /**
     * chooseImage, 拍照或从手机相册中选图接口
     *
     * @param params 选图参数
     * @param host   jsHost
     */
    void chooseImage(PhotoPickParams params, JsHandlerHost<TTChooseImage> host);

    /**
     * downloadImage，下载图片文件
     *
     * @param params 下载参数
     * @param host   jsHost
     */
    void downloadImage(ImageCompressParams params, JsHandlerHost<TTDownloadImage> host);

    /**
     * playVoice, 播放语音文件
     *
     * @param params 语音参数
     * @param host   jsHost
     */
    void playVoice(LocalIdParams params, JsHandlerHost<TTResult> host);

    /**
     * uploadPhoto, 上传文件
     *
     * @param params 上传参数
     * @param host   jsHost
     */
    void uploadPhoto(LocalIdsParams params, JsHandlerHost<TTUploadPhoto> host);

    /**
     * onPerform, 统一的扩展对外 api 接口
     *
     * @param apiId  api id
     * @param params 请求的参数
     * @param host   jsHost
     */
    void onPerform(int apiId, JSONObject params, JsHandlerHost<JsBridgeResult> host);

    /**
     * 当前 api 是否支持传入的 id
     *
     * @param apiId
     * @return
     */
    boolean isPerformerApiSupported(int apiId);
}
