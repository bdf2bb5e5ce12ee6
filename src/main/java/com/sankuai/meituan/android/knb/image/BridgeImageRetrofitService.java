/*
 * Declares the HTTP calls used for bridge images: a plain GET of any absolute URL returning the
 * raw body, two multipart uploads into a storage bucket named in the path, and a GET returning a
 * signature response. Each method returns an unexecuted Call, so the caller chooses when and on
 * which thread to run it.
 */
package com.sankuai.meituan.android.knb.image;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Url;

/**
 * 图片服务API接口
 */
public interface BridgeImageRetrofitService {

    @GET
    Call<ResponseBody> download (@Url String url);

    /**
     * Authenticates with token and client-id headers; ImageUploadTask passes the same literal for
     * bucket and client id.
     */
    @Multipart
    @POST ("extrastorage/new/{bucket}")
    Call<UploadResponse> upload(@Path("bucket") String bucket, @Header("token") String token, @Header("client-id") String
            clientId, @Part
                                        MultipartBody.Part
            file);

    /**
     * Posts to the bucket path without the "new" segment and authenticates with time and
     * Authorization headers instead of a token.
     */
    @Multipart
    @POST ("extrastorage/{bucket}")
    Call<UploadResponse> uploadWithoutToken(@Path("bucket") String bucket, @Header("time") String time,@Header("Authorization") String auth, @Part
                                        MultipartBody.Part
            file);

    @GET
    Call<VenusSignatureResponse> getVenusToken (@Url String url);
}
