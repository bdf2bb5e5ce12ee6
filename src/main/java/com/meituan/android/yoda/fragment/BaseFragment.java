/*
 * Base for full-screen verification pages, shared by every verify type. onCreate reads the request
 * code, copies the launcher's eventListener into the aliases the pages use and loads the page
 * data, so eventListener must be set before the fragment is created. Requests go through
 * YodaNetworkHelper with the top verify type, the action found for the request code and the
 * current group index. Info requests drive the host's loading indicator, while verify requests
 * report straight to a VerifyEventListener. When the request has other groups, the page can offer
 * a picker that passes the chosen group's index to onStart. All posted work runs on one
 * main-thread Handler that is emptied when the view is destroyed.
 */
package com.meituan.android.yoda.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.gson.Gson;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.Analytics;
import com.meituan.android.yoda.errors.ErrorCodes;
import com.meituan.android.yoda.listener.CloseListener;
import com.meituan.android.yoda.listener.ResultCallback;
import com.meituan.android.yoda.listener.VerifyCallback;
import com.meituan.android.yoda.listener.VerifyEventListener;
import com.meituan.android.yoda.network.YodaNetworkHelper;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.typecheck.CallerConfig;
import com.meituan.android.yoda.typecheck.Logger;
import com.meituan.android.yoda.typecheck.TypeCheckInfo;
import com.meituan.android.yoda.typecheck.TypeDescriptions;
import com.meituan.android.yoda.util.CommonUtils2;
import com.meituan.android.yoda.util.YodaFragmentManager;
import com.meituan.android.yoda.widget.view.BaseButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A verification page. It holds the request code (argument "request_code"), the page data of the request and the
 * listener the launcher gives it, and sends the page's info and verify requests for the verify type it shows. A result
 * goes to the listener: onSuccess(requestCode, responseCode), onError (a refusal the request can't go on after),
 * onFinish/onNextVerify(requestCode, type, args) for another page, onStart(requestCode, listIndex, args) for another
 * group of verify types.
 */
public abstract class BaseFragment extends Fragment {

    private static final String TAG = BaseFragment.class.getSimpleName();

    String requestCode;
    String requestId;
    String tag;
    /**
     * The listener set by the launcher; the pages read it under these names too.
     */
    public VerifyEventListener eventListener;
    VerifyEventListener verifyListener;
    VerifyEventListener eventCallback;
    VerifyEventListener callback;
    /**
     * Told 0 when a request starts and 1 when it ends (the host's loading indicator).
     */
    public ResultCallback<Integer> resultCallback;
    TypeCheckInfo pageInfo;

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            requestCode = getArguments().getString("request_code");
        }
        requestId = requestCode;
        // The aliases take the listener once, here. Setting eventListener later still changes
        // handleError and startGroup, which read eventListener, but not pages that use the
        // aliases.
        verifyListener = eventCallback = callback = eventListener;
        // If pageInfo is null, otherGroups returns an empty list and the choose-other entry stays
        // hidden.
        pageInfo = Logger.get(requestCode);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view clears the earlier input before the visibility hooks run.
        if (!hidden) {
            resetInput(true);
            clearInputs(true);
        }
        onVisibilityChanged(!hidden);
        onVisibleChanged(!hidden);
    }

    @Override
    public void onDestroyView() {
        release();
        releaseResources();
        resetState();
        cancelTasks();
        // Drops every task still queued through the post methods, so none touches the page after
        // its view is gone. The page's release hooks run first.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    // ================================
    // requests

    /**
     * The verify type this page answers: the one the launcher put on top.
     */
    private int verifyType() {
        return YodaFragmentManager.getInstance().getTopType();
    }

    private String listIndex() {
        CallerConfig config = Logger.getCallerConfig(requestCode);
        // The current group index comes from the caller config's errorCode, e.g. errorCode 2 gives
        // "2". With no config it is "0".
        return String.valueOf(config == null ? 0 : config.errorCode);
    }

    private static HashMap<String, String> params(Map<String, String> data) {
        // Copies the map so later changes by the caller don't reach the request; null stays null.
        return data == null ? null : new HashMap<>(data);
    }

    void verify(HashMap<String, String> params, VerifyEventListener listener) {
        // Reports straight to the listener without the loading indicator. The helper builds the
        // path and parameters from the top verify type, the action, the request code and the group
        // index.
        YodaNetworkHelper.getInstance().sendRequestWithListener(TAG, verifyType(), Logger.getAction(requestCode), requestCode,
                listIndex(), params, listener);
    }

    void sendRequest(Map<String, String> data, VerifyEventListener listener) {
        verify(params(data), listener);
    }

    void requestInfo(HashMap<String, String> params, final VerifyCallback<YodaResult> callback) {
        // Shows the indicator (0) before sending, and both outcomes hide it (1) before handing the
        // answer on, so the host sees one 0 and one 1 per answer.
        showProgress();
        YodaNetworkHelper.getInstance().sendRequest(TAG, verifyType(), Logger.getAction(requestCode), requestCode,
                listIndex(), params, new VerifyCallback<YodaResult>() {
                    @Override
                    public void onSuccess(String request, YodaResult result) {
                        hideProgress();
                        callback.onSuccess(request, result);
                    }

                    @Override
                    public void onFailure(String request, Error error) {
                        hideProgress();
                        callback.onFailure(request, error);
                    }
                });
    }

    void fetchInfo(HashMap<String, String> params, VerifyCallback<YodaResult> callback) {
        requestInfo(params, callback);
    }

    void sendRequest(Map<String, String> data, VerifyCallback<YodaResult> callback) {
        requestInfo(params(data), callback);
    }

    /**
     * Shows the refusal's message. An error the request can't go on after (ErrorCodes) ends the verification: the listener
     * gets onError and true is returned; otherwise false, and the page lets the user try again.
     */
    boolean handleError(String requestCode, Error error, boolean showMessage) {
        if (error != null && ErrorCodes.containsCode(error.code)) {
            CommonUtils2.showToast(getActivity(), error.message);
            if (eventListener != null) {
                eventListener.onError(requestCode, error);
            }
            return true;
        }
        // A refusal the user can retry after shows its message only when showMessage is true. A
        // null error returns false with no message.
        if (showMessage && error != null) {
            CommonUtils2.showToast(getActivity(), error.message);
        }
        return false;
    }

    void showError(Error error) {
        handleError(requestCode, error, true);
    }

    Prompt getPrompt(YodaResult result) {
        // A missing result, data map or "prompt" key gives null. Otherwise the prompt value is
        // turned into text and parsed as JSON into Prompt.
        Object prompt = result == null || result.data == null ? null : result.data.get("prompt");
        if (prompt == null) {
            return null;
        }
        try {
            return new Gson().fromJson(prompt.toString(), Prompt.class);
        } catch (Exception e) {
            // A prompt that doesn't parse is reported with its raw text and treated as absent.
            Analytics.ErrorTrackerHolder.getInstance().report("prompt", this, prompt.toString());
            return null;
        }
    }

    // ================================
    // progress and state

    void showProgress() {
        if (resultCallback != null) {
            resultCallback.onResult(0);
        }
    }

    void hideProgress() {
        if (resultCallback != null) {
            resultCallback.onResult(1);
        }
    }

    void showLoading() {
        showProgress();
    }

    void hideLoading() {
        hideProgress();
    }

    boolean isActivityFinishing() {
        return getActivity() == null || getActivity().isFinishing();
    }

    boolean isInvalid() {
        return isActivityFinishing() || !isAdded();
    }

    /**
     * All the post variants share the one Handler on the main looper. Their tasks therefore run on
     * the UI thread, and onDestroyView removes them all together.
     */
    void post(Runnable task) {
        handler.post(task);
    }

    void postTask(Runnable task) {
        handler.post(task);
    }

    void postDelayed(Runnable task, long delay) {
        handler.postDelayed(task, delay);
    }

    void postTaskDelayed(Runnable task, long delay) {
        handler.postDelayed(task, delay);
    }

    void runDelayed(Runnable task, int delay) {
        handler.postDelayed(task, delay);
    }

    void runOnUiThread(Runnable task) {
        handler.post(task);
    }

    void setButtonEnabled(BaseButton button, boolean enabled) {
        button.setEnabled(enabled);
    }

    // ================================
    // tracking

    private String cid() {
        // The page's own cid wins; getCid is used only when getPageCid returns null. Both return
        // null unless a page overrides them.
        return getPageCid() != null ? getPageCid() : getCid();
    }

    void bindBid(View view, String bid) {
        // Views that don't implement PageInfoProvider are left untracked, with no error.
        if (view instanceof Analytics.PageInfoProvider) {
            ((Analytics.PageInfoProvider) view).setBid(bid).setPageCid(cid()).setRequestCode(requestCode);
        }
    }

    void setBid(View view, String bid) {
        bindBid(view, bid);
    }

    void registerBid(View view, String bid) {
        bindBid(view, bid);
    }

    void setViewBid(View view, String bid) {
        bindBid(view, bid);
    }

    Map<String, String> createBidInfo(String bid) {
        Map<String, String> info = new HashMap<>();
        info.put("bid", bid);
        info.put("cid", cid());
        info.put("requestCode", requestCode);
        return info;
    }

    Map<String, String> buildBidParams(String bid) {
        return createBidInfo(bid);
    }

    // ================================
    // choosing another group of verify types

    /**
     * Shows the "other verify type" entry when the request offers more than one group; a tap runs onClick, then lets the
     * user pick another group.
     */
    View initChooseOtherType(View root, int id, String bid, View.OnClickListener onClick) {
        View view = root.findViewById(id);
        // A layout without the entry gives null, so callers must allow for a missing view.
        if (view == null) {
            return null;
        }
        final List<Integer> others = otherGroups();
        // With no other group, the entry is hidden but still returned.
        if (others.isEmpty()) {
            view.setVisibility(View.GONE);
            return view;
        }
        view.setVisibility(View.VISIBLE);
        bindBid(view, bid);
        // others is captured now, so the picker lists the groups as they were at setup.
        view.setOnClickListener(v -> {
            if (onClick != null) {
                onClick.onClick(v);
            }
            chooseOtherType(others);
        });
        return view;
    }

    void setupChooseOtherType(View root, int id, String bid, CloseListener onClick) {
        // Wraps the CloseListener as a click listener. Null means nothing runs before the picker.
        initChooseOtherType(root, id, bid, onClick == null ? null : v -> onClick.onClose());
    }

    void bindView(View root, int id, String bid, CloseListener onClick) {
        setupChooseOtherType(root, id, bid, onClick);
    }

    /**
     * The indexes of the supported groups other than the current one.
     */
    List<Integer> otherGroups() {
        List<Integer> others = new ArrayList<>();
        CallerConfig config = Logger.getCallerConfig(requestCode);
        // Missing page data, type list or caller config leaves the list empty.
        if (pageInfo != null && pageInfo.typeList != null && config != null) {
            for (int i = 0; i < pageInfo.typeList.supportTypeCount(); i++) {
                // Maps each supported group to its position in the original list. With errorCode 1
                // and supported groups at positions 0, 1 and 2, the result is [0, 2]. A group
                // whose first type is hidden is left out as well.
                int index = pageInfo.typeList.indexOfOriginType(pageInfo.typeList.getSupportType(i));
                if (index != config.errorCode && !TypeDescriptions.isHiddenType(pageInfo.typeList.getSupportType(i).get(0))) {
                    others.add(index);
                }
            }
        }
        return others;
    }

    String describeGroup(int index) {
        // Only called with indexes from otherGroups, which already required pageInfo and its type
        // list.
        return TypeDescriptions.describeTypes(pageInfo.typeList.getOriginType(index));
    }

    /**
     * Tells the listener to go on with the group at that index.
     */
    void startGroup(int index) {
        if (eventListener != null) {
            // The args are null, so only the group index reaches the listener.
            eventListener.onStart(requestCode, index, null);
        }
    }

    private void chooseOtherType(final List<Integer> others) {
        String[] names = new String[others.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = describeGroup(others.get(i));
        }
        // A one-element array lets the item lambda reach the dialog, which is only assigned after
        // build.
        final AlertDialog[] dialog = new AlertDialog[1];
        dialog[0] = com.meituan.android.yoda.widget.dialog.DialogBuilder.create(getActivity())
                .addList(names, (DialogInterface d, int which) -> {
                    // Dismisses before telling the listener, so the picker is closed whatever the
                    // listener does next.
                    dialog[0].dismiss();
                    startGroup(others.get(which));
                })
                .build();
        dialog[0].show();
    }

    // ================================
    // hooks the pages override (each page uses some of these names)

    int getType() {
        // BaseFragment never calls these int hooks; each returns 0 unless a page overrides it.
        return 0;
    }

    int getVerifyType() {
        return 0;
    }

    int getSceneType() {
        return 0;
    }

    int getPageId() {
        return 0;
    }

    int getRequestCode() {
        return 0;
    }

    int getFbCode() {
        return 0;
    }

    protected int getPageType() {
        return 0;
    }

    protected int getPageFlag() {
        return 0;
    }

    protected int getTechType() {
        return 0;
    }

    protected int getLayoutMode() {
        return 0;
    }

    protected int getBackgroundResource() {
        return 0;
    }

    String getCid() {
        return null;
    }

    String getPageCid() {
        return null;
    }

    String getPageTag() {
        return null;
    }

    String getTitle() {
        return null;
    }

    /**
     * onDestroyView calls these in this order: release, releaseResources, resetState, cancelTasks.
     * Then it clears the queued tasks. Each does nothing unless a page overrides it.
     */
    void release() {
    }

    void releaseResources() {
    }

    void resetState() {
    }

    void cancelTasks() {
    }

    /**
     * onHiddenChanged calls this with true when the page is shown again, before clearInputs.
     */
    protected void resetInput(boolean clear) {
    }

    protected void clearInputs(boolean clear) {
    }

    /**
     * Both hooks get the new visibility (true when shown) every time the hidden state changes.
     */
    protected void onVisibilityChanged(boolean visible) {
    }

    protected void onVisibleChanged(boolean visible) {
    }
}
