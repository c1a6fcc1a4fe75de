/*
 * Request bean of a metric report. Each key in values maps to a list of floats, so one report can
 * carry several samples per key.
 */
package com.meituan.msi.api.report;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.MtPrivacyParam;

import java.util.ArrayList;
import java.util.Map;

/** A CAT metric report: tags, value lists per key, extra text and the privacy token. */
@MsiSupport
public class CatParam {
    public Map<String, String> tags;
    public Map<String, ArrayList<Float>> values;
    public String extra;
    public MtPrivacyParam _mt;
}
