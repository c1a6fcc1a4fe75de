/*
 * Keeps a script-injection config fetched through Horn under one key and turns it into page script
 * loads. pullJsInjectConfig gives one callback to both Horn cache access and registration. Each
 * enabled, non-empty payload is parsed into the shared static config. injectJs reads that config
 * and, when it is enabled with a non-empty list, passes one javascript: URL per distinct non-empty
 * script address to the given IScriptInject. Until a payload has arrived, injectJs does nothing.
 */
package com.sankuai.titans.adapter.base.observers.jsinject;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.titans.protocol.utils.JsonUtils;

import java.util.HashSet;
import java.util.List;

public class ScriptInjectManager {

    private static final String CONFIG_SCRIPT_GLOBAL_INJECT_LIST = "script_global_inject_list";
    private static ScriptInjectConfig scriptInjectConfig;

    static {
        PaladinFacade.recordId(9075216199705105232L);
    }

    public static void injectJs(IScriptInject iScriptInject){
        ScriptInjectConfig config = scriptInjectConfig;
        if(config == null){
            return ;
        }
        if(!config.enable){
            return ;
        }
        List<String> scriptList = config.scriptList;
        if(scriptList == null || scriptList.size() == 0){
            return ;
        }
        // Deduplication through a HashSet also means scripts are injected in no defined order, not
        // in list order.
        HashSet<String> hashSet = new HashSet<>(scriptInjectConfig.scriptList); // 去除重复的URL
        for(String url : hashSet){
            if(TextUtils.isEmpty(url)){
                continue;
            }
            iScriptInject.loadJs("javascript:(function(){\n" +
                    "var script = document.createElement('script');\n" +
                    "script.src = '" + url + "';\n" +
                    "document.head.appendChild(script);\n" +
                    "})();");
        }
    }

    public static void pullJsInjectConfig(){
        HornCallback hornCallback = new HornCallback() {
            @Override
            public void onChanged(boolean enable, String s) {
                if(enable && !TextUtils.isEmpty(s)) {
                    try {
                        // A parse failure is swallowed, so the previously stored config stays in
                        // effect.
                        scriptInjectConfig = JsonUtils.getExcludeGson().fromJson(s, ScriptInjectConfig.class);
                    }catch (Exception e){

                    }
                }
            }
        };
        Horn.accessCache(CONFIG_SCRIPT_GLOBAL_INJECT_LIST, hornCallback);
        Horn.register(CONFIG_SCRIPT_GLOBAL_INJECT_LIST, hornCallback);
    }

}
