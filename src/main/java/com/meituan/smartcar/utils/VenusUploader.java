/*
 * Uploads a local image file as a multipart POST to a remote storage URL, using credentials
 * fetched from the app's network layer, and reports the outcome to one weakly held listener.
 * Callers first run requestCloudToken, which stores the time, authorization and upload URL and
 * signals onTokenReady; upload then builds the HTTP client once and posts the file. An interceptor
 * stamps every request with the current time and authorization fields, and responses are parsed
 * with Gson and handed to the listener through TaskExecutor. All callers share one singleton, its
 * token fields and the uploading flag, and release cancels pending calls and drops the singleton.
 */
package com.meituan.smartcar.utils;

import android.text.TextUtils;

import com.braretix.net.callback.JsonCallback;
import com.google.gson.Gson;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.meituan.smartcar.component.TaskExecutor;
import com.meituan.smartcar.model.request.MTZCBaseRequest;
import com.meituan.smartcar.model.response.UploadPhotoResponse;
import com.meituan.smartcar.model.response.VenusInfoBean;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 凭证图片上传到Venus云存储
 */
public class VenusUploader {


    private static final String TAG = VenusUploader.class.getSimpleName();

    /**
     * Upload results reach these methods through TaskExecutor, while the two token methods are
     * called directly from the network callback.
     */
    public interface UploadListener{

        void onUploadSuccess(int requestCode, String url, String filePath);

        /**
         * statusCode is an empty string when the request never got a response, and the HTTP status
         * code otherwise.
         */
        void onUploadError(int requestCode, String filePath, String statusCode, String msg);

        void onTokenReady();

        void onTokenError();
    }


    /**
     * Created lazily by getInstance and set back to null by release.
     */
    private static VenusUploader sInstance;

    /**
     * Held weakly, so a listener that has been collected gets no callbacks; every callback path
     * dereferences this reference, so setListener has to run before requestCloudToken or upload.
     */
    private WeakReference<UploadListener> listener;

    /**
     * True from the start of upload until a failure or response has been handled; it is only read
     * through isUploading.
     */
    private boolean uploading;

    /**
     * The three token fields are written only by requestCloudToken; the interceptor reads
     * serverTime and authorization on each request, so a refreshed token applies to the existing
     * client without rebuilding it.
     */
    private String authorization;

    private String serverTime;

    /**
     * POST target for upload, so upload needs a completed requestCloudToken first.
     */
    private String uploadUrl;

    private OkHttpClient httpClient;


    private VenusUploader(){

        Logger.logInfo(TAG , "Create venus instance");
    }


    public static VenusUploader getInstance(){

        if(sInstance == null){
            synchronized (VenusUploader.class) {
                if (sInstance == null) {
                    sInstance = new VenusUploader();
                }
            }
        }

        return sInstance;
    }


    /**
     * Transport-failure path: clears the uploading flag and reports the exception text with an
     * empty status code.
     */
    private void notifyUploadFailed(final int requestCode , final String path , final String msg){

        uploading = false;

        final UploadListener listener = this.listener.get();

        if(listener != null){
            TaskExecutor.execute(
                    new Runnable(){
                        @Override
                        public void run() {
                            listener.onUploadError(requestCode , path , "" , msg);
                        }
                    }
            );
        }

        Logger.logInfo(TAG , "upload image failed please try again");
    }



