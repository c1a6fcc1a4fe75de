/*
 * Describes the object-storage calls as Retrofit methods, each taking its full target address at
 * call time. A single-request upload uses putObject. A multipart upload calls
 * initiateMultipartUpload for an upload ID, then uploadPart for each part with that ID and the
 * part number as query parameters, then completeMultipartUpload with the same ID and a
 * CompleteMultipartUpload body. The initiate and complete results are read by the XML converter
 * that UploadService installs.
 */
package com.meituan.android.mss.net;

import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.CompleteMultipartUploadResult;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

/**
 * completeMultipartUpload has no header map, so any headers on it, signing included, can only come
 * from an interceptor.
 */
public interface IMssService {

    /**
     * @return 获取上传ID
     */
    @POST
    Call<InitiateMultipartUploadResult> initiateMultipartUpload(@Url String objectKey, @HeaderMap Map<String, String> headers);

    /**
     * @return 上传文件
     */
    @PUT
    Call<Void> putObject(@Url String objectKey, @Body RequestBody requestBody, @HeaderMap Map<String, String> headers);

    /**
     * @return 上传分片
     */
    @PUT
    Call<Void> uploadPart(@Url String objectKey,
                          @Query("partNumber") String partNumber,
                          @Query("uploadId") String uploadId,
                          @Body RequestBody requestBody,
                          @HeaderMap Map<String, String> headers);

    /**
     * @return 上传结束
     */
    @POST
    Call<CompleteMultipartUploadResult> completeMultipartUpload(@Url String objectKey,
                                                                @Query("uploadId") String uploadId,
                                                                @Body CompleteMultipartUpload completeMultipartUpload);

}
