/*
 * Request that carries a mobile number and country code and can be passed between Android
 * components as a Parcelable. writeToParcel first prepares every converter, then writes three
 * counted lists of key/value strings (params, headers, extraParams), followed by the number and
 * the country code. The Parcel constructor reads them back in that order and rebuilds each value
 * as a fixed converter through ParamConverter.of. buildParams adds only the two mobile fields to
 * any extras.
 */
package com.meituan.passport.pojo.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.passport.binding.ParamConverter;
import com.meituan.passport.pojo.KeyValue;
import com.meituan.passport.pojo.Mobile;

import java.util.ArrayList;
import java.util.Map;

public class MobileParams extends BaseRequest2 implements Parcelable {
    public ParamConverter<Mobile> mobile;

    public MobileParams() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later read.
     */
    protected MobileParams(Parcel in) {
        // The three lists are read only when the parcel holds more than three bytes; otherwise
        // reading starts directly at the two mobile strings.
        if (in.dataSize() > 3) {
            int paramsSize = in.readInt();
            // A zero count leaves the list null rather than empty, which matches the state of a
            // new request.
            if (paramsSize > 0) {
                params = new ArrayList<>(paramsSize);
                for (int i = 0; i < paramsSize; i++) {
                    String key = in.readString();
                    String value = in.readString();
                    // Each value comes back as a plain string wrapped by ParamConverter.of, so
                    // whatever converter was bound before parceling is replaced.
                    params.add(new KeyValue(key, ParamConverter.of(value)));
                }
            }

            int headerSize = in.readInt();
            if (headerSize > 0) {
                headers = new ArrayList<>(headerSize);
                for (int i = 0; i < headerSize; i++) {
                    String key = in.readString();
                    String value = in.readString();
                    headers.add(new KeyValue(key, ParamConverter.of(value)));
                }
            }

            int extraSize = in.readInt();
            if (extraSize > 0) {
                extraParams = new ArrayList<>(extraSize);
                for (int i = 0; i < extraSize; i++) {
                    String key = in.readString();
                    String value = in.readString();
                    extraParams.add(new KeyValue(key, ParamConverter.of(value)));
                }
            }
        }
        // A Mobile is always built, even from empty strings, so mobile is non-null after
        // unparceling.
        Mobile m = new Mobile();
        m.number = in.readString();
        m.countryCode = in.readString();
        mobile = ParamConverter.of(m);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // A null number or country code leaves that key out of the map.
        putIfPresent(params, "mobile", mobile.get().number);
        putIfPresent(params, "countryCode", mobile.get().countryCode);
    }

    @Override
    public boolean isValid() {
        // Checks only that a converter is bound; the Mobile it yields may still be null, which
        // writeToParcel handles.
        return mobile != null;
    }

    @Override
    protected void release() {
        // Does not call super.release; only the mobile converter needs preparing here.
        mobile.prepare();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes three empty lists and empty mobile strings when mobile is null, so the layout read
     * by the constructor stays the same.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // prepare runs first, so every converter is prepared before any of its values are written.
        if (isValid()) {
            prepare();
            if (params != null) {
                // The count comes before the pairs because the reader loops on it. For example,
                // params holding a→x and b→y is written as 2, a, x, b, y.
                dest.writeInt(params.size());
                for (KeyValue kv : params) {
                    dest.writeString(kv.key);
                    dest.writeString(kv.value.get());
                }
            } else {
                // A null list is written as count 0, and the reader turns it back into null.
                dest.writeInt(0);
            }

            if (headers != null) {
                dest.writeInt(headers.size());
                for (KeyValue kv : headers) {
                    dest.writeString(kv.key);
                    dest.writeString(kv.value.get());
                }
            } else {
                dest.writeInt(0);
            }

            if (extraParams != null) {
                dest.writeInt(extraParams.size());
                for (KeyValue kv : extraParams) {
                    dest.writeString(kv.key);
                    dest.writeString(kv.value.get());
                }
            } else {
                dest.writeInt(0);
            }

            // With no Mobile, two empty strings are written so the reader still finds both strings
            // in place.
            if (mobile.get() != null) {
                dest.writeString(mobile.get().number);
                dest.writeString(mobile.get().countryCode);
            } else {
                dest.writeString("");
                dest.writeString("");
            }
        } else {
            dest.writeInt(0);
            dest.writeInt(0);
            dest.writeInt(0);
            dest.writeString("");
            dest.writeString("");
        }
    }

    /**
     * Required by Android's Parcelable contract; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<MobileParams> CREATOR = new Parcelable.Creator<MobileParams>() {
        @Override
        public MobileParams createFromParcel(Parcel in) {
            return new MobileParams(in);
        }

        @Override
        public MobileParams[] newArray(int size) {
            return new MobileParams[size];
        }
    };
}
