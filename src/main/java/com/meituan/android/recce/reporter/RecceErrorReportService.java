/*
 * Declares a Retrofit service with one call that posts an error report as a form-encoded body to a
 * URL supplied on each call.
 */
package com.meituan.android.recce.reporter;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

public interface RecceErrorReportService {

    /**
     * The target comes from url, so POST names no path; urlParams are appended as already-encoded
     * query parameters, headers are added per call, and fieldsMap becomes the form fields.
     */
    @POST()
    @FormUrlEncoded
    Call<ResponseBody> postError(@Url String url, @QueryMap(encoded = true) Map<String, String> urlParams, @HeaderMap Map<String, String> headers, @FieldMap Map<String, Object> fieldsMap);

}
