/*
 * Response bean of permission flags. Standard flags sit at the top level and app-specific ones are
 * nested under _mt, so a page reads _mt.alertWindowAuthorized.
 */
package com.meituan.msi.api.systeminfo;

import com.meituan.msi.annotations.MsiSupport;

/** Which permissions the app holds, plus the app-specific (_mt) ones. */
@MsiSupport
public class AppAuthorizeResponse {
    public boolean cameraAuthorized;
    public boolean locationAuthorized;
    public boolean microphoneAuthorized;
    public boolean notificationAuthorized;
    public boolean phoneCalendarAuthorized;
    public MTPermission _mt;

    /** App-specific permission states. */
    @MsiSupport
    public static class MTPermission {
        public boolean alertWindowAuthorized;
    }
}
