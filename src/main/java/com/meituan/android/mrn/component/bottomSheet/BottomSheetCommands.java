/*
 * Maps the bottom sheet's two commands, show and close, between their names and the integer ids 1
 * and 2, and routes each incoming command to the matching RCTBottomSheetView method. Both
 * dispatchCommand overloads assert their arguments, pick a handler by id or name, and the handler
 * reads boolean flags from the argument array by position. Every method first asks PatchProxy
 * whether to redirect the call and, if so, skips its own body.
 */
package com.meituan.android.mrn.component.bottomSheet;

import android.support.annotation.Nullable;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class BottomSheetCommands {

    /**
     * Passed to PatchProxy.isSupport with a per-method constant at the top of each method; when
     * that returns true, the method's result comes from accessDispatch instead of its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds a new map on each call. These ids must stay equal to the literals 1 and 2 in the int
     * dispatchCommand, because the manager exports this map as its commands map.
     */
    public static Map<String, Integer> getCommands() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 5946752)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 5946752);
        } else {
            return MapBuilder.of("show", 1, "close", 2);
        }
    }

    /**
     * Expects a boolean at index 0, which is passed straight to close; no other element is read.
     */
    public static void handleClose(RCTBottomSheetView bottomSheetView, @Nullable ReadableArray readableArray) {
        if (PatchProxy.isSupport(new Object[]{bottomSheetView, readableArray}, null, changeQuickRedirect, 5798236)) {
            PatchProxy.accessDispatch(new Object[]{bottomSheetView, readableArray}, null, changeQuickRedirect, 5798236);
        } else {
            bottomSheetView.close(readableArray.getBoolean(0));
        }
    }

    /**
     * Expects two booleans, at index 0 and 1, passed to show in that order; for example [true,
     * false] calls show(true, false).
     */
    public static void handleShow(RCTBottomSheetView bottomSheetView, @Nullable ReadableArray readableArray) {
        if (PatchProxy.isSupport(new Object[]{bottomSheetView, readableArray}, null, changeQuickRedirect, 11975835)) {
            PatchProxy.accessDispatch(new Object[]{bottomSheetView, readableArray}, null, changeQuickRedirect, 11975835);
        } else {
            bottomSheetView.show(readableArray.getBoolean(0), readableArray.getBoolean(1));
        }
    }

    /**
     * Id 1 runs handleShow and id 2 runs handleClose; any other id, for example 3, throws
     * IllegalArgumentException naming the id and the view's simple class name.
     */
    public static <T> void dispatchCommand(RCTBottomSheetView bottomSheetView, int commandId, @Nullable ReadableArray readableArray) {
        if (PatchProxy.isSupport(new Object[]{bottomSheetView, new Integer(commandId), readableArray}, null, changeQuickRedirect, 13609242)) {
            PatchProxy.accessDispatch(new Object[]{bottomSheetView, new Integer(commandId), readableArray}, null, changeQuickRedirect, 13609242);
            return;
        }
        Assertions.assertNotNull(bottomSheetView);
        Assertions.assertNotNull(readableArray);
        if (commandId != 1) {
            if (commandId != 2) {
                throw new IllegalArgumentException(String.format("Unsupported command %d received by %s.", Integer.valueOf(commandId), bottomSheetView.getClass().getSimpleName()));
            }
            handleClose(bottomSheetView, readableArray);
            return;
        }
        handleShow(bottomSheetView, readableArray);
    }

    /**
     * Same routing as the int overload, but keyed by the names that getCommands maps to 1 and 2.
     */
    public static <T> void dispatchCommand(RCTBottomSheetView bottomSheetView, String commandId, @Nullable ReadableArray readableArray) {
        if (PatchProxy.isSupport(new Object[]{bottomSheetView, commandId, readableArray}, null, changeQuickRedirect, 3939256)) {
            PatchProxy.accessDispatch(new Object[]{bottomSheetView, commandId, readableArray}, null, changeQuickRedirect, 3939256);
            return;
        }
        Assertions.assertNotNull(bottomSheetView);
        Assertions.assertNotNull(readableArray);
        // Matching is exact and case-sensitive. A null commandId fails here with a NullPointerException,
        // and unknown names throw below.
        if (commandId.equals("show")) {
            handleShow(bottomSheetView, readableArray);
        } else if (commandId.equals("close")) {
            handleClose(bottomSheetView, readableArray);
        } else {
            throw new IllegalArgumentException(String.format("Unsupported command %s received by %s.", commandId, bottomSheetView.getClass().getSimpleName()));
        }
    }
}
