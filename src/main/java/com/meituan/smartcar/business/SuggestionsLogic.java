/*
 * Fetches the customer-service phone number and hands it to a listener, falling back to the
 * R.string.phone_number resource when the data is null, reading it throws, or the request fails.
 * init takes effect only for a SuggestionsActivity, whose application supplies the shared
 * NetManager. A loading indicator is posted before the request and dismissed in both callbacks,
 * and the error path also shows a toast with the error text.
 */
package com.meituan.smartcar.business;

import android.content.Context;
import android.os.Handler;

import com.garsanex.braretix.loading.LoadingManager;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.net.NetManager;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.result.PhoneData;
import com.meituan.smartcar.activity.SuggestionsActivity;
import com.meituan.smartcar.viewmodule.BaseLogic;

import okhttp3.Call;
import okhttp3.Response;

public class SuggestionsLogic implements BaseLogic {

    /**
     * Stays null when init received any context other than a SuggestionsActivity.
     */
    private SuggestionsActivity mContext;
    /**
     * Last number handed to the listener, either from the server or from the fallback resource.
     */
    private String mMobileNumber;
    private GetMobileNumberListener mListener;
    private NetManager mNetManager;

    public interface GetMobileNumberListener {
        public void setMobileNumber(String mobileNumber);
    }

    @Override
    public void init(Context context) {
        if (context instanceof SuggestionsActivity) {
            mContext = (SuggestionsActivity) context;
            // Uses the application-wide NetManager instead of creating one.
            mNetManager = ((RentalApplication) mContext.getApplication()).getNetManager();
        }
    }

    public void setListener(GetMobileNumberListener listener) {
        mListener = listener;
    }

    public void getHelpMobileData() {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one; showing the indicator runs after the current message.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                LoadingManager.getInstance().showLoading(mContext);
            }
        });
        // The request is sent with no request object.
        mNetManager.getData(ServerApi.Api.GET_CUSTOMER_MOBILE, null, new JsonCallback<PhoneData>(PhoneData.class) {
            @Override
            public void onSuccess(PhoneData data, Call call, Response response) {
                LoadingManager.getInstance().dismissLoading(mContext);
                // Any exception while reading the number falls back to the bundled resource
                // string.
                try {
                    if (data != null) {
                        mMobileNumber = data.getCustomerMobile();
                    } else {
                        mMobileNumber = mContext.getResources().getString(R.string.phone_number);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mMobileNumber = mContext.getResources().getString(R.string.phone_number);
                }
                if (mListener != null) {
                    mListener.setMobileNumber(mMobileNumber);
                }
            }

            @Override
            public void onErrors(String message, String err) {
                // On error the listener still receives the fallback number before the indicator
                // closes and the toast appears.
                mMobileNumber = mContext.getResources().getString(R.string.phone_number);
                if (mListener != null) {
                    mListener.setMobileNumber(mMobileNumber);
                }
                LoadingManager.getInstance().dismissLoading(mContext);
                ToastUtils.showToast(mContext, err);
            }
        });
    }
}
