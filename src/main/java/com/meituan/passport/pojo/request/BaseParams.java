/*
 * Keeps login request parameters in three key/value lists plus subclass fields, and turns them
 * into a request map, a validation pass and a Parcel. Subclasses hook in through isValid,
 * fillParams, onValidate and the writeFields/readFields pair, and isValid gates both toMap and the
 * full parcel form. Each list is parcelled as a count followed by key and value string pairs, then
 * writeFields adds the subclass data. Each CREATOR must call readFields on the right subclass so
 * that the same layout is read back in order.
 */
package com.meituan.passport.pojo.request;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meituan.passport.binding.ParamConverter;
import com.meituan.passport.pojo.KeyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录相关接口的基本参数
 */
public class BaseParams implements Parcelable {

    public static final Creator<BaseParams> CREATOR = new Creator<BaseParams>() {
        @Override
        public BaseParams createFromParcel(Parcel parcel) {
            // A bare BaseParams reads only the lists and has no subclass fields to restore.
            BaseParams params = new BaseParams();
            params.readFields(parcel);
            return params;
        }

        @Override
        public BaseParams[] newArray(int size) {
            return new BaseParams[size];
        }
    };

    /**
     * 通过putParam添加的参数，可通过getParam读取。
     */
    private List<KeyValue> primaryParams;
    /**
     * 只参与序列化与校验的参数。
     */
    private List<KeyValue> secondaryParams;
    /**
     * 直接添加到接口请求参数中的参数。
     */
    private List<KeyValue> extraParams;

    /**
     * 获取优先参数中的某个参数。
     * @param key 指定key。
     * @return 指定key对应的参数对象，优先参数找不到指定key的情况返回null。
     */
    public final ParamConverter<String> getParam(String key) {
        // Returns the first matching entry; putParam appends without replacing, so a later
        // duplicate key is never returned.
        if(primaryParams != null) {
            for (KeyValue keyValue : primaryParams) {
                if(TextUtils.equals(key, keyValue.key)) {
                    return keyValue.value;
                }
            }
        }
        return null;
    }

    /**
     * 添加一个优先参数。
     * @param key 参数key。
     * @param value 参数值。
     */
    public final void putParam(String key, ParamConverter<String> value) {
        // An empty key or a null value is silently dropped rather than stored.
        if(!TextUtils.isEmpty(key) && value != null) {
            if(primaryParams == null) {
                primaryParams = new ArrayList<>();
            }
            primaryParams.add(new KeyValue(key, value));
        }
    }

