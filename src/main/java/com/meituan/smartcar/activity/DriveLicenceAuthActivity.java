/*
 * Screen where the user photographs both sides of a driving licence, reviews or edits the
 * recognised fields, and submits them for verification. initView binds the views and creates a
 * DriverLicenseAuthLogic, and initData asks that logic for the stored user info. The logic reports
 * back through the listener methods: user info, an OCR result after each image upload, and the
 * final check status. Tapping an image checks camera and storage permissions, then opens
 * CameraActivity; the photo path it returns is shown and uploaded. Submit stays disabled until
 * both images and all six text fields are present, and a check status of "0" or "1" ends the
 * screen with result 8.
 */
package com.meituan.smartcar.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garsanex.utils.ToastUtils;
import com.quavero.mtchx.R;
import com.meituan.smartcar.bean.CheckStatusBean;
import com.meituan.smartcar.bean.OCRMessagBean;
import com.meituan.smartcar.bean.UserInfoBean;
import com.meituan.smartcar.business.DriverLicenseAuthLogic;
import com.meituan.smartcar.utils.BuriedPointUtils;
import com.meituan.smartcar.utils.ImageLoadUtils;
import com.meituan.smartcar.utils.TimeUtils;
import com.meituan.smartcar.view.CarTypePopupWindow;
import com.meituan.smartcar.viewmodule.BaseLogic;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class DriveLicenceAuthActivity extends MTBaseActivity implements DriverLicenseAuthLogic.DriverLicenseAuthListener {
    @BindView(R.id.driver_protocol) TextView mTvDriverProtocol;//司机协议
    @BindView(R.id.iv_driver_license_front) ImageView mIvDriverLicenseFront; //驾驶证正面
    @BindView(R.id.iv_driver_license_back) ImageView mIvDriverLicenseBack; //驾驶证反面
    @BindView(R.id.et_driver_license_no) EditText mEtDriverLicenseNo; //驾驶证编号

    @BindView(R.id.et_dossier_number) EditText mEtDossierNumber; //档案编号
    @BindView(R.id.et_car_type) EditText mEtCarType; //准驾车型
    @BindView(R.id.et_get_certificate_time) EditText mEtGetCertificateTime; //初次领证日期
    @BindView(R.id.et_start_time) EditText mEtStartTime; //有效期起始日期
    @BindView(R.id.et_end_time) EditText mEtEndTime; //有效期截止日期
    @BindView(R.id.btn_submit) Button mBtnSubmit;
    @BindView(R.id.parent) View mParentView;
    /**
     * Page id passed as the cid to every auth tracking event here, and also returned by
     * getBuriedPointPageName.
     */
    private static final String VAL_CID = "c_wdhcx5tv";

    private DriverLicenseAuthLogic mLogic;

    /**
     * Set to 1 for the front image or 2 for the back before the permission check. It is read again
     * when CameraActivity is started, either directly or from the asynchronous grant callback.
     */
    private int mRequestCode;
    /**
     * Local photo paths set in onActivityResult. Together with the two server uris, they decide in
     * isPathExist whether images count as present.
     */
    private String mDriverLicenseBackPath;//驾驶证反面 本地路径
    private String mDriverLicenseFrontPath; // 驾驶证正面 本地路径

    private Unbinder mUnBinder;

    /**
     * Image addresses taken from the stored user info. A complete pair of them satisfies
     * isPathExist on its own, so a returning user need not retake photos.
     */
    private String mDriverLicenseFrontUri; // 驾驶证正面 uri
    private String mDriverLicenseBackUri; //驾驶证反面 uri
    private UserInfoBean mUserInfoBean;
    private OCRMessagBean mOcrMessageBean;
    private CheckStatusBean mCheckStatusBean;

    @Override
    protected void initView() {
        // ButterKnife.bind must follow setContentView because it searches the inflated layout. The
        // button setup and listener wiring below rely on the bound fields.
        setContentView(R.layout.activity_drive_licence_auth);
        initToolBar(getResources().getString(R.string.update_audit));
        mUnBinder = ButterKnife.bind(this);
        //button默认不可点击
        mBtnSubmit.setEnabled(false);
        mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.btn_background));

        // getLogic builds a new logic bound to this activity, and the cast holds because that
        // override always returns a DriverLicenseAuthLogic.
        mLogic = (DriverLicenseAuthLogic) getLogic();
        initListener();
    }

    private void initListener() {
        // This activity is the click listener for all six views; onClick tells them apart by view
        // id.
        mIvDriverLicenseFront.setOnClickListener(this);
        mIvDriverLicenseBack.setOnClickListener(this);
        mEtStartTime.setOnClickListener(this);
        mEtEndTime.setOnClickListener(this);
        mEtGetCertificateTime.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        //给所有的EditText设置监听
        mEtGetCertificateTime.addTextChangedListener(new EditTextWatcher());
        mEtEndTime.addTextChangedListener(new EditTextWatcher());
        mEtStartTime.addTextChangedListener(new EditTextWatcher());
        mEtDossierNumber.addTextChangedListener(new EditTextWatcher());
        mEtCarType.addTextChangedListener(new EditTextWatcher());
        mEtDriverLicenseNo.addTextChangedListener(new EditTextWatcher());
        // Registering here lets the logic deliver user info, OCR results and check results to the
        // setter methods of this class.
        mLogic.setDriverLicenseAuthListener(this);
    }

    @Override
    public void setUserInfoBean(UserInfoBean userInfoBean) {
        // A null bean is stored but leaves the form untouched.
        mUserInfoBean = userInfoBean;
        if (mUserInfoBean != null) {
            setUserInfo();
        }
    }

    @Override
    public void setOCRMessageBean(OCRMessagBean ocrMessagBean, String type) {
        // A non-empty ocrmessage marks a partial recognition. The message is shown as a toast, and
        // the recognised fields are still copied into the form.
        mOcrMessageBean = ocrMessagBean;
        if (mOcrMessageBean != null) {
            if (isOcrPartSuccess(ocrMessagBean)) {
                ToastUtils.showToast(this, ocrMessagBean.getOcrmessage());
            }
            showOcrInfo(type);
        }
    }

    @Override
    public void setCheckStatusBean(CheckStatusBean checkStatusBean) {
        mCheckStatusBean = checkStatusBean;
        // Status "0" and "1" both close the screen through checkSuccess, with different toast text
        // and tracking codes. A null bean or any other status leaves the user on the form.
        if (mCheckStatusBean != null && "0".equals(mCheckStatusBean.getCheckStatus())) {
            checkSuccess(getResources().getString(R.string.authentication_success));
            addCheckSuccessBuriedPoint();
        } else if (mCheckStatusBean != null && "1".equals(mCheckStatusBean.getCheckStatus())) {
            checkSuccess(getResources().getString(R.string.authentication_person_auth));
            addManualCheckBuriedPoint();
        }
    }

    private void addCheckSuccessBuriedPoint() {
        buryClickNextStepPoint("1009");
    }

    private void addManualCheckBuriedPoint() {
        buryClickNextStepPoint("1010");
    }

    @Override
    public void buryOcrSuccessPoint(OCRMessagBean ocrMessagBean, String type) {
        // A non-empty ocrmessage maps to code 1003, otherwise 1001. The bid depends on whether
        // type is the front-side type "2". The bean is dereferenced without a null check.
        String ocrResult = getOcrResultCode(isOcrPartSuccess(ocrMessagBean));
        BuriedPointUtils.buryAuthPoint(this, getValBid(isAuthDriverLicenseFront(type)), VAL_CID,
                getOcrJsonObject(ocrResult));
    }

    @Override
    public void buryOcrFailedPoint(String failedCode, String type) {
        // Only failure codes 1004 and 1002 are reported. Any other code maps to null, and no event
        // is sent.
        String ocrResult = getOcrResultCode(failedCode);
        if (!TextUtils.isEmpty(ocrResult)) {
            BuriedPointUtils.buryAuthPoint(this, getValBid(isAuthDriverLicenseFront(type)), VAL_CID,
                    getOcrJsonObject(ocrResult));
        }
    }

    @Override
    public void buryClickNextStepPoint(String resultCode) {
        BuriedPointUtils.buryAuthPoint(this, "b_g85is6md", VAL_CID,
                getClickNextStepJsonObject(resultCode));
    }

    private JSONObject getOcrJsonObject(String ocrResult) {
        // If put throws, the exception is printed and the object is returned without the key, so
        // tracking still proceeds.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ocr_result", ocrResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private JSONObject getClickNextStepJsonObject(String resultCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("return_result", resultCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private boolean isAuthDriverLicenseFront(String type) {
        // Type "2" means the front side, matching the type sent for front uploads in
        // onActivityResult. "3" and every other value count as back.
        return "2".equals(type);
    }

    private boolean isOcrPartSuccess(OCRMessagBean ocrMessagBean) {
        // Dereferences the bean, so callers must pass a non-null one.
        return !TextUtils.isEmpty(ocrMessagBean.getOcrmessage());
    }

    private String getValBid(boolean isDriverLicenseFront) {
        return isDriverLicenseFront ? "b_klt55ive" :
                "b_3erukyua";
    }

    private String getOcrResultCode(boolean isOcrPartSuccess) {
        return isOcrPartSuccess ? "1003" : "1001";
    }

    private String getOcrResultCode(String failedCode) {
        if ("1004".equals(failedCode) ||
                "1002".equals(failedCode)) {
            return failedCode;

        }
        return null;
    }

    private void checkSuccess(String message) {
        ToastUtils.showToast(this, message);
        // The result is set before finish so that the calling screen receives it.
        setResult(8);
        finish();
    }

    private void setUserInfo() {
        // Keeps the server image uris so isPathExist can pass without new photos, then fills each
        // field. Each setText fires the EditTextWatchers, which refresh the submit button.
        mDriverLicenseFrontUri = mUserInfoBean.getFaceImg();
        mDriverLicenseBackUri = mUserInfoBean.getBackImg();
        mEtDriverLicenseNo.setText(mUserInfoBean.getIdentityNo());
        mEtDossierNumber.setText(mUserInfoBean.getDriveLicenseNo());
        mEtCarType.setText(mUserInfoBean.getIdriveLicenseType());
        mEtStartTime.setText(mUserInfoBean.getStartDate());
        mEtEndTime.setText(mUserInfoBean.getEndDate());
        mEtGetCertificateTime.setText(mUserInfoBean.getIssuedate());
        ImageLoadUtils.load(mIvDriverLicenseFront, mDriverLicenseFrontUri);
        ImageLoadUtils.load(mIvDriverLicenseBack, mDriverLicenseBackUri);
    }

    //显示识别出来的信息
    private void showOcrInfo(String type) {
        // A front-side result fills licence number, class and the three dates. A back-side result
        // fills only the dossier number. Each setText again re-evaluates the submit button.
        if (isAuthDriverLicenseFront(type)) {
            mEtDriverLicenseNo.setText(mOcrMessageBean.getIdentityNo());
            mEtCarType.setText(mOcrMessageBean.getDriveLicenseType());
            mEtStartTime.setText(mOcrMessageBean.getStartDate());
            mEtEndTime.setText(mOcrMessageBean.getEndDate());
            mEtGetCertificateTime.setText(mOcrMessageBean.getIssuedate());
        } else {
            mEtDossierNumber.setText(mOcrMessageBean.getDriveLicenseNo());
        }
    }

    @Override
    protected void initData() {
        setTvDriverProtocol();
        getUserInfo();
    }

    private void setTvDriverProtocol() {
        // The resource text must contain 《. Both spans start at its first index and run to the end
        // of the text, so -1 would not be a valid start.
        String text = getResources().getString(R.string.driver_auth_protocol);
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan colorSpan =
                new ForegroundColorSpan(getResources().getColor(R.color.status_blue));
        spannableString.setSpan(colorSpan, text.indexOf("《"), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startWebViewActivity("http://rental.example/lawprotocol.html", getResources().getString(R.string.law_service));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the default link underline; the colour comes from the separate
                // ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan, text.indexOf("《"), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvDriverProtocol.setText(spannableString);
        // LinkMovementMethod is what makes the TextView pass taps on to the ClickableSpan.
        mTvDriverProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                submitInfo();
                break;
            case R.id.iv_driver_license_front:
                // The request code is kept in a field because permission may be granted later in
                // onPermissionsGranted, which reads it back.
                mRequestCode = 1;
                checkPermissionCamera();
                break;
            case R.id.iv_driver_license_back:
                mRequestCode = 2;
                checkPermissionCamera();
                break;
            case R.id.et_get_certificate_time:
                // The date fields open a picker instead of taking typed input, and the chosen date
                // is written back with setText.
                showDate(mEtGetCertificateTime);
                break;
            case R.id.et_start_time:
                showDate(mEtStartTime);
                break;
            case R.id.et_end_time:
                showDate(mEtEndTime);
                break;
        }
    }

    private void showCarType(EditText editText) {
        CarTypePopupWindow carTypePopupWindow = new CarTypePopupWindow(this, editText);
        carTypePopupWindow.showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
    }

    //日期选择器
    private void showDatePickerDialog(final EditText editText, final int year, final int month,
                                      final int day) {
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months are zero-based
                if (!TextUtils.isEmpty(TimeUtils.convertDate(year, month + 1, day))) {
                    // When the conversion returns an empty string, the field keeps its previous
                    // text.
                    editText.setText(TimeUtils.convertDate(year, month + 1, day));
                }
            }
        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, listener, year,
                month, day);
        datePickerDialog.show();
    }

    private void showDate(EditText editText) {
        // The picker opens on today's date. Calendar.MONTH is zero-based, as DatePickerDialog
        // expects, so no adjustment is made on the way in.
        Calendar calendar = Calendar.getInstance();
        showDatePickerDialog(editText, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void submitInfo() {
        // Values are trimmed, matching the trimmed emptiness checks in isEnabled.
        String driverLicenseNo = mEtDriverLicenseNo.getText().toString().trim();
        String dossierNumber = mEtDossierNumber.getText().toString().trim();
        String carType = mEtCarType.getText().toString().trim();
        String startTime = mEtStartTime.getText().toString().trim();
        String endTime = mEtEndTime.getText().toString().trim();
        String initialTime = mEtGetCertificateTime.getText().toString().trim();
        // Mind the argument order: the dossier number comes before the licence number, and the
        // issue date comes before the validity dates.
        upLoadUserInfo(dossierNumber, driverLicenseNo, carType, initialTime, startTime, endTime);
    }

    //获取信息
    private void getUserInfo() {
        mLogic.getUserInfo();
    }

    //上传图片
    private void upLoadLicenseFrontImg(File file, String codeType) {
        mLogic.upLoadLicenseFrontImg(file, codeType);
    }

    //上传用户信息
    private void upLoadUserInfo(String dossierNumber, String driverLicenseNo, String carType,
                                String initialTime, String startTime, String endTime) {
        mLogic.upLoadUserInfo(dossierNumber, driverLicenseNo, carType, initialTime, startTime, endTime);
    }

    @Override
    public BaseLogic getLogic() {
        // Each call creates and initialises a new instance, so calling it again does not return
        // the one held in mLogic.
        DriverLicenseAuthLogic logic = new DriverLicenseAuthLogic();
        logic.init(this);
        return logic;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by resultCode. Codes 1 and 5 are handled as front photos and
        // uploaded with type "2"; codes 2 and 6 as back photos with type "3". Any other code,
        // including a cancelled result, does nothing.
        switch (resultCode) {
            case 1:
                // The path is stored before the upload so that isPathExist sees the new image.
                mDriverLicenseFrontPath = getPath(data);
                loadLocalImgAndUpload(mIvDriverLicenseFront, data, "2");
                break;
            case 2:
                mDriverLicenseBackPath = getPath(data);
                loadLocalImgAndUpload(mIvDriverLicenseBack, data, "3");
                break;
            case 5:
                mDriverLicenseFrontPath = getPath(data);
                loadLocalImgAndUpload(mIvDriverLicenseFront, data, "2");
                break;
            case 6:
                mDriverLicenseBackPath = getPath(data);
                loadLocalImgAndUpload(mIvDriverLicenseBack, data, "3");
                break;
            default:
                break;
        }
    }

    private String getPath(Intent data) {
        // Null data gives a null path, which isPathExist treats as missing.
        if (data != null) {
            return data.getStringExtra("camera_photo_path");
        }
        return null;
    }

    private void loadLocalImgAndUpload(ImageView imageView, Intent data, String type) {
        // Reads the extra directly, so data must be non-null here. The same path is shown locally
        // and uploaded as a File.
        String imagePath = data.getStringExtra("camera_photo_path");
        ImageLoadUtils.loadLocalImage(imageView, imagePath);
        upLoadLicenseFrontImg(new File(imagePath), type);
    }

    @Override
    protected Activity getSubActivityInstance() {
        return this;
    }

    @Override
    protected String getBuriedPointPageName() {
        return VAL_CID;
    }

    @Override
    protected void onDestroy() {
        // Clears the bound view fields. The null check covers a destroy that happens before
        // initView has bound them.
        super.onDestroy();
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }

    @TargetApi(16)
    private void checkPermissionCamera() {
        // Camera access plus storage read and write must all be held before the camera screen
        // opens.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            CameraActivity.start(this, mRequestCode);
        } else {
            // Request code 0 links the asynchronous answer to the case 0 branches in
            // onPermissionsGranted and onPermissionsDenied.
            EasyPermissions.requestPermissions(this, getString(R.string.request_camera_permission),
                    0, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 0:
                CameraActivity.start(this, mRequestCode);
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode,
                                    List<String> perms) {
        switch (requestCode) {
            case 0:
                deniedDialog(perms, getString(R.string.request_camera_permission));
                break;
        }
    }

    public void deniedDialog(List<String> perms, String content) {
        // Only permanently denied permissions lead to the settings dialog. After a plain denial
        // nothing is shown, and tapping an image asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.permission_need)
                    .setRationale(R.string.request_camera_permission)
                    .setPositiveButton(R.string.str_setting)
                    .setNegativeButton(R.string.cancel)
                    .build()
                    .show();
        }
    }

    class EditTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any change in one of the six watched fields recomputes the button state from all
            // fields together, so the order of edits does not matter.
            if (isEnabled()) {
                mBtnSubmit.setEnabled(true);
                mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.status_blue));
            } else {
                mBtnSubmit.setEnabled(false);
                mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.btn_background));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private boolean isEnabled() {
        // Images are checked first: without both local paths or both server uris, filled text
        // alone keeps the button disabled.
        if (isPathExist()) {
            String carType = mEtCarType.getText().toString().trim();
            String dossierNumber = mEtDossierNumber.getText().toString().trim();
            String driverLicenseNo = mEtDriverLicenseNo.getText().toString().trim();
            String startTime = mEtStartTime.getText().toString().trim();
            String endTime = mEtEndTime.getText().toString().trim();
            String getCertificateTime = mEtGetCertificateTime.getText().toString().trim();
            return !TextUtils.isEmpty(carType) && !TextUtils.isEmpty(dossierNumber) && !TextUtils.isEmpty(driverLicenseNo)
                    && !TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime) && !TextUtils.isEmpty(getCertificateTime);
        }
        return false;
    }

    private boolean isPathExist() {
        // && binds tighter than ||, so this means both local paths, or both server uris. One local
        // path plus one uri does not count.
        return !TextUtils.isEmpty(mDriverLicenseBackPath) && !TextUtils.isEmpty(mDriverLicenseFrontPath) ||
                !TextUtils.isEmpty(mDriverLicenseFrontUri) && !TextUtils.isEmpty(mDriverLicenseBackUri);
    }
}
