/*
 * Callbacks for a load: the fetched DataModel, updates to it by identifier, errors with code,
 * message and cause, and reports with a string level.
 */
package com.sankuai.waimai.mach;

import com.sankuai.waimai.mach.model.data.DataModel;

import java.util.Map;

public interface MachLoadCallback {
    /**
     * 当数据拉取后被调用
     */
    void onData(DataModel dataModel);

    /**
     * 当数据更新时候调用
     */
    void onDataUpdate(String identifier, DataModel dataModel);

    /**
     * 错误时候的回调
     */
    void onError(int code, String msg, String cause);

    /**
     * 数据上报的回调
     */
    void onReport(String code, String msg, String level, Map<String, Object> extra);

}
