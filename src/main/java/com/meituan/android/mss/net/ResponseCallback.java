/*
 * Adapts Retrofit's two callbacks into one success method and one error method, where exactly one
 * of the two error arguments is non-null. A transport failure becomes a ClientException with code
 * 0; a response whose status is not accepted becomes a ServiceException carrying the status and
 * the raw error body. Both entry points are final, so subclasses supply only onSuccess and
 * onError.
 */
package com.meituan.android.mss.net;

import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ServiceException;
import com.meituan.android.mss.utils.FileUtils;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Callback;

import java.io.ByteArrayOutputStream;

public abstract class ResponseCallback<T> implements Callback<T> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void onFailure(Call<T> call, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{call, throwable}, this, changeQuickRedirect, 7402300)) {
            PatchProxy.accessDispatch(new Object[]{call, throwable}, this, changeQuickRedirect, 7402300);
            return;
        }
        MssLog.error("request fail", throwable);
        ClientException error = new ClientException(0, throwable);
        onError(error, null);
    }

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, 6593348)) {
            PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, 6593348);
            return;
        }
        int code = response.code();
        // Only 200, 204, 205 and 206 count as success; a 201 or a 304, for example, takes the
        // error path.
        if (code == 200 || code == 204 || code == 205 || code == 206) {
            onSuccess(response);
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The whole error body is copied into memory first, so onError receives bytes rather
            // than an open stream.
            FileUtils.copy(response.errorBody().source(), baos);
            ServiceException error = new ServiceException(response.code(), baos.toByteArray());
            onError(null, error);
        }
    }

    public abstract void onSuccess(Response<T> response);

    public abstract void onError(ClientException clientError, ServiceException serviceError);
}
