/*
 * Contract for turning a text key, optionally with named parameters, into display text; each call
 * carries a fallback default.
 */
package com.meituan.epassport.base.i18n;

import java.util.Map;

/**
 * 国际化文案翻译接口.
 */
public interface I18nTranslator {

    public  String translate(String key,String defaultValue);


    public  String translateWithParams(String key, Map<String, Object> params,String defaultValue);
}
