/*
 * Same wrapping as the plain HTTP wrapper, for an HttpsURLConnection: almost every call, including
 * the TLS ones, is forwarded to the delegate. A HurlTrafficCounter wraps the streams it hands out
 * so bytes up and down are tallied. A response-stream close or disconnect sends one record to
 * Metrics. The forbidden flag is passed to PrivacyForbiddenException.checkForbidden before
 * connecting or reading the response or either stream, and it empties getHeaderFields.
 */
package com.meituan.metrics.traffic.hurl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.security.Principal;
import java.security.cert.Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

/** An HttpsURLConnection that counts its bytes up and down into a traffic record and refuses to connect when the privacy rules forbid the host. */
public class HttpsUrlConnectionWrapper extends HttpsURLConnection {
    /**
     * Receives every forwarded call, including TLS settings, so they take effect on the connection
     * that performs the handshake.
     */
    final HttpsURLConnection delegate;
    /**
     * Set once in the constructor and read by each privacy check.
     */
    final boolean forbidden;
    /**
     * Shared by all streams of this connection; its reported flag keeps the exchange to one
     * record.
     */
    final HurlTrafficCounter counter;

    public HttpsUrlConnectionWrapper(HttpsURLConnection delegate, boolean forbidden) {
        // The delegate's URL satisfies the superclass constructor; the overrides below read from
        // the delegate instead.
        super(delegate.getURL());
        this.delegate = delegate;
        this.forbidden = forbidden;
        // An HttpsURLConnection is an HttpURLConnection, so the same counter type works here. Its
        // record takes URL and request headers from the raw connection.
        this.counter = new HurlTrafficCounter(delegate);
    }

    @Override
    public void connect() throws IOException {
        // Checked before the delegate connects or handshakes, so a throwing check stops the
        // exchange before any network work.
        PrivacyForbiddenException.checkForbidden(forbidden);
        delegate.connect();
    }

    @Override
    public void disconnect() {
        // Disconnect first, then report. finish gets this wrapper, so response headers come from
        // the override below and are empty for a forbidden host. A second report, after a stream
        // close, is ignored by the counter.
        delegate.disconnect();
        counter.finish(this);
    }

    @Override
    public boolean usingProxy() {
        return delegate.usingProxy();
    }

    @Override
    public String getHeaderFieldKey(int n) {
        return delegate.getHeaderFieldKey(n);
    }

    @Override
    public String getHeaderField(int n) {
        return delegate.getHeaderField(n);
    }

    @Override
    public String getHeaderField(String name) {
        return delegate.getHeaderField(name);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        // The immutable empty map hides the response headers of a forbidden host.
        if (forbidden) {
            return Collections.emptyMap();
        }
        return delegate.getHeaderFields();
    }

    @Override
    public int getResponseCode() throws IOException {
        PrivacyForbiddenException.checkForbidden(forbidden);
        // Reading the response code can connect implicitly, so the check is repeated here.
        return delegate.getResponseCode();
    }

    @Override
    public String getResponseMessage() throws IOException {
        PrivacyForbiddenException.checkForbidden(forbidden);
        return delegate.getResponseMessage();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        PrivacyForbiddenException.checkForbidden(forbidden);
        InputStream in = delegate.getInputStream();
        // Null passes through. Otherwise the counting stream adds every byte read and reports when
        // closed.
        return in == null ? null : counter.wrapIn(in);
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        PrivacyForbiddenException.checkForbidden(forbidden);
        OutputStream out = delegate.getOutputStream();
        // Counts bytes written but does not report on close; the record goes out on
        // response-stream close or disconnect.
        return out == null ? null : counter.wrapOut(out);
    }

    @Override
    public InputStream getErrorStream() {
        InputStream in = delegate.getErrorStream();
        // Has no privacy check. The stream is wrapped by the same counter, so error bodies count
        // as download and closing it can send the record.
        return in == null ? null : counter.wrapIn(in);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        // Setters here and below forward instead of calling super, so the wrapper's inherited
        // fields keep their defaults and the getters must forward too.
        delegate.setRequestMethod(method);
    }

