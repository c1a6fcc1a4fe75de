/*
 * Exposes RCTBottomSheetView to React Native as MRNBottomSheetView: it creates the view, applies
 * JS props to it, forwards commands to BottomSheetCommands, and turns the view's callbacks into
 * onStateChanged and onSlide events. Props flow from JS through a setter to the view, with ratios
 * and dragMode range-checked and heights converted from dp to pixels. Events flow the other way:
 * addEventEmitters installs a callback that wraps height and state changes in the two nested Event
 * classes and hands them to the UIManagerModule's event dispatcher. Each event's dispatch then
 * builds the map JS receives. Every method starts with the same PatchProxy redirect check.
 */
package com.meituan.android.mrn.component.bottomSheet;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.uimanager.PixelUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

@ReactModule(name = RCTBottomSheetViewManager.REACT_CLASS)
public class RCTBottomSheetViewManager extends ViewGroupManager<RCTBottomSheetView> {

    public static final String REACT_CLASS = "MRNBottomSheetView";
    /**
     * Shared by all instance methods of the manager for the PatchProxy check; the nested event
     * classes each keep their own field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Registers both names as direct events whose JS prop name equals the event name. These
     * strings must match EVENT_NAME in StateChangedEvent and SlideEvent, or the dispatched events
     * have no registration to reach.
     */
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 8364866)) {
            return (Map)PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 8364866);
        } else {
            return MapBuilder.<String, Object>builder().
                    put("onStateChanged", MapBuilder.of("registrationName", "onStateChanged")).
                    put("onSlide", MapBuilder.of("registrationName", "onSlide")).
                    build();
        }
    }

    /**
     * Accepts ratios in (0, 1]: 0.85 and 1.0 pass, while 0 and 1.2 throw
     * JSApplicationIllegalArgumentException before the view is touched. The 0.85 default is what
     * the setter receives when the prop is removed, so a reset still passes the check.
     */
    @ReactProp(defaultFloat = 0.85F, name = "closeHeightRatio")
    public void setCloseHeightRatio(RCTBottomSheetView rctBottomSheetView, float ratio) {
        if (PatchProxy.isSupport(new Object[]{rctBottomSheetView, new Float(ratio)}, this, changeQuickRedirect, 1146845)) {
            PatchProxy.accessDispatch(new Object[]{rctBottomSheetView, new Float(ratio)}, this, changeQuickRedirect, 1146845);
        } else if (ratio <= 0.0F || ratio > 1.0f) {
            throw new JSApplicationIllegalArgumentException("Invalid closeHeightRatio\uff1a" + ratio);
        } else {
            rctBottomSheetView.setCloseHeightRatio(ratio);
        }
    }

    /**
     * Same range rule and 0.85 default as closeHeightRatio, forwarded to
     * setExpandedCloseHeightRatio instead.
     */
    @ReactProp(defaultFloat = 0.85F, name = "expandedCloseHeightRatio")
    public void setExpandedCloseHeightRatio(RCTBottomSheetView rctBottomSheetView, float ratio) {
        if (PatchProxy.isSupport(new Object[]{rctBottomSheetView, new Float(ratio)}, this, changeQuickRedirect, 8495641)) {
            PatchProxy.accessDispatch(new Object[]{rctBottomSheetView, new Float(ratio)}, this, changeQuickRedirect, 8495641);
        } else if (ratio <= 0.0F || ratio > 1.0f) {
            throw new JSApplicationIllegalArgumentException("Invalid expandedCloseHeightRatio\uff1a" + ratio);
        } else {
            rctBottomSheetView.setExpandedCloseHeightRatio(ratio);
        }
    }

    /**
     * With no defaultBoolean, an unset prop arrives as false; the boolean setters below follow the
     * same rule and forward the value unchanged. PatchProxy receives the flag boxed as a Byte, 1
     * for true and 0 for false.
     */
    @ReactProp(name = "halfExpandedEnable")
    public void setHalfExpandedEnable(RCTBottomSheetView rctBottomSheetView, boolean enable) {
        if (PatchProxy.isSupport(new Object[]{rctBottomSheetView, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1901423)) {
            PatchProxy.accessDispatch(new Object[]{rctBottomSheetView, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1901423);
            return;
        }
        rctBottomSheetView.setHalfExpandedEnable(enable);
    }

    /**
     * The int cast truncates: 101 dp on a density of 2.75 gives 277.75 px, and the view gets 277.
     * With no defaultFloat, an unset prop arrives as 0 and becomes 0 px.
     */
    @ReactProp(name = "halfExpandedHeight")
    public void setHalfExpandedHeight(RCTBottomSheetView rctBottomSheetView, float height) {
        if (PatchProxy.isSupport(new Object[]{rctBottomSheetView, new Float(height)}, this, changeQuickRedirect, 1218246)) {
            PatchProxy.accessDispatch(new Object[]{rctBottomSheetView, new Float(height)}, this, changeQuickRedirect, 1218246);
            return;
        }
        // The JS value is passed through PixelUtil.toPixelFromDIP before reaching the view; the view never sees the raw
        // prop value.
        rctBottomSheetView.setHalfExpandedHeight((int) PixelUtil.toPixelFromDIP(height));
    }

    /**
     * Allows 0 through 3 inclusive; 4 or -1 throws. An unset prop arrives as the int default 0,
     * which passes.
     */
    @ReactProp(name = "dragMode")
    public void setDragMode(RCTBottomSheetView rctBottomSheetView, int mode) {
        if (PatchProxy.isSupport(new Object[]{rctBottomSheetView, new Integer(mode)}, this, changeQuickRedirect, 10758585)) {
            PatchProxy.accessDispatch(new Object[]{rctBottomSheetView, new Integer(mode)}, this, changeQuickRedirect, 10758585);
        } else if (mode < 0 || mode > 3) {
            throw new JSApplicationIllegalArgumentException("Invalid dragMode\uff1a" + mode);
        } else {
            rctBottomSheetView.setDragMode(mode);
        }
    }

    @ReactProp(name = "halfExpandedFFPEnable")
    public void setHalfExpandedFFPEnable(RCTBottomSheetView rctBottomSheetView, boolean enable) {
        if (PatchProxy.isSupport(new Object[]{rctBottomSheetView, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9847050)) {
            PatchProxy.accessDispatch(new Object[]{rctBottomSheetView, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9847050);
            return;
        }
        rctBottomSheetView.setHalfExpandedFFPEnable(enable);
    }

    @ReactProp(name = "dragToHalfExpandedEnable")
    public void setDragToHalfExpandedEnable(RCTBottomSheetView rctBottomSheetView, boolean enable) {
        if (PatchProxy.isSupport(new Object[]{rctBottomSheetView, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5031048)) {
            PatchProxy.accessDispatch(new Object[]{rctBottomSheetView, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5031048);
            return;
        }
        rctBottomSheetView.setDragToHalfExpandedEnable(enable);
    }

    /**
     * Truncates the same way: 33.3 dp at density 3 is 99.9 px and reaches the view as 99.
     */
    @ReactProp(name = "minHeightForAutoFit")
    public void setMinHeightForAutoFit(RCTBottomSheetView rctBottomSheetView, float height) {
        if (PatchProxy.isSupport(new Object[]{rctBottomSheetView, new Float(height)}, this, changeQuickRedirect, 896777)) {
            PatchProxy.accessDispatch(new Object[]{rctBottomSheetView, new Float(height)}, this, changeQuickRedirect, 896777);
            return;
        }
        // Converted through PixelUtil.toPixelFromDIP like halfExpandedHeight.
        rctBottomSheetView.setMinHeightForAutoFit((int) PixelUtil.toPixelFromDIP(height));
    }

    /**
     * Unlike dragMode, any int is forwarded to setHeightMode without a range check.
     */
    @ReactProp(name = "heightAutoFitMode")
    public void setHeightAutoFitMode(RCTBottomSheetView rctBottomSheetView, int mode) {
        if (PatchProxy.isSupport(new Object[]{rctBottomSheetView, new Integer(mode)}, this, changeQuickRedirect, 11727804)) {
            PatchProxy.accessDispatch(new Object[]{rctBottomSheetView, new Integer(mode)}, this, changeQuickRedirect, 11727804);
            return;
        }
        rctBottomSheetView.setHeightMode(mode);
    }

    @ReactProp(name = "nestedScrollViewFlingEnable")
    public void setNestedFlingScrollViewEnable(RCTBottomSheetView rctBottomSheetView, boolean enable) {
        if (PatchProxy.isSupport(new Object[]{rctBottomSheetView, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2604927)) {
            PatchProxy.accessDispatch(new Object[]{rctBottomSheetView, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2604927);
            return;
        }
        rctBottomSheetView.setNestedScrollViewFlingEnable(enable);
    }

    @ReactProp(name = "maskClosable")
    public void setMaskClosable(RCTBottomSheetView rctBottomSheetView, boolean enable) {
        if (PatchProxy.isSupport(new Object[]{rctBottomSheetView, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2127881)) {
            PatchProxy.accessDispatch(new Object[]{rctBottomSheetView, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2127881);
            return;
        }
        rctBottomSheetView.setMaskClosable(enable);
    }

    @ReactProp(name = "maskClosableOptEnable")
    public void setMaskCloseOptEnable(RCTBottomSheetView rctBottomSheetView, boolean enable) {
        if (PatchProxy.isSupport(new Object[]{rctBottomSheetView, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11699777)) {
            PatchProxy.accessDispatch(new Object[]{rctBottomSheetView, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11699777);
            return;
        }
        rctBottomSheetView.setMaskClosableOptEnable(enable);
    }

    @ReactProp(name = "nestedRecyclerViewFlingEnable")
    public void setNestedRecyclerViewFlingEnable(RCTBottomSheetView rctBottomSheetView, boolean enable) {
        if (PatchProxy.isSupport(new Object[]{rctBottomSheetView, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6797415)) {
            PatchProxy.accessDispatch(new Object[]{rctBottomSheetView, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6797415);
            return;
        }
        rctBottomSheetView.setNestedRecyclerViewFlingEnable(enable);
    }

    @ReactProp(name = "recyclerViewCanScrollOptEnable")
    public void setRecyclerViewCanScrollOptEnable(RCTBottomSheetView rctBottomSheetView, boolean enable) {
        if (PatchProxy.isSupport(new Object[]{rctBottomSheetView, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13066450)) {
            PatchProxy.accessDispatch(new Object[]{rctBottomSheetView, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13066450);
            return;
        }
        rctBottomSheetView.setRecyclerViewCanScrollOptEnable(enable);
    }

    @ReactProp(name = "nestedWebViewScrollEnable")
    public void setNestedWebViewScrollEnable(RCTBottomSheetView rctBottomSheetView, boolean enable) {
        if (PatchProxy.isSupport(new Object[]{rctBottomSheetView, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13617022)) {
            PatchProxy.accessDispatch(new Object[]{rctBottomSheetView, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13617022);
            return;
        }
        rctBottomSheetView.setNestedWebViewScrollEnable(enable);
    }

    /**
     * Looks up the event dispatcher once per view and captures it in the callback, so later
     * callbacks don't query the native module again. Each event carries the reporting view's own
     * id as its tag, which decides which JS component receives it.
     */
    @Override // com.facebook.react.uimanager.ViewManager
    public void addEventEmitters(@NonNull ThemedReactContext reactContext, @NonNull RCTBottomSheetView rctBottomSheetView) {
        if (PatchProxy.isSupport(new Object[]{reactContext, rctBottomSheetView}, this, changeQuickRedirect, 11547637)) {
            PatchProxy.accessDispatch(new Object[]{reactContext, rctBottomSheetView}, this, changeQuickRedirect, 11547637);
            return;
        }
        final EventDispatcher eventDispatcher = reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher();
        rctBottomSheetView.setBottomSheetCallback(new RCTBottomSheetView.BottomSheetCallback() {
            // On a density of 2.0, a height of 600 px reaches JS as currentHeight 300.0, together
            // with the state the view passes in the same call.
            @Override
            public void onHeightChanged(@NonNull RCTBottomSheetView bottomSheetView, int state, int height) {
                // The height is passed through PixelUtil.toDIPFromPixel before it is sent, so JS receives the converted
                // value rather than the raw int.
                eventDispatcher.dispatchEvent(new SlideEvent(bottomSheetView.getId(), state, PixelUtil.toDIPFromPixel(height)));
            }

            // Sends only the new state; no height is attached to this event.
            @Override
            public void onStateChanged(@NonNull RCTBottomSheetView bottomSheetView, int state) {
                eventDispatcher.dispatchEvent(new StateChangedEvent(bottomSheetView.getId(), state));
            }
        });
    }

    /**
     * Builds a new view for each JS instance, handing it the ThemedReactContext.
     */
    @Override // com.facebook.react.uimanager.ViewManager
    @NonNull
    public RCTBottomSheetView createViewInstance(@NonNull ThemedReactContext reactContext) {
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, 12567578)) {
            return (RCTBottomSheetView) PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, 12567578);
        } else {
            return new RCTBottomSheetView(reactContext);
        }
    }

    /**
     * String and int commands both end in BottomSheetCommands, so show and close behave the same
     * whichever form arrives.
     */
    @Override
    public void receiveCommand(@NonNull RCTBottomSheetView rctBottomSheetView, String commandId, @Nullable ReadableArray readableArray) {
        if (PatchProxy.isSupport(new Object[]{rctBottomSheetView, commandId, readableArray}, this, changeQuickRedirect, 16180145)) {
            PatchProxy.accessDispatch(new Object[]{rctBottomSheetView, commandId, readableArray}, this, changeQuickRedirect, 16180145);
        } else {
            BottomSheetCommands.dispatchCommand(rctBottomSheetView, commandId, readableArray);
        }
    }

    /**
     * The ids accepted here, 1 and 2, are the values getCommandsMap exports.
     */
    @Override
    public void receiveCommand(@NonNull RCTBottomSheetView rctBottomSheetView, int commandId, @Nullable ReadableArray readableArray) {
        if (PatchProxy.isSupport(new Object[]{rctBottomSheetView, new Integer(commandId), readableArray}, this, changeQuickRedirect, 9966467)) {
            PatchProxy.accessDispatch(new Object[]{rctBottomSheetView, new Integer(commandId), readableArray}, this, changeQuickRedirect, 9966467);
        } else {
            BottomSheetCommands.dispatchCommand(rctBottomSheetView, commandId, readableArray);
        }
    }

    /**
     * Exports the name-to-id map from BottomSheetCommands, tying JS's command ids to the int
     * receiveCommand.
     */
    @Override
    @Nullable
    public Map<String, Integer> getCommandsMap() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 16449090)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 16449090);
        } else {
            return BottomSheetCommands.getCommands();
        }
    }

    @Override // com.facebook.react.uimanager.ViewManager
    @NonNull
    public String getName() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 15126472)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 15126472);
        } else {
            return REACT_CLASS;
        }
    }

    /**
     * Carries one int state to JS; getEventName and dispatch both use the same EVENT_NAME
     * constant, which must match the registration in getExportedCustomDirectEventTypeConstants.
     */
    public static class StateChangedEvent extends Event<StateChangedEvent> {
        private static final String EVENT_NAME = "onStateChanged";
        public static ChangeQuickRedirect changeQuickRedirect;
        public int newState;

        @Override // com.facebook.react.uimanager.events.Event
        public String getEventName() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9624361)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9624361);
            } else {
                return EVENT_NAME;
            }
        }

        /**
         * Java requires super(viewTag) first, so the tag is set even when the redirect returns
         * early; newState then keeps its default of 0.
         */
        public StateChangedEvent(int viewTag, int newState) {
            super(viewTag);
            if (PatchProxy.isSupport(new Object[]{new Integer(viewTag), new Integer(newState)}, this, changeQuickRedirect, 199695)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(viewTag), new Integer(newState)}, this, changeQuickRedirect, 199695);
                return;
            }
            this.newState = newState;
        }

        /**
         * Builds a fresh map per dispatch; for example, tag 12 with state 3 emits onStateChanged
         * with newState 3 to view 12.
         */
        @Override // com.facebook.react.uimanager.events.Event
        public void dispatch(RCTEventEmitter emitter) {
            if (PatchProxy.isSupport(new Object[]{emitter}, this, changeQuickRedirect, 12292339)) {
                PatchProxy.accessDispatch(new Object[]{emitter}, this, changeQuickRedirect, 12292339);
            } else {
                WritableMap map = Arguments.createMap();
                map.putInt("newState", this.newState);
                emitter.receiveEvent(getViewTag(), EVENT_NAME, map);
            }
        }
    }

    /**
     * Carries the state and the height already converted to dp; the height is a float, so
     * fractional dp values from the conversion survive.
     */
    public static class SlideEvent extends Event<SlideEvent> {
        private static final String EVENT_NAME = "onSlide";
        public static ChangeQuickRedirect changeQuickRedirect;
        public float currentHeight;
        public int state;

        @Override // com.facebook.react.uimanager.events.Event
        public String getEventName() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15737498)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15737498);
            } else {
                return EVENT_NAME;
            }
        }

        /**
         * As in StateChangedEvent, the super call comes before the redirect check, leaving state
         * and currentHeight at 0 when construction is redirected.
         */
        public SlideEvent(int viewTag, int state, float currentHeight) {
            super(viewTag);
            if (PatchProxy.isSupport(new Object[]{new Integer(viewTag), new Integer(state), new Float(currentHeight)}, this, changeQuickRedirect, 326935)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(viewTag), new Integer(state), new Float(currentHeight)}, this, changeQuickRedirect, 326935);
                return;
            }
            this.state = state;
            this.currentHeight = currentHeight;
        }

        /**
         * currentHeight is widened to double for the map; for example, state 4 and 300.5 produce
         * onSlide with state 4 and currentHeight 300.5.
         */
        @Override // com.facebook.react.uimanager.events.Event
        public void dispatch(RCTEventEmitter emitter) {
            if (PatchProxy.isSupport(new Object[]{emitter}, this, changeQuickRedirect, 16496919)) {
                PatchProxy.accessDispatch(new Object[]{emitter}, this, changeQuickRedirect, 16496919);
                return;
            }
            WritableMap map = Arguments.createMap();
            map.putInt("state", this.state);
            map.putDouble("currentHeight", this.currentHeight);
            emitter.receiveEvent(getViewTag(), EVENT_NAME, map);
        }
    }
}
