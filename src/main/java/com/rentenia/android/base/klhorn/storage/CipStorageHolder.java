/*
 * Gives process-wide access to one CIPStorageCenter for string reads and writes. The single holder
 * is created lazily through instanceHolder, and its constructor tries to open storage using the
 * application context from AppContextHolder. The storage field is static and is opened only while
 * null, so later getStorageCenter calls retry setup if the first attempt had no application. Every
 * method first lets PatchProxy divert the call when a redirect is registered for its id.
 */
package com.rentenia.android.base.klhorn.storage;

import android.app.Application;

import com.rentenia.android.utils.Lazy;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.singleton.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CipStorageHolder {
    public static Lazy<CipStorageHolder> instanceHolder;
    public static CIPStorageCenter storageCenter;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(5318634844835044997L);
        // getInstance returns this Lazy's value, whose createValue builds the holder on first
        // request.
        instanceHolder = new Lazy<CipStorageHolder>() {
            @Override
            public CipStorageHolder createValue() {
                return new CipStorageHolder();
            }
        };
    }

    public CipStorageHolder() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = CipStorageHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9378150)) {
            PatchProxy.accessDispatch(args, this, redirect, 9378150);
            return;
        }
        initStorage((Application) AppContextHolder.getContext());
    }

    public static CipStorageHolder getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = CipStorageHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5582305)) {
            return (CipStorageHolder) PatchProxy.accessDispatch(args, null, redirect, 5582305);
        }
        return instanceHolder.getValue();
    }

    public String getString2(String key, String defValue) {
        Object[] args = {key, defValue};
        ChangeQuickRedirect redirect = CipStorageHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 986742)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 986742);
        }
        // getStorageCenter is called twice here, and each call may attempt setup. If storage still
        // cannot be opened, the result is null whatever defValue is, so callers must handle null.
        if (getStorageCenter() != null) {
            return getStorageCenter().getString(key, defValue);
        } else {
            return null;
        }
    }

    public boolean setString2(String key, String value) {
        Object[] args = {key, value};
        ChangeQuickRedirect redirect = CipStorageHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16379199)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 16379199);
        }
        if (getStorageCenter() != null) {
            // Returns what the storage reports, and false also covers the case where no storage
            // could be opened.
            return getStorageCenter().setString(key, value);
        }
        return false;
    }

    public CIPStorageCenter getStorageCenter() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = CipStorageHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16125696)) {
            return (CIPStorageCenter) PatchProxy.accessDispatch(args, this, redirect, 16125696);
        }
        // Setup is retried on each access while storageCenter is null, for example when no context
        // was available at construction.
        if (storageCenter == null) {
            initStorage((Application) AppContextHolder.getContext());
        }
        return storageCenter;
    }

    public final void initStorage(Application application) {
        Object[] args = {application};
        ChangeQuickRedirect redirect = CipStorageHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10275003)) {
            PatchProxy.accessDispatch(args, this, redirect, 10275003);
            return;
        }
        // A null application leaves storageCenter null and returns quietly, so the getters fall
        // back to null or false.
        if (application == null) {
            return;
        }
        if (storageCenter == null) {
            // All reads and writes through this class go to the single store opened under the
            // fixed name "KL_CIP_KIT".
            storageCenter = CIPStorageCenter.instance(application, "KL_CIP_KIT", 2);
        }
    }
}
