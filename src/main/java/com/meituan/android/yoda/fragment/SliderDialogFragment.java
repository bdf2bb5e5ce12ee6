/*
 * Shows a slide-to-verify dialog: the user drags a key block along a track, and the touch listener
 * records each drag as a list of screen points with timestamps. A drag that falls short, or lasts
 * over three seconds, snaps the block back and is queued as a trail. A drag reaching slipLength
 * locks input through the shared sliding flag, starts a spinning loader and, via submit, encrypts
 * the zone size, first-press location, timing, counts and the last three trails with encryptKey
 * for BehaviorHandler. The outcome returns through onSuccess or onError, which show the result and
 * then report to callback or reset the slider. onViewCreated must bind the views before initSlider
 * attaches the listener, and clearAnimations stops the spinner and drops the listener.
 */
package com.meituan.android.yoda.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.Analytics;
import com.meituan.android.yoda.errors.ErrorCodes;
import com.meituan.android.yoda.state.PageStateHolder;
import com.meituan.android.yoda.theme.ThemeManager;
import com.meituan.android.yoda.crypto.XxteaCipher;
import com.meituan.android.yoda.launcher.FragmentHandlerFactory;
import com.meituan.android.yoda.listener.VerifyEventListener;
import com.meituan.android.yoda.presenter.BehaviorHandler;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.typecheck.Logger;
import com.meituan.android.yoda.typecheck.ResultHolder;
import com.meituan.android.yoda.util.CommonUtils2;
import com.meituan.android.yoda.util.DrawableTintUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

final public class SliderDialogFragment extends BaseDialogFragment implements VerifyEventListener {

    private ImageView sliderBlock, loadingView;
    private TextView windowText;
    private View greenBlock;
    /**
     * Horizontal drag distance in pixels, read from a dimension resource, that a drag must cover
     * from its press point to trigger submission.
     */
    private float slipLength;
    private float sliderLength;
    private float sliderHeight;
    /**
     * Screen position of the slider block, captured on the first press only and sent with the
     * trajectory.
     */
    private float blockTop;
    private float blockLeft;

    /**
     * Set when the slider is initialised; trail point times and the submitted timestamps are
     * measured against it.
     */
    private long startTime;

    private SliderTouchListener touchListener;

    /**
     * True from a completed drag until resetSlider; while true the touch listener swallows every
     * event.
     */
    private boolean sliding = false;
    private boolean touching = false;

    /**
     * Shared by onError and startLoading to post delayed UI work on the thread that created the
     * fragment.
     */
    private Handler handler = new Handler();

    private long firstTouchTime;

    private void onCloseClick(View v) {
        closeDialog();
    }

    /**
     * Runs 200 ms after a failure whose code ErrorCodes recognises. It hides the loader, toasts
     * the message and passes the failure up unchanged; the slider is not reset here.
     */
    private void handleError(Error error, String action) {
        dismissLoading();
        CommonUtils2.showToast(getActivity(), error.message);
        if (callback != null) {
            callback.onError(action, error);
        }
    }

    /**
     * Handler callback run 500 ms after success; returning false lets the Handler go on to its own
     * message handling.
     */
    private boolean handleTimeout(Message msg) {
        dismissLoading();
        return false;
    }

    /**
     * Runs 300 ms after an error that carries a requestCode. Only when isActive() returns false
     * does it build a result with status 1 and the token under "action", log it, and launch
     * handler 1 with the current page state, that requestCode and RESULT_OK. The loader is hidden
     * in both cases.
     */
    private boolean handleMessageError(Error error, Message msg) {
        if (!isActive()) {
            Logger.log(encryptKey);
            YodaResult result = new YodaResult();
            result.status = 1;
            result.data = new HashMap<>();
            result.data.put("action", token);
            ResultHolder resultHolder = new ResultHolder();
            resultHolder.result = result;
            Logger.log(error.requestCode, resultHolder);
            FragmentHandlerFactory
                    .createHandler(1)
                    .launch(PageStateHolder.getCurrent().getState(),
                    error.requestCode, getActivity(), Activity.RESULT_OK, callback, null);
        }
        dismissLoading();
        return false;
    }

