/*
 * Receives bytecode load results for one bundle and converts the load state to a numeric code.
 * When the load was invalid or the hash mismatched, it deletes the file at the path given as the
 * second argument. It records the code in a map shared by all instances, keyed by the bundle's
 * complete name.
 */
package com.meituan.android.mrn.engine;

import com.facebook.bc.LoadByteCodeCallback;
import com.meituan.android.mrn.utils.BundleUtils;
import com.meituan.android.mrn.utils.MrnLogger;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MRNLoadByteCodeCallback implements LoadByteCodeCallback {

    public MRNBundle bundle;

    /**
     * Shared across instances and threads, so a later result for the same bundle name overwrites
     * the earlier code.
     */
    public static final Map<String,Integer> loadStatus = new ConcurrentHashMap<>();


    public MRNLoadByteCodeCallback(MRNBundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Codes are loaded 1, invalid or unmatched 2, nonexistent 3, and any other state 0.
     */
    private static int getStatehbc(MRNLoadByteCodeCallback.a_2 a){
        if(a == MRNLoadByteCodeCallback.a_2.loaded) return 1;
        if(a == MRNLoadByteCodeCallback.a_2.invalid||a == MRNLoadByteCodeCallback.a_2.unmatched) return 2;
        if(a == MRNLoadByteCodeCallback.a_2.nonexistent) return 3;
        return 0;
    }

    @Override
    public void a(String bytecodePath, String hbchash, MRNLoadByteCodeCallback.a_2 loadState) {
        int state = getStatehbc(loadState);

        if (loadState == a_2.invalid || loadState == a_2.unmatched) {
            // 如果加载无效或hash不匹配，则删除本地字节码文件
            File file = new File(hbchash);
            BundleUtils.deleteFile(file);
            state = 2;
        }
        // With no bundle the result is only logged, not recorded.
        if(bundle != null)
          loadStatus.put(bundle.getCompleteName(),state);
        MrnLogger.logInfo("MRNLoadByteCodeCallback@onLoad", String.format("ByteCode onLoad status: %s, hbcPath: %s", loadState, hbchash));
    }

}
