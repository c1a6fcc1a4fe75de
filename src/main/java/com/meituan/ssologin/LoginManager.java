/*
 * Process-wide holder of the host app's SSO login settings. Builder.build copies its values into
 * the singleton's public fields and selects the server environment; with a context, it also sets
 * up preferences and app info. The inner Config reads those fields live, so SDK code holding a
 * Config sees later rebuilds. startLogin opens the login screen by class name for an activity
 * result.
 */
package com.meituan.ssologin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.utils.SsoPreferences;

import java.util.Map;

/** Entry of the corporate SSO login: holds the host app's settings and opens the SSO login screen. */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    /**
     * Application context from the last build, or null when build got none.
     */
    public Context context;
    public boolean debuggable;
    public String title;
    public String clientId;
    public int hostAppId;
    public ServerEnvironment environment = ServerEnvironment.PROD;
    public final Config config = new Config();
    /** SMS verification: SMS login by phone number alone (VerifySMSAndPhoneActivity); off unless the host turns it on. */
    public volatile boolean smsVerifyEnabled;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * getConfig, getLoginConfig, getServerConfig and getClientInfo all return this one Config
     * object.
     */
    public Config getConfig() {
        return config;
    }

    public Config getLoginConfig() {
        return config;
    }

    public Config getServerConfig() {
        return config;
    }

    public Config getClientInfo() {
        return config;
    }

    /** SDK version sent in the "version" header. */
    public String getVersion() {
        return AppInfo.getInstance().getVersion();
    }

    /** Business id the SDK's metrics are reported under: the host app's id. */
    public int getAppId() {
        // This is the host app id; Config.getAppId returns the client id instead.
        return hostAppId;
    }

    /** Kept across Builder.build, which the login callers run before each SSO login. */
    public void setSmsVerifyEnabled(boolean enabled) {
        // A volatile write, so other threads see the new value on their next read.
        smsVerifyEnabled = enabled;
    }

    /** With SMS verification on, the SMS code screens log in by the phone number alone. */
    public boolean isPhoneLogin() {
        // Same flag as isSmsVerifyEnabled and isSmsVerifyMode, so all three change together.
        return smsVerifyEnabled;
    }

    public boolean isSmsVerifyEnabled() {
        return smsVerifyEnabled;
    }

    public boolean isSmsVerifyMode() {
        return smsVerifyEnabled;
    }

    public void onPageStart() {
        Log.i("ssologin", "login page start, client " + clientId);
    }

    /** Marks a login finished by a page outside the native screens (source names it). */
    public void notifyLoginSuccess(String source) {
        Log.i("ssologin", "login success from " + source);
    }

    public void onPageResume() {
        Log.i("ssologin", "login page resume, client " + clientId);
    }

    /**
     * Opens the SSO login screen for a result under requestCode; the screen answers with the
     * "login_result" JSON extra. account and password prefill it when given.
     */
    public void startLogin(Activity activity, String account, String password, int requestCode) {
        Intent intent = new Intent();
        // The screen is named by a string, so it is resolved at run time. When the app has no such
        // activity, the exception is logged and no result ever arrives for requestCode.
        intent.setClassName(activity, "com.meituan.ssologin.view.activity.JTLoginActivity");
        intent.putExtra("intent_key_username", account);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.w("ssologin", "SSO login screen is not available", e);
        }
    }

    /** The host's login page settings as the SDK reads them; only title, client id and environment are set by the host. */
    public class Config {
        /**
         * Config is an inner class: this and every other getter read the enclosing manager's
         * current fields.
         */
        public String getClientId() {
            return clientId;
        }

        /**
         * Returns the client id, not hostAppId.
         */
        public String getAppId() {
            return clientId;
        }

        public ServerEnvironment getEnvironment() {
            return environment;
        }

        public String getTitle() {
            return title;
        }

        public String getLoginTitle() {
            return title;
        }

        /** -1: keep the screens' own theme. */
        public int getTheme() {
            return -1;
        }

        /**
         * The switches from here on are constants: every optional feature reports off, and both
         * back-button getters report on.
         */
        public boolean isDowngrade() {
            return false;
        }

        public boolean isFeedbackEnabled() {
            return false;
        }

        public boolean isShowFeedback() {
            return false;
        }

        public boolean isFirstAuthEnabled() {
            return false;
        }

        public boolean isNewAuthEnabled() {
            return false;
        }

        public boolean isAuthCenterEnabled() {
            return false;
        }

        public boolean isShowDxAuthLogin() {
            return false;
        }

        public boolean isShowMore() {
            return false;
        }

        public boolean isShowLogo() {
            return false;
        }

        public boolean isShowBack() {
            return true;
        }

        public boolean isShowBackButton() {
            return true;
        }

        /**
         * The maps and the entrance title are always null, so SDK code using them must handle
         * null.
         */
        public Map<String, String> getHelpLinks() {
            return null;
        }

        public Map<String, String> getFeedbackEntries() {
            return null;
        }

        public Map<String, String> getAgreements() {
            return null;
        }

        public String getEntranceTitle() {
            return null;
        }

        public Map<String, View.OnClickListener> getEntrances() {
            return null;
        }
    }

    /**
     * Collects settings. The defaults are debuggable false, a null title and client id, host app
     * id 0 and PROD.
     */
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
            // Every build overwrites all five fields of the one shared manager, unset values
            // included, so the last build wins.
            LoginManager manager = getInstance();
            manager.context = context == null ? null : context.getApplicationContext();
            manager.debuggable = debuggable;
            manager.title = title;
            manager.clientId = clientId;
            manager.hostAppId = hostAppId;
            manager.environment = environment;
            // The environment is passed on even when context is null.
            ServerConfigHolder.setEnvironment(environment);
            // Without a context, the preferences and app info setup is skipped, while the other
            // fields are still applied.
            if (manager.context != null) {
                SsoPreferences.getInstance().init(manager.context);
                AppInfo.getInstance().intiAppInfo(manager.context);
                AppInfo.getInstance().setHostAppId(hostAppId);
            }
            return manager;
        }
    }
}
