/*
 * Request object for opening a url and getting a result back: it holds the target url, a map of
 * page parameters read through MapTypeAdapter, and an OpenPageOption, and SwitchPageRequest builds
 * on it.
 */
package com.meituan.android.mrn.msi.api.router.bean;

import com.google.gson.annotations.JsonAdapter;
import com.meituan.android.mrn.msi.api.BaseMsiRequest;
import com.meituan.android.mrn.router.OpenPageOption;
import com.meituan.android.mrn.utils.collection.MapTypeAdapter;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

@MsiSupport
public class OpenUrlWithResultCustomRequest extends BaseMsiRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 跳转的url链接
     */
    public String url;

    /**
     * 页面参数
     */
    @JsonAdapter(MapTypeAdapter.class)
    public Map<String, Object> params;

    /**
     * 打开页面的选项
     */
    public OpenPageOption options;

    /**
     * The url is wrapped in single quotes, while params and options use their own toString output,
     * so a null url prints as 'null' and a null map as null.
     */
    @Override
    public String toString() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 10229586)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 10229586);
        }
        return "OpenUrlWithResultCustomRequest{" +
                "url='" + url + '\'' +
                ", params=" + params +
                ", options=" + options +
                '}';
    }
}
