/*
 * Request for loganUpload, read by LoganAPI.upload to pick the business id and the log day.
 */
package com.meituan.msi.api.Logan;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class UploadParam {
    public int bizid;

    /**
     * 不为空时优先于bizid使用
     */
    public String bizidString;

    /**
     * 上传哪一天的日志，格式为yyyy-MM-dd，不传则取当天
     */
    public String date;
}
