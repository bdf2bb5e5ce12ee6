/*
 * Lets a user enter identity-card details for verification. Tapping the front or back card image
 * opens CameraActivity after the camera and storage permissions are granted. Each returned photo
 * is shown locally and uploaded for OCR through IdCardAuthPresenter, and OCR callbacks fill name
 * and number (front side, type "0") or validity dates (back side, type "1"). Text watchers enable
 * submit only when two card images and four non-blank fields are present. Presenter callbacks also
 * load stored user info, report statistics, and open DriveLicenceAuthActivity when the check
 * status is "0".
 */
package com.meituan.smartcar.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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

import com.quavero.mtchx.R;
import com.quavero.mtchx.utils.CommonUtils;
import com.meituan.smartcar.model.event.FetchPushMessageEvent;
import com.meituan.smartcar.model.response.CheckStatusBean;
import com.meituan.smartcar.model.response.OCRMessageBean;
import com.meituan.smartcar.model.response.UserInfoBean;
import com.meituan.smartcar.presenter.IdCardAuthPresenter;
import com.meituan.smartcar.presenter.base.Presenter;
import com.meituan.smartcar.utils.ImageLoader;
import com.meituan.smartcar.utils.StatisticsReporter;
import com.meituan.smartcar.utils.ToastUtil;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class IdCardAuthActivity extends MTBaseActivity<IdCardAuthPresenter> implements IdCardAuthPresenter.IdCardAuthCallback {
    @BindView (R.id.iv_step2_right)
    ImageView mIvStep2Right;

    @BindView (R.id.ll_image_back)
    LinearLayout mLinearLayout;
    @BindView (R.id.tv_title)
    TextView mTvTitle;
    @BindView (R.id.iv_right)
    ImageView mIvRight;
    @BindView (R.id.tv_right)
    TextView mTvRight;
    @BindView (R.id.rl_toolbar)
    RelativeLayout mRlToolbar;

    @BindView (R.id.iv_step2_left)
    ImageView mIvStep2Left;
    @BindView (R.id.iv_id_card_front)
    ImageView mIvIdCardFront;
    @BindView (R.id.iv_id_card_back)
    ImageView mIvIdCardBack;
    @BindView (R.id.tv_name)
    TextView   mTvName;
    @BindView (R.id.et_name)
    EditText   mEtName;
    @BindView (R.id.tv_id_card_number)
    TextView   mTvIdCardNumber;
    @BindView (R.id.et_id_card_number)
    EditText   mEtIdCardNumber;
    @BindView (R.id.tv_validity)
    TextView   mTvValidity;
    @BindView (R.id.et_start_time)
    EditText   mEtStartTime;
    @BindView (R.id.et_end_time)
    EditText   mEtEndTime;


    @BindView (R.id.driver_protocol)
    TextView mDriverProtocol;
    @BindView (R.id.btn_submit)
    Button   mBtnSubmit;

    /**
     * Set to 3 for the front side or 4 for the back before the permission request. It is read
     * later by openCamera, which may run only after the permission callback.
     */
    private int                captureType;
    private CheckStatusBean checkStatus;
    /**
     * Latest OCR result, replaced on every onOcrSuccess call, including a null one.
     */
    private OCRMessageBean  ocrResult;
    private UserInfoBean    userInfo;

    private Unbinder           unbinder;
    private IdCardAuthPresenter presenter;
    /**
     * Null on a fresh launch and non-null when recreated from saved state. Several callbacks
     * reload user info only in the recreated case.
     */
    private Bundle              savedState;
    /**
     * Paths of photos captured in this session, taken from the camera result.
     */
    private String frontPhotoPath;
    private String backPhotoPath;
    /**
     * Image paths from stored user info. hasImages accepts these as an alternative to the captured
     * pair.
     */
    private String frontImagePath;
    private String backImagePath;

    public static void start(Context context) {
        Intent starter = new Intent(context, IdCardAuthActivity.class);
        context.startActivity(starter);
    }

    /**
     * Opens the date picker preselected with today's date from the device calendar.
     */
    private void pickDate(EditText editText) {
        final Calendar cal = Calendar.getInstance();
        final int year = cal.get(Calendar.YEAR);
        final int month = cal.get(Calendar.MONTH);
        final int day = cal.get(Calendar.DAY_OF_MONTH);
        showDatePicker(editText, year, month, day);
    }

    private void showDatePicker(final EditText editText, int year, int month, int day) {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, so the month is shifted before formatting:
                // picking 5 March gives monthOfYear 2, which is passed as 3. An empty formatted
                // result leaves the field unchanged.
                String date = CommonUtils.convertDate(year, monthOfYear + 1, dayOfMonth);
                if (!TextUtils.isEmpty(date)) {
                    editText.setText(date);
                }
            }
        }, year, month, day).show();
    }

    /**
     * A null data intent changes nothing.
     */
    private void handlePhotoResult(ImageView imageView, Intent data, String type) {
        if (data != null) {
            String photoPath;
            if (isFrontSide(type)) {
                // The path is stored even when the extra is missing or empty, so such a result
                // clears any earlier captured path for that side and makes hasImages fail for the
                // captured pair.
                frontPhotoPath = data.getStringExtra("camera_photo_path");
                photoPath = frontPhotoPath;
            } else {
                backPhotoPath = data.getStringExtra("camera_photo_path");
                photoPath = backPhotoPath;
            }
            // Only a non-empty path is displayed and sent to OCR; the side tag "0" or "1" travels
            // with the upload.
            if (!TextUtils.isEmpty(photoPath)) {
                ImageLoader.loadLocalImage(imageView, photoPath);
                uploadPhoto(new File(photoPath), type);
            }
        }
    }

    private void uploadPhoto(File file, String imageType) {
        presenter.uploadOcrImage(file, imageType);
    }

    private void submitInfo(String name, String identityNo, String startDate, String endDate) {
        presenter.submitUserInfo(name, identityNo, startDate, endDate);
    }

    private boolean hasOcrMessage(OCRMessageBean ocrMessage) {
        return !TextUtils.isEmpty(ocrMessage.getOcrmessage());
    }

    /**
     * Side tags are "0" for front and "1" for back, matching the values handlePhotoResult is
     * called with.
     */
    private boolean isFrontSide(String type) {
        return "0".equals(type);
    }

    private void fillUserInfo(UserInfoBean userInfo) {
        if (userInfo != null) {
            // The image paths are assigned before the setText calls below. Each setText fires a
            // ButtonStateWatcher, so the stored images already count when the button state is
            // recomputed.
            frontImagePath = this.userInfo.getFaceImg();
            backImagePath = this.userInfo.getBackImg();
            mEtIdCardNumber.setText(this.userInfo.getIdentityNo());
            mEtName.setText(this.userInfo.getName());
            mEtStartTime.setText(this.userInfo.getStartDate());
            mEtEndTime.setText(this.userInfo.getEndDate());
            if (!TextUtils.isEmpty(frontImagePath)) {
                ImageLoader.loadImage(mIvIdCardFront, frontImagePath);
            }
            if (!TextUtils.isEmpty(backImagePath)) {
                ImageLoader.loadImage(mIvIdCardBack, backImagePath);
            }
        }
    }

    /**
     * A non-empty OCR message gives "1003"; an empty or null message gives "1001".
     */
    private String getStatusCode(boolean hasOcrMessage) {
        return hasOcrMessage ? "1003" : "1001";
    }

    /**
     * Builds the statistics payload: one "custom" entry holding a JSON object with the result type
     * and message.
     */
    private Map<String, Object> buildResultMap(String type, String result) {
        Map<String, Object> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("return_result", type);
            jsonObject.put("return_message", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("custom", jsonObject);
        return map;
    }

    /**
     * Chooses one of two statistics event ids by card side, so front and back OCR outcomes are
     * reported separately.
     */
    private String getEventId(boolean isFrontSide) {
        return isFrontSide ? "b_pkpgru5k" : "b_e5z9sqeq";
    }

    /**
     * Same "custom" payload shape as buildResultMap, carrying a single status code.
     */
    private Map<String, Object> buildOcrMap(String ocrResult) {
        Map<String, Object> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ocr_result", ocrResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("custom", jsonObject);
        return map;
    }

    // Only the codes "1004" and "1002" are passed on for reporting
    private String validStatus(String result) {
        return "1004".equals(result) || "1002".equals(result) ? result : null;
    }

    /**
     * Attaches this activity to the new presenter before returning it. initViews casts the result
     * back to IdCardAuthPresenter.
     */
    public Presenter createPresenter() {
        IdCardAuthPresenter idCardAuthPresenter = new IdCardAuthPresenter();
        idCardAuthPresenter.attach(this);
        return idCardAuthPresenter;
    }

    @Override
    protected void initViews() {
        // The layout must be set before ButterKnife.bind, and the presenter must exist before
        // bindListeners, which registers the callback on it.
        setContentView(R.layout.activity_id_card_auth);
        initToolbar(getResources().getString(R.string.update_audit));
        unbinder = ButterKnife.bind(this);
        // Submit starts disabled with the inactive background until the watchers find complete
        // input.
        mBtnSubmit.setEnabled(false);
        mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.btn_background));
        presenter = (IdCardAuthPresenter) createPresenter();

        bindListeners();
    }

    /**
     * Sets the submit button's enabled state and color from the end-time field's trimmed text.
     * Only on a fresh start (savedState null) does it then request stored user info, which arrives
     * in onUserInfoLoaded.
     */
    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(mEtEndTime.getText().toString().trim()) && !TextUtils.isEmpty(mEtEndTime.getText().toString().trim()) && !TextUtils.isEmpty(mEtEndTime.getText().toString().trim()) && !TextUtils.isEmpty(mEtEndTime.getText().toString().trim())) {
            mBtnSubmit.setEnabled(true);
            mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.master_color));
        } else {
            mBtnSubmit.setEnabled(false);
            mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.btn_background));
        }

        if (savedState == null) {
            requestUserInfo();
        }
    }


    /**
     * The image views, the two date fields and the submit button all route clicks to onClick.
     */
    private void bindListeners() {
        mIvIdCardFront.setOnClickListener(this);
        mIvIdCardBack.setOnClickListener(this);

        mEtStartTime.setOnClickListener(this);
        mEtEndTime.setOnClickListener(this);
        // Each field gets its own watcher, and any edit in any of them re-runs isInputComplete.
        mEtIdCardNumber.addTextChangedListener(new ButtonStateWatcher());
        mEtName.addTextChangedListener(new ButtonStateWatcher());
        mEtStartTime.addTextChangedListener(new ButtonStateWatcher());
        mEtEndTime.addTextChangedListener(new ButtonStateWatcher());

        mBtnSubmit.setOnClickListener(this);

        // Needs presenter to be set already; initViews creates it just before calling this.
        presenter.setCallback(this);
    }

    private void requestUserInfo() {
        presenter.loadUserInfo();
    }

    /**
     * captureType is set before the permission request, because the camera may be opened later
     * from onPermissionsGranted, which reads the field then.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_id_card_front:
                captureType = 3;
                requestCameraPermission();
                break;
            case R.id.iv_id_card_back:
                captureType = 4;
                requestCameraPermission();
                break;
            case R.id.et_start_time:
                pickDate(mEtStartTime);
                break;
            case R.id.et_end_time:
                pickDate(mEtEndTime);
                break;
            case R.id.btn_submit:
                submitForm();
                break;
            default:
                break;
        }
    }

    @Override
    protected Activity getPageActivity() {
        return this;
    }

    @Override
    protected String getPageName() {
        return "c_b24rbcn9";
    }

    /**
     * Trimmed values are passed as name first, then identity number, matching submitInfo's
     * parameter order rather than the order they are read.
     */
    private void submitForm() {
        String identityNo = mEtIdCardNumber.getText().toString().trim();
        String name = mEtName.getText().toString().trim();
        String startDate = mEtStartTime.getText().toString().trim();
        String endDate = mEtEndTime.getText().toString().trim();
        submitInfo(name, identityNo, startDate, endDate);
    }

    /**
     * READ_EXTERNAL_STORAGE is an API 16 constant, hence the target API annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestCameraPermission() {
        final String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, permissions)) {
            openCamera();
        } else {
            // Request code 0 ties this request to case 0 in onPermissionsGranted and
            // onPermissionsDenied.
            EasyPermissions.requestPermissions(this, getString(R.string.request_camera_permission), 0, permissions);
        }
    }

    private void openCamera() {
        CameraActivity.start(IdCardAuthActivity.this, captureType);
    }

    /**
     * Branches on resultCode, not requestCode, so any started activity that returns one of these
     * codes reaches the matching branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // Result code 0 reloads user info only in a recreated activity, where initData skipped
            // the initial load.
            case 0:
                if (savedState != null) {
                    presenter.loadUserInfo();
                }
                break;
            // Result code 8 closes this screen as well.
            case 8:
                finish();
                break;
            // Codes 3 and 4 equal the captureType values used for front and back, and map to side
            // tags "0" and "1".
            case 3:
                handlePhotoResult(mIvIdCardFront, data, "0");
                break;
            case 4:
                handlePhotoResult(mIvIdCardBack, data, "1");
                break;
            default:
                break;

        }
    }

    /**
     * Only request code 0, the camera request, opens the camera; other codes are ignored.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 0:
                openCamera();
                break;
            default:
                break;
        }
    }

    /**
     * The settings dialog appears only when a permission is permanently denied. Otherwise nothing
     * is shown, and tapping a card image again asks anew.
     */
    public void showPermissionDialog(List<String> perms, String rationale) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle(R.string.permission_need).setRationale(R.string.request_camera_permission).setPositiveButton(R.string.str_setting).setNegativeButton(R.string.cancel).build().show();
        }
    }

    /**
     * A denial of request 0 may lead to the settings dialog, depending on whether any permission
     * is permanently denied.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 0:
                showPermissionDialog(perms, getString(R.string.request_camera_permission));
                break;
            default:
                break;
        }
    }

    //region call-back from presenter
    @Override
    public void onOcrSuccess(OCRMessageBean ocrMessage, String type) {
        // A null result is stored but ignored otherwise. A non-empty OCR message is shown as a
        // toast before the fields are filled.
        ocrResult = ocrMessage;
        if (ocrResult != null) {
            if (hasOcrMessage(ocrMessage)) {
                ToastUtil.showToast(this, ocrMessage.getOcrmessage());
            }

            // Front-side OCR fills identity number and name; back-side OCR fills the validity
            // dates. Each setText triggers the watchers, so the button state follows.
            if (isFrontSide(type)) {
                mEtIdCardNumber.setText(ocrResult.getIdentityNo());
                mEtName.setText(ocrResult.getName());
            } else {
                mEtStartTime.setText(ocrResult.getStartDate());
                mEtEndTime.setText(ocrResult.getEndDate());
            }

            // In a recreated activity, user info is reloaded after each OCR result.
            if (savedState != null) {
                presenter.loadUserInfo();
            }
        }
    }

    /**
     * Reports under the side's event id with status "1003" or "1001", depending on whether the OCR
     * response carried a message.
     */
    @Override
    public void reportOcrResult(OCRMessageBean ocrMessage, String type) {
        String resultCode = getStatusCode(hasOcrMessage(ocrMessage));
        StatisticsReporter.reportModelView(this, getEventId(isFrontSide(type)), buildOcrMap(resultCode), "c_b24rbcn9");
    }

    /**
     * The reload in a recreated activity happens whether or not the failure is reported.
     */
    @Override
    public void onOcrFailed(String code, String type) {
        if (savedState != null) {
            presenter.loadUserInfo();
        }
        // Any other code yields null, which is empty to TextUtils, so nothing is reported.
        String customResult = validStatus(code);
        if (!TextUtils.isEmpty(customResult)) {
            StatisticsReporter.reportModelView(this, getEventId(isFrontSide(type)), buildOcrMap(customResult), "c_b24rbcn9");
        }
    }

    /**
     * Stores the info and fills the form. fillUserInfo does nothing for null.
     */
    @Override
    public void onUserInfoLoaded(UserInfoBean userInfo) {
        this.userInfo = userInfo;
        fillUserInfo(this.userInfo);
    }

    /**
     * Auth outcomes use one fixed event id, with type and result wrapped by buildResultMap.
     */
    @Override
    public void reportAuthResult(String type, String result) {
        StatisticsReporter.reportModelView(this, "b_mw9lmdch", buildResultMap(type, result), "c_b24rbcn9");
    }

    @Override
    public void onCheckStatusLoaded(CheckStatusBean checkStatus) {
        this.checkStatus = checkStatus;
        // Only check status "0" moves on to the driver-licence step, started with request code 7.
        // Null or any other status leaves the screen as is.
        if (this.checkStatus != null && "0".equals(this.checkStatus.getCheckStatus())) {
            openActivityForResult(DriveLicenceAuthActivity.class, 7);
        }
    }
    //endregion

    class ButtonStateWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        /**
         * Re-evaluates the whole form on every change to the field it watches and switches the
         * submit button's enabled state and color. The other two callbacks are intentionally
         * empty.
         */
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (isInputComplete()) {
                mBtnSubmit.setEnabled(true);
                mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.master_color));
            } else {
                mBtnSubmit.setEnabled(false);
                mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.btn_background));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }


    /**
     * True only when hasImages holds and all four trimmed fields are non-empty. For example, with
     * both photos captured and name, number and start filled but the end date blank, it returns
     * false.
     */
    private boolean isInputComplete() {
        boolean isEnable = false;
        if (hasImages()) {
            String endTime = mEtEndTime.getText().toString().trim();
            String startTime = mEtStartTime.getText().toString().trim();
            String identityNo = mEtIdCardNumber.getText().toString().trim();
            String name = mEtName.getText().toString().trim();
            if (!TextUtils.isEmpty(endTime) && !TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(identityNo) && !TextUtils.isEmpty(name)) {
                isEnable = true;
            }
        }
        return isEnable;
    }

    /**
     * Accepts either both captured photos or both stored images, but not a mix. A captured front
     * with only a stored back returns false, while a captured front with both stored paths returns
     * true through the second pair.
     */
    private boolean hasImages() {
        if ((!TextUtils.isEmpty(frontPhotoPath) && !TextUtils.isEmpty(backPhotoPath)) || (!TextUtils.isEmpty(frontImagePath) && !TextUtils.isEmpty(backImagePath))) {
            return true;
        }
        return false;
    }
    /**
     * savedState is assigned before super.onCreate, so anything reached from there can already see
     * whether this is a recreation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    /**
     * The views are unbound after super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Posted on every destroy, including recreation, not only when the flow finishes.
        EventBus.getDefault().post(new FetchPushMessageEvent());
    }
}
