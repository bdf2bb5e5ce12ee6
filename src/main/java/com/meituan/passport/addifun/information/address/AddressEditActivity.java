/*
 * Runs the form that adds or edits one shipping address. onCreate reads an optional JSON address
 * and a copy flag from the intent, fills the form from it and records the starting values, so that
 * back or home can ask before discarding changes. The region comes from a picker popup and is kept
 * in selectedRegionAddress. The save button checks the fields and then sends a request whose
 * fields were bound to the views and getters when the activity was created. On success the saved
 * address goes back to the caller as the result.
 */
package com.meituan.passport.addifun.information.address;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.passport.BaseActivity;
import com.meituan.passport.PassportServiceHolder;
import com.meituan.passport.addifun.R;
import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.dialogs.SimpleTipsWithContinueButton;
import com.meituan.passport.binding.ParamConverter;
import com.meituan.passport.permission.UiUtils;
import com.meituan.passport.pojo.Address;
import com.meituan.passport.pojo.request.AddressRequest;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.service.RequestService;
import com.meituan.passport.view.PassportClearTextView;
import com.meituan.passport.view.PassportEditText;
import com.sankuai.meituan.android.ui.widget.ToastBar;

import java.util.regex.Pattern;

public class AddressEditActivity extends BaseActivity implements SuccessCallback {

    private Address editingAddress;
    private PassportEditText nameEditText;
    private PassportEditText phoneEditText;
    private Button districtButton;
    private PassportEditText addressEditText;
    private PassportEditText zipcodeEditText;
    private CheckBox defaultCheckBox;
    private TextView defaultTextView;
    private RequestService<AddressRequest, Address> addressService;
    private AddressRequest addressRequest;
    private String originalName;
    private String originalPhone;
    private String originalDistrict;
    private String originalAddress;
    private String originalZipcode;
    private boolean originalDefault;
    private Address selectedRegionAddress;
    private boolean copyMode;
    private int screenHeight;
    private RegionHelper regionHelper;
    private AddressPickerPopup regionPopup;

    /**
     * Continue listener of the discard dialog. The isFinishing check stops a second finish call if
     * the activity is already closing.
     */
    private void onDiscardConfirmed(DialogInterface dialog, int which) {
        if (!isFinishing()) {
            finish();
        }
    }


