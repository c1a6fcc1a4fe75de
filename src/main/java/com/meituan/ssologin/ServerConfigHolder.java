/*
 * Holds the process-wide choice of server settings. A static EnvConfig starts as the production
 * set and is replaced by setEnvironment, which picks a class from the position of a
 * ServerEnvironment constant. Each of the five nested EnvConfig classes carries one fixed set of
 * app id, SSO and identity-service endpoints; readers call getConfig and then the interface
 * getters. Most methods, including every nested constructor and getter, first ask PatchProxy
 * whether a replacement is registered for their numeric id, and if so return what accessDispatch
 * gives instead of running the local body. Calls need this order: setEnvironment, then getConfig,
 * because a config object already fetched keeps its old values after a later switch.
 */
package com.meituan.ssologin;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ServerConfigHolder {
    /**
     * Patch hook passed to PatchProxy.isSupport in setEnvironment; when that check succeeds the
     * switch is skipped and accessDispatch handles the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Current settings, read through getConfig. setEnvironment replaces the whole object and never
     * edits it in place, and the static block gives it the production set, so it is not null
     * before the first switch.
     */
    public static EnvConfig config;

    /**
     * The SSO server's base URL when set (a setting; tests point it at a local server): it takes
     * the place of the environment's getSsoServerUrl() for the SSO requests. Unset, the environment
     * chooses.
     */
    public static volatile String serverUrl;

    static {
        PaladinFacade.recordId(-240669059245020544L);
        config = new ProdEnvConfig();
    }

    /**
     * All state here is static, so constructing this class has no effect.
     */
    public ServerConfigHolder() {
    }

    /**
     * Switches the process-wide settings by building a fresh EnvConfig for the given constant. A
     * null environment throws NullPointerException at ordinal() when the patch path does not take
     * the call.
     */
    public static void setEnvironment(ServerEnvironment environment) {
        if (PatchProxy.isSupport(new Object[]{environment}, null, changeQuickRedirect, 15928173)){
            PatchProxy.accessDispatch(new Object[]{environment},null,changeQuickRedirect,15928173);
        } else {
            // the environment is picked by its declaration position
            switch (environment.ordinal()) {
                // Mapping by position: the first constant gives production, the second staging,
                // the third TestEnvAltConfig, the fourth TestEnvConfig and the fifth DevEnvConfig.
                // Reordering or inserting ServerEnvironment constants changes which settings each
                // constant picks.
                case 0:
                    config = new ProdEnvConfig();
                    break;
                case 1:
                    config = new StagingEnvConfig();
                    break;
                case 2:
                    config = new TestEnvAltConfig();
                    break;
                case 3:
                    config = new TestEnvConfig();
                    break;
                case 4:
                    config = new DevEnvConfig();
                    break;
                // Any position past the fifth, for example a sixth constant with ordinal 5, falls
                // back to production instead of failing.
                default:
                    config = new ProdEnvConfig();
            }
        }
    }

    /**
     * Returns whatever object is stored now, with no patch check; without a prior setEnvironment
     * call this is the default production set.
     */
    public static EnvConfig getConfig() {
        return config;
    }

    /**
     * Production settings, all over https. The constructor fills public fields, but each getter
     * returns its own string literal, so writing to a field does not change what the EnvConfig
     * getters report; iamUrl has no getter at all.
     */
    public static class ProdEnvConfig implements EnvConfig {
        /**
         * Patch hook for this class's constructor and getters, each checked under its own numeric
         * id.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        public String appId;
        public String iamSrvUrl;
        public String ssoServerUrl;
        public String iamUrl;
        public String ssoHost;
        public String ssoUrl;

        /**
         * Sets the six fields to the same values the getters return; when the patch path takes the
         * call, none of them are assigned here.
         */
        public ProdEnvConfig() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12944519)){
                PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,12944519);
            } else {
                appId = "APP_ID_PLACEHOLDER";
                iamSrvUrl = "https://idm-server.corp.example/";
                ssoServerUrl = "https://login-server.corp.example/";
                iamUrl = "https://idm.corp.example/";
                ssoHost = "login-server.corp.example";
                ssoUrl = "https://login-server.corp.example/";
            }
        }

        /**
         * Returns a literal equal to the appId field's initial value, not the field itself.
         */
        @Override
        public String getAppId() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7459256)){
                return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,7459256);
            } else {
                return "APP_ID_PLACEHOLDER";
            }
        }

        /**
         * Same string as getSsoUrl in this class; both end with a slash.
         */
        @Override
        public String getSsoServerUrl() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1705282)){
                return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,1705282);
            } else {
                return "https://login-server.corp.example/";
            }
        }

        @Override
        public String getSsoUrl() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11044520)){
                return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,11044520);
            } else {
                return "https://login-server.corp.example/";
            }
        }

        /**
         * Bare host name, with no scheme and no trailing slash, unlike the URL getters.
         */
        @Override
        public String getSsoHost() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7177224)){
                return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,7177224);
            } else {
                return "login-server.corp.example";
            }
        }

        /**
         * Identity-service server base on its own host, separate from the SSO host.
         */
        @Override
        public String getIamSrvUrl() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3397527)){
                return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,3397527);
            } else {
                return "https://idm-server.corp.example/";
            }
        }
    }

    /**
     * Staging settings with the same shape as production, except that every URL uses plain http on
     * staging hosts; the app id string matches production's.
     */
    public static class StagingEnvConfig implements EnvConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String appId;
        public String iamSrvUrl;
        public String ssoServerUrl;
        public String iamUrl;
        public String ssoHost;
        public String ssoUrl;

        /**
         * Fills the fields with the values its getters return, unless the patch path takes the
         * call.
         */
        public StagingEnvConfig() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 439667)){
                PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,439667);
            } else {
                appId = "APP_ID_PLACEHOLDER";
                iamSrvUrl = "http://idm-server.staging.corp.example/";
                ssoServerUrl = "http://login-server.staging.corp.example/";
                iamUrl = "http://idm.staging.corp.example/";
                ssoHost = "login-server.staging.corp.example";
                ssoUrl = "http://login-server.staging.corp.example/";
            }
        }

        @Override
        public String getAppId() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14575075)){
                return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,14575075);
            } else {
                return "APP_ID_PLACEHOLDER";
            }
        }

        /**
         * Matches getSsoUrl in this class.
         */
        @Override
        public String getSsoServerUrl() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2208399)){
                return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,2208399);
            } else {
                return "http://login-server.staging.corp.example/";
            }
        }

        @Override
        public String getSsoUrl() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6061650)){
                return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,6061650);
            } else {
                return "http://login-server.staging.corp.example/";
            }
        }

        /**
         * Host name only, without scheme or slash.
         */
        @Override
        public String getSsoHost() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12637866)){
                return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,12637866);
            } else {
                return "login-server.staging.corp.example";
            }
        }

        @Override
        public String getIamSrvUrl() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9884072)){
                return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,9884072);
            } else {
                return "http://idm-server.staging.corp.example/";
            }
        }
    }

    /**
     * QA settings chosen by the fourth ServerEnvironment constant, ordinal 3. Every value equals
     * TestEnvAltConfig's; the two classes differ only in their patch ids.
     */
    public static class TestEnvConfig implements EnvConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String appId;
        public String iamSrvUrl;
        public String ssoServerUrl;
        public String iamUrl;
        public String ssoHost;
        public String ssoUrl;

        /**
         * Assigns the same strings its getters return, unless the patch path takes the call.
         */
        public TestEnvConfig() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12365812)){
                PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,12365812);
            } else {
                appId = "TEST_APP_ID_PLACEHOLDER";
                iamSrvUrl = "http://idm-server.qa.corp.example/";
                ssoServerUrl = "http://login-server.qa.corp.example/";
                iamUrl = "http://idm.qa.corp.example/";
                ssoHost = "login-server.qa.corp.example";
                ssoUrl = "http://login-server.qa.corp.example/";
            }
        }

        /**
         * This app id string is shared by TestEnvConfig, TestEnvAltConfig and DevEnvConfig, and
         * differs from the one used by production and staging.
         */
        @Override
        public String getAppId() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2151755)){
                return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,2151755);
            } else {
                return "TEST_APP_ID_PLACEHOLDER";
            }
        }

        /**
         * Same value as getSsoUrl, over plain http.
         */
        @Override
        public String getSsoServerUrl() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4616854)){
                return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,4616854);
            } else {
                return "http://login-server.qa.corp.example/";
            }
        }

        @Override
        public String getSsoUrl() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2070957)){
                return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,2070957);
            } else {
                return "http://login-server.qa.corp.example/";
            }
        }

        @Override
        public String getSsoHost() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14384615)){
                return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,14384615);
            } else {
                return "login-server.qa.corp.example";
            }
        }

        @Override
        public String getIamSrvUrl() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9876565)){
                return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,9876565);
            } else {
                return "http://idm-server.qa.corp.example/";
            }
        }
    }

    /**
     * Chosen by the third constant, ordinal 2. Its field and getter values equal TestEnvConfig's,
     * so ordinals 2 and 3 yield the same endpoints through two separate classes with separate
     * patch hooks.
     */
    public static class TestEnvAltConfig implements EnvConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String appId;
        public String iamSrvUrl;

        public String ssoServerUrl;
        public String ssoHost;

        public String iamUrl;
        public String ssoUrl;

        /**
         * Assigns the same strings as TestEnvConfig, only in a different field order, which does
         * not change the result.
         */
        public TestEnvAltConfig() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10521783)){
                PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,10521783);
            } else {
                appId = "TEST_APP_ID_PLACEHOLDER";
                iamSrvUrl = "http://idm-server.qa.corp.example/";
                ssoServerUrl = "http://login-server.qa.corp.example/";
                ssoHost = "login-server.qa.corp.example";
                iamUrl = "http://idm.qa.corp.example/";
                ssoUrl = "http://login-server.qa.corp.example/";
            }
        }

        @Override
        public String getAppId() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12758437)){
                return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,12758437);
            } else {
                return "TEST_APP_ID_PLACEHOLDER";
            }
        }

        @Override
        public String getSsoServerUrl() {
            // The same SSO base as TestEnvConfig, so switching between ordinals 2 and 3 leaves SSO
            // requests on the same host.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12671185)){
                return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,12671185);
            } else {
                return "http://login-server.qa.corp.example/";
            }
        }

        @Override
        public String getSsoUrl() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6506186)){
                return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,6506186);
            } else {
                return "http://login-server.qa.corp.example/";
            }
        }

        @Override
        public String getSsoHost() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6084792)){
                return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,6084792);
            } else {
                return "login-server.qa.corp.example";
            }
        }

        @Override
        public String getIamSrvUrl() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11077157)){
                return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,11077157);
            } else {
                return "http://idm-server.qa.corp.example/";
            }
        }
    }

    /**
     * Mixed settings for the fifth constant, ordinal 4. The identity-service server is on a dev
     * host, the SSO server, URL and host are on a qa host in a different domain, and the iamUrl
     * field is on the qa identity host; the app id matches TestEnvConfig's.
     */
    public static class DevEnvConfig implements EnvConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String appId;
        public String iamSrvUrl;

        public String ssoServerUrl;
        public String ssoHost;

        public String iamUrl;
        public String ssoUrl;

        /**
         * Fills the fields with the getters' values, unless the patch path takes the call.
         */
        public DevEnvConfig() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13088754)){
                PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,13088754);
            } else {
                appId = "TEST_APP_ID_PLACEHOLDER";
                iamSrvUrl = "http://idm-server.dev.corp.example/";
                // These three SSO values use a different domain from TestEnvConfig, so a switch
                // from ordinal 3 to 4 changes the SSO server as well as the identity-service
                // server.
                ssoServerUrl = "http://login-server.qa.corp-alt.example/";
                iamUrl = "http://idm.qa.corp.example/";
                ssoHost = "login-server.qa.corp-alt.example";
                ssoUrl = "http://login-server.qa.corp-alt.example/";
            }
        }

        @Override
        public String getAppId() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11732378)){
                return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,11732378);
            } else {
                return "TEST_APP_ID_PLACEHOLDER";
            }
        }

        /**
         * Same string as getSsoUrl; it differs from TestEnvConfig's value only in the domain.
         */
        @Override
        public String getSsoServerUrl() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16529707)){
                return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,16529707);
            } else {
                return "http://login-server.qa.corp-alt.example/";
            }
        }

        @Override
        public String getSsoUrl() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14269705)){
                return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,14269705);
            } else {
                return "http://login-server.qa.corp-alt.example/";
            }
        }

        @Override
        public String getSsoHost() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12620007)){
                return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,12620007);
            } else {
                return "login-server.qa.corp-alt.example";
            }
        }

        /**
         * Returns the dev identity-service base, the only dev host among this class's URL and host
         * getters; the other three point at qa hosts.
         */
        @Override
        public String getIamSrvUrl() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10158551)){
                return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,10158551);
            } else {
                return "http://idm-server.dev.corp.example/";
            }
        }
    }

    /**
     * Read-only view that every environment class implements, reached through getConfig. It
     * exposes five values and no getter for the iamUrl field.
     */
    public interface EnvConfig {
        String getAppId();

        String getSsoServerUrl();

        String getSsoUrl();

        String getSsoHost();

        String getIamSrvUrl();
    }
}
