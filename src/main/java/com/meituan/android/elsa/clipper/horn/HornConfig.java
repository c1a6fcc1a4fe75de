/*
 * Holds one configured value of type RESULT: the Horn key it is read under, an optional JSON
 * member path, the class it is parsed into, and the latest parsed result. HornManager sets the
 * value through setValue, first from the cache and then from each change callback. The value is
 * null until then, and it becomes null again whenever a parse fails.
 */
package com.meituan.android.elsa.clipper.horn;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class HornConfig<RESULT> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String key;
    public Class<RESULT> resultClass;
    public String jsonPath;
    public RESULT value;

    public RESULT getValue() {
        return this.value;
    }

    public String getJsonPath() {
        return this.jsonPath;
    }

    public String getKey() {
        return this.key;
    }

    public Class<RESULT> getResultClass() {
        return this.resultClass;
    }

    public void setValue(RESULT result) {
        this.value = result;
    }

    public HornConfig(String key, String jsonPath, Class<RESULT> cls) {
        Object[] objArr = {key, jsonPath, cls};
        ChangeQuickRedirect changeQuickRedirect = HornConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4031543)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4031543);
        } else {
            this.resultClass = cls;
            this.jsonPath = jsonPath;
            this.key = key;
        }
    }
}
