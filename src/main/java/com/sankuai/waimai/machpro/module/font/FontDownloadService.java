/*
 * A Retrofit GET with no fixed path: the full URL is passed on each call, and the raw response
 * body arrives through an Rx Observable.
 */
package com.sankuai.waimai.machpro.module.font;

import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Url;

import rx.Observable;

/**
 * Downloads a font file (TTF) from its URL.
 */
public interface FontDownloadService {
    @GET
    Observable<ResponseBody> downloadFont(@Url String url);
}
