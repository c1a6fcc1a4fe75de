/*
 * Keeps one instance each of the three processors keyed by their names and routes a response to
 * the processor a caller names. The map is filled once in the constructor and afterwards only read
 * by process. A blank or unknown name returns the response unchanged, so callers need no check
 * before calling.
 */
package com.meituan.android.mrn.prefetch.responseProcessor;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProcessorRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by each processor's getName value; a later put with an equal name would replace the
     * earlier processor.
     */
    public Map<String, ResponseProcessor> processors;

    /**
     * INSTANCE is built when this holder class is first initialised, which happens on the first
     * getInstance call.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final ProcessorRegistry INSTANCE = new ProcessorRegistry();

        public static ProcessorRegistry getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Example: "mrn_js_execute" selects JsExecuteProcessor; null, "", or an unregistered name
     * yields responseData itself.
     */
    public JSONObject process(JSONObject responseData, String processorName, JSONObject handlerConfig, String bundleName) {
        Object[] objArr = {responseData, processorName, handlerConfig, bundleName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2109398)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2109398);
        } else if (!TextUtils.isEmpty(processorName)) {
            ResponseProcessor responseProcessor = this.processors.get(processorName);
            return responseProcessor != null ? responseProcessor.process(responseData, handlerConfig, bundleName) : responseData;
        }
        return responseData;
    }

    public static ProcessorRegistry getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Static method, so null is passed to PatchProxy instead of this.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 739180)) {
            return (ProcessorRegistry) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 739180);
        }
        return InstanceHolder.getInstance();
    }

    public ProcessorRegistry() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8761121)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8761121);
            return;
        }
        // Names are taken from getName rather than written here, so a renamed processor stays
        // reachable under its new name.
        this.processors = new HashMap<>();
        ImagePrefetchProcessor imagePrefetchProcessor = new ImagePrefetchProcessor();
        JsExecuteProcessor jsExecuteProcessor = new JsExecuteProcessor();
        MsiExecuteProcessor msiExecuteProcessor = new MsiExecuteProcessor();
        this.processors.put(imagePrefetchProcessor.getName(), imagePrefetchProcessor);
        this.processors.put(jsExecuteProcessor.getName(), jsExecuteProcessor);
        this.processors.put(msiExecuteProcessor.getName(), msiExecuteProcessor);
    }
}
