package com.meituan.android.mrn.msi.api;

import com.meituan.msi.api.IError;
import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;
import java.util.Map;

/**
 * Kept so its public fields survive shrinking and are serialized by name.
 */
@Keep
public class MRNError implements IError {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String code;

    public String message;

    public Map<String, Object> userInfo;

    /**
     * At most 50 frames, filled by MRNErrorHelper.buildMRNError.
     */
    public List<Map<Object, Object>> nativeStackAndroid;

    /** An MRN bridge error is a general one: the call failed, the page goes on. */
    @Override
    public int getLevel() {
        return ErrLevel.GENERAL;
    }

    /** The numeric code, or -1 when the code is not a number. */
    @Override
    public int getCode() {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
