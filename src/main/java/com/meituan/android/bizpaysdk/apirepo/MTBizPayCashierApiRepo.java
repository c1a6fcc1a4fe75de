/*
 * Retrofit endpoint that posts form-encoded fields to /icashier/b/{path}, with the caller choosing
 * the path segment. It emits the parsed CashierInfo through an Rx Observable.
 */
package com.meituan.android.bizpaysdk.apirepo;

import com.meituan.android.bizpaysdk.model.CashierInfo;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Path;

import java.util.Map;

import rx.Observable;

public interface MTBizPayCashierApiRepo {
    @POST("/icashier/b/{path}")
    @FormUrlEncoded
    Observable<CashierInfo> getCashierInfo(@Path("path") String path, @FieldMap Map<String, String> map);
}
