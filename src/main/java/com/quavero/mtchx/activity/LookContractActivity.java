/*
 * Extends FragmentActivity directly and so does its own setup in onCreate: status bar colour,
 * portrait lock, view binding, the network manager from the application, and registration in
 * ActivityStack. loadContract asks the server for the contract URL, downloadAndShowPdf fetches it
 * with OkGo and hands the file to the PDF view, and the view's load, error and page callbacks come
 * back to this class to close the loading dialog and track currentPage. The downloaded file is
 * deleted when back is tapped and again in onDestroy.
 */
package com.quavero.mtchx.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.ColorInt;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.braretix.util.ActivityStack;
import com.garsanex.braretix.util.LoadingManager;
import com.braretix.helper.StatusBarUtils;
import com.garsanex.utils.Logger;
import com.garsanex.utils.ToastUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.net.NetManager;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.AskForInvoiceRequest;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Shows an order's contract PDF. It fetches the URL, downloads the file to the app's cache directory, and
 * renders it starting from currentPage.
 */
public class LookContractActivity extends FragmentActivity implements View.OnClickListener, OnErrorListener, OnLoadCompleteListener, OnPageChangeListener {

    @BindView(R.id.ll_image_back) LinearLayout ll_image_back;
    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.tv_right) TextView tv_right;
    @BindView(R.id.rl_toolbar) RelativeLayout toolbar;
    @BindView(R.id.pdfView) PDFView pdfView;
    protected RentalApplication rentalApplication;
    public NetManager netManager;
    private String orderNo;
    private String contractUrl;
    /**
     * Page the PDF opens on; set to 0 in onCreate and updated by onPageChanged while the user
     * reads.
     */
    private int currentPage;
    /**
     * Set only after a successful download; while null there is nothing to delete.
     */
    private File contractFile;
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // The status bar is coloured before the flag check, so it runs even when the activity
        // finishes at once.
        setStatusBarColor(getResources().getColor(R.color.white), 66);
        // A launch carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes immediately without binding
        // views or loading anything.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_look_contract);
            ButterKnife.bind(this);
            rentalApplication = (RentalApplication) getApplication();
            // The application instance supplies the NetManager that loadContract uses.
            netManager = rentalApplication.getNetManager();
            initToolbar(getString(R.string.look_contract));
            setToolbarColor(getResources().getColor(R.color.white));
            ActivityStack.getInstance().addActivity(this);
            currentPage=0;
            loadContract();
        }
    }

    //获取合同列表
    private void loadContract() {
        orderNo = getIntent().getStringExtra("orderNo");
        // The dialog stays up until the PDF view reports loadComplete or onError, or the URL
        // request fails.
        LoadingManager.getInstance().show(this);//加载框
        AskForInvoiceRequest orderDetailRequest = new AskForInvoiceRequest(ServerApi.USER_ID, ServerApi.TOKEN, orderNo);
        // The result object of this request is cast to the contract URL string.
        netManager.getData(ServerApi.Api.LOOK_PICTURE, orderDetailRequest, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                try {
                    // A result that is not a String makes the cast throw; the exception is caught
                    // and only printed.
                    contractUrl = (String) o;
                    Logger.debug("imgurl--" + contractUrl);
                    String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                    File file = new File(rootDir, orderNo + ".pdf");
                    downloadAndShowPdf(contractUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrors(String code, String msg) {
                LoadingManager.getInstance().closeLoading();
                ToastUtils.show(LookContractActivity.this, msg);
            }
        });
    }

    private void downloadAndShowPdf(String contract){
        // The download goes to the app's private cache directory, named after the
        // order number, so reopening the same order reuses that file name.
        String cacheDir = getCacheDir().getAbsolutePath();
        OkGo.get(contract)
                .tag(this)
                .execute(new FileCallback(cacheDir,orderNo+".pdf") {

                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        // The file reference is kept so that leaving the screen can try to delete
                        // it.
                        contractFile=file;
                        //文件加载完成回调
                        pdfView.fromFile(file)
                                .defaultPage(currentPage)
                                .onPageChange(LookContractActivity.this)//页面改变的监听
                                .enableAnnotationRendering(true)
                                .onLoad(LookContractActivity.this)//加载监听
                                .scrollHandle(new DefaultScrollHandle(LookContractActivity.this))
                                .onError(LookContractActivity.this)
                                .load();
                    }

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        //这里回调下载进度
                    }
                });
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Stored so defaultPage can start from this page when the view is loaded.
        currentPage = page;
        //pdf页面改变监听
    }

    @Override
    public void loadComplete(int nbPages) {
        //关闭加载进度
        LoadingManager.getInstance().closeLoading();
        Logger.debug("pagers--"+nbPages);
    }


    /**
     * 初始化toolbar
     *
     * @param title
     */
    public void initToolbar(String title) {
        // Only back and the right text view get this listener, and onClick handles just the back
        // id, so a tap on the right view does nothing.
        toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar));
        ll_image_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        setToolbarTitle(title);
    }

    /**
     * 设置toolbar标题
     *
     * @param title
     */
    public void setToolbarTitle(String title) {
        tv_title.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_image_back:
                // Back deletes the file and finishes through ActivityStack; onDestroy repeats
                // both, and File.delete on a file already removed simply returns false.
                if(contractFile!=null){
                    // The downloaded file is deleted at its full path.
                    contractFile.delete();
                }
                ActivityStack.getInstance().finishActivity(LookContractActivity.this);
                break;

        }
    }

    public void setToolbarColor(int color) {
        toolbar.setBackgroundColor(color);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(contractFile!=null){
            contractFile.delete();
        }
        ActivityStack.getInstance().finishActivity(LookContractActivity.this);
    }

    @Override
    public void onError(Throwable t) {
        // A PDF load failure closes the loading dialog and only logs the message; no toast is
        // shown.
        LoadingManager.getInstance().closeLoading();
        //加载文件异常
        Logger.debug("exception:----------"+t.getMessage());
    }


    /**
     * 设置状态栏颜色
     *
     * @param color 颜色值
     * @param alpha 透明度
     */
    public void setStatusBarColor(@ColorInt int color, int alpha) {
        // The result of the dark-status-bar attempt picks the alpha: false uses the given alpha,
        // true uses 0. Example: on API 23 the result is true, so white is applied with alpha 0;
        // below API 19 it is false, so alpha 66 is used.
        boolean isSetStatusColor=setDarkStatusBar(false);
        if (!isSetStatusColor){
            com.jaeger.library.StatusBarUtil.setColor(this, color, alpha);
        }else{
            com.jaeger.library.StatusBarUtil.setColor(this, color,0);
        }
        setDarkStatusBar(false);

    }

    /**
     * Returns true on API 23 and up; on API 19 to 22 it tries setMeizuDarkStatusBar, then
     * setMiuiDarkStatusBar, returning false only when the latter fails; below 19 it returns false.
     */
    public boolean setDarkStatusBar(boolean isDarkStatusBar){
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (StatusBarUtils.setMeizuDarkStatusBar(getWindow(), true)) {
                Logger.log("======================Flyme========Flyme===================="+true);
            } else {
                result = StatusBarUtils.setMiuiDarkStatusBar(getWindow(), true);
                Logger.log("======================MiUi========MiUi===================="+result);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // isDarkStatusBar matters only here, where true also adds the layout-fullscreen flag;
            // setSystemUiVisibility replaces all previous flags with the given set.
            if (isDarkStatusBar) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }else {
            result=false;
        }
        return result;
    }
}