    /**
     * Called last in onViewCreated because the listener it attaches uses sliderBlock, greenBlock
     * and the loader; it also restarts the clock that trail times use.
     */
    private void initSlider() {
        startTime = System.currentTimeMillis();
        slipLength = CommonUtils2.getDimensionRes(R.dimen.yoda_slip_length);
        sliderHeight = CommonUtils2.getDimensionRes(R.dimen.yoda_slider_height);
        sliderLength = CommonUtils2.getDimensionRes(R.dimen.yoda_slider_length);
        touchListener = new SliderTouchListener();
        sliderBlock.setOnTouchListener(touchListener);
    }

    /**
     * Puts the block back at x 0 and the green fill back at 40 dp, and restores the white
     * background, key icon and prompt text. The key icon here is the plain resource, not the
     * themed one from applyKeyTheme.
     */
    private void resetViews() {
        sliderBlock.setX(0);
        ViewGroup.LayoutParams params = greenBlock.getLayoutParams();
        params.width = (int) CommonUtils2.dipToPx(40);
        greenBlock.setLayoutParams(params);
        sliderBlock.setBackgroundResource(R.drawable.yoda_slider_bg_white);
        sliderBlock.setImageResource(R.drawable.yoda_slider_key);
        windowText.setText(R.string.yoda_slider_confirm);
    }

    /**
     * With a customized theme, a ColorDrawable background tints a copy of the key icon with its
     * color; otherwise the theme tint is used if it has one. In every other case the untinted icon
     * is shown, and nothing is set if the resource is null.
     */
    private void applyKeyTheme() {
        Drawable source = CommonUtils2.getDrawableRes(R.drawable.yoda_slider_key);
        if (null != source) {
            Drawable result = null;
            if (ThemeManager.getTheme().isCustomized()) {
                result = ThemeManager.getTheme().getBackgroundDrawable();
                if (result instanceof ColorDrawable) {
                    result = DrawableTintUtil.tintDrawable(
                            DrawableTintUtil.copyDrawable(source),
                            ((ColorDrawable) result).getColor()
                    );
                } else if (ThemeManager.getTheme().hasTint()) {
                    result = DrawableTintUtil.tintDrawable(
                            DrawableTintUtil.copyDrawable(source),
                            ThemeManager.getTheme().getTint()
                    );
                }
            }
            if (null == result) {
                result = source;
            }
            sliderBlock.setImageDrawable(result);
        }
    }

    /**
     * Hides the spinner and shows the success icon, themed by the same rules as applyKeyTheme.
     */
    private void showSuccess() {
        loadingView.setVisibility(View.GONE);
        Drawable source = CommonUtils2.getDrawableRes(R.drawable.yoda_slider_success);
        if (null != source) {
            Drawable result = null;
            if (ThemeManager.getTheme().isCustomized()) {
                result = ThemeManager.getTheme().getBackgroundDrawable();
                if (result instanceof ColorDrawable) {
                    result = DrawableTintUtil.tintDrawable(
                            DrawableTintUtil.copyDrawable(source),
                            ((ColorDrawable) result).getColor()
                    );
                } else if (ThemeManager.getTheme().hasTint()) {
                    result = DrawableTintUtil.tintDrawable(
                            DrawableTintUtil.copyDrawable(source),
                            ThemeManager.getTheme().getTint()
                    );
                }
            }
            if (null == result) {
                result = source;
            }
            sliderBlock.setImageDrawable(result);
        }
    }

    /**
     * Clearing sliding is what lets the touch listener accept input again after a failed attempt.
     */
    final void resetSlider() {
        resetViews();
        sliding = false;
    }

    /**
     * An error with a requestCode is handed to handleMessageError after 300 ms. Otherwise the
     * failed icon and text are shown; a code known to ErrorCodes is reported after 200 ms, and any
     * other code is toasted and the slider reset after 300 ms for another try.
     */
    @Override
    public void onError(String action, Error error) {
        loadingView.setVisibility(View.GONE);
        if (null != error.requestCode) {
            Handler handler = new Handler(msg -> handleMessageError(error, msg));
            handler.sendEmptyMessageDelayed(0, 300);
        } else {
            sliderBlock.setImageResource(R.drawable.yoda_slider_failed);
            windowText.setText(R.string.yoda_slider_failed);
            if (ErrorCodes.containsCode(error.code)) {
                handler.postDelayed(() -> handleError(error, action), 200);
            } else {
                CommonUtils2.showToast(windowText, error.message);
                handler.postDelayed(() -> resetSlider(), 300);
            }
        }
    }