    /**
     * Puts a single text button in the action bar's custom-view slot, replacing any custom view
     * set before. If there is no support action bar the button is inflated but never shown.
     */
    protected void addActionBarButton(CharSequence text, View.OnClickListener listener) {
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.passport_actionbar_button, null);
        Button button = (Button) view.findViewById(R.id.text);
        button.setText(text);
        button.setOnClickListener(listener);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(5);
            actionBar.setCustomView(view, params);
        }
    }

    @Override
    public void onBackPressed() {
        // With unsaved changes the discard dialog decides whether to leave. Otherwise the default
        // back handling closes the screen.
        if (!isFinishing()) {
            if (isFormChanged()) {
                showDiscardDialog();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The setup order matters: initViews must run before buildRequest, which takes param
        // actions from the edit texts, and initService needs the finished addressRequest.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_activity_edit_address);
        initViews();
        buildRequest();
        initService();

        if (getIntent() != null) {
            String s = getIntent().getStringExtra("address");
            if (!TextUtils.isEmpty(s)) {
                // editingAddress stays null when the extra is missing or empty, and the screen
                // then works in add mode.
                editingAddress = new Gson().fromJson(s, Address.class);
            }
            // The region of the address being edited is the starting selection, so its province,
            // city and district ids are sent even if the picker is never opened.
            selectedRegionAddress = editingAddress;
            copyMode = getIntent().getBooleanExtra("copy", false);
        }
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        // The title depends only on whether an address was passed in, so a copied address also
        // gets the edit title.
        setTitle(editingAddress == null ? R.string.passport_add_address : R.string.passport_edit_address);

        if (editingAddress != null && copyMode) {
            // In copy mode the id sent by getId becomes -1 instead of the original address's id.
            editingAddress.setId(-1L);
        }

        // The form is filled before the snapshot, so prefilled values count as unchanged and a
        // plain back press closes without the dialog.
        fillForm();
        snapshotForm();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.passport_actionbar_back);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home goes through onBackPressed so it gets the same unsaved-changes check.
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The popup is dismissed and its reference dropped when the activity pauses, so it is not
        // left showing. Each click on the district button builds a new one.
        if (regionPopup != null) {
            regionPopup.dismiss();
            regionPopup = null;
        }
    }

    private void onDistrictClicked(View v) {

        // Focus is cleared and the soft keyboard hidden before the picker opens over the bottom of
        // the screen.
        nameEditText.clearFocus();
        phoneEditText.clearFocus();
        addressEditText.clearFocus();
        zipcodeEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(districtButton.getWindowToken(), 0);
        // The picker always starts from the address passed in, not from a region picked earlier on
        // this screen.
        showRegionPicker(editingAddress);
    }

    /**
     * Matches strings made only of ASCII digits. For example "12345" gives true and "12 Road"
     * gives false. The pattern also matches an empty string, but validateForm rejects empty
     * addresses before calling this.
     */
    private boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Builds "province city district" joined by single spaces. A null address gives an empty
     * string, which validateForm treats as no region chosen.
     */
    private String formatRegion(Address address) {
        StringBuilder stringBuilder = new StringBuilder();
        if (address != null) {
            stringBuilder.append(address.getProvinceName()).append(" ").append(address.getCityName())
                    .append(" ").append(address.getDistrictName());
        }
        return stringBuilder.toString();
    }


    private void submitAddress(View v) {
        // Nothing is sent while any check fails. validateForm has already shown the reason.
        if (validateForm()) {
            addressService.send();
        }
    }

    private void showToast(int resId) {
        new ToastBar(this, this.getText(resId), -1).show();
    }

    private void showRegionPicker(Address address) {
        // The popup is as tall as the screen and is offset by the status bar height. It opens at
        // the given address, and its choice comes back through setSelectedRegion.
        regionPopup = new AddressPickerPopup(this, regionHelper);
        regionPopup.height = screenHeight;
        regionPopup.setCyclic(false);
        regionPopup.showAt(districtButton, Gravity.BOTTOM, 0, UiUtils.getStatusBarHeight
                (this), address);
        regionPopup.setListener(this::setSelectedRegion);
    }

    /**
     * A null selection is ignored and the earlier region kept. A valid one updates both the button
     * text, which validateForm and isFormChanged read, and selectedRegionAddress, which the id
     * getters read.
     */
    final void setSelectedRegion(Address selectedRegion) {
        if (selectedRegion != null) {
            districtButton.setText(formatRegion(selectedRegion));
            this.selectedRegionAddress = selectedRegion;
        }
    }

    private void initViews() {
        nameEditText = (PassportEditText) findViewById(R.id.edit_address_name);
        phoneEditText = (PassportEditText) findViewById(R.id.edit_address_phone);
        districtButton = (Button) findViewById(R.id.edit_address_district);
        addressEditText = (PassportEditText) findViewById(R.id.edit_address_address);
        zipcodeEditText = (PassportEditText) findViewById(R.id.edit_address_zipcode);
        defaultCheckBox = (CheckBox) findViewById(R.id.checked_default);
        defaultTextView = (TextView) findViewById(R.id.checked_text);

        // Each clear view is linked to the edit text it controls.
        PassportClearTextView addressClearTextView = (PassportClearTextView) findViewById(R.id
                .edit_address_address_clear);
        addressClearTextView.setControlerView(addressEditText);

        PassportClearTextView nameClearTextView = (PassportClearTextView) findViewById(R.id
                .edit_address_name_clear);
        nameClearTextView.setControlerView(nameEditText);

        PassportClearTextView phoneClearTextView = (PassportClearTextView) findViewById(R.id
                .edit_address_phone_clear);
        phoneClearTextView.setControlerView(phoneEditText);

        PassportClearTextView zipcodeClearTextView = (PassportClearTextView) findViewById(R.id
                .edit_address_zipcode_clear);
        zipcodeClearTextView.setControlerView(zipcodeEditText);

        // Shared region database helper; the picker popup reads regions through it.
        regionHelper = RegionHelper.getInstance(this);

        addActionBarButton(getString(R.string.passport_address_save), this::submitAddress);
        districtButton.setOnClickListener(this::onDistrictClicked);
    }

    private void buildRequest() {
        addressRequest = new AddressRequest();
        // Each request field gets a getter, not a value: the views' param actions, the checkbox
        // state and this activity's id methods. The request therefore follows whatever the form
        // holds later.
        addressRequest.name = ParamConverter.convert(nameEditText.getParamAction());
        addressRequest.phone = ParamConverter.convert(phoneEditText.getParamAction());
        addressRequest.zipCode = ParamConverter.convert(zipcodeEditText.getParamAction());
        addressRequest.address = ParamConverter.convert(addressEditText.getParamAction());
        addressRequest.defaultAddress = ParamConverter.convert(defaultCheckBox::isChecked);
        addressRequest.city = ParamConverter.convert(this::getCityId);
        addressRequest.province = ParamConverter.convert(this::getProvinceId);
        addressRequest.district = ParamConverter.convert(this::getDistrictId);
        addressRequest.id = ParamConverter.convert(this::getId);
    }

    private void initService() {
        // Service for the save request. This activity is both its container and its success
        // callback, so onSuccess receives the saved Address.
        addressService = PassportServiceHolder.getInstance().getService(NetWorkServiceType
                .TYPE_ADD_ADDRESS);
        addressService.setParams(addressRequest);
        addressService.setContainer(this);
        addressService.setSuccessCallBacks(this);
    }

    final Long getCityId() {
        // The region getters return null when no address was passed in and nothing has been
        // picked.
        return selectedRegionAddress != null ? selectedRegionAddress.getCity() : null;
    }

    final Long getProvinceId() {
        return selectedRegionAddress != null ? selectedRegionAddress.getProvince() : null;
    }

    final Long getDistrictId() {
        return selectedRegionAddress != null ? selectedRegionAddress.getDistrict() : null;
    }

    private void fillForm() {
        if (editingAddress != null) {
            nameEditText.setText(editingAddress.getName());
            phoneEditText.setText(editingAddress.getPhoneNumber());
            districtButton.setText(formatRegion(editingAddress));
            addressEditText.setText(editingAddress.getAddress());
            // The stored zip code is padded to six characters, the length validateForm requires.
            zipcodeEditText.setText(UiUtils.padToLength(editingAddress.getZipCode(), 6));
            defaultCheckBox.setChecked(editingAddress.isDefault());
            // An address that is already the default shows a checked, disabled box with a note, so
            // it cannot be unmarked here.
            if (editingAddress.isDefault()) {
                defaultCheckBox.setEnabled(false);
                defaultTextView.setText(R.string.passport_has_been_set_default_address);
            }
        }
    }


    private void snapshotForm() {
        // Values are trimmed so that added or removed edge spaces do not count as a change. The
        // region is recorded by its displayed text.
        originalName = nameEditText.getParam().trim();
        originalPhone = phoneEditText.getParam().trim();
        originalDistrict = districtButton.getText().toString().trim();
        originalAddress = addressEditText.getParam().trim();
        originalZipcode = zipcodeEditText.getParam().trim();
        originalDefault = defaultCheckBox.isChecked();
    }

    /**
     * Returns true at the first field whose trimmed value differs from the snapshot, then compares
     * the default checkbox.
     */
    private boolean isFormChanged() {

        if (!TextUtils.equals(nameEditText.getParam().trim(), originalName)) {
            return true;
        }
        if (!TextUtils.equals(phoneEditText.getParam().trim(), originalPhone)) {
            return true;
        }
        if (!TextUtils.equals(districtButton.getText().toString().trim(), originalDistrict)) {
            return true;
        }
        if (!TextUtils.equals(addressEditText.getParam().trim(), originalAddress)) {
            return true;
        }
        if (!TextUtils.equals(zipcodeEditText.getParam().trim(), originalZipcode)) {
            return true;
        }
        return defaultCheckBox.isChecked() != originalDefault;
    }

    private boolean validateForm() {

        // Fields are checked in screen order. The first failure shows a toast, moves focus to that
        // field if it is editable, and stops. Lengths are measured after trimming: for example
        // "Li" passes the 2 to 15 name limit and "L" fails.
        String name = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.passport_address_name_empty);
            nameEditText.requestFocus();
            return false;
        }

        if (name.length() < 2 || name.length() > 15) {
            showToast(R.string.passport_address_name_length_invalid);
            nameEditText.requestFocus();
            return false;
        }

        String phone = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.passport_address_phone_number_empty);
            phoneEditText.requestFocus();
            return false;
        }

        if (!UiUtils.isValidPhone(phone)) {
            showToast(R.string.passport_address_phone_number_error);
            phoneEditText.requestFocus();
            return false;
        }

        String region = districtButton.getText().toString().trim();
        // The region is checked through the button text, so an address whose region names are all
        // missing passes as long as the text is not empty. No focus is requested because the
        // region is a button.
        if (TextUtils.isEmpty(region)) {
            showToast(R.string.passport_address_edit_region);
            return false;
        }

        String address = addressEditText.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            showToast(R.string.passport_address_empty);
            addressEditText.requestFocus();
            return false;
        }

        // The address must be 5 to 60 characters and not made only of digits. For example "88888"
        // is rejected by the digit check.
        if (address.length() < 5 || address.length() > 60) {
            showToast(R.string.passport_address_length_invalid);
            addressEditText.requestFocus();
            return false;
        }

        if (isNumeric(address)) {
            showToast(R.string.passport_address_not_numerci);
            addressEditText.requestFocus();
            return false;
        }

        String zipcode = zipcodeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(zipcode)) {
            showToast(R.string.passport_zipcode_empty);
            zipcodeEditText.requestFocus();
            return false;
        }

        // The zip code must be exactly six characters after trimming. Only the length is checked
        // here.
        if (zipcode.length() != 6) {
            showToast(R.string.passport_zipcode_length_invalid);
            zipcodeEditText.requestFocus();
            return false;
        }

        return true;
    }

    private void showDiscardDialog() {

        // The dialog's continue button leads to onDiscardConfirmed and closes the screen.
        SimpleTipsWithContinueButton tips = SimpleTipsWithContinueButton
                .Builder.create()
                .setContinueListener(this::onDiscardConfirmed)
                .setContinueText(getString(R.string.passport_confirm))
                .setMessage(getString(R.string.passport_address_edit_dialog_tip))
                .build();

        tips.show(getSupportFragmentManager(), "tips");

    }

    final Long getId() {
        // Returns null for a new address, -1 in copy mode, and otherwise the id of the address
        // being edited.
        return editingAddress == null ? null : editingAddress.getId();
    }


    public void finishWithAddress(Address address) {
        if (!isFinishing()) {
            Intent result = new Intent();
            // Sent back under the same "address" key the list fragment reads in onActivityResult.
            result.putExtra("address", address);
            // defaultChanged is true only when an existing address was edited and its default flag
            // differs from the one in the result. A new address always gets false.
            if (editingAddress != null && editingAddress.isDefault() != address.isDefault()) {
                address.setDefaultChanged(true);
            } else {
                address.setDefaultChanged(false);
            }
            setResult(RESULT_OK, result);
            finish();
        }
    }

    @Override
    public void onSuccess(Object result) {
        // The save service returns the saved Address, which is passed back to the caller.
        finishWithAddress((Address) result);

    }
}
