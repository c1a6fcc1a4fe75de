// Stand-in for the React Native engine's ReactInstanceManager: the JS engine and bridge are native
// libraries that are not available here, so build() loads them and reports the failure.
package com.facebook.react;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/** Owns one JS engine instance running one bundle. */
public class ReactInstanceManager {

    /** The native library of the React bridge. */
    public static final String BRIDGE_LIBRARY = "reactnativejni";

    public final String jsBundleFile;
    public final List<ReactPackage> packages;

    ReactInstanceManager(String jsBundleFile, List<ReactPackage> packages) {
        this.jsBundleFile = jsBundleFile;
        this.packages = packages;
    }

    /** The React context once the engine started; this stand-in never starts one. */
    public com.facebook.react.bridge.ReactContext getCurrentReactContext() {
        return null;
    }

    /** The developer tools (red box, dev menu); this stand-in runs no packager server, so it has none. */
    public com.facebook.react.devsupport.interfaces.DevSupportManager getDevSupportManager() {
        return null;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        Application application;
        String jsBundleFile;
        final List<ReactPackage> packages = new ArrayList<>();

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setJSBundleFile(String jsBundleFile) {
            this.jsBundleFile = jsBundleFile;
            return this;
        }

        public Builder addPackages(List<ReactPackage> reactPackages) {
            // A null list is skipped in this stub, unlike React Native's builder, which passes the
            // list straight to addAll and so throws NullPointerException.
            if (reactPackages != null) {
                packages.addAll(reactPackages);
            }
            return this;
        }

        /** Loads the bridge library; throws UnsatisfiedLinkError where it is not installed. */
        public ReactInstanceManager build() {
            // A bundle file is always required here, while React Native's builder also accepts a
            // bundle asset or loader and needs none when dev support is on.
            if (application == null || jsBundleFile == null) {
                throw new IllegalStateException("application and JS bundle file are required");
            }
            System.loadLibrary(BRIDGE_LIBRARY);
            return new ReactInstanceManager(jsBundleFile, packages);
        }
    }
}
