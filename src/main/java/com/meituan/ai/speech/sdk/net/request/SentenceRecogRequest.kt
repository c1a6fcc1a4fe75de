/*
 * Performs one sentence recognition call through BaseRequest. setRecogParams must run before the
 * call is built, because reading the lateinit sessionId and params while unset throws. The service
 * comes from NetCreator's Retrofit instance. initCallBA signs the POST path with the app key,
 * secret key and a date, then passes the signature, date, session id, params and optional audio to
 * recogSentence. postPrivateMonitor reports the elapsed response time with the request name.
 */
package com.meituan.ai.speech.sdk.net.request

import android.content.Context
import com.meituan.ai.speech.base.log.CatMonitor
import com.meituan.ai.speech.base.net.NetCreator
import com.meituan.ai.speech.base.net.base.BaseRequest
import com.meituan.ai.speech.base.net.data.BaseResult
import com.meituan.ai.speech.base.utils.BasicAuthUtils
import com.meituan.ai.speech.sdk.net.data.SentenceRecogResult
import com.meituan.ai.speech.sdk.net.service.RecogService
import com.sankuai.meituan.retrofit2.Call
import com.sankuai.meituan.retrofit2.Response
import com.sankuai.meituan.retrofit2.RequestBodyBuilder

class SentenceRecogRequest(context: Context) : BaseRequest<RecogService, SentenceRecogResult>(context) {
    companion object {
        /**
         * Passed as the same fixed argument on every recogSentence call.
         */
        const val SET_ASR = "asr"
    }

    lateinit var params: String
    lateinit var sessionId: String
    /**
     * When null, the request is sent without a body.
     */
    var data: ByteArray? = null

    override fun initService(): RecogService {
        return NetCreator.createRetrofit().create(RecogService::class.java)
    }

    override fun initCallBA(appKey: String, secretKey: String): Call<BaseResult<SentenceRecogResult>>? {
        // The same date string goes into both the signature and the call, so the two agree.
        val date = BasicAuthUtils.getBasicAuthDate()
        val basicAuth = BasicAuthUtils.getBasicAuthorization(appKey, secretKey, "POST",
                "/asr/v1/sentence_recognize", date)
        if (data == null) {
            // service is nullable, so this returns null when no service exists.
            return service?.recogSentence(params, date, basicAuth, System.currentTimeMillis(), sessionId, SET_ASR, null)
        } else {
            return service?.recogSentence(params, date, basicAuth, System.currentTimeMillis(), sessionId, SET_ASR,
                    RequestBodyBuilder.build(data!!, "application/octet-stream"))
        }
    }

    override fun initRequestName(): String {
        return "recog-sentence-request"
    }

    override fun postPrivateMonitor(startTime: Long, call: Call<BaseResult<SentenceRecogResult>>?, response: Response<BaseResult<SentenceRecogResult>>?, secretKey: String) {
        // For example, startTime 1000 and now 1250 report 250.0.
        val duration = System.currentTimeMillis() - startTime
        val values = mapOf("last-response-time" to listOf(duration.toFloat()))
        val tags = mapOf("requestName" to requestName, "networkType" to "http")
        CatMonitor.uploadCustomIndicator(context, values, tags)
    }

    /**
     * Overwrites all three fields at once, so a null data clears any audio set earlier.
     */
    fun setRecogParams(sessionId: String, params: String, data: ByteArray?) {
        this.sessionId = sessionId
        this.params = params
        this.data = data
    }
}
