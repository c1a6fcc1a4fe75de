/*
 * Declares a form-encoded POST whose full address is the appId argument, given at call time;
 * headers and form fields come from caller maps, and the reply is read into AuthResponse.
 */
package com.meituan.android.mss.msi.upload.auth;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

public interface IAuthService {

    @FormUrlEncoded
    @POST
    Call<AuthResponse> postAuth(@Url String appId,
                           @HeaderMap Map<String, String> headers,
                           @FieldMap Map<String,String> parameters);

}
