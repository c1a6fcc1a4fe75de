/*
 * Runs a single-request file upload to one of two storage backends, chosen by the config's storage
 * type. The constructor builds one Retrofit instance with an XML converter, optional timeouts and
 * an optional interceptor such as the STS signer; upload creates a service from it on each call.
 * For Venus the file goes out as a multipart POST and success is read from the parsed body.
 * Otherwise it is a PUT to bucket/objectKey, and ResponseCallback judges success by status code.
 * Progress, success and failure go to the optional listener, and the pending call is stored on the
 * session.
 */
package com.meituan.android.mss.net;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.meituan.android.mss.MssConfig;
import com.meituan.android.mss.converterxml.XmlConverterFactory;
import com.meituan.android.mss.model.ObjectMetadata;
import com.meituan.android.mss.model.ServiceConfig;
import com.meituan.android.mss.model.ShortLinkResponse;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.CombinedError;
import com.meituan.android.mss.net.error.ServiceException;
import com.meituan.android.mss.upload.UploadSession;
import com.meituan.android.mss.upload.UploadSource;
import com.meituan.android.mss.utils.FileUtils;
import com.meituan.android.mss.utils.UrlUtils;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Interceptor2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class UploadService {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(243127091949064364L);
    }

    public Context context;
    /**
     * Shared by every upload on this instance, so the interceptor and timeouts fixed in the
     * constructor apply to all of them.
     */
    public Retrofit retrofit;
    public ServiceConfig config;

    /**
     * 构造方法
     */
    public UploadService(Context context, Interceptor2 interceptor, ServiceConfig config) {
        if (PatchProxy.isSupport(new Object[]{context, interceptor, config}, this, changeQuickRedirect, 6002619)) {
            PatchProxy.accessDispatch(new Object[]{context, interceptor, config}, this, changeQuickRedirect, 6002619);
            return;
        }
        this.context = context;
        this.config = config;

        // Hook run when the underlying OkHttp client is built; it disables OkMock and applies the
        // three configured timeouts, in seconds, only when MssConfig.timeoutEnabled is set.
        com.sankuai.meituan.kernel.net.NetConfig netConfig = new com.sankuai.meituan.kernel.net.NetConfig() {
            @Override
            public boolean enableOkMock() {
                return false;
            }

            @Override
            public void onOkHttpBuild(@NonNull OkHttpClient.Builder builder) {
                if (MssConfig.timeoutEnabled) {
                    builder.connectTimeout(MssConfig.connectTimeout, TimeUnit.SECONDS);
                    builder.writeTimeout(MssConfig.writeTimeout, TimeUnit.SECONDS);
                    builder.readTimeout(MssConfig.readTimeout, TimeUnit.SECONDS);
                }
            }
        };


        // The XML converter is what turns IMssService's XML result bodies into model objects; each
        // call below supplies its own address through @Url.
        Retrofit.Builder builder = new Retrofit
                .Builder()
                .baseUrl("https://storage.example")
                .addConverterFactory(XmlConverterFactory.create())
                .callFactoryWithInjector(netConfig);
        // A null interceptor is accepted, in which case no signing headers are added by this
        // instance.
        if (interceptor != null) {
            builder.addInterceptor(interceptor);
        }
        this.retrofit = builder.build();
    }

    public static UploadService create(Context context, Interceptor2 interceptor, ServiceConfig config) {
        if (PatchProxy.isSupport(new Object[]{context, interceptor, config}, null, changeQuickRedirect, 11568790)) {
            return (UploadService) PatchProxy.accessDispatch(new Object[]{context, interceptor, config}, null, changeQuickRedirect, 11568790);
        }
        // Keeps the application context rather than the one passed in, so the service does not
        // hold a shorter-lived context such as an Activity.
        return new UploadService(context.getApplicationContext(), interceptor, config);
    }

    public String getEndpoint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5936337)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5936337);
        }
        return config.getEndpoint();
    }

    public void upload(final UploadSession session, final UploadListener listener) {
        if (PatchProxy.isSupport(new Object[]{session, listener}, this, changeQuickRedirect, 1033742)) {
            PatchProxy.accessDispatch(new Object[]{session, listener}, this, changeQuickRedirect, 1033742);
            return;
        }
        final String uploadFilePath = session.getFilePath();
        // One body serves both branches; its progress callback forwards bytes written and the
        // total size to the listener, which may be null.
        RequestBody requestBody = RequestBodyBuilder.build(new File(uploadFilePath),
                FileUtils.getContentType(uploadFilePath),
                new RequestBodyBuilder.ProgressListener() {
                    @Override
                    public void onProgress(final long written, final long total) {
                        if (listener != null) {
                            listener.onProgress(written, total);
                        }
                    }
                });
        if (config.getStorageType() == ServiceEndpoint.StorageType.Venus) {
            // The multipart filename is the decimal String hashCode of the file's base name, so a
            // name hashing to -42 is sent as "-42" and the extension is not kept.
            String fileName = String.valueOf(new File(uploadFilePath).getName().hashCode());
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", fileName, requestBody);

            // The Venus upload path, a slash and the bucket, with isHttps=true; path P and bucket
            // b give P/b?isHttps=true, and filename=objectKey is appended only when the key is
            // non-empty.
            Uri.Builder uriBuilder = Uri
                    .parse(config.netClient.getUploadPath(ServiceEndpoint.StorageType.Venus) + "/" + session.getBucket())
                    .buildUpon()
                    .appendQueryParameter("isHttps", "true");
            if (!UrlUtils.isEmpty(session.getObjectKey())) {
                uriBuilder.appendQueryParameter("filename", session.getObjectKey());
            }
            IVenusService service = retrofit.create(IVenusService.class);
            Call<ResponseBody> call = service
                    .uploadVenus(uriBuilder.build().toString(), body, session.headers);
            // Stored on the session before enqueueing, so code holding the session can reach the
            // call while it is in flight.
            session.call = call;
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A transport failure uses code 0 and a null service error, the same
                    // convention as ResponseCallback.
                    CombinedError error = new CombinedError(new ClientException(0, t), null);
                    if (listener != null) {
                        listener.onFailure(error);
                    }
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Reads the whole body in 1 KB chunks; an IOException is only printed, and
                    // parsing goes on with whatever bytes were read, possibly none.
                    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    try {
                        InputStream is = response.body().source();
                        byte[] buffer = new byte[1024];
                        int read = 0;
                        while ((read = is.read(buffer, 0, buffer.length)) > 0) {
                            baos.write(buffer, 0, read);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    final ShortLinkResponse resp = ShortLinkResponse.parse(baos.toByteArray());
                    // Success here depends only on the parsed body's flag, not on the HTTP status
                    // code.
                    if (resp.success) {
                        if (listener != null) {
                            listener.onSuccess(new UploadSource(resp));
                        }
                    } else {
                        // A Venus service failure carries code 0 and the body's errorType rather
                        // than the HTTP status.
                        CombinedError error = new CombinedError(null, new ServiceException(0, resp.errorType));
                        if (listener != null) {
                            listener.onFailure(error);
                        }
                    }
                }
            });
        } else {
            // The S3Plus upload path, then bucket and object key joined by slashes; bucket b and
            // key k/x.jpg give path/b/k/x.jpg, with the key appended as given.
            String uploadUrl = config.netClient.getUploadPath(ServiceEndpoint.StorageType.S3Plus) + "/" + session.getBucket() + "/" + session.getObjectKey();
            IMssService service = retrofit.create(IMssService.class);
            Call<Void> call = service.putObject(uploadUrl,
                    requestBody,
                    session.headers);
            session.call = call;

            // ResponseCallback picks success or error from the status code and hands over a client
            // or a service error, the other one null, and both are wrapped together in a
            // CombinedError.
            call.enqueue(new ResponseCallback<Void>() {
                @Override
                public void onSuccess(Response<Void> response) {
                    ObjectMetadata metadata = new ObjectMetadata();
                    // With a Void body, the only result kept is the response URL, stored as the
                    // metadata name.
                    metadata.name = response.url();
                    if (listener != null) {
                        listener.onSuccess(new UploadSource(metadata));
                    }
                }

                @Override
                public void onError(ClientException clientError, ServiceException serviceError) {
                    CombinedError error = new CombinedError(clientError, serviceError);
                    if (listener != null) {
                        listener.onFailure(error);
                    }
                }
            });
        }
    }

    public ServiceConfig getConfig() {
        return config;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
