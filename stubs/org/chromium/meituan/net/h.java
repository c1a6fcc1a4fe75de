// Stand-in for the vendor's Cronet (Chromium network stack) fork: its native library is not in this build, so no engine can be made.
package org.chromium.meituan.net;

import java.net.URL;
import java.net.URLConnection;

/** Experimental Cronet engine: tuning setters, log and network-quality listeners. No instance can be made here. */
public abstract class h extends d_2 {
    protected static UnsupportedOperationException unavailable() {
        return new UnsupportedOperationException(UNAVAILABLE);
    }

    @Override
    public URLConnection a(URL url) {
        throw unavailable();
    }

    public void a(m logger) {
        throw unavailable();
    }

    public void a(n listener) {
        throw unavailable();
    }

    public void a(String value) {
        throw unavailable();
    }

    public void b() {
        throw unavailable();
    }

    public void b(String value) {
        throw unavailable();
    }

    public void c(String value) {
        throw unavailable();
    }

    public void d(String value) {
        throw unavailable();
    }

    public void e(String value) {
        throw unavailable();
    }

    public void f(String value) {
        throw unavailable();
    }

    public void g(String value) {
        throw unavailable();
    }

    public void h(String value) {
        throw unavailable();
    }

    public void i(String value) {
        throw unavailable();
    }

    public void j(String value) {
        throw unavailable();
    }

    public void k(String value) {
        throw unavailable();
    }

    public void l(String value) {
        throw unavailable();
    }

    public void m(String value) {
        throw unavailable();
    }
}
