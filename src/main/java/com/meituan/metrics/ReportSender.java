/*
 * Sends a JSON report body to a URL by HTTP POST and prints the outcome to stdout in debug mode.
 * postReport blocks the calling thread through connect, write and response code. It catches every
 * Throwable, so a failed send is printed rather than thrown.
 */
package com.meituan.metrics;

import com.meituan.metrics.traffic.hurl.HurlConnections;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ReportSender {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void logReport(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, 3540976)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, 3540976);
            return;
        }
        // The debug flag is read from LaunchDefender on each call, so printing follows its current
        // value.
        if (LaunchDefender.getInstance().isDebug()) {
            System.out.println("LD Report:\t\t" + message);
        }
    }

    public static void postReport(String urlString, String body) {
        if (PatchProxy.isSupport(new Object[]{urlString, body}, null, changeQuickRedirect, 10138453)) {
            PatchProxy.accessDispatch(new Object[]{urlString, body}, null, changeQuickRedirect, 10138453);
            return;
        }
        HttpURLConnection connection = null;
        DataOutputStream outputStream = null;
        try {
            // The result of openConnection passes through HurlConnections.wrapForRequest and is
            // then used as an HttpURLConnection.
            connection = (HttpURLConnection) HurlConnections.wrapForRequest(new URL(urlString).openConnection());
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.connect();
            outputStream = new DataOutputStream(connection.getOutputStream());
            // The body is encoded as UTF-8 so that non-ASCII characters reach the server intact.
            outputStream.write(body.getBytes("UTF-8"));
            outputStream.flush();
            // Only status 200 counts as success, so 201, 204 or a redirect is logged as failed;
            // reading the status code is what waits for the server's reply.
            if (connection.getResponseCode() == 200) {
                logReport("report success");
            } else {
                logReport("report failed");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // Cleanup runs whether or not the send threw; the stream is closed before the
            // connection is disconnected.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException e) {
                //Ignore every thing
            }
        }
    }
}
