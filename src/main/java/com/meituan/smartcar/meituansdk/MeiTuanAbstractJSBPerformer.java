/*
 * Provides the bridge handler that a JavaScript-enabled web container calls for native features
 * such as login, payment, sharing, images and user or city information. Every override inherited
 * from JsApiAdapter has an empty body: it ignores its parameters and never invokes the
 * JsHandlerHost callback. As a result, a page's bridge request gets no result back from this
 * class. The constructor also discards its Context, so instances hold no state.
 */
package com.meituan.smartcar.meituansdk;

import android.content.Context;

import com.dianping.jsbridge.JsApiAdapter;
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

// JS 交互（空实现）
public class MeiTuanAbstractJSBPerformer extends JsApiAdapter {

    /**
     * The Context argument is neither stored nor used.
     */
    public MeiTuanAbstractJSBPerformer(Context context) {
    }

    @Override
    public void bind(UrlScopeConfig param, JsHandlerHost<TTBind> callback) {

    }

    @Override
    public void login(JsHandlerHost<TTResult> callback) {

    }

    @Override
    public void chooseImage(PhotoPickParams param, JsHandlerHost<TTChooseImage> callback) {

    }


    @Override
    public void downloadImage(ImageCompressParams param, JsHandlerHost<TTDownloadImage> callback) {

    }

    @Override
    public void getCityInfo(JsHandlerHost<TTCityInfo> callback) {

    }


    @Override
    public void getUserInfo(JsHandlerHost<TTUserInfo> callback) {

    }

    @Override
    public void getFingerprint(BusinessParams param, JsHandlerHost<TTFingerprint> callback) {

    }

    @Override
    public void logout(JsHandlerHost<TTResult> callback) {

    }

    @Override
    public void pay(PayParams param, JsHandlerHost<TTPay> callback) {

    }

    @Override
    public void playVoice(LocalIdParams param, JsHandlerHost<TTResult> callback) {

    }

    @Override
    public void previewImage(UrlsParams param, JsHandlerHost<TTResult> callback) {

    }

    @Override
    public void share(ShareParams param, JsHandlerHost<TTShare> callback) {

    }

    @Override
    public void uploadPhoto(LocalIdsParams param, JsHandlerHost<TTUploadPhoto> callback) {

    }


}
