/*
 * Wraps a native cell-tower record whose fields are filled in one at a time by setters that pass
 * their value straight to native methods. The constructor zeroes nativePtr, mcc and mnc, then
 * calls nativeInitialize; finalize calls nativeFinalize before super.finalize. Only setMcc and
 * setMnc also keep their value in a Java field, so mcc and mnc are the only tower values readable
 * from Java; every other value lives only on the native side. The TYPE_ string constants are not
 * read anywhere in this class, and setRadioType accepts any string. Every setter, the constructor
 * and finalize first let PatchProxy take the call and skip their own body when a patch does.
 */
package com.sankuai.meituan.location.core.provider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MTCellTower {

    /**
     * Each patchable method passes this to PatchProxy.isSupport together with its own numeric id
     * to decide whether a patch replaces its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(9139168678543011706L);
    }

    /**
     * No Java code in this class assigns it except the constructor's reset to 0.
     */
    public long nativePtr;

    /**
     * Java copies of the last values given to setMcc and setMnc; they stay 0 until those setters
     * are called.
     */
    public int mcc;
    public int mnc;

    public static final String TYPE_TDSCDMA = "TD-SCDMA";
    public static final String TYPE_CDMA = "CDMA";
    public static final String TYPE_WCDMA = "WCDMA";
    public static final String TYPE_GSM = "GSM";
    public static final String TYPE_LTE = "LTE";
    public static final String TYPE_5G_NR = "5G-NR";

    public MTCellTower() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5039564)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5039564);
            return;
        }
        nativePtr = 0;
        mnc = 0;
        mcc = 0;
        // Called with no NativeChecker test, unlike in MTCellInfo and MtGnnsStatus, so building a
        // tower always reaches the native method unless a patch takes the call.
        nativeInitialize();
    }

    @Override
    public void finalize() throws Throwable {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14241917)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14241917);
            return;
        }
        // An exception from nativeFinalize skips super.finalize here, whereas MtGnnsStatus wraps
        // the same step in a finally block.
        nativeFinalize();
        super.finalize();
    }

    private native void nativeFinalize();

    private native void nativeInitialize();

    /**
     * Returns the Java field rather than querying native code, so it shows only what has been
     * written to nativePtr.
     */
    public long getNativePtr() {
        return nativePtr;
    }

    /**
     * The value goes through as is; no setter here checks nativePtr or the range of its argument
     * before forwarding.
     */
    public void setBid(long bid) {
        if (PatchProxy.isSupport(new Object[]{bid}, this, changeQuickRedirect, 10506617)) {
            PatchProxy.accessDispatch(new Object[]{bid}, this, changeQuickRedirect, 10506617);
            return;
        }
        nativeSetBid(bid);
    }

    /**
     * Forwards to nativeSetlat; the method name differs, but the long value goes through
     * unchanged.
     */
    public void setCdmalat(long lat) {
        if (PatchProxy.isSupport(new Object[]{lat}, this, changeQuickRedirect, 228641)) {
            PatchProxy.accessDispatch(new Object[]{lat}, this, changeQuickRedirect, 228641);
            return;
        }
        nativeSetlat(lat);
    }

    public native void nativeSetlat(long lat);

    /**
     * Forwards to nativeSetLon; latitude and longitude are separate calls, so a caller setting a
     * position must make both.
     */
    public void setCdmalon(long lon) {
        if (PatchProxy.isSupport(new Object[]{lon}, this, changeQuickRedirect, 8154819)) {
            PatchProxy.accessDispatch(new Object[]{lon}, this, changeQuickRedirect, 8154819);
            return;
        }
        nativeSetLon(lon);
    }

    public native void nativeSetLon(long lon);

    /**
     * Takes an int, while setFirstAge takes a long, so a caller holding a long age must narrow it
     * before this call.
     */
    public void setCgiage(int cgiage) {
        if (PatchProxy.isSupport(new Object[]{cgiage}, this, changeQuickRedirect, 14242825)) {
            PatchProxy.accessDispatch(new Object[]{cgiage}, this, changeQuickRedirect, 14242825);
            return;
        }
        nativeSetCgiage(cgiage);
    }

    /**
     * setCi takes an int and setCid a long; they feed separate native setters, so setting one
     * leaves the other untouched.
     */
    public void setCi(int ci) {
        if (PatchProxy.isSupport(new Object[]{ci}, this, changeQuickRedirect, 12390998)) {
            PatchProxy.accessDispatch(new Object[]{ci}, this, changeQuickRedirect, 12390998);
            return;
        }
        nativeSetCi(ci);
    }

    public void setCid(long cid) {
        if (PatchProxy.isSupport(new Object[]{cid}, this, changeQuickRedirect, 3289616)) {
            PatchProxy.accessDispatch(new Object[]{cid}, this, changeQuickRedirect, 3289616);
            return;
        }
        nativeSetCid(cid);
    }

    /**
     * setCreateTimestamp, setFirstTimestamp and setTimestamp each reach a different native setter,
     * and none derives one timestamp from another.
     */
    public void setCreateTimestamp(long createTimestamp) {
        if (PatchProxy.isSupport(new Object[]{createTimestamp}, this, changeQuickRedirect, 13226711)) {
            PatchProxy.accessDispatch(new Object[]{createTimestamp}, this, changeQuickRedirect, 13226711);
            return;
        }
        nativeSetCreateTimestamp(createTimestamp);
    }

    public void setFirstAge(long firstage) {
        if (PatchProxy.isSupport(new Object[]{firstage}, this, changeQuickRedirect, 2674806)) {
            PatchProxy.accessDispatch(new Object[]{firstage}, this, changeQuickRedirect, 2674806);
            return;
        }
        nativeSetFirstAge(firstage);
    }

    public void setFirstTimestamp(long firstTimestamp) {
        if (PatchProxy.isSupport(new Object[]{firstTimestamp}, this, changeQuickRedirect, 14289982)) {
            PatchProxy.accessDispatch(new Object[]{firstTimestamp}, this, changeQuickRedirect, 14289982);
            return;
        }
        nativeSetFirstTimestamp(firstTimestamp);
    }

    /**
     * setLac takes a long while setTac takes an int.
     */
    public void setLac(long lac) {
        if (PatchProxy.isSupport(new Object[]{lac}, this, changeQuickRedirect, 14321315)) {
            PatchProxy.accessDispatch(new Object[]{lac}, this, changeQuickRedirect, 14321315);
            return;
        }
        nativeSetLac(lac);
    }

    public void setMcc(int mcc) {
        if (PatchProxy.isSupport(new Object[]{mcc}, this, changeQuickRedirect, 7677055)) {
            PatchProxy.accessDispatch(new Object[]{mcc}, this, changeQuickRedirect, 7677055);
            return;
        }
        // The Java field is written before the native call, so mcc holds the new value even if
        // nativeSetMcc throws; setMnc follows the same order.
        this.mcc = mcc;
        nativeSetMcc(mcc);
    }

    public void setMnc(int mnc) {
        if (PatchProxy.isSupport(new Object[]{mnc}, this, changeQuickRedirect, 5377544)) {
            PatchProxy.accessDispatch(new Object[]{mnc}, this, changeQuickRedirect, 5377544);
            return;
        }
        this.mnc = mnc;
        nativeSetMnc(mnc);
    }

    public void setNci(long nci) {
        if (PatchProxy.isSupport(new Object[]{nci}, this, changeQuickRedirect, 14436432)) {
            PatchProxy.accessDispatch(new Object[]{nci}, this, changeQuickRedirect, 14436432);
            return;
        }
        nativeSetNci(nci);
    }

    public void setNid(long nid) {
        if (PatchProxy.isSupport(new Object[]{nid}, this, changeQuickRedirect, 5761233)) {
            PatchProxy.accessDispatch(new Object[]{nid}, this, changeQuickRedirect, 5761233);
            return;
        }
        nativeSetNid(nid);
    }

    public void setNrarfcn(int nrarfcn) {
        if (PatchProxy.isSupport(new Object[]{nrarfcn}, this, changeQuickRedirect, 4682522)) {
            PatchProxy.accessDispatch(new Object[]{nrarfcn}, this, changeQuickRedirect, 4682522);
            return;
        }
        nativeSetNrarfcn(nrarfcn);
    }

    public void setPci(int pci) {
        if (PatchProxy.isSupport(new Object[]{pci}, this, changeQuickRedirect, 2296367)) {
            PatchProxy.accessDispatch(new Object[]{pci}, this, changeQuickRedirect, 2296367);
            return;
        }
        nativeSetPci(pci);
    }

    /**
     * Any string, including null, is passed to native code as is; the TYPE_ constants are not
     * enforced.
     */
    public void setRadioType(String rt) {
        if (PatchProxy.isSupport(new Object[]{rt}, this, changeQuickRedirect, 9587785)) {
            PatchProxy.accessDispatch(new Object[]{rt}, this, changeQuickRedirect, 9587785);
            return;
        }
        nativeSetRadioType(rt);
    }

    public void setRegistered(boolean isRegistered) {
        // For the patch argument array the boolean is boxed as a Byte of 1 or 0, but
        // nativeSetRegistered still receives the boolean itself.
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isRegistered ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                767983)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isRegistered ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 767983);
            return;
        }
        nativeSetRegistered(isRegistered);
    }

    public void setRss(long rss) {
        if (PatchProxy.isSupport(new Object[]{rss}, this, changeQuickRedirect, 15010473)) {
            PatchProxy.accessDispatch(new Object[]{rss}, this, changeQuickRedirect, 15010473);
            return;
        }
        nativeSetRss(rss);
    }

    public void setSid(long sid) {
        if (PatchProxy.isSupport(new Object[]{sid}, this, changeQuickRedirect, 3667243)) {
            PatchProxy.accessDispatch(new Object[]{sid}, this, changeQuickRedirect, 3667243);
            return;
        }
        nativeSetSid(sid);
    }

    public void setTac(int tac) {
        if (PatchProxy.isSupport(new Object[]{tac}, this, changeQuickRedirect, 14992789)) {
            PatchProxy.accessDispatch(new Object[]{tac}, this, changeQuickRedirect, 14992789);
            return;
        }
        nativeSetTac(tac);
    }

    public void setTimestamp(long timestamp) {
        if (PatchProxy.isSupport(new Object[]{timestamp}, this, changeQuickRedirect, 19932)) {
            PatchProxy.accessDispatch(new Object[]{timestamp}, this, changeQuickRedirect, 19932);
            return;
        }
        nativeSetTimestamp(timestamp);
    }

    /**
     * These native setters are public, so a caller can reach them directly and bypass the
     * PatchProxy check in the matching Java setter.
     */
    public native void nativeSetBid(long bid);

    public native void nativeSetCgiage(int cgiage);

    public native void nativeSetCi(int ci);

    public native void nativeSetCid(long cid);

    public native void nativeSetCreateTimestamp(long createTimestamp);

    public native void nativeSetFirstAge(long firstage);

    public native void nativeSetFirstTimestamp(long firstTimestamp);

    public native void nativeSetLac(long lac);

    public native void nativeSetMcc(int mcc);

    public native void nativeSetMnc(int mnc);

    public native void nativeSetNci(long nci);

    public native void nativeSetNid(long nid);

    public native void nativeSetNrarfcn(int nrarfcn);

    public native void nativeSetPci(int pci);

    public native void nativeSetRadioType(String rt);

    public native void nativeSetRegistered(boolean isRegistered);

    public native void nativeSetRss(long rss);

    public native void nativeSetSid(long sid);

    public native void nativeSetTac(int tac);

    public native void nativeSetTimestamp(long timestamp);
}
