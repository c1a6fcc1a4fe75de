// Stand-in for the StreamLake player adapter SDK (no registry serves it): error answer of the play-info API.
package com.kwai.video.ksmediaplayeradapter.network;

public class ApiException2 extends Exception {
    public final String requestId;
    public final String code;
    public final String message;

    public ApiException2(String requestId, String code, String message) {
        super(code + ": " + message);
        this.requestId = requestId;
        this.code = code;
        this.message = message;
    }
}
