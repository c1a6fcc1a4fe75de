/*
 * A key and value pair with free-form params, stored by key in ABTestResult.extraParams.
 */
package com.sankuai.meituan.abtestv2.mode;

import java.util.Map;

/** Extra strategy settings of an experiment. */
public class ABTestStrategyExtraBean {
    public String key;
    public String value;
    public Map<String, Object> params;
}
