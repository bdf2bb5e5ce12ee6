/*
 * Dialog that lists up to four OAuth providers followed by a fixed account-password item, and
 * reports the tapped item's type to a LoginTypeListener. show adds it with commitAllowingStateLoss
 * and returns it, so the caller attaches the listener afterwards. Provider items come from the
 * OAuth manager in onCreate and are turned into views with weighted spacers in onViewCreated. Each
 * view carries its type as the tag that onClick reads.
 */
package com.meituan.passport.mtui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.passport.DefaultPassportConfig;
import com.meituan.passport.core.AppComponent;
import com.meituan.passport.permission.AnalyticsTracker;
import com.meituan.passport.pojo.OAuthItem;

import java.util.List;

public class OtherLoginFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Always added last, after the providers. With IndexLoginCallback as listener, its type opens
     * AccountLoginFragment.
     */
    private OAuthItem meituanItem;

    private LayoutInflater inflater;

    private LinearLayout container;

    interface LoginTypeListener {
        void onTypeSelected(String type);
    }

    /**
     * Held only in this field; while it is null, item taps just dismiss the dialog.
     */
    private LoginTypeListener listener;

    private List<OAuthItem> items;

    private TextView createItemView(OAuthItem item) {
        // Needs inflater and container already set, so it works only from onViewCreated on; the
        // parent supplies layout params and the view is not attached to it. setCompoundDrawables
        // uses the bounds as given, so they are set to the drawable's intrinsic size first.
        TextView view = (TextView) inflater.inflate(R.layout.passport_oauth_item, container, false);
        view.setText(item.name);
        Drawable d = ContextCompat.getDrawable(getContext(), item.imageRes);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        view.setCompoundDrawables(null, d, null, null);
        view.setOnClickListener(this);
        view.setTag(item.type);
        return view;
    }

    public static OtherLoginFragment show(FragmentActivity activity) {
        OtherLoginFragment dialogFragment = new OtherLoginFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(dialogFragment, dialogFragment.getClass().getName())
                .commitAllowingStateLoss();
        return dialogFragment;
    }

    private void bindClickListeners(View view) {
        view.findViewById(R.id.passport_other_login_cancel).setOnClickListener(this);
        view.findViewById(R.id.passport_relativelayout).setOnClickListener(this);
        view.findViewById(R.id.passport_other_login_black).setOnClickListener(this);
    }

    private View createSpacer() {
        return new View(getContext());
    }


    public void setListener(LoginTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps on passport_other_login_black do nothing and keep the dialog open.
        if (v.getId() == R.id.passport_other_login_black) {
            return;
        }

        // Every other tap dismisses first. Cancel and passport_relativelayout only dismiss. Item
        // views also notify the listener and log a click for the types listed below; other types
        // are not logged.
        dismissAllowingStateLoss();
        if (v.getId() != R.id.passport_other_login_cancel
                && v.getId() != R.id.passport_relativelayout
                && listener != null) {
            listener.onTypeSelected((String) v.getTag());
            String type = (String) v.getTag();
            switch (type) {
                case "tencent":
                    AnalyticsTracker.trackClick(this, "b_k0orwglc", "c_kmqjmfx8");
                    break;
                case "sina":
                    AnalyticsTracker.trackClick(this, "b_b963i2yd", "c_kmqjmfx8");
                    break;
                case "huawei":
                    AnalyticsTracker.trackClick(this, "b_tub7bjkr", "c_kmqjmfx8");
                    break;
                case "meituan":
                    AnalyticsTracker.trackClick(this, "b_1w1qm0ih", "c_kmqjmfx8");
                    break;
                case "meizu":
                    AnalyticsTracker.trackClick(this, "b_suvi3bfs", "c_kmqjmfx8");
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null or empty list leaves only the account item.
        items = AppComponent.getInstance().getOAuthManager().getOAuthItems();


        setStyle(STYLE_NORMAL, R.style.PassportDialogFragment);

        meituanItem = new OAuthItem("meituan",
                "账号密码",
                R.drawable.passport_account_button_selecter);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_login_other, container, false);
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsTracker.trackView(this, "b_qkprvhu5", "c_kmqjmfx8");
        boolean bindAndRegisterEnabled = DefaultPassportConfig.isBindAndRegisterEnabled();

        container = (LinearLayout) view.findViewById(R.id.passport_other_container);

        // A weight of 0.5 at each end and 1 after each provider spreads the items across the row.
        LinearLayout.LayoutParams longSpacer = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        longSpacer.weight = 0.5f;

        LinearLayout.LayoutParams shortSpacer = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        shortSpacer.weight = 1f;

        container.addView(createSpacer(), longSpacer);

        if (items != null && items.size() > 0) {
            int count = 0;
            for (OAuthItem item : items) {
                // This type is skipped while bind-and-register is enabled and does not count
                // toward the limit.
                if (TextUtils.equals(item.type, "weixin") && bindAndRegisterEnabled) {
                    continue;
                }
                container.addView(createItemView(item));
                container.addView(createSpacer(), shortSpacer);
                count++;
                // The check runs after the increment, so the loop stops after four providers.
                // Example: with six usable items, the row holds items 1 to 4 and then the account
                // item, with spacer weights 0.5 + 4×1 + 0.5.
                if (count > 3) {
                    break;
                }
            }
        }

        container.addView(createItemView(meituanItem));
        container.addView(createSpacer(), longSpacer);


        bindClickListeners(view);
    }
}
