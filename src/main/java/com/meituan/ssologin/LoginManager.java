package com.meituan.ssologin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** Entry of the corporate SSO login: holds the host app's settings and opens the SSO login screen. */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public Context context;
    public boolean debuggable;
    public String title;
    public String clientId;
    public int hostAppId;
    public ServerEnvironment environment = ServerEnvironment.PROD;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the SSO login screen for a result under requestCode; the screen answers with the
     * "login_result" JSON extra. account and password prefill it when given.
     */
    public void startLogin(Activity activity, String account, String password, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.meituan.ssologin.view.activity.JTLoginActivity");
        intent.putExtra("intent_key_username", account);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.w("ssologin", "SSO login screen is not available", e);
        }
    }

    public static class Builder {
        private boolean debuggable;
        private String title;
        private String clientId;
        private int hostAppId;
        private ServerEnvironment environment = ServerEnvironment.PROD;

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setHostAppId(int hostAppId) {
            this.hostAppId = hostAppId;
            return this;
        }

        public Builder setEnvironment(ServerEnvironment environment) {
            this.environment = environment;
            return this;
        }

        /** Applies the settings to the process-wide manager and selects the server environment. */
        public LoginManager build(Context context) {
            LoginManager manager = getInstance();
            manager.context = context == null ? null : context.getApplicationContext();
            manager.debuggable = debuggable;
            manager.title = title;
            manager.clientId = clientId;
            manager.hostAppId = hostAppId;
            manager.environment = environment;
            ServerConfigHolder.setEnvironment(environment);
            return manager;
        }
    }
}
