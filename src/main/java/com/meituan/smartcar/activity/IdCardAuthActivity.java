/*
 * Drives the identity-card verification screen. The user photographs the front and back of the
 * card, each photo is uploaded through IDCardAuthLogic, and the recognised text fills the name,
 * number and validity inputs before the form is submitted. The logic object reports back through
 * the IdCardAuthListener callbacks: user info, OCR results, check status and tracking events.
 * Taking a photo first passes a camera and storage permission check, then opens CameraActivity
 * with mRequestCode, and the photo path comes back through onActivityResult. Submit is enabled
 * only when both card images are known and all four text fields are non-empty.
 */
package com.meituan.smartcar.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garsanex.utils.ToastUtils;
import com.quavero.mtchx.R;
import com.meituan.smartcar.bean.CheckStatusBean;
import com.meituan.smartcar.bean.OCRMessagBean;
import com.meituan.smartcar.bean.UserInfoBean;
import com.meituan.smartcar.business.IDCardAuthLogic;
import com.meituan.smartcar.utils.BuriedPointUtils;
import com.meituan.smartcar.utils.ImageLoadUtils;
import com.meituan.smartcar.utils.TimeUtils;
import com.meituan.smartcar.viewmodule.BaseLogic;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 身份证认证
 */

public class IdCardAuthActivity extends MTBaseActivity implements IDCardAuthLogic.IdCardAuthListener {
    @BindView(R.id.ll_image_back)
    LinearLayout mLinearLayout;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.rl_toolbar)
    RelativeLayout mRlToolbar;
    @BindView(R.id.iv_step2_left)
    ImageView mIvStep2Left;
    @BindView(R.id.iv_step2_right)
    ImageView mIvStep2Right;
    @BindView(R.id.iv_id_card_front)
    ImageView mIvIdCardFront;
    @BindView(R.id.iv_id_card_back)
    ImageView mIvIdCardBack;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.tv_id_card_number)
    TextView mTvIdCardNumber;
    @BindView(R.id.et_id_card_number)
    EditText mEtIdCardNumber;
    @BindView(R.id.tv_validity)
    TextView mTvValidity;
    @BindView(R.id.et_start_time)
    EditText mEtStartTime;
    @BindView(R.id.et_end_time)
    EditText mEtEndTime;
    @BindView(R.id.driver_protocol)
    TextView mDriverProtocol;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    /**
     * Set in initView by ButterKnife.bind and released in onDestroy.
     */
    private Unbinder mUnBinder;
    /**
     * Created once in initView. All uploads and lookups go through this instance.
     */
    private IDCardAuthLogic mLogic;
    /**
     * The URI fields come from the server's saved user info; the path fields come from camera
     * results. isPathExist accepts either pair.
     */
    private String mIdCardFrontImageUri;
    private String mIdCardBackImageUri;
    private String mIdCardFrontImagePath;
    private String mIdCardBackImagePath;
    /**
     * 3 means the front of the card and 4 the back. The value is kept across the permission
     * request so the grant callback can reuse it.
     */
    private int mRequestCode;
    private UserInfoBean mUserInfoBean;
    private OCRMessagBean mOcrMessageBean;
    private CheckStatusBean mCheckStatusBean;
    /**
     * Page id sent with every tracking event and also returned as this screen's page name.
     */
    private static final String VAL_CID = "c_b24rbcn9";

    /**
     * Starts the screen without extras; it loads its own data in initData.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, IdCardAuthActivity.class);
        context.startActivity(intent);
    }

    @Override
    public BaseLogic getLogic() {
        // Each call builds and initialises a fresh logic bound to this activity. initView caches
        // one instance in mLogic, so other callers would get separate instances.
        IDCardAuthLogic logic = new IDCardAuthLogic();
        logic.init(this);
        return logic;
    }

    @Override
    protected void initView() {
        // The layout must be inflated before ButterKnife.bind, which finds the views in it.
        setContentView(R.layout.activity_id_card_auth);
        initToolBar(getResources().getString(R.string.update_audit));
        mUnBinder = ButterKnife.bind(this);

        // Submit starts disabled on the btn_background colour. EditTextWatcher switches it to
        // status_blue once isEnabled holds.
        mBtnSubmit.setEnabled(false);
        mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.btn_background));

        // mLogic must exist before initListener registers this activity with it.
        mLogic = (IDCardAuthLogic) getLogic();
        initListener();
    }

    private void initListener() {
        // The activity itself handles clicks; onClick dispatches on the view id.
        mIvIdCardFront.setOnClickListener(this);
        mIvIdCardBack.setOnClickListener(this);
        mEtStartTime.setOnClickListener(this);
        mEtEndTime.setOnClickListener(this);
        // Each input gets its own watcher, and each re-runs isEnabled on any change. That includes
        // text set from code by setUserInfoBean and setOCRMessageBean.
        mEtIdCardNumber.addTextChangedListener(new EditTextWatcher());
        mEtName.addTextChangedListener(new EditTextWatcher());
        mEtStartTime.addTextChangedListener(new EditTextWatcher());
        mEtEndTime.addTextChangedListener(new EditTextWatcher());
        mBtnSubmit.setOnClickListener(this);

        mLogic.setIdCardAuthListener(this);
    }

    /**
     * Image type "0" means the front of the card; any other value, such as the "1" used by
     * loadAndUploadImg, means the back.
     */
    private boolean isAuthIdCardFront(String code) {
        return "0".equals(code);
    }

    /**
     * A non-empty OCR message counts as partial success. It is shown as a toast and reported as
     * 1003 rather than 1001.
     */
    private boolean isOcrPartSuccess(OCRMessagBean ocrMessageBean) {
        return !TextUtils.isEmpty(ocrMessageBean.getOcrmessage()) ? true : false;
    }

    /**
     * Picks the tracking event id by card side.
     */
    private String getValBid(boolean isAuthIdCardFront) {
        return isAuthIdCardFront ? "b_pkpgru5k" : "b_e5z9sqeq";
    }

    /**
     * A partial OCR success maps to "1003"; otherwise the code is "1001".
     */
    private String getOcrResultCode(boolean isOcrSuccess) {
        return isOcrSuccess ? "1003" : "1001";
    }

    /**
     * Only the failure codes "1004" and "1002" pass through. Any other value, including null,
     * returns null, and buryOcrFailedPoint then sends nothing.
     */
    private String getOcrResultCode(String ocrFailedCode) {
        if ("1004".equals(ocrFailedCode) || "1002".equals(ocrFailedCode)) {
            return ocrFailedCode;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_id_card_front:
                // The side is stored before the permission check because, when permission must be
                // asked first, the camera opens later from onPermissionsGranted, which reads this
                // field.
                mRequestCode = 3;
                checkPermissionCamera();
                break;
            case R.id.iv_id_card_back:
                mRequestCode = 4;
                checkPermissionCamera();
                break;
            case R.id.et_start_time:
                showDate(mEtStartTime);
                break;
            case R.id.et_end_time:
                showDate(mEtEndTime);
                break;
            case R.id.btn_submit:
                submitInfo();
                break;
        }
    }

    @Override
    protected void initData() {
        // Sets the starting button state from the end-date field. After this, the text watchers
        // keep it up to date.
        if (TextUtils.isEmpty(mEtEndTime.getText().toString().trim()) ||
                TextUtils.isEmpty(mEtEndTime.getText().toString().trim()) ||
                TextUtils.isEmpty(mEtEndTime.getText().toString().trim()) ||
                TextUtils.isEmpty(mEtEndTime.getText().toString().trim())) {
            mBtnSubmit.setEnabled(false);
            mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.btn_background));
        } else {
            mBtnSubmit.setEnabled(true);
            mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.status_blue));
        }

        // The saved profile arrives later in setUserInfoBean.
        getUserInfo();
    }

    /**
     * 时间选择器
     */
    private void showDatePickerDialog(final EditText editText, int year, int monthOfYear,
                                      int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months start at zero, so one is added before formatting. For example,
                // picking 5 March gives monthOfYear 2, which is passed as 3. An empty result
                // leaves the field unchanged.
                if (!TextUtils.isEmpty(TimeUtils.convertDate(year, monthOfYear + 1, dayOfMonth))) {
                    editText.setText(TimeUtils.convertDate(year, monthOfYear + 1, dayOfMonth));
                }
            }
        }, year, monthOfYear, dayOfMonth);
        dialog.show();
    }

    /**
     * 显示时间的弹窗
     */
    private void showDate(EditText textView) {
        // The picker always opens on today's date, whatever the field already holds.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        showDatePickerDialog(textView, year, monthOfYear, dayOfMonth);
    }

    private void getUserInfo() {
        mLogic.getUserInfo();
    }

    /**
     * Used for both sides of the card. imgPositive carries the image type, "0" or "1".
     */
    private void upLoadLicenseFrontImg(File imgFile, String imgPositive) {
        mLogic.upLoadLicenseFrontImg(imgFile, imgPositive);
    }

    private void upLoadUserInfo(String idCard, String name, String expiryDateStartDay, String egtime) {
        mLogic.upLoadUserInfo(idCard, name, expiryDateStartDay, egtime);
    }

    /**
     * Reads the inputs with spaces trimmed and passes them to the logic. The outcome comes back
     * through the listener callbacks.
     */
    private void submitInfo() {
        String input = mEtIdCardNumber.getText().toString().trim();
        upLoadUserInfo(mEtName.getText().toString().trim(), input, mEtStartTime.getText().toString().trim(),
                mEtEndTime.getText().toString().trim());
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
        super.onDestroy();
        // The null check covers a destroy that happens before initView has bound the views.
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void checkPermissionCamera() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // With all three permissions granted the camera opens at once. Otherwise EasyPermissions
        // asks with request code 0, and the grant callback resumes with the stored mRequestCode.
        if (EasyPermissions.hasPermissions(this, perms)) {
            startCameraActivity();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_camera_permission),
                    0, perms);
        }
    }

    private void startCameraActivity() {
        CameraActivity.start(this, mRequestCode);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            // 0 is the only request code this screen uses when asking for permissions.
            case 0:
                startCameraActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 0:
                deniedDialog(perms, getString(R.string.request_camera_permission));
                break;
            default:
                break;
        }
    }

    public void deniedDialog(List<String> perms, String tip) {
        // The settings dialog appears only when at least one permission is permanently denied. An
        // ordinary denial shows nothing, so the user can tap the image again to be asked again.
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

    @Override
    public void setUserInfoBean(UserInfoBean userInfoBean) {
        // A null bean leaves every field as it was.
        mUserInfoBean = userInfoBean;
        if (mUserInfoBean != null) {
            // Storing the server image URIs lets isPathExist pass for a user who uploaded both
            // sides earlier, without retaking photos.
            mIdCardFrontImageUri = mUserInfoBean.getFaceImg();
            mIdCardBackImageUri = mUserInfoBean.getBackImg();
            mEtIdCardNumber.setText(mUserInfoBean.getIdentityNo());
            mEtName.setText(mUserInfoBean.getName());
            mEtStartTime.setText(mUserInfoBean.getStartDate());
            mEtEndTime.setText(mUserInfoBean.getEndDate());

            ImageLoadUtils.load(mIvIdCardFront, mIdCardFrontImageUri);
            ImageLoadUtils.load(mIvIdCardBack, mIdCardBackImageUri);
        }
    }

    @Override
    public void setOCRMessageBean(OCRMessagBean ocrMessageBean,String imageType) {
        // The result is kept even when null; only a non-null bean changes the inputs.
        mOcrMessageBean = ocrMessageBean;
        if (mOcrMessageBean != null) {
            if (isOcrPartSuccess(ocrMessageBean)) {
                ToastUtils.show(this, ocrMessageBean.getOcrmessage());
            }
            // A front-side scan fills the number and name; a back-side scan fills the validity
            // dates. The other pair of fields is left alone.
            if (isAuthIdCardFront(imageType)) {
                mEtIdCardNumber.setText(mOcrMessageBean.getIdentityNo());
                mEtName.setText(mOcrMessageBean.getName());
            } else {
                mEtStartTime.setText(mOcrMessageBean.getStartDate());
                mEtEndTime.setText(mOcrMessageBean.getEndDate());
            }
        }
    }

    @Override
    public void setCheckStatusBean(CheckStatusBean checkStatusBean) {
        mCheckStatusBean = checkStatusBean;
        //校验结果为通过时，跳转到驾驶证认证页,0为通过
        if (mCheckStatusBean != null && "0".equals(mCheckStatusBean.getCheckStatus())) {
            startActivityForResult(DriveLicenceAuthActivity.class, 7);
        }
    }

    @Override
    public void buryOcrSuccessPoint(OCRMessagBean ocrMessageBean, String imageType) {
        // For example, a bean whose message is "x" counts as a partial success and is sent as
        // ocr_result 1003; an empty message is sent as 1001.
        String ocrResultCode = getOcrResultCode(isOcrPartSuccess(ocrMessageBean));
        BuriedPointUtils.buryAuthPoint(this, getValBid(isAuthIdCardFront(imageType)), VAL_CID,
                getOcrJsonObject(ocrResultCode));
    }

    /**
     * A JSONException from put is caught, so the caller always receives an object, possibly
     * without the key.
     */
    private JSONObject getOcrJsonObject(String ocrResultCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ocr_result", ocrResultCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void buryOcrFailedPoint(String failedCode, String imageType) {
        // For example, failedCode "1002" is reported as is, while "1005" maps to null and no event
        // is sent.
        String ocrResultCode = getOcrResultCode(failedCode);
        if (!TextUtils.isEmpty(ocrResultCode)) {
            BuriedPointUtils.buryAuthPoint(this, getValBid(isAuthIdCardFront(imageType)), VAL_CID,
                    getOcrJsonObject(ocrResultCode));
        }
    }

    @Override
    public void buryClickNextStepPoint(String resultCode) {
        // Uses a fixed event id, with the result code passed through unchanged under
        // return_result.
        BuriedPointUtils.buryAuthPoint(this, "b_mw9lmdch", VAL_CID,
                getClickNextStepJsonObject(resultCode));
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

    /**
     * Both card images must be known first. Then the two dates, the number and the name must all
     * be non-empty after trimming, so text made only of spaces counts as empty.
     */
    private boolean isEnabled() {
        boolean isEnabled = false;
        if (isPathExist()) {
            String endDate = mEtEndTime.getText().toString().trim();
            String startDate = mEtStartTime.getText().toString().trim();
            String identityNum = mEtIdCardNumber.getText().toString().trim();
            String name = mEtName.getText().toString().trim();
            if (!TextUtils.isEmpty(endDate)
                    && !TextUtils.isEmpty(startDate)
                    && !TextUtils.isEmpty(identityNum)
                    && !TextUtils.isEmpty(name)) {
                isEnabled = true;
            }
        }
        return isEnabled;
    }

    /**
     * && binds tighter than ||, so this is true when both local paths are set or both server URIs
     * are set. One path plus the other side's URI does not count.
     */
    private boolean isPathExist() {
        return (!TextUtils.isEmpty(mIdCardFrontImagePath)
                && !TextUtils.isEmpty(mIdCardBackImagePath)
                || !TextUtils.isEmpty(mIdCardFrontImageUri)
                && !TextUtils.isEmpty(mIdCardBackImageUri));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode. CameraActivity's result 3 or 4 picks the card
        // side, and result 8 closes this screen.
        switch (resultCode) {
            case 3:
                loadAndUploadImg(mIvIdCardFront, data, "0");
                break;
            case 4:
                loadAndUploadImg(mIvIdCardBack, data, "1");
                break;
            case 8:
                finish();
                break;
            default:
                break;
        }
    }

    private void loadAndUploadImg(ImageView imageView, Intent data, String imageType) {
        // A null Intent is ignored, leaving the stored path and the image unchanged.
        if (data != null) {
            String imagePath;
            // The path is stored for its side before uploading, so isPathExist sees it on the next
            // text change.
            if (isAuthIdCardFront(imageType)) {
                mIdCardFrontImagePath = data.getStringExtra("camera_photo_path");
                imagePath = mIdCardFrontImagePath;
            } else {
                mIdCardBackImagePath = data.getStringExtra("camera_photo_path");
                imagePath = mIdCardBackImagePath;
            }
            ImageLoadUtils.loadLocalImage(imageView, imagePath);
            // The image type goes with the upload, and the logic later hands it back to the OCR
            // callbacks to say which fields to fill.
            upLoadLicenseFrontImg(new File(imagePath), imageType);
        }
    }

    /**
     * Only onTextChanged acts. It recomputes the submit state from all the fields, not just the
     * one that changed.
     */
    class EditTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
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
}