    @Override
    public String getRequestMethod() {
        return delegate.getRequestMethod();
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        delegate.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return delegate.getInstanceFollowRedirects();
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        // Both overloads forward so the body mode reaches the connection that streams it.
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setFixedLengthStreamingMode(long contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setChunkedStreamingMode(int chunklen) {
        delegate.setChunkedStreamingMode(chunklen);
    }

    @Override
    public Permission getPermission() throws IOException {
        return delegate.getPermission();
    }

    @Override
    public void setConnectTimeout(int timeout) {
        // Only the delegate blocks on I/O, so timeouts are set there.
        delegate.setConnectTimeout(timeout);
    }

    @Override
    public int getConnectTimeout() {
        return delegate.getConnectTimeout();
    }

    @Override
    public void setReadTimeout(int timeout) {
        delegate.setReadTimeout(timeout);
    }

    @Override
    public int getReadTimeout() {
        return delegate.getReadTimeout();
    }

    @Override
    public URL getURL() {
        // The URL the counter also puts into the record.
        return delegate.getURL();
    }

    @Override
    public int getContentLength() {
        return delegate.getContentLength();
    }

    @Override
    public long getContentLengthLong() {
        return delegate.getContentLengthLong();
    }

    @Override
    public String getContentType() {
        return delegate.getContentType();
    }

    @Override
    public String getContentEncoding() {
        return delegate.getContentEncoding();
    }

    @Override
    public long getExpiration() {
        return delegate.getExpiration();
    }

    @Override
    public long getDate() {
        return delegate.getDate();
    }

    @Override
    public long getLastModified() {
        return delegate.getLastModified();
    }

    @Override
    public int getHeaderFieldInt(String name, int def) {
        return delegate.getHeaderFieldInt(name, def);
    }

    @Override
    public long getHeaderFieldLong(String name, long def) {
        return delegate.getHeaderFieldLong(name, def);
    }

    @Override
    public long getHeaderFieldDate(String name, long def) {
        return delegate.getHeaderFieldDate(name, def);
    }

    @Override
    public Object getContent() throws IOException {
        // Unlike its neighbours, this runs the superclass implementation against this wrapper.
        return super.getContent();
    }

    @Override
    public void setDoInput(boolean doinput) {
        delegate.setDoInput(doinput);
    }

    @Override
    public boolean getDoInput() {
        return delegate.getDoInput();
    }

    @Override
    public void setDoOutput(boolean dooutput) {
        delegate.setDoOutput(dooutput);
    }

    @Override
    public boolean getDoOutput() {
        return delegate.getDoOutput();
    }

    @Override
    public void setAllowUserInteraction(boolean allowuserinteraction) {
        delegate.setAllowUserInteraction(allowuserinteraction);
    }

    @Override
    public boolean getAllowUserInteraction() {
        return delegate.getAllowUserInteraction();
    }

    @Override
    public void setUseCaches(boolean usecaches) {
        delegate.setUseCaches(usecaches);
    }

    @Override
    public boolean getUseCaches() {
        return delegate.getUseCaches();
    }

    @Override
    public void setIfModifiedSince(long ifmodifiedsince) {
        delegate.setIfModifiedSince(ifmodifiedsince);
    }

    @Override
    public long getIfModifiedSince() {
        return delegate.getIfModifiedSince();
    }

    @Override
    public boolean getDefaultUseCaches() {
        return delegate.getDefaultUseCaches();
    }

    @Override
    public void setDefaultUseCaches(boolean defaultusecaches) {
        delegate.setDefaultUseCaches(defaultusecaches);
    }

    @Override
    public void setRequestProperty(String key, String value) {
        // Stored on the delegate. finish reads them back from it and keeps no request headers if
        // that read fails once connected.
        delegate.setRequestProperty(key, value);
    }

    @Override
    public void addRequestProperty(String key, String value) {
        delegate.addRequestProperty(key, value);
    }

    @Override
    public String getRequestProperty(String key) {
        return delegate.getRequestProperty(key);
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return delegate.getRequestProperties();
    }

    @Override
    public String toString() {
        // Forwarded so logs name the real connection.
        return delegate.toString();
    }

    @Override
    public String getCipherSuite() {
        // TLS accessors from here on report the delegate's session; any exception such as
        // SSLPeerUnverifiedException passes through unchanged.
        return delegate.getCipherSuite();
    }

    @Override
    public Certificate[] getLocalCertificates() {
        return delegate.getLocalCertificates();
    }

    @Override
    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        return delegate.getServerCertificates();
    }

    @Override
    public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
        return delegate.getPeerPrincipal();
    }

    @Override
    public Principal getLocalPrincipal() {
        return delegate.getLocalPrincipal();
    }

    @Override
    public void setHostnameVerifier(HostnameVerifier v) {
        // The verifier is set on the delegate, which is the connection that checks the host during
        // the handshake.
        delegate.setHostnameVerifier(v);
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return delegate.getHostnameVerifier();
    }

    @Override
    public void setSSLSocketFactory(SSLSocketFactory sf) {
        // The delegate opens the sockets, so the factory must reach it to take effect.
        delegate.setSSLSocketFactory(sf);
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        return delegate.getSSLSocketFactory();
    }
}
