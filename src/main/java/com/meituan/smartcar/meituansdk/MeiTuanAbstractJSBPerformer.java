package com.meituan.smartcar.meituansdk;

import com.dianping.performer.AbstractJSBPerformer;
import com.dianping.titans.js.JsCallback;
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
import com.dianping.titansmodel.params.BindParam;
import com.dianping.titansmodel.params.ChooseImageParam;
import com.dianping.titansmodel.params.DownloadImageParam;
import com.dianping.titansmodel.params.FingerprintParam;
import com.dianping.titansmodel.params.PayParam;
import com.dianping.titansmodel.params.PlayVoiceParam;
import com.dianping.titansmodel.params.PreviewImageParam;
import com.dianping.titansmodel.params.ShareParam;
import com.dianping.titansmodel.params.UploadPhotoParam;

// JS 交互（空实现）
public class MeiTuanAbstractJSBPerformer extends AbstractJSBPerformer {
    @Override
    public void bind(BindParam param, JsCallback<TTBind> callback) {

    }

    @Override
    public void login(JsCallback<TTResult> callback) {

    }

    @Override
    public void chooseImage(ChooseImageParam param, JsCallback<TTChooseImage> callback) {

    }


    @Override
    public void downloadImage(DownloadImageParam param, JsCallback<TTDownloadImage> callback) {

    }

    @Override
    public void getCityInfo(JsCallback<TTCityInfo> callback) {

    }


    @Override
    public void getUserInfo(JsCallback<TTUserInfo> callback) {

    }

    @Override
    public void getFingerprint(FingerprintParam param, JsCallback<TTFingerprint> callback) {

    }

    @Override
    public void logout(JsCallback<TTResult> callback) {

    }

    @Override
    public void pay(PayParam param, JsCallback<TTPay> callback) {

    }

    @Override
    public void playVoice(PlayVoiceParam param, JsCallback<TTResult> callback) {

    }

    @Override
    public void previewImage(PreviewImageParam param, JsCallback<TTResult> callback) {

    }

    @Override
    public void share(ShareParam param, JsCallback<TTShare> callback) {

    }

    @Override
    public void uploadPhoto(UploadPhotoParam param, JsCallback<TTUploadPhoto> callback) {

    }


}
