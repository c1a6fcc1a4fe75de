/*
 * Rewrites each outgoing request for the selected debug environment before passing it down the
 * chain. It asks the environment for the host entry matching the request URL, then rewrites the
 * URL and adds that entry's headers. Separately, when lite-set routing is switched on with both a
 * header key and a value, it adds one more header. Both steps read the shared manager state on
 * every call, so an environment switch takes effect on the next request.
 */
package com.rentenia.android.debug.switchenv.interceptor;

import android.text.TextUtils;

import com.rentenia.android.debug.switchenv.KLEnvManager;
import com.rentenia.android.debug.switchenv.model.KLEnvHost;
import com.rentenia.android.debug.switchenv.model.KLEnvInfo;
import com.rentenia.android.debug.switchenv.model.LiteSetStoreData;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.raw.Response2;
import com.sankuai.meituan.retrofit2.Interceptor2;

import java.io.IOException;
import java.util.List;

/*
本类是Debug包替换Host和增加Header的实现。
 */
public class DebugRequestInterceptor implements Interceptor2 {
    public String tag = "KLDebugRequestInterceptor";


    @Override
    public Response2 intercept(Interceptor2.InterceptorChain chain) throws IOException {
        Request request = chain.request();
        KLEnvInfo envInfo = KLEnvManager.getInstance().getEnvInfo();
        if (envInfo != null) {
            // A null match means no host in the environment covers this URL, so only the lite-set
            // step can change the request.
            KLEnvHost host = envInfo.matchUrl(request.url());
            if (host != null) {
                Request.Builder requestBuilder = request.newBuilder();
                // rewriteUrl returns the original url when it cannot rewrite, so this normally
                // sets either the same or the rewritten address.
                String url = KLEnvManager.rewriteUrl(request.url(), host);
                if (!TextUtils.isEmpty(url)) {
                    requestBuilder = requestBuilder.url(url);
                }
                if(host.getListHeaders()!=null &&host.getListHeaders().size() >0){
                    List<Header2> listHeader = request.headers();
                    // When the request already carries headers, each configured header is set one
                    // at a time, and entries with a null header, empty name or empty value are
                    // skipped.
                    if (listHeader!=null &&listHeader.size() >0){
                       for(int i=0;i<host.getListHeaders().size();i++){
                           Header2 header= host.getListHeaders().get(i);
                           if(header==null||TextUtils.isEmpty(header.getName())||TextUtils.isEmpty(header.getValue())){
                               continue;
                           }
                           requestBuilder.header(header.getName(),header.getValue());
                       }
                    }else{
                        // With no existing headers, the whole configured list is passed at once
                        // and is not filtered for empty entries.
                        requestBuilder.headers( host.getListHeaders());
                    }
                }
                request = requestBuilder.build();
            }
        }
        LiteSetStoreData liteSetStoreData = KLEnvManager.getInstance().getLiteSetStoreData();
        // The lite-set header is added only when routing is open and both the current set and the
        // header key are non-empty.
        if (liteSetStoreData != null && liteSetStoreData.isOpen() && !TextUtils.isEmpty(liteSetStoreData.getCurrentLiteSet())
                && !TextUtils.isEmpty(liteSetStoreData.getHeaderKey())) {
            Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.addHeader(liteSetStoreData.getHeaderKey(), liteSetStoreData.getCurrentLiteSet());
            request = requestBuilder.build();
        }
        // The rest of the chain sees the request as rebuilt by the steps above.
        return chain.proceed(request);
    }
}
