/*
 * Makes one blocking HTTP GET to the server, reads the whole body, and turns the JSON into a
 * DnsRecord. Every failure, whether network, JSON or empty answer, reaches the caller as an
 * IOException.
 */
package com.meituan.android.httpdns;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** Asks an HTTP-DNS server for a host: GET server?dn=host, answer {"ips":["1.2.3.4"],"ttl":60}. */
public class DnsFetcher {
    /**
     * Milliseconds, used for both the connect timeout and the read timeout.
     */
    static final int TIMEOUT = 5000;

    public DnsRecord fetch(String server, String host) throws IOException {
        // The host is URL-encoded as UTF-8, so a host "a b" would be sent as dn=a+b.
        HttpURLConnection connection = (HttpURLConnection) new URL(server + "?dn=" + URLEncoder.encode(host, "UTF-8"))
                .openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Copies the body in 1024-byte chunks until the stream ends.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONObject answer = new JSONObject(out.toString("UTF-8"));
            JSONArray ips = answer.getJSONArray("ips");
            List<InetAddress> addresses = new ArrayList<>();
            for (int i = 0; i < ips.length(); i++) {
                addresses.add(InetAddress.getByName(ips.getString(i)));
            }
            // An empty "ips" array counts as a failure, so no record without addresses is ever
            // returned.
            if (addresses.isEmpty()) {
                throw new IOException("no address for " + host);
            }
            // A missing "ttl" means 60 seconds.
            return new DnsRecord(host, addresses, answer.optLong("ttl", 60));
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            // Runs after the stream is closed, on success and on every failure.
            connection.disconnect();
        }
    }
}
