/*
 * Declares the Venus upload: a multipart POST to a full address given at call time, with one file
 * part and caller headers; the raw body is returned for the caller to parse.
 */
package com.meituan.android.mss.net;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

public interface IVenusService {

    /**
     * @return 上传文件
     */
    @Multipart
    @POST
    Call<ResponseBody> uploadVenus(@Url String domain,
                                   @Part MultipartBody.Part file,
                                   @HeaderMap Map<String, String> headers);
}
