/*
 * Declares the Retrofit endpoints for speech recognition: fetching config, recognizing a whole
 * sentence and recognizing a short stream, all as POST. Each method takes a session id, a Date
 * string, an Authorization value and a request-time in milliseconds as headers. Each returns an
 * unexecuted Call whose payload is wrapped in BaseResult. ShortStreamRecogRequest calls
 * recogShortStream after signing the same path with BasicAuthUtils.
 */
package com.meituan.ai.speech.sdk.net.service

import com.meituan.ai.speech.base.net.data.BaseResult
import com.meituan.ai.speech.sdk.net.data.ConfigResult
import com.meituan.ai.speech.sdk.net.data.SentenceRecogResult
import com.meituan.ai.speech.sdk.net.data.ShortStreamRecogResult
import com.sankuai.meituan.retrofit2.Call
import com.sankuai.meituan.retrofit2.RequestBody
import com.sankuai.meituan.retrofit2.http.Body
import com.sankuai.meituan.retrofit2.http.Header
import com.sankuai.meituan.retrofit2.http.Headers
import com.sankuai.meituan.retrofit2.http.POST
import com.sankuai.meituan.retrofit2.http.QueryMap

interface RecogService {
    /**
     * The session id goes in the asr-sid header here, and params are sent as URL query pairs
     * rather than as a header.
     */
    @POST("/api/v2/config")
    fun configBA(
        @Header("asr-sid") sessionId: String,
        @Header("Date") date: String,
        @Header("Authorization") authorization: String,
        @Header("request-time") requestTime: Long,
        @QueryMap params:Map<String,String>
    ):
            Call<BaseResult<ConfigResult>>

    /**
     * The contentType argument is sent under the header name Set; the body may be null.
     */
    @POST("/asr/v1/sentence_recognize")
    fun recogSentence(
        @Header("Asr-params") params: String,
        @Header("Date") date: String,
        @Header("Authorization") authorization: String,
        @Header("request-time") requestTime: Long,
        @Header("SessionID") sessionId: String,
        @Header("Set") contentType: String,
        @Body data: RequestBody?
    ):
            Call<BaseResult<SentenceRecogResult>>

    /**
     * post-fail-over:true is added to every call of this endpoint. The Content-Type default
     * applies only to Kotlin callers that omit it.
     */
    @POST("/asr/v1/short_stream_recognize")
    @Headers("post-fail-over:true")
    fun recogShortStream(
        @Header("Asr-Params") params: String,
        @Header("Date") date: String,
        @Header("Authorization") authorization: String,
        @Header("request-time") requestTime: Long,
        @Header("SessionID") sessionId: String,
        @Header("Content-Type") contentType: String="application/octet-stream",
        @Header("retrofit-mt-request-timeout") requestTimeout:Long,
        @Header("retrofit-shark-useQuic") useQuic:String?,
        @Body data: RequestBody?
    ):
            Call<BaseResult<ShortStreamRecogResult>>
}
