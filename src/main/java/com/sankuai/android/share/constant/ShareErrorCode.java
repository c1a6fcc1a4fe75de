/*
 * Lists share failure reasons, each with a fixed numeric code and a short message. Codes run from
 * 1 to 16 in declaration order, with Unknown at -1. They are set explicitly, so reordering
 * constants changes ordinal() but not code.
 */
package com.sankuai.android.share.constant;

/** Why a share failed or ended: a numeric code and a readable message. */
public enum ShareErrorCode {
    Unknown(-1, "unknown error"),
    Uninstalled(1, "app not installed"),
    NotSupportApi(2, "api not supported by the installed app"),
    Data(3, "share data invalid"),
    Cancelled(4, "share cancelled"),
    FailedAwakeApp(5, "failed to open the app"),
    FailedShared(6, "share failed"),
    ErrorFailedSavePoster(7, "failed to save poster"),
    FailedApplyPermission(8, "permission denied"),
    FailedApplyPrvicyAPI(9, "privacy api not granted"),
    ErrorFailedSystem(10, "system error"),
    ErrorFailedDisabledChannel(11, "channel disabled"),
    ErrorRequestFailException(12, "request failed"),
    ErrorResponseParseException(13, "response could not be parsed"),
    DefaultCustomShareFailed(14, "custom share failed"),
    GiftShareFailed(15, "gift share failed"),
    VoteShareFailed(16, "vote share failed");

    /**
     * The codes are distinct here, but nothing enforces that when a constant is added.
     */
    public final int code;
    public final String message;

    ShareErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
