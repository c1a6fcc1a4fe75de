// Stand-in for the Kuaishou/StreamLake player kit (no registry serves it): error messages of the kit's error codes.
package com.kwai.video.ksmediaplayerkit;

public class KSMediaError {
    public static String getErrorMsg(int code) {
        switch (code) {
            case -40000: return "InvalidArgument";
            case -40001: return "NetworkError";
            case -40002: return "StstokenExpired";
            case -40003: return "ParsedDataError";
            case -40004: return "StstokenInvalid";
            case -22403: return "HttpForbidden";
            case -5105: return "DecodeError";
            default: return "Error(" + code + ")";
        }
    }
}
