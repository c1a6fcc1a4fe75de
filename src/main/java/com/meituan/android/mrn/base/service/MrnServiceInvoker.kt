/*
 * Finds an IMrnService by key through ServiceLoaderManager, keeps the first match in a shared
 * concurrent cache, and runs it on the calling thread or on a Jarvis executor.
 */
package com.meituan.android.mrn.base.service

import com.sankuai.android.jarvis.Jarvis
import com.sankuai.meituan.serviceloader.ServiceLoaderManager
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object MrnServiceInvoker {
    @JvmField
    val serviceCache = ConcurrentHashMap<String, IMrnService<*, *>>()

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <P, R> invokeService(serviceKey: String, param: P): R? {
        // Only a service that was found is cached, so an unknown key is looked up again on each
        // call.
        val service = serviceCache[serviceKey] ?: ServiceLoaderManager.loadServiceList(IMrnService::class.java, serviceKey)?.firstOrNull()?.also { serviceCache[serviceKey] = it }
        // A missing service or any Exception from invoke yields null, the same as a null result.
        return try {
            (service as? IMrnService<P, R>)?.invoke(param)
        } catch (e: Exception) {
            null
        }
    }

    @JvmOverloads
    @JvmStatic
    fun <P, R> invokeServiceAsync(serviceKey: String, param: P, callback: ResultCallback<R>? = null) {
        Jarvis.obtainExecutor().execute {
            val result = invokeService<P, R>(serviceKey, param)
            // The callback runs on the executor thread; a null callback drops the result.
            callback?.onResult(result)
        }
    }
}
