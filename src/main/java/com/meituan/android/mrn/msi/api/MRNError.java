package com.meituan.android.mrn.msi.api;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;
import java.util.Map;

/**
 * Kept so its public fields survive shrinking and are serialized by name.
 */
@Keep
public class MRNError {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String code;

    public String message;

    public Map<String, Object> userInfo;

    /**
     * At most 50 frames, filled by MRNErrorHelper.buildMRNError.
     */
    public List<Map<Object, Object>> nativeStackAndroid;
}
