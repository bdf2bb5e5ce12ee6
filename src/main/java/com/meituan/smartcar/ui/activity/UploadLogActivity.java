/*
 * Lists the on-disk log files of the NetLog library, one row per file whose whole name parses as a
 * millisecond timestamp, showing its day and size; tapping a row uploads that day's log with this
 * device's id. initView builds the list, adapter and listeners, and it needs to run before
 * initData, which initialises NetLog, scans the directory and registers the upload-status
 * callback. Pull-to-refresh repeats the scan and the registration. The status callback finds rows
 * by their day string, updates their status and shows a toast. The callback is cleared when the
 * activity is destroyed.
 */
package com.meituan.smartcar.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.quavero.mtchx.R;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.quavero.mtchx.utils.CommonUtils;
import com.meituan.smartcar.adapter.UploadLogAdapter;
import com.meituan.smartcar.utils.Logger;
import com.meituan.smartcar.utils.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class UploadLogActivity extends BaseActivity {
    private static final String TAG = UploadLogActivity.class.getSimpleName();

    /**
     * Shared by the scan, the adapter, the item-click handler and the status callback; it is
     * cleared and refilled in place on every scan.
     */
    private List<UploadLogAdapter.LogItem> mLogList = new LinkedList<>();

    /**
     * Day-level pattern, so two files from the same day get the same title and are treated as one
     * date by upload and status matching.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @BindView(R.id.rvList)
    LRecyclerView mRvList;

    @BindView(R.id.rl_no_log)
    RelativeLayout mRlNoLog;

    private UploadLogAdapter mAdapter;
    
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    private String mDeviceId;

    /**
     * Returns "" when time is not a number (for example "abc" or ""), because Long.valueOf throws
     * and the exception is swallowed; callers treat "" as "skip this file".
     */
    private String formatDate(String time) {
        String date = "";
        try {
            long lTime = Long.valueOf(time);
            date = mDateFormat.format(new Date(lTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    private void setListeners() {
        // A refresh rescans the directory and then re-registers the callback, which also hands the
        // new list to the adapter and ends the refresh indicator.
        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                Logger.logInfo(TAG, "onRefresh");
                loadLogFiles();
                registerUploadCallback();
            }
        });

        // Loading more only logs, because the whole directory is read at once.
        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Logger.logInfo(TAG, "onLoadMore");
            }
        });

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Uploads by the row's title, the formatted yyyy-MM-dd day, wrapped in a
                // one-element array.
                String[] dates = new String[]{
                        mLogList.get(position).title
                };
                com.dianping.networklog.NetLog.upload(dates, mDeviceId);
                Logger.logInfo(TAG, "device id is  " + mDeviceId + "  date is " + dates[0]);
            }
        });
    }

    /**
     * Clears the list first, so a repeated scan replaces the rows rather than appending to them.
     */
    private void loadLogFiles() {
        if (!mLogList.isEmpty()) {
            mLogList.clear();
        }
        String logPath = com.dianping.networklog.NetLog.getLogPath();
        if (!TextUtils.isEmpty(logPath)) {
            File logDir = new File(logPath);
            if (logDir.isDirectory()) {
                String[] logFiles = logDir.list();
                if (logFiles != null) {
                    for (int i = 0; i < logFiles.length; i++) {
                        String logFileName = logFiles[i];
                        if (!TextUtils.isEmpty(logFileName)) {
                            try {
                                // The split is on a literal dot, so "1700000000000" gives one part
                                // and is kept, while a name with an extension such as
                                // "1700000000000.log" gives two parts and is skipped.
                                String[] nameArray = logFileName.split("\\.");
                                if (nameArray != null && nameArray.length == 1) {
                                    UploadLogAdapter.LogItem item = new UploadLogAdapter.LogItem();
                                    String formatDate = formatDate(nameArray[0]);
                                    if (!TextUtils.isEmpty(formatDate)) {
                                        File file = new File(logPath, logFileName);
                                        if (file.isFile()) {
                                            // Integer division rounds down, so 2048 bytes shows as
                                            // 2KB and a 500-byte file shows as 0KB.
                                            long size = file.length() / 1024;
                                            if (size >= 0) {
                                                item.date = formatDate + "(" + size + "KB)";
                                            } else {
                                                continue;
                                            }
                                        }
                                        // An entry that is not a regular file is still added, but
                                        // its date is left unset.
                                        item.title = formatDate;
                                        mLogList.add(item);
                                        Logger.logInfo(TAG, "Log date is " + item.title + " Log size is " +
                                                item.date + " Log status is " + item.status);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The list is handed to the adapter and the refresh ended even when no log was found, so the
     * empty view shows; no upload callback is registered then.
     */
    private void registerUploadCallback() {
        mAdapter.setLogs(mLogList);
        // The refresh indicator is ended before the callback check, so it stops even when the list
        // is empty.
        mRvList.refreshComplete(10);
        if (!mLogList.isEmpty()) {
            // Each call installs a new listener in place of the previous one, so a refresh does
            // not stack callbacks.
            com.dianping.networklog.NetLog.setStatusListener(new com.dianping.networklog.NetLog.StatusListener() {
                @Override
                public void onStatus(String date, int status) {
                    Logger.logInfo(TAG, "Logan path is " + com.dianping.networklog.NetLog.getLogPath());
                    // Matching is by the formatted day string, so every row with that day is
                    // updated.
                    for (int i = 0; i < mLogList.size(); i++) {
                        UploadLogAdapter.LogItem logItem = mLogList.get(i);
                        if (date.equals(logItem.title)) {
                            Logger.logInfo(TAG, "on click item is " + date + " status is " + status);
                            // map the upload result code to the item's display status
                            switch (status) {
                                case -101:
                                    logItem.status = 2;
                                    break;
                                case -102:
                                    logItem.status = 3;
                                    break;
                                case -103:
                                    logItem.status = 4;
                                    break;
                                case -104:
                                    logItem.status = 5;
                                    break;
                                // Any other code leaves the status as it was, but the row is still
                                // passed to replaceLog below.
                                default:
                                    break;
                            }
                            mAdapter.replaceLog(i, logItem);
                            // Status 4 shows the success toast and 3 or 5 the failure toast;
                            // status 2 updates the row without a toast.
                            if (logItem.status == 4) {
                                ToastUtil.showToast(getString(R.string.upload_log_succ));
                            } else if (logItem.status == 3
                                    || logItem.status == 5) {
                                ToastUtil.showToast(getString(R.string.upload_log_failed));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Reads the device id first, so item clicks can send it, and then initialises NetLog with an
     * expiry value of 119 and flushes it before initData scans the directory.
     */
    private void initLogger() {
        loadDeviceId();
        int fileExpire = 119;
        com.dianping.networklog.NetLog.init(getApplicationContext(), fileExpire);
        com.dianping.networklog.NetLog.flush();
        com.dianping.networklog.NetLog.setDebug(true);
    }

    private void loadDeviceId() {
        mDeviceId = CommonUtils.getDeviceId(this);
    }

    @Override
    public void initView() {
        // The layout has to be set and bound before any field annotated with @BindView is used
        // below.
        setContentView(R.layout.activity_upload_log);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.setting_upload_log));

        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(layoutManager);

        mAdapter = new UploadLogAdapter();
        // The wrapper adds the header and footer that LRecyclerView needs and exposes the
        // item-click hook that setListeners uses.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRvList.setAdapter(mLRecyclerViewAdapter);

        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint,
                R.color.lrv_background);

        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint,
                R.color.lrv_background);
        mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end),
                getString(R.string.lrv_load_fail));
        // mRlNoLog is shown instead of the list whenever the adapter has no rows.
        mRvList.setEmptyView(mRlNoLog);
        // Runs last because it uses mLRecyclerViewAdapter, which is created above.
        setListeners();
    }

    @Override
    public void initData() {
        initLogger();
        loadLogFiles();
        registerUploadCallback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The status listener captures this activity, so clearing it stops NetLog from calling
        // into a destroyed screen.
        com.dianping.networklog.NetLog.setStatusListener(null);
    }
}