    /**
     * Success needs both a 2xx status and isSuccess in the parsed body; for example HTTP 200 with
     * isSuccess false gives onUploadError with "200" and the response message, while success with
     * null data gives onUploadSuccess with a null url.
     */
    private void handleUploadResponse(final Response response , final int requestCode , final String filePath)throws IOException{
        uploading = false;
        boolean uploadSuccess = false;
        String imageUrl = null;

        String body = null;

        if(response.isSuccessful()){
            // The body is read only for 2xx responses, so for any other status it stays null in
            // the log line below.
            body = response.body().string();

            UploadPhotoResponse photoResponse = new Gson().fromJson(body , UploadPhotoResponse.class);

            if(photoResponse != null){
                uploadSuccess = photoResponse.isSuccess();

                if(uploadSuccess && photoResponse.getData() != null){

                    imageUrl = photoResponse.getData().getOriginalLink();

                    Logger.logInfo(TAG , "upload pic result url is " + imageUrl);
                }
            }
        }

        final UploadListener listener = VenusUploader.this.listener.get();
        // Copied into finals so the anonymous Runnable can capture them.
        final boolean success = uploadSuccess;
        final String url = imageUrl;

        if(listener != null){

            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        listener.onUploadSuccess(requestCode, url, filePath);
                    } else {
                        listener.onUploadError(requestCode, filePath, String.valueOf(response.code()), response.message());
                    }
                }
            });
        }


        Logger.logInfo(TAG , "upload image response is " + response + " body is " + body);
    }


    private void buildClient(){

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // The builder goes to the traffic hook before the interceptor and timeouts are added.
        com.meituan.metrics.traffic.okhttp.OkHttpTrafficHook.install(builder);


        // Header values are read when each request is sent, not when the client is built.
        httpClient = builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request().newBuilder()
                        .addHeader("Content-Type" , "multipart/form-data")
                        .addHeader("Time" , serverTime)
                        .addHeader("Authorization" , authorization)
                        .build());
            }
        })
        .connectTimeout(20 , TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
        .readTimeout(20 , TimeUnit.SECONDS)
        .build();
    }


    public void setListener(UploadListener listener){
        this.listener = new WeakReference<>(listener);
    }

    /**
     * A null or missing file returns silently with no callback and leaves the uploading flag
     * unchanged.
     */
    public void upload(final File file , final int requestCode){

        if(file == null || !file.exists()){
            Logger.logInfo(TAG , "file is not exist");
            return;
        }

        uploading = true;

        // The client is built once and reused until release sets it back to null.
        if(httpClient == null){
            buildClient();
        }

        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);

        // A single form part named file carries the raw bytes, with the file's own name as
        // filename.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addPart(Headers.of("Content-Disposition" , "form-data;" + "name=\"file\";" + "filename="+file.getName()) , fileBody)
                .build();


        Request request = new Request.Builder().url(uploadUrl).post(requestBody).build();

        // enqueue runs the call off the caller's thread; both callbacks then forward the file's
        // absolute path to the listener.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyUploadFailed(requestCode ,file.getAbsolutePath() , e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleUploadResponse(response , requestCode , file.getAbsolutePath());
            }
        });
    }


    public void requestCloudToken(){

        MTZCBaseRequest request = new MTZCBaseRequest();

        // The response is parsed into VenusInfoBean by JsonCallback and arrives in onSuccess as an
        // Object.
        RentalApplication.getInstance().getNetManager().getData(ServerApi.Api.GET_CLOUD_TOKEN_INFO, request, new JsonCallback(VenusInfoBean.class){

            public void handleVenusInfo(VenusInfoBean bean , Call call , Response response){

                // A null bean fires neither onTokenReady nor onTokenError, so the listener hears
                // nothing in that case.
                if(bean != null){
                    serverTime = bean.getTime();
                    authorization = bean.getAuthorization();
                    uploadUrl = bean.getUrl();

                    UploadListener listener = VenusUploader.this.listener.get();

                    if(listener != null){
                        listener.onTokenReady();
                    }
                }
            }

            @Override
            public void onErrors(String errorCode, String errorMsg) {

                UploadListener listener = VenusUploader.this.listener.get();

                if(listener != null){
                    listener.onTokenError();
                }

                Logger.logInfo(TAG , "get venus info failed error code is " + errorCode + " error message is " + errorMsg);
            }

            @Override
            public void onSuccess(Object bean, Call call, Response response) {
                handleVenusInfo((VenusInfoBean) bean , call , response);
            }
        });
    }


    /**
     * Returns true when no time has been stored yet, and otherwise once the synced clock passes
     * the value NumberParser.parseTime gives for serverTime, so that stored time acts as the
     * token's expiry.
     */
    public boolean isTokenExpired(){
        return TextUtils.isEmpty(serverTime) || com.meituan.android.time.TimeSync.currentTimeMillis() > NumberParser.parseTime(serverTime);
    }


    public boolean isUploading(){
        return uploading;
    }

    /**
     * Cancels queued and running calls; the next getInstance then creates a fresh instance with no
     * token, URL or listener.
     */
    public void release(){
        if(httpClient != null){
            Dispatcher d = httpClient.dispatcher();
            // Holding the dispatcher's monitor keeps its queued and running lists from changing
            // between the two loops.
            synchronized (d) {
                for (Call call : d.queuedCalls()) {
                    call.cancel();
                }
                for (Call call : d.runningCalls()) {
                    call.cancel();
                }
            }

            httpClient = null;
        }

        sInstance = null;
    }
}
