/*
 * Describes one effect by resource path, shader id and a single named float parameter, and
 * getOperation turns that parameter into a one-entry JSON string.
 */
package com.meituan.elsa.bean.effect;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 效果类
 */
@Keep
public class ElsaEffectInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String resourcePath;
    public String shaderId;
    public String paramName;
    public float paramValue;

    static {
        PaladinFacade.recordId(7516867056917171522L);
    }

    /**
     * This overload takes a float and stores it in paramValue; the String overload further down
     * sets paramName.
     */
    public void setParamName(float paramValue) {
        this.paramValue = paramValue;
    }

    public String getParamName() {
        return paramName;
    }

    public float getParamValue() {
        return paramValue;
    }

    /**
     * With paramName "gain" and paramValue 0.5, the result is {"gain":0.5}. A null paramName
     * returns an empty string without building any JSON.
     */
    public String getOperation() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5864453)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5864453);
        }
        if (paramName == null)
            return "";
        JSONObject operation = new JSONObject();
        try {
            operation.put(paramName, paramValue);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return operation.toString();
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getShaderId() {
        return shaderId;
    }

    public void setShaderId(String shaderId) {
        this.shaderId = shaderId;
    }
}
