/*
 * Checks the passport.status.debug provider in both kinds of build. Each test flips
 * FLAG_DEBUGGABLE on the test application's info before fetching the provider. In a release build,
 * throwExceptionIfDebug must return normally; in a debug build, it must throw a RuntimeException.
 */
package com.meituan.passport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.pm.ApplicationInfo;

import com.meituan.passport.api.IPassportProvider;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The provider that the loader hands out for "passport.status.debug": a reported problem is thrown only in a debug build. */
@RunWith(RobolectricTestRunner.class)
public class PassportDebugProviderTest {

    private IPassportProvider provider() {
        return ServiceLoaderManager.getServiceLoader(IPassportProvider.class, "passport.status.debug").getService();
    }

    @Test
    public void releaseBuildOnlyLogs() {
        // Set before the provider is fetched, so it sees this value whenever it reads the flag.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        IPassportProvider provider = provider();

        assertFalse(provider.isDebug());
        // The test passes if this returns without throwing; nothing is asserted after it.
        provider.throwExceptionIfDebug("bad state");
    }

    @Test
    public void debugBuildThrows() {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        IPassportProvider provider = provider();

        assertTrue(provider.isDebug());
        try {
            provider.throwExceptionIfDebug("bad state");
            fail();
        } catch (RuntimeException expected) {
        }
    }
}
