// Stand-in for the carrier one-key-login SDK (phone number and token come from the mobile carrier's gateway over
// cellular data, which this host does not have): every request answers onFail on a worker thread with
// CODE_GATEWAY_UNAVAILABLE, so callers take their password/SMS login path.
package com.meituan.umc.library;

import android.content.Context;

import com.meituan.umc.library.callback.PhoneCallback;
import com.meituan.umc.library.callback.TokenCallback;

public class OperatorClient {
    public static final int CODE_GATEWAY_UNAVAILABLE = -10001;
    public static final String MESSAGE_GATEWAY_UNAVAILABLE = "carrier gateway unavailable";

    private final Context context;
    private final String appId;
    private final String appKey;
    private final long timeoutMillis;
    /**
     * Only setNotifyOnInit writes this flag and nothing in this class reads it, so no init
     * notification is ever sent.
     */
    private volatile boolean notifyOnInit;

    /** A client without app credentials, for reading the SIM's operator only. */
    public OperatorClient() {
        this(new Builder());
    }

    private OperatorClient(Builder builder) {
        this.context = builder.context;
        this.appId = builder.appId;
        this.appKey = builder.appKey;
        this.timeoutMillis = builder.timeoutMillis;
    }

    /** The SIM's carrier from its MCC/MNC: "1" China Mobile, "2" China Unicom, "3" China Telecom, "0" none or other. */
    public String getOperatorType(Context context) {
        if (context == null) {
            return "0";
        }
        android.telephony.TelephonyManager manager =
                (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperator();
        if (operator == null) {
            return "0";
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "1";
            case "46001":
            case "46006":
            case "46009":
                return "2";
            case "46003":
            case "46005":
            case "46011":
                return "3";
            default:
                return "0";
        }
    }

    public void setNotifyOnInit(boolean notifyOnInit) {
        this.notifyOnInit = notifyOnInit;
    }

    public void preLogin(final PhoneCallback callback) {
        answer(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFail(CODE_GATEWAY_UNAVAILABLE, MESSAGE_GATEWAY_UNAVAILABLE);
                }
            }
        });
    }

    public void loginAuth(final TokenCallback callback) {
        answer(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFail(CODE_GATEWAY_UNAVAILABLE, MESSAGE_GATEWAY_UNAVAILABLE);
                }
            }
        });
    }

    /**
     * Each request starts a new thread named umc-operator, so the failure arrives off the caller's
     * thread, possibly after the call returns. The builder's timeout and credentials play no part
     * in it.
     */
    private static void answer(Runnable runnable) {
        new Thread(runnable, "umc-operator").start();
    }

    public static class Builder {
        private Context context;
        private String appId;
        private String appKey;
        private boolean debug;
        private long timeoutMillis = 5000;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder timeout(long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public OperatorClient build() {
            return new OperatorClient(this);
        }
    }
}
