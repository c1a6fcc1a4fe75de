/*
 * Supplies a JSONObject result on demand; implementations decide its contents.
 */
package com.sankuai.waimai.machpro.container;

import org.json.JSONObject;

/**
 * 数据回传处理统一接口，具体逻辑由实现类处理
 */
public interface ActivityResultSource {

    JSONObject getActivityResult();

}
