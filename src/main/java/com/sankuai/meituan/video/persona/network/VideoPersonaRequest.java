/*
 * Each method POSTs its bean as the request body to a relative path, and both answer with the same
 * VideoPersonaResponseBean type.
 */
package com.sankuai.meituan.video.persona.network;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;

/** Device persona service: fetch the decoder config for this device, upload measured decoder capability. */
public interface VideoPersonaRequest {
    @POST("persona/config/fetch")
    Call<VideoPersonaResponseBean> getPersonaConfig(@Body VideoPersonaConfigFetchRequestBean body);

    @POST("persona/config/upload")
    Call<VideoPersonaResponseBean> postPersonaConfigUpload(@Body VideoPersonaConfigUploadRequestBean body);
}