    /**
     * 添加一个强制添加到接口的参数。
     * 请合理使用此方法。
     * @param key 参数key。
     * @param value 参数值。
     */
    public final void putExtraParam(String key, ParamConverter<String> value) {
        if(!TextUtils.isEmpty(key) && value != null) {
            if(extraParams == null) {
                extraParams = new ArrayList<>();
            }
            extraParams.add(new KeyValue(key, value));
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // An invalid object writes three empty lists and its subclass fields, without running the
        // checks, so readFields restores it with all lists null.
        if(isValid()) {
            // Every converter is checked before anything is written to the parcel.
            validate();
            if(primaryParams != null) {
                parcel.writeInt(primaryParams.size());
                for(KeyValue keyValue: primaryParams) {
                    parcel.writeString(keyValue.key);
                    // Only the converter's current string is parcelled, and readFields rebuilds it
                    // with ParamConverter.of.
                    parcel.writeString(keyValue.value.get());
                }
            } else {
                // Null and empty lists both write 0, so readFields leaves the list null in either
                // case.
                parcel.writeInt(0);
            }
            if(secondaryParams != null) {
                parcel.writeInt(secondaryParams.size());
                for(KeyValue keyValue: secondaryParams) {
                    parcel.writeString(keyValue.key);
                    parcel.writeString(keyValue.value.get());
                }
            } else {
                parcel.writeInt(0);
            }
            if(extraParams != null) {
                parcel.writeInt(extraParams.size());
                for(KeyValue keyValue: extraParams) {
                    parcel.writeString(keyValue.key);
                    parcel.writeString(keyValue.value.get());
                }
            } else {
                parcel.writeInt(0);
            }
            // Subclass fields go last because readFields consumes the three lists before the
            // subclass reads its own fields.
            writeFields(parcel);
        } else {
            parcel.writeInt(0);
            parcel.writeInt(0);
            parcel.writeInt(0);
            writeFields(parcel);
        }
    }

    /**
     * 写入非公共字段。
     * @param parcel 写入parcel。
     */
    protected void writeFields(Parcel parcel) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 从parcel读取参数。
     * @param parcel 读取parcel。
     */
    protected void readFields(Parcel parcel) {
        int size;
        // List reads happen only when the parcel holds more than 3 bytes; otherwise all three
        // lists stay null.
        if(parcel.dataSize() > 3) {
            size = parcel.readInt();
            // A count of 0 leaves the list null, matching what writeToParcel writes for null or
            // empty lists.
            if(size > 0) {
                primaryParams = new ArrayList<>(size);
                for(int i = 0; i < size; i++) {
                    // The key is read before the value, mirroring the write order of each pair.
                    primaryParams.add(new KeyValue(parcel.readString(), ParamConverter.of(parcel.readString())));
                }
            }
            size = parcel.readInt();
            if(size > 0) {
                secondaryParams = new ArrayList<>(size);
                for(int i = 0; i < size; i++) {
                    secondaryParams.add(new KeyValue(parcel.readString(), ParamConverter.of(parcel.readString())));
                }
            }
            size = parcel.readInt();
            if(size > 0) {
                extraParams = new ArrayList<>(size);
                for(int i = 0; i < size; i++) {
                    extraParams.add(new KeyValue(parcel.readString(), ParamConverter.of(parcel.readString())));
                }
            }
        }
    }

    /**
     * 检查对象是否有效。
     * @return 有效性
     */
    public boolean isValid() {
        // The base object is always valid; subclasses narrow this, and toMap then returns null.
        return true;
    }

    /**
     * 转换成Map类型。
     * @return 返回Map对象
     */
    public final Map<String, Object> toMap() {
        Map<String, Object> params;
        // Only extra parameters and the subclass fields go into the map; primary and secondary
        // entries are not copied here.
        if(isValid()) {
            params = new HashMap<>();
            if(extraParams != null) {
                for (KeyValue keyValue: extraParams) {
                    // Null values are skipped, so a key with no value is absent rather than mapped
                    // to null.
                    putIfNotNull(params, keyValue.key, keyValue.value.get());
                }
            }
            // Subclass values are put after the extras and overwrite them on a shared key: an
            // extra "mobile"="1" followed by a subclass "mobile"="2" leaves "2".
            fillParams(params);
        } else {
            params = null;
        }
        return params;
    }

    /**
     * 填充参数。
     * @param params 填充参数
     */
    protected void fillParams(Map<String, Object> params) {

    }

    /**
     * 当值不为空时填充参数。
     * @param params 参数
     * @param key 值对应的key
     * @param value 被填充的值
     */
    protected final void putIfNotNull(Map<String, Object> params, String key, Object value) {
        // A null map or a null value makes this a no-op.
        if(params != null && value != null) {
            params.put(key, value);
        }
    }


    /**
     * 依次校验所有参数。
     */
    public final void validate() {
        // Checks run in the order primary, secondary and extra, and subclass checks come last
        // through onValidate.
        if(primaryParams != null) {
            for (KeyValue keyValue : primaryParams) {
                keyValue.value.check();
            }
        }
        if(secondaryParams != null) {
            for (KeyValue keyValue : secondaryParams) {
                keyValue.value.check();
            }
        }
        if(extraParams != null) {
            for (KeyValue keyValue : extraParams) {
               keyValue.value.check();
            }
        }
        onValidate();
    }

    /**
     * 校验非公共参数。
     */
    protected void onValidate() {

    }
}
