/*
 * Same single-method JSONObject result contract as ActivityResultSource, placed in the i18n
 * package.
 */
package com.sankuai.waimai.machpro.i18n;

import org.json.JSONObject;

/**
 * 数据回传处理统一接口，具体逻辑由实现类处理
 */
public interface I18nActivityResultSource {

    public JSONObject getActivityResult();

}
