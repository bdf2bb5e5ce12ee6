/*
 * Collects a driver's licence for verification: photos of both sides, fields and dates filled by
 * OCR, then a submit. Tapping an image sets cameraSide and opens CameraActivity once camera and
 * storage permissions are granted. onActivityResult stores the returned photo path, shows the
 * photo and uploads it for OCR, and onOcrParsed fills the fields for that side. A
 * ButtonStateWatcher on each of the six text fields enables submit only when both images and all
 * fields are present. The presenter answers through the callback methods, which show results, post
 * EventBus messages and send statistics events.
 */
package com.meituan.smartcar.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quavero.mtchx.R;
import com.quavero.mtchx.net.result.MessageEvent;
import com.quavero.mtchx.utils.CommonUtils;
import com.meituan.smartcar.presenter.DriveLicenceAuthPresenter;
import com.meituan.smartcar.presenter.base.Presenter;
import com.meituan.smartcar.model.response.CheckStatusBean;
import com.meituan.smartcar.model.response.OCRMessageBean;
import com.meituan.smartcar.model.response.UserInfoBean;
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

public class DriveLicenceAuthActivity extends MTBaseActivity implements DriveLicenceAuthPresenter.DriveLicenceAuthCallback {

    @BindView(R.id.iv_driver_license_front)
    ImageView mIvDriverLicenseFront;
    @BindView(R.id.iv_driver_license_back)
    ImageView mIvDriverLicenseBack;
    @BindView(R.id.et_driver_license_no)
    EditText mEtDriverLicenseNo;
    @BindView(R.id.et_dossier_number)
    EditText mEtDossierNumber;
    @BindView(R.id.et_car_type)
    EditText mEtCarType;
    @BindView(R.id.et_start_time)
    EditText mEtStartTime;
    @BindView(R.id.et_end_time)
    EditText mEtEndTime;
    @BindView(R.id.et_get_certificate_time)
    EditText mEtGetCertificateTime;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.tv_driver_protocol)
    TextView mTvDriverProtocol;
    @BindView(R.id.ll_parent_drive_license)
    View mParentView;

    /**
     * 1 for the front, 2 for the back. Set in onClick before the camera opens and passed to
     * CameraActivity, also after a later permission grant.
     */
    private int cameraSide;
    private DriveLicenceAuthPresenter presenter;
    private Unbinder unBinder;
    /**
     * Image URLs from saved user info and local photo paths from the camera are the two
     * alternative sources that hasImages accepts.
     */
    private String frontImageUrl;
    private String backImageUrl;
    private String frontPhotoPath;
    private String backPhotoPath;
    /**
     * The bundle passed to onCreate. Non-null means the activity is being recreated, and several
     * callbacks then cancel presenter requests.
     */
    private Bundle savedState;
    private UserInfoBean userInfo;
    private OCRMessageBean ocrResult;
    private CheckStatusBean checkStatus;

    /**
     * Recomputes the submit state after every change in the field it watches; both the enabled
     * flag and the background colour follow isFormComplete.
     */
    class ButtonStateWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (isFormComplete()) {
                mBtnSubmit.setEnabled(true);
                mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.master_color));
            } else {
                mBtnSubmit.setEnabled(false);
                mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.btn_background));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Opens the picker on today's date; Calendar.MONTH is zero-based, which is what the dialog
     * expects.
     */
    private void showDatePicker(EditText editText) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        showDatePickerDialog(editText, year, month, day);
    }

    private void showDatePickerDialog(final EditText editText, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog(DriveLicenceAuthActivity.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker reports zero-based months
                        if (!TextUtils.isEmpty(CommonUtils.convertDate(year, monthOfYear + 1, dayOfMonth))) {
                            // Example: picking 5 March gives monthOfYear 2, passed on as 3; the
                            // text is set only when convertDate returns a non-empty string.
                            editText.setText(CommonUtils.convertDate(year, monthOfYear + 1, dayOfMonth));
                        }
                    }
                },
                year,
                monthOfYear,
                dayOfMonth);
        dialog.show();
    }

    /**
     * A null intent or an empty path skips both the preview and the upload.
     */
    private void handleCameraResult(ImageView imageView, Intent data, String imageType) {
        if (data != null) {
            String imagePath = data.getStringExtra("camera_photo_path");
            if (!TextUtils.isEmpty(imagePath)) {
                ImageLoader.loadLocalImage(imageView, imagePath);
                uploadFile(new File(imagePath), imageType);
            }
        }
    }

    private void uploadFile(File photoFile, String imageType) {
        presenter.uploadOcrImage(photoFile, imageType);
    }

    /**
     * Type "2" (front) fills the licence number, the vehicle class and the three dates from OCR;
     * any other type, here "3" for the back, fills only the dossier number. ocrResult must already
     * be set, as onOcrParsed does.
     */
    private void fillOcrFields(String imageType) {
        if (isDriverLicenceType(imageType)) {
            mEtDriverLicenseNo.setText(ocrResult.getIdentityNo());
            mEtCarType.setText(ocrResult.getDriveLicenseType());
            mEtStartTime.setText(ocrResult.getStartDate());
            mEtEndTime.setText(ocrResult.getEndDate());
            mEtGetCertificateTime.setText(ocrResult.getIssuedate());
        } else {
            mEtDossierNumber.setText(ocrResult.getDriveLicenseNo());
        }
    }

    /**
     * Shows the settings dialog only when a requested permission was permanently denied; otherwise
     * nothing happens, and a later tap asks again.
     */
    public void showSettingsDialog(List<String> perms, String msg) {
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

    private void submitDriverInfo(String newDriveLicenseNo,
            String driveLicenseNo, String carType, String getCertificateTime,
            String startTime, String endTime) {
        presenter.submitDriverLicense(newDriveLicenseNo, driveLicenseNo, carType,
                getCertificateTime, startTime, endTime);
    }

    private boolean hasOcrMessage(OCRMessageBean ocrResult) {
        return !TextUtils.isEmpty(ocrResult.getOcrmessage());
    }

    /**
     * Reads from the userInfo field, which onUserInfo sets to data just before calling this
     * method. Images load only for non-empty URLs, and those URLs let hasImages pass without new
     * photos.
     */
    private void fillUserInfo(UserInfoBean data) {
        if (data != null) {
            frontImageUrl = userInfo.getFaceImg();
            backImageUrl = userInfo.getBackImg();
            mEtDriverLicenseNo.setText(userInfo.getIdentityNo());
            mEtDossierNumber.setText(userInfo.getDriveLicenseNo());
            mEtCarType.setText(userInfo.getIdriveLicenseType());
            mEtStartTime.setText(userInfo.getStartDate());
            mEtEndTime.setText(userInfo.getEndDate());
            mEtGetCertificateTime.setText(userInfo.getIssuedate());
            if (!TextUtils.isEmpty(frontImageUrl)) {
                ImageLoader.loadImage(mIvDriverLicenseFront, frontImageUrl);
            }
            if (!TextUtils.isEmpty(backImageUrl)) {
                ImageLoader.loadImage(mIvDriverLicenseBack, backImageUrl);
            }
        }
    }

    private String getCameraPhotoPath(Intent data) {
        return data != null ? data.getStringExtra("camera_photo_path") : null;
    }

    /**
     * A non-empty OCR message maps to "1003", no message to "1001".
     */
    private String getOcrResultCode(boolean hasOcrmessage) {
        return hasOcrmessage ? "1003" : "1001";
    }

    /**
     * A JSONException leaves custom partly filled, but the map is still returned and reported.
     */
    private Map<String, Object> buildResultParams(String returnResult, String returnMessage) {
        Map<String, Object> bidMap = new HashMap<>();
        JSONObject custom = new JSONObject();
        try {
            custom.put("return_result", returnResult);
            custom.put("return_message", returnMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bidMap.put("custom", custom);
        return bidMap;
    }

    /**
     * Picks the front-side event id for true and the back-side event id otherwise.
     */
    private String getEventId(boolean isDriverLicence) {
        return isDriverLicence ? "b_klt55ive"
                : "b_3erukyua";
    }

    /**
     * "2" marks the front side; onActivityResult passes "2" for front photos and "3" for back
     * photos.
     */
    private boolean isDriverLicenceType(String imageType) {
        return "2".equals(imageType);
    }

    private Map<String, Object> buildOcrParams(String ocrResultCode) {
        Map<String, Object> bidMap = new HashMap<>();
        JSONObject custom = new JSONObject();
        try {
            custom.put("ocr_result", ocrResultCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bidMap.put("custom", custom);
        return bidMap;
    }

    /**
     * Lets only "1004" and "1002" through; any other code, or null, gives null, and onOcrError
     * then skips the report.
     */
    private String filterResultCode(String code) {
        if ("1004".equals(code) ||
                "1002".equals(code)) {
            return code;
        }
        return null;
    }

    /**
     * Shows the toast, sets result code 8 and closes the screen.
     */
    private void showResultAndFinish(String message) {
        ToastUtil.showToast(DriveLicenceAuthActivity.this, message);
        setResult(8);
        finish();
    }

    /**
     * The activity is the click listener for all six clickable views, which onClick dispatches by
     * id. Each text field gets its own watcher, so an edit to any of them re-checks the form,
     * including edits made by OCR or user-info filling. presenter must exist before this runs,
     * because the callback is registered here.
     */
    private void bindListeners() {
        mIvDriverLicenseFront.setOnClickListener(this);
        mIvDriverLicenseBack.setOnClickListener(this);
        mEtStartTime.setOnClickListener(this);
        mEtEndTime.setOnClickListener(this);
        mEtGetCertificateTime.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mEtGetCertificateTime.addTextChangedListener(new ButtonStateWatcher());
        mEtEndTime.addTextChangedListener(new ButtonStateWatcher());
        mEtStartTime.addTextChangedListener(new ButtonStateWatcher());
        mEtDossierNumber.addTextChangedListener(new ButtonStateWatcher());
        mEtCarType.addTextChangedListener(new ButtonStateWatcher());
        mEtDriverLicenseNo.addTextChangedListener(new ButtonStateWatcher());
        presenter.setCallback(this);
    }

    /**
     * Sends the submit-result statistics event with code "1009" and an empty message, through the
     * same path as onSubmitError.
     */
    private void reportAuthSuccess() {
        onSubmitError("1009", "");
    }

    /**
     * Same as reportAuthSuccess, with code "1010".
     */
    private void reportPersonAuth() {
        onSubmitError("1010", "");
    }

    /**
     * Colours and links the text from the first 《 to the end of the string. The string must
     * contain 《, because indexOf would otherwise give -1 as the span start.
     */
    private void setupProtocolText() {
        final String protocolText = getResources().getString(R.string.driver_auth_protocol);
        SpannableString styledText = new SpannableString(protocolText);
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.master_color)), protocolText.indexOf("《"), protocolText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View v) {
                String url = "https://rental.example/lawprotocol.html";
                openWebView(url, getResources().getString(R.string.law_service), false);
            }
        }, protocolText.indexOf("《"), protocolText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvDriverProtocol.setText(styledText);
        mTvDriverProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void cancelRequest() {
        presenter.cancelRequests();
    }

    private void submitForm() {
        String driverLicenceNo = mEtDriverLicenseNo.getText().toString().trim();
        String driverFileNo = mEtDossierNumber.getText().toString().trim();
        String carType = mEtCarType.getText().toString().trim();
        String certificateTime = mEtGetCertificateTime.getText().toString().trim();
        String beginTime = mEtStartTime.getText().toString().trim();
        String endTime = mEtEndTime.getText().toString().trim();
        // The dossier number goes in the first argument and the licence number in the second,
        // matching the presenter's newDriveLicenseNo, driveLicenseNo order.
        submitDriverInfo(driverFileNo, driverLicenceNo, carType, certificateTime, beginTime, endTime);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void openCameraWithPermission() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            CameraActivity.start(this, cameraSide);
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.request_camera_permission),
                    0,
                    perms);
        }
    }

    /**
     * Example: both photos taken but the end date empty gives false; both images present and all
     * six trimmed fields non-empty gives true.
     */
    private boolean isFormComplete() {
        if (!hasImages()) {
            return false;
        }
        String carType = mEtCarType.getText().toString().trim();
        String dossierNo = mEtDossierNumber.getText().toString().trim();
        String driverLicenseNo = mEtDriverLicenseNo.getText().toString().trim();
        String startTime = mEtStartTime.getText().toString().trim();
        String endTime = mEtEndTime.getText().toString().trim();
        String issueTime = mEtGetCertificateTime.getText().toString().trim();

        return !(TextUtils.isEmpty(carType) || TextUtils.isEmpty(dossierNo)
                || TextUtils.isEmpty(driverLicenseNo) || TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)
                || TextUtils.isEmpty(issueTime));
    }

    // Both sides are needed, either as new photos or as already uploaded images
    private boolean hasImages() {
        // Example: a new front photo combined with only a saved back URL fails both checks, so the
        // form stays incomplete.
        boolean hasPhoto = !TextUtils.isEmpty(backPhotoPath) && !TextUtils.isEmpty(frontPhotoPath);
        boolean hasImage = !TextUtils.isEmpty(frontImageUrl) && !TextUtils.isEmpty(backImageUrl);
        return hasPhoto || hasImage;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 0:
                CameraActivity.start(DriveLicenceAuthActivity.this, cameraSide);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckStatus(CheckStatusBean data) {
        checkStatus = data;
        // Status "0" is reported as success with event value "2", status "1" as the person-auth
        // case with "1". A null bean or any other status leaves the screen open.
        if (checkStatus != null && "0".equals(checkStatus.getCheckStatus())) {
            showResultAndFinish(getResources().getString(R.string.authentication_success));
            EventBus.getDefault().post(new MessageEvent("userInfoActivity_ID_Card", "2"));
            reportAuthSuccess();
        } else if (checkStatus != null && "1".equals(checkStatus.getCheckStatus())) {
            showResultAndFinish(getResources().getString(R.string.authentication_person_auth));
            EventBus.getDefault().post(new MessageEvent("userInfoActivity_ID_Card", "1"));
            reportPersonAuth();
        }
    }

    @Override
    public void onOcrParsed(OCRMessageBean data, String imageType) {
        ocrResult = data;
        if (ocrResult != null) {
            if (hasOcrMessage(ocrResult)) {
                ToastUtil.showToast(DriveLicenceAuthActivity.this, ocrResult.getOcrmessage());
            }
            fillOcrFields(imageType);
            // On a recreated activity, pending requests are cancelled once an OCR result arrives.
            if (savedState != null) {
                presenter.cancelRequests();
            }
        }

    }

    @Override
    public void onUserInfo(UserInfoBean data) {
        userInfo = data;
        fillUserInfo(userInfo);
    }

    @Override
    public void onOcrError(String code, String imageType) {
        if (savedState != null) {
            presenter.cancelRequests();
        }
        String resultCode = filterResultCode(code);
        if (!TextUtils.isEmpty(resultCode)) {
            StatisticsReporter.reportModelView(DriveLicenceAuthActivity.this,
                    getEventId(isDriverLicenceType(imageType)), buildOcrParams(resultCode),
                    "c_wdhcx5tv");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 0:
                showSettingsDialog(perms, getString(R.string.request_camera_permission));
                break;
            default:
                break;
        }
    }

    @Override
    public void onOcrRecognized(OCRMessageBean data, String imageType) {
        // Reports "1003" when OCR returned a message and "1001" otherwise, under the front or back
        // event id.
        String ocrResultCode = getOcrResultCode(hasOcrMessage(data));
        StatisticsReporter.reportModelView(DriveLicenceAuthActivity.this, getEventId(isDriverLicenceType(imageType)),
                buildOcrParams(ocrResultCode),
                "c_wdhcx5tv");
    }

    @Override
    public void onSubmitError(String returnResult, String returnMessage) {
        StatisticsReporter.reportModelClick(DriveLicenceAuthActivity.this, "b_g85is6md",
                buildResultParams(returnResult, returnMessage),
                "c_wdhcx5tv");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_drive_licence_auth);
        setTitleText(getResources().getString(R.string.update_audit));
        unBinder = ButterKnife.bind(this);
        mBtnSubmit.setEnabled(false);
        mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.btn_background));
        // Created here, before bindListeners registers the callback; createPresenter also attaches
        // the presenter to this activity.
        presenter = (DriveLicenceAuthPresenter) createPresenter();
        bindListeners();
    }

    @Override
    protected void initData() {
        setupProtocolText();
        // On a fresh start, any outstanding presenter requests are cancelled.
        if (savedState == null) {
            cancelRequest();
        }
    }

    @Override
    protected Activity getCurrentActivity() {
        return DriveLicenceAuthActivity.this;
    }

    @Override
    protected String getPageCid() {
        return "c_wdhcx5tv";
    }

    public Presenter createPresenter() {
        DriveLicenceAuthPresenter driveLicenceAuthPresenter = new DriveLicenceAuthPresenter();
        driveLicenceAuthPresenter.attach(this);
        return driveLicenceAuthPresenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode: 1 and 5 carry a front photo (OCR type "2"), 2
        // and 6 a back photo (type "3"), and 0 only cancels requests on a recreated instance.
        switch (resultCode) {
            case 0:
                if (savedState != null) {
                    presenter.cancelRequests();
                }
                break;
            case 1:
                // The path is stored even when null, which clears an earlier photo for this side
                // as far as hasImages is concerned.
                frontPhotoPath = getCameraPhotoPath(data);
                handleCameraResult(mIvDriverLicenseFront, data, "2");
                break;
            case 2:
                backPhotoPath = getCameraPhotoPath(data);
                handleCameraResult(mIvDriverLicenseBack, data, "3");
                break;
            case 5:
                frontPhotoPath = getCameraPhotoPath(data);
                handleCameraResult(mIvDriverLicenseFront, data, "2");
                break;
            case 6:
                backPhotoPath = getCameraPhotoPath(data);
                handleCameraResult(mIvDriverLicenseBack, data, "3");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dispatches by view id: the two images set the side and open the camera, the three date
        // fields open a picker, and submit sends the form.
        switch (v.getId()) {
            case R.id.btn_submit:
                submitForm();
                break;
            case R.id.iv_driver_license_front:
                cameraSide = 1;
                openCameraWithPermission();
                break;
            case R.id.iv_driver_license_back:
                cameraSide = 2;
                openCameraWithPermission();
                break;
            case R.id.et_get_certificate_time:
                showDatePicker(mEtGetCertificateTime);
                break;
            case R.id.et_start_time:
                showDatePicker(mEtStartTime);
                break;
            case R.id.et_end_time:
                showDatePicker(mEtEndTime);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the field is already set for anything that call runs.
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Only the view bindings are released here; presenter requests are not cancelled in this
        // method.
        super.onDestroy();
        if (unBinder != null) {
            unBinder.unbind();
        }
    }

}
