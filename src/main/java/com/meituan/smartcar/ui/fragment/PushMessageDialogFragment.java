/*
 * Presents a push Message in one of three forms chosen by the message itself: text only, picture
 * only, or a detail card with image, title and description. Taps on the picture or the detail link
 * go through PushActionListener to either a web page or an in-app page, and the dialog is then
 * dismissed. The text form instead posts an EventBus event carrying the dialog and the message's
 * tooltip time. onCreate reads the message and creates the inflater that the builders called from
 * onCreateDialog rely on, and onResume closes the dialog if no message was supplied.
 */
package com.meituan.smartcar.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.result.DialogMsgBean;
import com.quavero.mtchx.net.result.Message;
import com.quavero.mtchx.net.result.MessageEvent;
import com.quavero.mtchx.utils.GlideRoundTransform;
import com.meituan.smartcar.utils.StatisticsReporter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PushMessageDialogFragment extends DialogFragment {

    /**
     * Serves as both the lookup tag and the add tag in show(), which is what lets show() find a
     * dialog that already exists.
     */
    private static final String TAG = PushMessageDialogFragment.class.getSimpleName();

    private Message message;
    private PushActionListener listener;
    private LayoutInflater inflater;

    /**
     * When a fragment with TAG is already added, the new message and listener are dropped and the
     * current dialog stays. A found but unattached fragment is reused with fresh arguments and
     * listener.
     */
    public static void show(AppCompatActivity hostActivity, Message message, PushActionListener listener) {
        FragmentManager fragmentManager = hostActivity.getSupportFragmentManager();
        PushMessageDialogFragment pushMessageDialogFragment = (PushMessageDialogFragment) fragmentManager
                .findFragmentByTag(TAG);

        if (pushMessageDialogFragment == null) {
            pushMessageDialogFragment = new PushMessageDialogFragment();
        }

        if (!pushMessageDialogFragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("push_message", message);
            pushMessageDialogFragment.setArguments(bundle);
            pushMessageDialogFragment.setListener(listener);

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(pushMessageDialogFragment, TAG);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * The argument-less ColorDrawable is transparent, so only the inflated layout is visible and
     * an outside tap closes the dialog. The dialog is shown right here, and the posted
     * "dialo_dismiss" event hands the dialog and getToolTipTime() to whatever subscriber handles
     * that key. This form does not call trackShow.
     */
    private void showTextDialog(Dialog dialog) {
        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.custom_dialog_push_text, null);
        TextView tvMsg = (TextView) relativeLayout.findViewById(R.id.tv_msg);
        dialog.setContentView(relativeLayout);

        tvMsg.setText(message.getDetailMessage());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable());
        }

        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
        int toolTipTime = message.getToolTipTime();
        DialogMsgBean bean = new DialogMsgBean();
        bean.setDialog(dialog);
        bean.setToolTipTime(toolTipTime);
        EventBus.getDefault().post(new MessageEvent("dialo_dismiss", bean));
    }

    /**
     * The close icon is made visible only in onResourceReady, so it appears once the image has
     * loaded. Both listener methods return false, so Glide still puts the image into the view or
     * handles the failure itself.
     */
    private void showPictureDialog(Dialog dialog) {
        RelativeLayout relativeLayout = (RelativeLayout) inflater
                .inflate(R.layout.custom_dialog_push_message, null);

        final ImageView ivPushMessage = (ImageView) relativeLayout.findViewById(R.id.sdv_push_message);

        final ImageView ivDismiss = (ImageView) relativeLayout.findViewById(R.id.img_dismiss);
        dialog.setContentView(relativeLayout);

        Glide.with(getContext()).load(message.getImgUrl()).listener(new RequestListener<String, GlideDrawable>() {

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                ivDismiss.setVisibility(View.VISIBLE);
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }
        }).transform(new GlideRoundTransform(getContext(), 10)).into(ivPushMessage);

        ivDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Every tap is reported, and every tap dismisses the dialog. A web-page message opens with
        // hasQuery true when its content contains "?", so for example "…/promo?id=1" gives true
        // and "…/promo" gives false. Otherwise, a start-page message is routed through
        // navigateByAppPage.
        ivPushMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                trackClick();
                if (message.isStartWebViewPage()) {
                    if (message.getMessageContent().contains("?")) {
                        openWebPage(message.getMessageContent(), true);
                    } else {
                        openWebPage(message.getMessageContent(), false);
                    }
                } else if (message.isStartPage()) {
                    navigateByAppPage();
                }

                dismiss();
            }
        });
    }

    /**
     * Here the image loads without a listener or a transform, and only the detail text is
     * clickable. Detail type 0 opens the content as a web page, type 2 routes by app page, and any
     * other type just dismisses.
     */
    private void showDetailDialog(Dialog dialog) {
        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.custom_dialog_push_message1, null);
        final TextView tvContent = (TextView) relativeLayout.findViewById(R.id.tv_push_message);
        TextView tvTitle = (TextView) relativeLayout.findViewById(R.id.tv_push_title);
        TextView tvDetail = (TextView) relativeLayout.findViewById(R.id.tv_detail);

        final ImageView ivPushMessage = (ImageView) relativeLayout.findViewById(R.id.sdv_push_message);
        dialog.setContentView(relativeLayout);

        Glide.with(getContext()).load(message.getImgUrl()).into(ivPushMessage);

        tvContent.setText(message.getDescription());
        tvTitle.setText(message.getMessageTitle());

        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message.getDetailType() == 0) {
                    if (message.getMessageContent().contains("?")) {
                        openWebPage(message.getMessageContent(), true);
                    } else {
                        openWebPage(message.getMessageContent(), false);
                    }
                } else if (message.getDetailType() == 2) {
                    navigateByAppPage();
                }

                dismiss();
            }
        });
    }

    /**
     * Without a listener nothing opens, though callers still dismiss afterwards. The title always
     * comes from the push_message_title string.
     */
    private void openWebPage(String messageContent, boolean hasQuery) {
        if (listener != null) {
            String title = getString(R.string.push_message_title);
            this.listener.onWebPage(messageContent, title, hasQuery);
        }
    }

    // 曝光打点
    private void trackShow() {
        // Both tracking reports send the same fixed ad_id "0" under the same page id, so only the
        // event id and the report kind differ.
        Map<String, Object> map = new HashMap<>();
        map.put("ad_id", "0");
        StatisticsReporter.reportModelView(getActivity(), "b_fzia17he", map, "c_zc0i1bq4");
    }

    // 点击打点
    private void trackClick() {
        Map<String, Object> map = new HashMap<>();
        map.put("ad_id", "0");
        StatisticsReporter.reportModelClick(getActivity(), "b_21cdub16", map, "c_zc0i1bq4");
    }

    /**
     * App page 1 is home, 2 is orders, 3 is mine and 4 is the activity page. Page 4 opens only
     * when ServerApi.userId is non-empty, and any other value does nothing.
     */
    private void navigateByAppPage() {
        if (listener != null) {
            switch (message.getAppPage()) {
                case 1:
                    listener.onHomePage();
                    break;
                case 2:
                    listener.onOrdersPage();
                    break;
                case 3:
                    listener.onMinePage();
                    break;
                case 4:
                    if (!TextUtils.isEmpty(ServerApi.userId)) {
                        listener.onActivityPage();
                    }
                    break;
                default:
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog the superclass builds is discarded, and a plain Dialog with the dialog style
        // is used instead. With a null message it stays empty and onResume dismisses it. Exposure
        // is reported only for the picture and detail forms.
        super.onCreateDialog(savedInstanceState);

        Dialog dialog = new Dialog(getContext(), R.style.dialog);

        if (message != null) {

            if (message.onlyTextContent()) {
                showTextDialog(dialog);
            } else {
                if (message.onlyPicture()) {
                    showPictureDialog(dialog);
                } else {
                    showDetailDialog(dialog);
                }
                trackShow();
            }
        }

        return dialog;
    }

    public void setListener(PushActionListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is set only by show() and is not kept in the arguments. So after the framework
     * recreates the fragment, the listener is null and taps only dismiss.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            message = bundle.getParcelable("push_message");
        }

        inflater = LayoutInflater.from(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();

        // This covers arguments that were missing or lacked "push_message", which would otherwise
        // leave an empty dialog on screen.
        if (message == null) {
            dismiss();
        }
    }

    /**
     * Receives navigation requests from the picture and detail forms. hasQuery reports whether the
     * URL already contains "?".
     */
    public interface PushActionListener {

        void onWebPage(String url, String title, boolean hasQuery);

        void onHomePage();

        void onOrdersPage();

        void onMinePage();

        void onActivityPage();
    }


}
