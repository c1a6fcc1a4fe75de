// Stand-in for the StreamLake player adapter SDK (no registry serves it): HTTP result callback.
package com.kwai.video.ksmediaplayeradapter.network;

public interface ResponseCallback {
    void onSuccess(String requestId, String response);

    void onFailure(Throwable exception);
}
