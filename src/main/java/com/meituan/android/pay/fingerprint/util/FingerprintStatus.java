/*
 * Reports whether fingerprint authentication can be used at all and whether it is currently
 * switched on. It asks the factory for the authenticators of type 2 and type 1 and ORs their
 * answers. The two string methods render those booleans as "1" or "0". Every public method first
 * offers the call to PatchProxy, whose result replaces the body when it reports support.
 */
package com.meituan.android.pay.fingerprint.util;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.pay.fingerprint.manager.FingerprintAuthenticator;
import com.meituan.android.pay.fingerprint.manager.FingerprintAuthenticatorFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 指纹状态
 */
public final class FingerprintStatus
{
    /**
     * Passed to PatchProxy.isSupport at the start of every method here; the method body runs only
     * when that check returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-3904672555564829057L);
    }

    public static boolean isAvailable()
    {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintStatus.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 4255842)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 4255842);
        }

        // A null authenticator from the factory counts as unsupported rather than failing. Both
        // types are queried before combining, so if type 2 yields null and type 1 reports
        // supported, the result is true.
        final FingerprintAuthenticator mtAuthenticator = FingerprintAuthenticatorFactory.getAuthenticator(2);
        final boolean support2 = mtAuthenticator != null && mtAuthenticator.isSupported();
        final FingerprintAuthenticator fpAuthenticator = FingerprintAuthenticatorFactory.getAuthenticator(1);
        final boolean support1 = fpAuthenticator != null && fpAuthenticator.isSupported();
        return support2 || support1;
    }


    public static boolean isEnabled()
    {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintStatus.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 117337)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 117337);
        }

        // Same combination as isAvailable but on isEnabled: either type being enabled is enough,
        // and a missing authenticator counts as disabled.
        final FingerprintAuthenticator mtAuthenticator = FingerprintAuthenticatorFactory.getAuthenticator(2);
        final boolean enabled2 = mtAuthenticator != null && mtAuthenticator.isEnabled();
        final FingerprintAuthenticator fpAuthenticator = FingerprintAuthenticatorFactory.getAuthenticator(1);
        final boolean enabled1 = fpAuthenticator != null && fpAuthenticator.isEnabled();

        return enabled2 || enabled1;
    }

    public static String getEnabledState()
    {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintStatus.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 8119202)) {
            return (String) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 8119202);
        }
        // Example: if only the type 1 authenticator reports enabled, isEnabled() is true and this
        // returns "1".
        return isEnabled() ? "1" : "0";
    }

    public static String getAvailableState()
    {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintStatus.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 707813)) {
            return (String) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 707813);
        }
        return isAvailable() ? "1" : "0";
    }
}
