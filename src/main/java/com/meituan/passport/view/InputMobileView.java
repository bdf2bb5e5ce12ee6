/*
 * Hosts a phone-number field with a country picker: the constructor inflates the layout, restores
 * the country and number, and binds a clear button to the edit text. refreshCountryView asks
 * PassportServiceHolder for a PhoneFormatter matching the current country code and uses it to
 * reformat the text and to supply the live TextWatcher. getParam copies the field back into
 * mobileNumber and returns the country code and digits as a Mobile. When persistence is on, the
 * country and number are saved in shared preferences. Their keys are prefixed with the hosting
 * Context's class name, so each screen keeps its own values.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.passport.R;
import com.meituan.passport.country.SelectCountryCodeActivity;
import com.meituan.passport.country.strategy.PhoneFormatter;
import com.meituan.passport.PassportServiceHolder;
import com.meituan.passport.binding.ParamProvider;
import com.meituan.passport.permission.UiUtils;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.toggle.EnableAware;
import com.meituan.passport.toggle.EnableListener;

public final class InputMobileView extends RelativeLayout implements ParamProvider<Mobile>, EnableAware {
    /**
     * Phone number with spaces removed, such as "12345678901". It is formatted again on every
     * refreshCountryView call.
     */
    String mobileNumber = "";
    private String countryName;
    /**
     * Stored with its leading "+", such as "+86". It is stripped of that sign before parsing or
     * returning it.
     */
    private String countryCode;
    private PassportEditText mobileEditText;
    private TextView countryCodeView;
    private TextButton countryButton;
    /**
     * Watcher from the current formatter. The single listener added in the constructor forwards to
     * whatever this field holds, so changing country swaps the formatting behaviour without
     * stacking listeners.
     */
    private TextWatcher externalWatcher;
    private PhoneFormatter countryFormatter;
    private SharedPreferences preferences;
    private boolean clearWhenNotChina = false;
    /**
     * False at construction, so the first restoreState call uses the default country and leaves
     * mobileNumber empty.
     */
    private boolean persistEnabled = false;

    public InputMobileView(final Context context) {
        this(context, null, 0);
    }

    public InputMobileView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputMobileView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inputNumerOpView = inflater.inflate(R.layout.passport_input_mobile, this, true);

        mobileEditText = inputNumerOpView.findViewById(R.id.passport_mobile_phone);
        countryCodeView = inputNumerOpView.findViewById(R.id.passport_country_code);
        countryButton = inputNumerOpView.findViewById(R.id.passport_country);

        final PassportClearTextView clearMobile = inputNumerOpView.findViewById(R.id.passport_mobile_delete);
        clearMobile.setControlerView(mobileEditText);

        mobileEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                if (externalWatcher != null) {
                    externalWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                if (externalWatcher != null) {
                    externalWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (externalWatcher != null) {
                    externalWatcher.afterTextChanged(s);
                }
            }
        });
        // The button is drawn with the theme's link colour. Before the click action runs, it hides
        // the keyboard and then opens the selector.
        countryButton.setTextColor(UiUtils.resolveColorAttr(getContext(), android.R.attr.textColorLink));
        countryButton.setBeforeClickActionListener(this::hideKeyboard);
        countryButton.setClickAction(this::onCountryClick);

        // restoreState ends in refreshCountryView, which sets countryFormatter. isLengthEnough,
        // registered on the next line, dereferences it.
        restoreState();

        mobileEditText.setEnableControler(this::isLengthEnough);
    }

    private void onCountryClick(final View widget) {
        openCountrySelector();
    }

    // 去掉空格后的号码长度是否已达到当前国家/地区要求的长度
    private boolean isLengthEnough(final Editable s) {
        // Spaces added by the formatter are ignored. For example, "123 4567 8901" counts as 11,
        // which is enough when getMaxLength() is 11 or less.
        int length = s.toString().replace(" ", "").length();
        return countryFormatter.getMaxLength() <= length;
    }

    final void hideKeyboard(final View widget) {
        UiUtils.hideSoftInput(getContext(), mobileEditText);
    }

    private void restoreState() {
        if (persistEnabled) {
            // The default country is "中国" with code "+86". Keys look like "<activity class
            // name>_country".
            countryName = getSharedPreferences().getString(getContext().getClass().getName() + "_country", "中国");
            countryCode = getSharedPreferences().getString(getContext().getClass().getName() + "_code", "+86");
            mobileNumber = getSharedPreferences().getString(getContext().getClass().getName() + "_mobile", "");
        } else {
            countryName = "中国";
            countryCode = "+86";
        }

        if (clearWhenNotChina && !TextUtils.equals(countryName, "中国")) {
            mobileNumber = "";
            countryName = "中国";
            countryCode = "+86";
        }

        refreshCountryView();
    }

    private void saveState() {
        // This always refreshes mobileNumber from the field, even when nothing is written to
        // preferences.
        mobileNumber = mobileEditText.getText().toString().replace(" ", "");
        if (persistEnabled) {
            SharedPreferences.Editor editor = getSharedPreferences().edit();
            editor.putString(getContext().getClass().getName() + "_mobile", mobileNumber);
            editor.putString(getContext().getClass().getName() + "_country", countryName);
            editor.putString(getContext().getClass().getName() + "_code", countryCode);
            editor.apply();
        }
    }

    private void openCountrySelector() {
        // The typed digits are kept before leaving, so the next refreshCountryView can reformat
        // them under the newly chosen country. The "mark" extra carries this view's class name,
        // and no result is read back here.
        mobileNumber = mobileEditText.getText().toString().replace(" ", "");
        Intent intent = new Intent(getContext(), SelectCountryCodeActivity.class);
        intent.putExtra("mark", getClass().getName());
        getContext().startActivity(intent);
    }

    private SharedPreferences getSharedPreferences() {
        // The "passport" preferences file is opened on first use and cached for later calls.
        if (preferences == null) {
            preferences = getContext().getSharedPreferences("passport", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public void setPersistEnabled(final boolean enabled) {
        persistEnabled = enabled;
        // Changing the flag reloads the state at once, so enabling persistence replaces the
        // current country and number with the saved ones.
        restoreState();
    }

    public boolean requestInputFocus() {
        boolean result = mobileEditText.requestFocus();
        // The soft keyboard is shown whether or not focus was granted.
        UiUtils.showSoftInput(getContext(), mobileEditText);
        return result;
    }

    public void enablePersistence() {
        setPersistEnabled(true);
    }

    public void migrateLegacyCountry() {
        // Unlike restoreState, these keys are prefixed with this view's class name, not the
        // Context's. The values are applied only when both are non-empty, then removed so the
        // migration happens once.
        String currentCountryName = getSharedPreferences().getString(getClass().getName() + "_country", "");
        String currentCountryCode = getSharedPreferences().getString(getClass().getName() + "_code", "");
        if (!TextUtils.isEmpty(currentCountryCode) && !TextUtils.isEmpty(currentCountryName)) {
            this.countryName = currentCountryName;
            this.countryCode = currentCountryCode;
            getSharedPreferences().edit().remove(getClass().getName() + "_country").remove(getClass().getName() + "_code").apply();
            refreshCountryView();
        }
    }

    public void refreshCountryView() {
        // countryCode must be "+" followed by digits. For example, "+86" parses to 86, and any
        // other text makes parseInt throw NumberFormatException.
        int countryCode = Integer.parseInt(this.countryCode.replace("+", ""));
        countryButton.setText(countryName);
        countryCodeView.setText(this.countryCode);
        countryFormatter = PassportServiceHolder.getInstance().getPhoneFormatter(countryCode);
        // The text is set before the new watcher is installed, so this setText is forwarded to the
        // previous formatter's watcher, or to none on the first call.
        mobileEditText.setText(countryFormatter.format(mobileNumber));
        externalWatcher = countryFormatter.createWatcher(mobileEditText);
        mobileEditText.requestFocus();
        // The cursor is placed after the reformatted number.
        mobileEditText.setSelection(mobileEditText.length());
    }

    @Override
    public Mobile getParam() {
        // The field is synced into mobileNumber (and saved if persistence is on) before the value
        // is built.
        saveState();
        Mobile mobile = new Mobile();
        // For example, "+86" becomes "86".
        mobile.countryCode = this.countryCode.replace("+", "");
        mobile.number = this.mobileNumber;
        return mobile;
    }

    @Override
    public void setEnableAction(final EnableListener controler) {
        // The edit text decides enablement with the isLengthEnough check registered in the
        // constructor.
        mobileEditText.setEnableAction(controler);
    }
}
