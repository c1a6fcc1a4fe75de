/*
 * Contract for one blocking HTTP exchange: a factory builds it from a Request, execute returns a
 * Response2, and cancel stops it. The nested factory interfaces add switches that a caller sets on
 * the factory before asking it for calls.
 */
package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Request;

import java.io.IOException;

/** One raw HTTP exchange of the networking fork, made by a {@link RawCallFactory} for a request. */
public interface RetrofitRaw {

    Request request();

    /** Sends the request and blocks for the response. */
    Response2 execute() throws IOException;

    void cancel();

    /** Makes raw calls; callers pick one by name from the kernel's registry ("oknv", "defaultokhttp"...). */
    interface RawCallFactory {
        RetrofitRaw get(Request request);
    }

    /** A factory that can be told whether the caller asked for its configured (custom) route. */
    interface SwitchableCallFactory extends RawCallFactory {
        void setUseConfigured(boolean useConfigured);
    }

    /** A factory that can switch its tunnel (Shark) on and off. */
    interface CallFactory extends RawCallFactory {
        void switchTunnel(boolean enable);
    }
}
