/*
 * Encrypts and decrypts strings with AES through MTGuard, using Base64 without line breaks as the
 * text form, so encrypt's output is decrypt's input. The constructors also derive deviceKey from
 * the device id and keySeed.
 */
package com.meituan.ssologin.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.AppInfo;

public class TgcCipher {

    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinFacade.recordId(-1970584405016155761L);
    }


    public String keySeed;
    public String deviceKey;

    /**
     * this("") must come first, so the PatchProxy check here runs only after the seeded
     * constructor has already finished.
     */
    public TgcCipher() {
        this("");
        ChangeQuickRedirect changeQuickRedirect = TgcCipher.changeQuickRedirect;
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10043958))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10043958);
        }
    }

    public TgcCipher(String keySeed) {
        ChangeQuickRedirect changeQuickRedirect = TgcCipher.changeQuickRedirect;
        if ((PatchProxy.isSupport(new Object[]{keySeed}, this, changeQuickRedirect, 15750313))) {
            PatchProxy.accessDispatch(new Object[]{keySeed}, this, changeQuickRedirect, 15750313);
            return;
        }
        deviceKey = "";
        this.keySeed = keySeed;
        // deviceKey is the digest of the new device id plus keySeed. If the digest is empty, it
        // falls back to the default device id plus keySeed, undigested.
        String newDeviceId = SsoLogUtils.digest(AppInfo.getInstance().getNewDeviceId() + keySeed);
        if (!TextUtils.isEmpty(newDeviceId)) {
            deviceKey = newDeviceId;
        } else {
            deviceKey = AppInfo.getInstance().getDefaultDeviceId() + keySeed;
        }
    }

    public String decrypt(final String text) {
        ChangeQuickRedirect changeQuickRedirect = TgcCipher.changeQuickRedirect;
        if ((PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, 8290373))) {
            return (String) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, 8290373);
        }
        // Null or empty text returns "". Any decode or decryption failure is logged and also
        // returns "", so callers cannot tell failure from empty input.
        if (TextUtils.isEmpty(text)) return "";
        try {
            // Uses the same literal key bytes as encrypt; both sides convert with the platform
            // default charset.
            byte[] result = MTGuard.decryptAES(Base64.decode(text, Base64.NO_WRAP),
                    "aesKey".getBytes(), "AES");
            return new String(result);
        } catch (Exception ex) {
            LogUtils2.logException(ex);
            return "";
        }
    }

    public String encrypt(final String text) {
        ChangeQuickRedirect changeQuickRedirect = TgcCipher.changeQuickRedirect;
        if ((PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, 1465463))) {
            return (String) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, 1465463);
        }
        // Mirrors decrypt: null or empty input and any failure both give "".
        if (TextUtils.isEmpty(text)) return "";
        try {
            byte[] result = MTGuard.encryptAES(text.getBytes(),
                    "aesKey".getBytes(), "AES");
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception ex) {
            LogUtils2.logException(ex);
            return "";
        }
    }

}
