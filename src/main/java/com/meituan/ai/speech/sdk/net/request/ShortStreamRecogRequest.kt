/*
 * Builds one signed short-stream speech recognition call on top of BaseRequest, through a
 * RecogService created from NetCreator's Retrofit instance. Callers fill the request state with
 * setRecogParams (session id, params string, optional audio bytes, QUIC flag and timeout).
 * initCallBA later reads that state, signs the POST path with the app and secret keys, and turns
 * it into a Call. Every constructor, accessor and method first asks PatchProxy whether a redirect
 * exists for its numeric id; if so, the work is handed to PatchProxy.accessDispatch and the code
 * below it is skipped.
 */
package com.meituan.ai.speech.sdk.net.request

import android.content.Context

import com.meituan.ai.speech.base.net.NetCreator
import com.meituan.ai.speech.base.net.base.BaseRequest
import com.meituan.ai.speech.base.net.data.BaseResult
import com.meituan.ai.speech.base.utils.BasicAuthUtils
import com.meituan.ai.speech.sdk.net.data.ShortStreamRecogResult
import com.meituan.ai.speech.sdk.net.service.RecogService
import com.meituan.android.paladin.PaladinFacade
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.sankuai.meituan.retrofit2.Call
import com.sankuai.meituan.retrofit2.RequestBody
import com.sankuai.meituan.retrofit2.RequestBodyBuilder

/**
 * params and sessionId only hold a value once they have been set, so one of them must be assigned
 * before initCallBA runs or reading it throws UninitializedPropertyAccessException.
 */
class ShortStreamRecogRequest(context: Context) :
    BaseRequest<RecogService, ShortStreamRecogResult>(context) {

    /**
     * Nothing here returns early, so the property initializers declared below still run after a
     * dispatch.
     */
    init {
        if (PatchProxy.isSupport(
                arrayOf(context),
                this,
                changeQuickRedirect,
                11469875
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf(context),
                this,
                changeQuickRedirect,
                11469875
            )
        }
    }

    /**
     * Has no backing field of its own: reads and writes go through paramsValue. The value is sent
     * as the Asr-Params header.
     */
    var params: String
        set(value) {
            if (PatchProxy.isSupport(
                    arrayOf(value),
                    this,
                    changeQuickRedirect,
                    12271603
                )
            ) {
                PatchProxy.accessDispatch(
                    arrayOf(value),
                    this,
                    changeQuickRedirect,
                    12271603
                )
                return
            }

            paramsValue = value
        }
        get() {
            if (PatchProxy.isSupport(
                    emptyArray(),
                    this,
                    changeQuickRedirect,
                    7477249
                )
            ) {
                return PatchProxy.accessDispatch(
                    emptyArray(),
                    this,
                    changeQuickRedirect,
                    7477249
                ) as String
            }

            return paramsValue
        }


    /**
     * Raw audio to upload; when null, the call is built with no request body.
     */
    var data: ByteArray? = null
    /**
     * Milliseconds, 10000 (10 s) by default, sent unchanged in the retrofit-mt-request-timeout
     * header.
     */
    var requestTimeoutMillis: Long = 10000
        set(value) {
            if (PatchProxy.isSupport(
                    arrayOf(value),
                    this,
                    changeQuickRedirect,
                    15172106
                )
            ) {
                PatchProxy.accessDispatch(
                    arrayOf(value),
                    this,
                    changeQuickRedirect,
                    15172106
                )
                return
            }

            field = value
        }
    /**
     * initCallBA maps this to the header value "true" when set and to null otherwise.
     */
    var useQuic = false

    /**
     * Backed by sessionIdValue in the same way as params; sent as the SessionID header.
     */
    var sessionId: String
        set(value) {
            if (PatchProxy.isSupport(
                    arrayOf(value),
                    this,
                    changeQuickRedirect,
                    3634290
                )
            ) {
                PatchProxy.accessDispatch(
                    arrayOf(value),
                    this,
                    changeQuickRedirect,
                    3634290
                )
                return
            }

            sessionIdValue = value
        }
        get() {
            if (PatchProxy.isSupport(
                    emptyArray(),
                    this,
                    changeQuickRedirect,
                    2327440
                )
            ) {
                return PatchProxy.accessDispatch(
                    emptyArray(),
                    this,
                    changeQuickRedirect,
                    2327440
                ) as String
            }

            return sessionIdValue
        }

    /**
     * Hold no value until the params and sessionId setters store into them.
     */
    private lateinit var paramsValue: String
    private lateinit var sessionIdValue: String

    override fun initService(): RecogService {
        if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, 2512510)) {
            return PatchProxy.accessDispatch(
                emptyArray(),
                this,
                changeQuickRedirect,
                2512510
            ) as RecogService
        }

        return NetCreator.createRetrofit().create(RecogService::class.java)
    }

    override fun initCallBA(appKey: String, secretKey: String): Call<BaseResult<ShortStreamRecogResult>>? {
        if (PatchProxy.isSupport(
                arrayOf(appKey, secretKey),
                this,
                changeQuickRedirect,
                14438964
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOf(appKey, secretKey),
                this,
                changeQuickRedirect,
                14438964
            ) as Call<BaseResult<ShortStreamRecogResult>>
        }

        // Taken once so that the signature and the Date header carry the same string.
        val date = BasicAuthUtils.getBasicAuthDate()
        val authorization = BasicAuthUtils.getBasicAuthorization(
            appKey,
            secretKey, "POST", "/asr/v1/short_stream_recognize",
            date
        )

        // Stays null when there is no audio, and that null is passed as the body.
        var requestBody: RequestBody? = null
        if (data != null) {
            // The bytes go out with the octet-stream media type, the same value passed as the
            // Content-Type header.
            requestBody = RequestBodyBuilder.build(data!!, "application/octet-stream")
        }

        // request-time is the wall-clock milliseconds at the moment the call object is built.
        return service?.recogShortStream(
            params, date, authorization,
            System.currentTimeMillis(), sessionId, "application/octet-stream",
            requestTimeoutMillis,
            if (useQuic) "true" else null,
            requestBody
        )
    }

    /**
     * Fixed label for this request type.
     */
    override fun initRequestName(): String {
        if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, 11781833)) {
            return PatchProxy.accessDispatch(
                emptyArray(),
                this,
                changeQuickRedirect,
                11781833
            ) as String
        }

        return "recog-short-stream-request"
    }

    /**
     * Sets all request state in one step and must run before initCallBA. For example,
     * setRecogParams("s1", p, bytes) leaves useQuic false and the timeout at 10000 ms.
     */
    fun setRecogParams(
        sessionId: String, params: String, data: ByteArray?,
        useQuic: Boolean = false,
        requestTimeoutMillis: Long = 10000
    ) {
        if (PatchProxy.isSupport(
                arrayOf(sessionId, params, data, useQuic, requestTimeoutMillis),
                this,
                changeQuickRedirect,
                2039995
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf(sessionId, params, data, useQuic, requestTimeoutMillis),
                this,
                changeQuickRedirect,
                2039995
            )
            return
        }

        // Writes go through the property setters, so params, sessionId and requestTimeoutMillis
        // each pass their own PatchProxy check, while data and useQuic are plain stores.
        this.params = params
        this.data = data
        this.sessionId = sessionId
        this.useQuic = useQuic
        this.requestTimeoutMillis = requestTimeoutMillis
    }

    companion object {
        /**
         * Starts null; every PatchProxy check in this class receives this object.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        init {
            // Runs once, when the companion object is first initialized.
            PaladinFacade.recordId(-5502245681986858520L)
        }
    }

}