    /**
     * The callback is told at once, while the loader is hidden only after 500 ms.
     */
    @Override
    public void onSuccess(String action, String sid) {
        showSuccess();
        Handler handler = new Handler(this::handleTimeout);
        handler.sendEmptyMessageDelayed(0, 500);
        if (callback != null) {
            callback.onSuccess(action, sid);
        }
    }

    @Override
    int getRequestCode() {
        return 71;
    }

    @Override
    String getPageId() {
        return "c_o5uz5nfk";
    }

    /**
     * Besides stopping view animations, it cancels the spinner animator and releases the listener
     * reference. Each step is null-checked, so it works before the views exist or when called
     * twice.
     */
    @Override
    void clearAnimations() {
        if (null != sliderBlock) {
            sliderBlock.clearAnimation();
        }
        if (null != greenBlock) {
            greenBlock.clearAnimation();
        }
        if (null != loadingView) {
            loadingView.clearAnimation();
        }
        if (null != touchListener) {
            if (null != touchListener.animator) {
                touchListener.animator.cancel();
                touchListener.animator.removeAllUpdateListeners();
                touchListener.animator = null;
            }
            touchListener = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogStyle(0, R.style.YodaAlertDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_slider, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sliderBlock = (ImageView) view.findViewById(R.id.yoda_slider_block);
        applyKeyTheme();
        windowText = (TextView) view.findViewById(R.id.yoda_slider_window_text);
        greenBlock = view.findViewById(R.id.yoda_slider_window_green_block);
        Drawable background = ThemeManager.getTheme().getBackgroundDrawable();
        if (null != background) {
            greenBlock.setBackground(background);
        }
        loadingView = (ImageView) view.findViewById(R.id.yoda_slider_loading);
        view.findViewById(R.id.yoda_slider_window_close).setOnClickListener(this::onCloseClick);
        initSlider();
    }

    /**
     * Turns raw touches into slider movement and trajectory data. Its state lives for the life of
     * the listener, so counts and the trail queue accumulate over retries.
     */
    class SliderTouchListener implements View.OnTouchListener {

        private float downX, blockOffset;
        private long downTime;
        private int widthOffset;
        /**
         * Points of the current drag; a new list is made on each press.
         */
        private List<float[]> trail;
        private Queue<List<float[]>> trailQueue = new LinkedList<>();
        private boolean firstTouch = true;
        /**
         * Number of trails queued, including dropped, released and submitted drags.
         */
        private int trailCount = 0;
        /**
         * Number of drags dropped by the three-second limit; submitted as the timeout count.
         */
        private int moveCount = 0;
        private boolean longPressed = false;
        private boolean moved = false;
        ValueAnimator animator;

        private SliderTouchListener() {
        }

        /**
         * Queues the finished trail, then calls moveSlider with downX, which undoes the drag: with
         * the block at x 0 pressed at raw x 100, blockOffset is -100, so setX(-100 + 100) returns
         * it to 0, and the green width returns to its press value the same way.
         */
        private void saveTrail() {
            trailQueue.add(trail);
            ++trailCount;
            // keep only the three most recent trails
            if (trailQueue.size() > 3) {
                trailQueue.poll();
            }
            moveSlider(downX);
        }

        /**
         * Keeps block and fill tracking the finger: pressed at raw 100 with the block at 0 and
         * fill 120 px, blockOffset is -100 and widthOffset 20, so a move to 150 gives x 50 and
         * width 170.
         */
        private void moveSlider(float x) {
            sliderBlock.setX(blockOffset + x);
            ViewGroup.LayoutParams params = greenBlock.getLayoutParams();
            params.width = widthOffset + (int) x;
            greenBlock.setLayoutParams(params);
        }

        private void rotateLoading(ValueAnimator animation) {
            int val = (Integer) animation.getAnimatedValue();
            loadingView.setRotation(val);
        }

        /**
         * Sets sliding first so further events are ignored, then places the block exactly
         * slipLength past its start. It queues the trail like saveTrail but without snapping back,
         * and defers submit to the handler.
         */
        private void startLoading() {
            touching = false;
            sliding = true;
            moveSlider(downX + slipLength);
            trailQueue.add(trail);
            ++trailCount;
            if (trailQueue.size() > 3) {
                trailQueue.poll();
            }
            sliderBlock.setImageDrawable(null);
            loadingView.setVisibility(View.VISIBLE);
            handler.post(() -> submit());
        }

        final void submit() {
            // The spinner turns 0 to 360 degrees every 600 ms and repeats until clearAnimations
            // or the next submission cancels it.
            if (null != animator) {
                animator.cancel();
                animator.removeAllUpdateListeners();
            }
            animator = ValueAnimator.ofInt(0, 360).setDuration(600);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(this::rotateLoading);
            animator.start();
            Analytics.track(buildCid("b_d3agi34e")).send();
            // The payload carries zone size, first-press screen position, startTime and
            // firstTouchTime, the trail and drop counts and up to three queued trails, encrypted
            // with encryptKey into a string.
            String code = XxteaCipher.encryptToString(
                    new BehaviorHandler.TrajectoryBuilder()
                            .addZone(sliderLength, sliderHeight)
                            .addClient(blockTop, blockLeft)
                            .addTimestamp(startTime, firstTouchTime)
                            .addCount(trailCount)
                            .addTimeout(moveCount)
                            .addTrajectory(trailQueue)
                            .build(),
                    encryptKey
            );
            // The request, with this fragment as the listener for onSuccess or onError, is sent
            // only when isActive() returns false.
            if (!isActive()) {
                new BehaviorHandler(getActivity(),
                        SliderDialogFragment.this,
                        code,
                        token
                ).submitBehavior(encryptKey);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ignore events of unknown source or tool type, and all input while verifying
            if (event.getSource() == InputDevice.SOURCE_UNKNOWN
                || (event.getPointerCount() > 0
                    && event.getToolType(0) == MotionEvent.TOOL_TYPE_UNKNOWN)
                || sliding) return true;
            // The first press alone records the time and the block's screen location. Every press
            // resets the drag flags, starts a fresh trail and stores offsets relative to the raw
            // x.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (firstTouch) {
                    firstTouchTime = System.currentTimeMillis();
                    int[] location = new int[2];
                    sliderBlock.getLocationOnScreen(location);
                    blockLeft = location[0];
                    blockTop = location[1];
                    firstTouch = false;
                }
                touching = true;
                moved = false;
                longPressed = false;
                downTime = System.currentTimeMillis();
                trail = new ArrayList<>();
                downX = event.getRawX();
                blockOffset = sliderBlock.getX() - downX;
                widthOffset = greenBlock.getLayoutParams().width - (int) downX;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                moved = true;
                // a drag lasting over three seconds is dropped and the slider snaps back
                if (System.currentTimeMillis() - downTime > 3000
                    && !sliding
                    && !longPressed) {
                    // The dropped drag counts in moveCount and, through saveTrail, in trailCount;
                    // later moves of the same press are swallowed until the next press clears
                    // longPressed.
                    ++moveCount;
                    longPressed = true;
                    saveTrail();
                    return true;
                }
                if (longPressed) {
                    return true;
                }
                // touching is false after startLoading until the next press, so moves left over
                // from a submitted drag are ignored even after resetSlider clears sliding.
                if (!touching) {
                    return true;
                }
                float moveX = event.getRawX();
                float moveY = event.getRawY();
                // Each move adds a point of raw screen x, y and milliseconds since startTime.
                TrailPoint tp = new TrailPoint();
                tp.rawX = moveX;
                tp.rawY = moveY;
                tp.timeOffset = System.currentTimeMillis() - startTime;
                trail.add(tp.toArray());
                // Only horizontal distance from the press counts: reaching slipLength submits, and
                // anything less just moves the block.
                if (moveX - downX >= slipLength) {
                    startLoading();
                } else {
                    moveSlider(moveX);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // A release tracks an event only if the finger moved. Releasing a short drag snaps
                // back and queues its trail, so even a tap without movement queues an empty trail
                // and raises trailCount.
                if (moved) {
                    Analytics.track(buildCid("b_4qonqfpf")).send();
                }
                if (sliding || longPressed) return true;
                saveTrail();
            }
            return true;
        }
    }

    /**
     * toArray packs a point as four floats: a leading 0, then x, y and the time offset converted
     * to float.
     */
    private static class TrailPoint {
        float rawX;
        float rawY;
        long timeOffset;
        public float[] toArray() {
            return new float[] { 0.0f, rawX, rawY, timeOffset };
        }
    }
}
