/*
 * Shows an animated security check before rebinding, then sends the user either to Yoda
 * verification or to entering the new number. startChecking fires a risk-check request and at the
 * same time steps a status text through three messages 667 ms apart. checkInProgress works as a
 * two-party latch: whichever of the network response and the final message 4 arrives second calls
 * onCheckFinished. A request failure, or a "state_failed" argument, switches to the failed view,
 * whose button restarts the check. After success, a non-empty request code leads to
 * RebindPhoneActivity.startYodaVerify; otherwise the success button opens the new-number input
 * with the received ticket.
 */
package com.meituan.passport.addifun.security.rebindphone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.passport.PassportServiceHolder;
import com.meituan.passport.addifun.R;
import com.meituan.passport.callback.ErrorCallback;
import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.permission.AnalyticsTracker;
import com.meituan.passport.pojo.Ticket;
import com.meituan.passport.pojo.request.BaseRequest2;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.service.RequestService;

public class CheckSecurityFragment extends Fragment {
    private ImageView checkingImage;
    private Animation rotateAnimation;
    private Button rebindButton;
    private TextView stateText;
    private ImageView shieldImage;
    /**
     * True from startChecking until the first of the two events (ticket or message 4) arrives; the
     * second event finds it false and finishes the check.
     */
    private boolean checkInProgress;
    /**
     * While true the handler ignores every message, which stops the status text chain.
     */
    private boolean checkFailed;
    private String requestCode;
    private String ticketValue;
    private RequestService<BaseRequest2, Ticket> riskCheckRequest;

    private Handler stateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!checkFailed)
                switch (msg.what) {
                    case 1:
                        stateText.setText(R.string.passport_rebind_checksecurity_checking1);
                        // Three steps of 667 ms put message 4 about 2 s (3 × 667 = 2001 ms) after
                        // message 1, so the check lasts at least that long even if the response
                        // comes sooner.
                        sendEmptyMessageDelayed(2, 667);
                        break;
                    case 2:
                        stateText.setText(R.string.passport_rebind_checksecurity_checking2);
                        sendEmptyMessageDelayed(3, 667);
                        break;
                    case 3:
                        stateText.setText(R.string.passport_rebind_checksecurity_checking3);
                        sendEmptyMessageDelayed(4, 667);
                        break;
                    case 4:
                        // Same latch as in onTicketReceived: the first arrival only clears the
                        // flag.
                        if (checkInProgress) {
                            checkInProgress = false;
                        } else {
                            onCheckFinished();
                        }
                        break;
                }
        }
    };

    private SuccessCallback<Ticket> successCallback = this::onTicketReceived;
    private ErrorCallback failureCallback = this::onRiskCheckFailed;

    void onRebindClick(View v) {
        handleRebindAction();
    }

    final boolean onRiskCheckFailed(ApiException exception, boolean shouldFinish) {
        // Any API error ends in the failed view, which also clears checkInProgress and halts the
        // status text chain.
        showCheckFailed();
        return true;
    }

    private void onTicketReceived(Ticket ticket) {
        // The ticket and request code are stored before the latch check so onCheckFinished sees
        // them whichever event comes last.
        ticketValue = ticket.ticket;
        requestCode = ticket.requestCode;
        if (checkInProgress) {
            checkInProgress = false;
        } else {
            onCheckFinished();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_check_security, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsTracker.trackView(this, "b_y1169plb", "c_submkp3u");
        final ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.passport_change_mobile);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.passport_actionbar_back);
        }
        checkingImage = (ImageView) view.findViewById(R.id.passsport_checking);
        stateText = (TextView) view.findViewById(R.id.passport_check_state_text);
        rebindButton = (Button) view.findViewById(R.id.passport_check_to_rebind);
        shieldImage = (ImageView) view.findViewById(R.id.passsport_check_shield);
        rebindButton.setOnClickListener(this::onRebindClick);
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.passport_cs_checking);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restarting the animation each time it ends keeps the image rotating for as long
                // as the check runs.
                checkingImage.startAnimation(rotateAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Only the presence of the "state_failed" key matters; its value is not read.
        if (getArguments() != null && getArguments().containsKey("state_failed")) {
            showCheckFailed();
        } else {
            startChecking();
        }
    }

    private void handleRebindAction() {
        // The same button retries after a failure and otherwise proceeds, passing empty request
        // and response codes with the ticket.
        if (!checkFailed) {
            AnalyticsTracker.trackClick(this, "b_j9qcp5ln", "c_submkp3u");
            if (getActivity() instanceof RebindPhoneActivity) {
                ((RebindPhoneActivity) getActivity()).showInputNewMobile("", "", ticketValue);
            }
        } else {
            startChecking();
        }
    }

    private void startChecking() {
        // Flags are reset before the request is sent, and the button stays hidden until the check
        // ends.
        checkInProgress = true;
        checkFailed = false;
        checkingImage.setImageResource(R.drawable.passport_checksecurity_checking);
        checkingImage.startAnimation(rotateAnimation);
        shieldImage.setVisibility(View.VISIBLE);
        stateHandler.sendEmptyMessage(1);
        rebindButton.setVisibility(View.GONE);
        requestRiskCheck();
    }

    private void showCheckFailed() {
        checkInProgress = false;
        checkFailed = true;
        checkingImage.setImageResource(R.drawable.passport_rebind_check_failed);
        shieldImage.setVisibility(View.GONE);
        checkingImage.setAnimation(null);
        stateText.setText(R.string.passport_rebind_checksecurity_failed);
        rebindButton.setVisibility(View.VISIBLE);
        rebindButton.setText(R.string.passport_rebind_checksecurity_recheck);
    }

    private void onCheckFinished() {
        // An empty request code means no further verification, so the success view is shown;
        // otherwise the flow continues to Yoda verification.
        if (TextUtils.isEmpty(requestCode)) {
            showCheckSuccess();
        } else {
            goToRebind();
        }
    }

    private void goToRebind() {
        if (getActivity() instanceof RebindPhoneActivity) {
            ((RebindPhoneActivity) getActivity()).startYodaVerify(requestCode, ticketValue);
        }
    }

    private void showCheckSuccess() {
        checkingImage.setImageResource(R.drawable.passport_checksecurity_success);
        shieldImage.setVisibility(View.GONE);
        checkingImage.setAnimation(null);
        stateText.setText(R.string.passport_rebind_checksecurity_success);
        rebindButton.setVisibility(View.VISIBLE);
        rebindButton.setText(R.string.passport_rebind_checksecurity_torebind);
    }

    public void requestRiskCheck() {
        // Built once with an empty BaseRequest2; a retry sends the same request again.
        if (riskCheckRequest == null) {
            riskCheckRequest = PassportServiceHolder.getInstance().getService(NetWorkServiceType.TYPE_RP_RISK_CHECK);
            riskCheckRequest.setContainer(this);
            riskCheckRequest.setParams(new BaseRequest2());
            riskCheckRequest.setSuccessCallBacks(successCallback);
            riskCheckRequest.setFailedCallbacks(failureCallback);
        }
        riskCheckRequest.send();
    }
}
