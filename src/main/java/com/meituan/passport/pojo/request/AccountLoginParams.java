/*
 * Carries an account and a password for password login, and sends them as the "email" and
 * "password" request parameters next to BaseParams' extra parameters. Parcelling writes
 * BaseParams' three lists first and then these two strings, and CREATOR reads them back in the
 * same order through readFields.
 */
package com.meituan.passport.pojo.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.passport.binding.ParamConverter;

import java.util.Map;

/**
 * 帐号密码登录所需要的参数
 */
public class AccountLoginParams extends BaseParams {

    public static final Creator<BaseParams> CREATOR = new Creator<BaseParams>() {
        @Override
        public BaseParams createFromParcel(Parcel parcel) {
            // Creating the subclass here makes readFields restore the shared lists and also the
            // two strings.
            BaseParams params = new AccountLoginParams();
            params.readFields(parcel);
            return params;
        }

        @Override
        public BaseParams[] newArray(int size) {
            return new BaseParams[size];
        }
    };

    /**
     * 登录帐号
     */
    public ParamConverter<String> email;
    /**
     * 登录密码
     */
    public ParamConverter<String> password;

    @Override
    protected void writeFields(Parcel parcel) {
        // Written after the lists, in the same order that readFields reads them.
        parcel.writeString(email == null ? null : email.get());
        parcel.writeString(password == null ? null : password.get());
    }

    @Override
    protected void readFields(Parcel parcel) {
        super.readFields(parcel);
        email = ParamConverter.of(parcel.readString());
        password = ParamConverter.of(parcel.readString());
    }

    @Override
    public boolean isValid() {
        // Both fields must be set; when either is null, writeToParcel writes empty lists and the
        // fields as they are, and toMap returns null.
        return email != null && password != null;
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // Runs only from toMap after isValid passed, so both fields are non-null here.
        putIfNotNull(params, "email", email.get());
        putIfNotNull(params, "password", password.get());
    }

    @Override
    protected void onValidate() {
        // Relies on isValid holding, as in writeToParcel, since neither field is null-checked.
        email.check();
        password.check();
    }
}
