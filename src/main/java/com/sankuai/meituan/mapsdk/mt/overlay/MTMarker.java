/*
 * Wraps one map marker that lives in the native map engine. The Java side keeps a MarkerOptions
 * object plus cached copies of its fields, and most setters write the new value to the cache, then
 * to the options, then through a native call to the engine. A marker is built from options and
 * gets its engine counterpart in initJNIInstance. Until addToMap sets the added flag,
 * isUnavailable blocks the guarded setters, so nearly all calls made before that are ignored. Info
 * windows are created lazily as either a view or a bitmap window, and one Animator field is shared
 * by the icon frame animation and startAnimation.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.mtmap.engine.TypefaceEngine;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.utils.MathUtil;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MarkerCollisionType;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation2;
import com.sankuai.meituan.mapsdk.maps.model.animation.FrameAnimation;
import com.sankuai.meituan.mapsdk.mt.MapViewHost;
import com.sankuai.meituan.mapsdk.mt.animation.AnimatorFactory;
import com.sankuai.meituan.mapsdk.mt.engine.NativeEngine;
import com.sankuai.meituan.mapsdk.mt.util.OptionsUtil;
import com.sankuai.meituan.mapsdk.mt.util.TypefaceNameUtil;

import java.util.List;

/**
 * Implements IMTMarker on top of MTOverlay, whose options field holds the current MarkerOptions.
 * The public fields mirror option values so that getters can answer without a native call.
 */
public class MTMarker extends MTOverlay<MarkerOptions> implements IMTMarker {
    /**
     * Static redirect checked at the top of most methods here. When PatchProxy.isSupport accepts
     * it for a method's id, accessDispatch handles the call and the rest of the method body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public float anchorU;
    public float anchorV;
    public int offsetX;
    public int offsetY;
    /**
     * Set once by addToMap after nativeAddToMap. isUnavailable treats false as unavailable, so
     * this flag gates the guarded setters and getId.
     */
    public boolean added;
    public Object object;
    /**
     * Defaults to true. updateClickable reads it, and false forces the engine marker to be
     * unclickable.
     */
    public boolean isVisible;
    /**
     * Current bitmap icon. setIconRichText clears it to null, and setIcon compares against it with
     * equals to skip repeated icons.
     */
    public BitmapDescriptor bitmapDescriptor;
    public BitmapDescriptor smallIcon;
    public String snippet;
    public String title;
    public int infoWindowOffsetX;
    public int infoWindowOffsetY;
    public float rotate;
    public float scale;
    public int infoWindowLevel;
    public float infoWindowZIndex;
    public float zIndex;
    /**
     * Alpha as given, before MathUtil.clampAlpha. The constructor reads it from the options and
     * setAlpha overwrites it. It feeds the zero-alpha checks that decide clickability.
     */
    public float originalAlpha;
    public boolean clickable;
    public boolean isInfoWindowAllowOverlap;
    public boolean isInfoWindowIgnorePlacement;
    /**
     * Null until createInfoWindow runs from showInfoWindow or setInfoWindowEnable. remove releases
     * it and sets it back to null.
     */
    public BaseInfoWindow infoWindow;
    /**
     * Set by showInfoWindow and cleared by hideInfoWindow. setVisible(false) restores its earlier
     * value after hiding, so a later setVisible(true) can show the window again.
     */
    public boolean isInfoWindowShow;
    public boolean isSelect;
    public boolean isDraggable;
    public boolean isInfoWindowEnable;
    /**
     * When present, setRotateAngle asks it for a replacement icon for each new angle.
     */
    public IMarker.IRotateIconInterceptor mRotateIconInterceptor;
    public MarkerBehaviorListener markerBehaviorListener;
    /**
     * The single running animator, shared by the icon frame animation and startAnimation. Starting
     * either one cancels whatever animator is held here first.
     */
    public Animator animator;
    /**
     * Shared by all instances. Once NativeEngine.initMTMarkerMapping returns true it is not called
     * again, while a false result is retried on the next initJNIInstance.
     */
    public static boolean mappingInitialized;
    /**
     * Name under which the marker name's typeface is registered with TypefaceEngine. Each
     * updateTypefaceName replaces it, and remove unregisters it.
     */
    public String typefaceName;

    static {
        // Executes once at class load, passing a fixed id to PaladinFacade.recordId.
        PaladinFacade.recordId(-2487056620305237971L);
    }

    /**
     * Fills only Java-side state: first the defaults, then originalAlpha from the raw options
     * before OptionsUtil.validate runs, then resolveOptions copies the options into the fields. No
     * engine object exists yet; initJNIInstance and addToMap must follow before the setters have
     * any effect.
     */
    public MTMarker(MarkerOptions markerOptions) {
        super(markerOptions);
        Object[] objArr = {markerOptions};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10410724)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10410724);
            return;
        }
        // isDraggable, isInfoWindowEnable, scale and isVisible are overwritten by resolveOptions
        // when options exist. added, isInfoWindowShow and isSelect keep these values until later
        // calls change them.
        this.added = false;
        this.isInfoWindowShow = false;
        this.isSelect = false;
        this.isDraggable = false;
        this.isInfoWindowEnable = true;
        this.scale = 1.0f;
        this.isVisible = true;
        this.originalAlpha = markerOptions.getAlpha();
        OptionsUtil.validate(markerOptions);
        resolveOptions();
    }

    /**
     * Copies option values into the cached fields, normalizing the rotation and clamping scale and
     * info window level. Called from the constructor and from setOptions after the options field
     * is replaced. It makes no native call.
     */
    private void resolveOptions() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6310706)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6310706);
            return;
        }
        MarkerOptions markerOptions = getOptions();
        // A null options object leaves the constructor defaults in place.
        if (markerOptions == null) {
            return;
        }
        this.isDraggable = markerOptions.isDraggable();
        this.bitmapDescriptor = markerOptions.getIcon();
        this.snippet = markerOptions.getSnippet();
        this.title = markerOptions.getTitle();
        this.infoWindowOffsetX = markerOptions.getInfoWindowOffsetX();
        this.infoWindowOffsetY = markerOptions.getInfoWindowOffsetY();
        this.isInfoWindowEnable = markerOptions.isInfoWindowEnable();
        // Stored normalized, the same way setRotateAngle stores it, so getRotateAngle returns the
        // normalized value either way.
        this.rotate = MathUtil.normalizeAngle(markerOptions.getRotateAngle());
        // Negative scales clamp to 0; for example -2.0 becomes 0.0 while 1.5 is kept. setScale
        // applies the same rule, and there is no upper bound.
        float scale = markerOptions.getScale();
        this.scale = scale;
        if (scale < 0.0f) {
            this.scale = 0.0f;
        }
        // Clamped with MathUtil.clampLevel. This is the only place infoWindowLevel is assigned;
        // setLevel uses the same helper for the marker's own level.
        this.infoWindowLevel = MathUtil.clampLevel(markerOptions.getInfoWindowLevel());
        this.infoWindowZIndex = markerOptions.getInfoWindowZIndex();
        this.isInfoWindowAllowOverlap = markerOptions.isInfoWindowAllowOverlap();
        this.isInfoWindowIgnorePlacement = markerOptions.isInfoWindowIgnorePlacement();
        this.zIndex = markerOptions.getZIndex();
        this.anchorU = markerOptions.getAnchorU();
        this.anchorV = markerOptions.getAnchorV();
        this.offsetX = markerOptions.getOffsetX();
        this.offsetY = markerOptions.getOffsetY();
        this.object = markerOptions.getTag();
        this.isVisible = markerOptions.isVisible();
        this.clickable = markerOptions.isClickable();
    }

    /**
     * Creates the engine-side marker for the given engine pointer. The class-wide marker mapping
     * must be initialized first. If that fails, an error is logged and no native instance is made;
     * if checkNativePtrValid rejects the pointer, nothing happens either.
     */
    @Override
    public void initJNIInstance(long enginePtr) {
        Object[] objArr = {new Long(enginePtr)};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8035286)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8035286);
            return;
        }
        // The short-circuit means the mapping call stops being made after its first success.
        if (!mappingInitialized) {
            mappingInitialized = NativeEngine.initMTMarkerMapping();
        }
        if (!mappingInitialized) {
            LogUtil.e("create marker fail:markerMapping initialize failed");
        } else if (checkNativePtrValid(enginePtr)) {
            // The engine receives this object and the current options together with the pointer.
            nativeInitialize(this, this.options, enginePtr);
        }
    }

    /**
     * Returns null until addToMap has set added. addToMap reads the id only after setting the
     * flag, which is why onIdChanged gets a real id.
     */
    @Override
    public String getId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8787340)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8787340);
        }
        if (this.added) {
            return super.getId();
        }
        return null;
    }

    @Override
    @Nullable
    public BitmapDescriptor getIcon() {
        return this.bitmapDescriptor;
    }

    /**
     * The position is not cached on the Java side; it is read back from the engine each time. Null
     * is returned while the marker is unavailable, including before addToMap.
     */
    @Override
    public LatLng getPosition() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5498958)) {
            return (LatLng) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5498958);
        }
        if (isUnavailable()) {
            return null;
        }
        return nativeGetPosition();
    }

    /**
     * Returns the same value as getObject. setTag and setObject both write that field and the
     * options tag.
     */
    @Override
    public Object getTag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9766171)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9766171);
        }
        return getObject();
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public float getZIndex() {
        return this.zIndex;
    }

    @Override
    public boolean isDraggable() {
        return this.isDraggable;
    }

    @Override
    public boolean isVisible() {
        return this.isVisible;
    }

    @Override
    public boolean isSelect() {
        return this.isSelect;
    }

    /**
     * Tears down in a fixed order: info window, running animator, listener notification, typeface
     * registration, then the base removal. Because isUnavailable is true before addToMap, a marker
     * that was never added returns at the guard and skips all of this, including super.remove.
     */
    @Override
    public void remove() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7204557)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7204557);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        BaseInfoWindow baseInfoWindow = this.infoWindow;
        if (baseInfoWindow != null) {
            baseInfoWindow.release();
            this.infoWindow = null;
        }
        Animator animator = this.animator;
        if (animator != null) {
            animator.cancel();
            this.animator = null;
        }
        // The listener receives onRemoved and the field is then cleared, so later code in this
        // class that checks for a listener skips it.
        MTOverlay.BehaviorListener behaviorListener = this.markerBehaviorListener;
        if (behaviorListener != null) {
            behaviorListener.onRemoved();
            this.markerBehaviorListener = null;
        }
        // Drops this marker's typeface registration. typefaceName is still null here if
        // updateTypefaceName never registered one.
        TypefaceEngine.remove(this.typefaceName);
        super.remove();
    }

    /**
     * Writes the anchor to the cache, then the options, then the engine. Most setters below follow
     * this order so that the getters, the options object and the engine agree.
     */
    @Override
    public void setAnchor(float anchorU, float anchorV) {
        Object[] objArr = {new Float(anchorU), new Float(anchorV)};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 289819)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 289819);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        getOptions().anchor(anchorU, anchorV);
        nativeUpdateAnchor(anchorU, anchorV);
    }

    @Override
    public void setDraggable(boolean draggable) {
        Object[] objArr = {new Byte(draggable ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 564091)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 564091);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        this.isDraggable = draggable;
        getOptions().draggable(draggable);
        nativeUpdateDraggable(draggable);
    }

    /**
     * Ignored when the marker is unavailable, when the descriptor is null, or when it equals the
     * current icon, so an unchanged bitmap is not resent to the engine. setRotateAngle also calls
     * this with an interceptor's icon.
     */
    @Override
    public void setIcon(BitmapDescriptor bitmapDescriptor) {
        Object[] objArr = {bitmapDescriptor};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11984118)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11984118);
            return;
        }
        if (isUnavailable() || bitmapDescriptor == null || bitmapDescriptor.equals(getIcon())) {
            return;
        }
        this.bitmapDescriptor = bitmapDescriptor;
        getOptions().icon(bitmapDescriptor);
        nativeUpdateIcon(bitmapDescriptor);
    }

    /**
     * Not cached in a field; only the options and the engine hold this value.
     */
    @Override
    public void setNameAroundIcon(boolean nameAroundIcon) {
        Object[] objArr = {new Byte(nameAroundIcon ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13665179)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13665179);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        getOptions().nameAroundIcon(nameAroundIcon);
        nativeUpdateNameAroundIcon(nameAroundIcon);
    }

    /**
     * Unlike most setters this has no availability check, so a tag can be attached before
     * addToMap. The value is stored in the field and in the options.
     */
    @Override
    public void setObject(Object object) {
        Object[] objArr = {object};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2648623)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2648623);
            return;
        }
        this.object = object;
        getOptions().tag(object);
    }

    /**
     * A null position is ignored. No Java field holds the position, so getPosition reflects this
     * change only through the engine.
     */
    @Override
    public void setPosition(LatLng latLng) {
        Object[] objArr = {latLng};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13068198)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13068198);
            return;
        }
        if (isUnavailable() || latLng == null) {
            return;
        }
        getOptions().position(latLng);
        nativeUpdatePosition(latLng);
    }

    /**
     * Without an interceptor, the normalized angle goes to the cache, the options and the engine.
     * With an interceptor, its icon for that angle (if non-null) replaces the current icon, and
     * the options record 0, while the cache and engine still get the normalized angle. Example:
     * with an interceptor set, setRotateAngle(30) leaves getRotateAngle at normalizeAngle(30), the
     * options angle at 0, and the intercepted icon in place.
     */
    @Override
    public void setRotateAngle(float rotateAngle) {
        Object[] objArr = {new Float(rotateAngle)};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5825158)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5825158);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        float normalizeAngle = MathUtil.normalizeAngle(rotateAngle);
        this.rotate = normalizeAngle;
        getOptions().rotateAngle(normalizeAngle);
        IMarker.IRotateIconInterceptor iRotateIconInterceptor = this.mRotateIconInterceptor;
        if (iRotateIconInterceptor != null) {
            BitmapDescriptor intercept = iRotateIconInterceptor.intercept(normalizeAngle);
            if (intercept != null) {
                setIcon(intercept);
            }
            // Runs even when the interceptor returned null, so the options angle is 0 after any
            // call made while an interceptor is installed.
            getOptions().rotateAngle(0.0f);
        }
        nativeUpdateRotateAngle(normalizeAngle);
    }

    /**
     * Negative input is raised to 0 before caching, matching resolveOptions. For example, -0.5 is
     * stored and sent as 0.0.
     */
    @Override
    public void setScale(float scale) {
        Object[] objArr = {new Float(scale)};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9609575)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9609575);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        if (scale < 0.0f) {
            scale = 0.0f;
        }
        this.scale = scale;
        getOptions().scale(scale);
        nativeUpdateScale(scale);
    }

    @Override
    public void setSelect(boolean select) {
        Object[] objArr = {new Byte(select ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8488138)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8488138);
            return;
        }
        setSelect(select, true);
    }

    /**
     * Updates the options and the isSelect cache. Passing false for updateNative changes only the
     * Java-side state; the one-argument form always passes true.
     */
    public void setSelect(boolean select, boolean updateNative) {
        Object[] objArr = {new Byte(select ? (byte) 1 : (byte) 0), new Byte(updateNative ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14743361)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14743361);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        getOptions().select(select);
        this.isSelect = select;
        if (updateNative) {
            nativeUpdateSelect(select);
        }
    }

    /**
     * Skips null and any descriptor equal to the smallIcon field, then writes to the options and
     * the engine.
     */
    @Override
    public void setSmallIcon(BitmapDescriptor bitmapDescriptor) {
        Object[] objArr = {bitmapDescriptor};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4624174)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4624174);
            return;
        }
        if (isUnavailable() || bitmapDescriptor == null || bitmapDescriptor.equals(this.smallIcon)) {
            return;
        }
        getOptions().smallIcon(bitmapDescriptor);
        nativeUpdateSmallIcon(bitmapDescriptor);
    }

    /**
     * Null and empty snippets are stored as given. If an info window exists, it is laid out again
     * after the change.
     */
    @Override
    public void setSnippet(String snippet) {
        Object[] objArr = {snippet};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5719290)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5719290);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        this.snippet = snippet;
        getOptions().snippet(snippet);
        BaseInfoWindow baseInfoWindow = this.infoWindow;
        if (baseInfoWindow == null) {
            return;
        }
        baseInfoWindow.layoutWindow();
    }

    /**
     * Same flow as setSnippet: cache, options, then a relayout of an existing info window. No
     * native call is made for the title here.
     */
    @Override
    public void setTitle(String title) {
        Object[] objArr = {title};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15862398)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15862398);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        this.title = title;
        getOptions().title(title);
        BaseInfoWindow baseInfoWindow = this.infoWindow;
        if (baseInfoWindow == null) {
            return;
        }
        baseInfoWindow.layoutWindow();
    }

    /**
     * Visibility goes to the cache, options and engine, then the info window follows the earlier
     * shown flag. Visible with a shown window re-shows it; visible without one hides it; invisible
     * always hides it but keeps the flag. Example: with the window shown, setVisible(false) hides
     * it yet isInfoWindowShown stays true, and setVisible(true) then calls showInfoWindow.
     */
    @Override
    public void setVisible(boolean visible) {
        Object[] objArr = {new Byte(visible ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12698960)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12698960);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        this.isVisible = visible;
        getOptions().visible(visible);
        nativeUpdateVisible(visible);
        boolean wasInfoWindowShown = this.isInfoWindowShow;
        if (visible) {
            if (wasInfoWindowShown) {
                showInfoWindow();
            } else {
                hideInfoWindow();
            }
        } else {
            hideInfoWindow();
            // Undoes the false written by hideInfoWindow, so the shown state survives a
            // hide-and-show cycle.
            this.isInfoWindowShow = wasInfoWindowShown;
        }
    }

    @Override
    public void setZIndex(float zIndex) {
        Object[] objArr = {new Float(zIndex)};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10840695)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10840695);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        this.zIndex = zIndex;
        getOptions().zIndex(zIndex);
        nativeUpdateZIndex(zIndex);
    }

    /**
     * The marker serves as its own platform object.
     */
    @Override
    public Object getPlatformMarker() {
        return this;
    }

    /**
     * The context is not used; the current options object is returned as is.
     */
    @Override
    public MarkerOptions getOptions(Context context) {
        return this.options;
    }

    /**
     * Replaces the whole options object after OptionsUtil.validate and brings every layer in line.
     * It restarts the frame animation from the new icon list, refreshes the cached fields, sends
     * the options to the engine, then registers the name typeface. Because nativeUpdateTypeface
     * runs after nativeUpdateOptions, the typeface name from that last step is the one the engine
     * ends up with.
     */
    @Override
    public void setOptions(MarkerOptions markerOptions) {
        Object[] objArr = {markerOptions};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10781780)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10781780);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        OptionsUtil.validate(markerOptions);
        this.options = markerOptions;
        // updateIconAnimate reads this.options, so it must run after the assignment above.
        updateIconAnimate();
        resolveOptions();
        nativeUpdateOptions(markerOptions);
        updateTypefaceName();
    }

    /**
     * Delegates to setObject, so it also works before addToMap.
     */
    @Override
    public void setTag(Object tag) {
        Object[] objArr = {tag};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12483408)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12483408);
            return;
        }
        setObject(tag);
    }

    /**
     * Adds the marker to the map once; a second call returns at the added check. After
     * nativeAddToMap the flag is set before anything else, because every helper below goes through
     * isUnavailable, which is true while added is false.
     */
    @Override
    public void addToMap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10592730)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10592730);
            return;
        }
        // this.isUnavailable() is always true before adding, so check the base state only
        if (super.isUnavailable() || this.added) {
            return;
        }
        nativeAddToMap();
        this.added = true;
        // Applies clickability from the stored alpha and flag, and selection from the options, now
        // that the engine accepts updates.
        updateClickable(this.originalAlpha, this.clickable);
        setSelect(this.options.isSelect());
        // The id is read only after added is true; an earlier getId would have returned null.
        String id = getId();
        // Starts any icon frame animation and registers the name typeface. Both of these were
        // skipped by isUnavailable before this point.
        updateIconAnimate();
        updateTypefaceName();
        MarkerBehaviorListener markerBehaviorListener = this.markerBehaviorListener;
        if (markerBehaviorListener != null) {
            markerBehaviorListener.onIdChanged(id);
        }
    }

    /**
     * Acts like remove when the marker is available; otherwise does nothing.
     */
    @Override
    public void destroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11313556)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11313556);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        remove();
    }

    @Override
    public float getRotateAngle() {
        return this.rotate;
    }

    /**
     * Clears the interceptor and re-applies the current angle. This writes the real angle back
     * into the options, where the interceptor path had stored 0. The icon the interceptor chose
     * stays in place.
     */
    @Override
    public void removeRotateIconInterceptor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14665995)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14665995);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        this.mRotateIconInterceptor = null;
        setRotateAngle(getRotateAngle());
    }

    /**
     * A null interceptor is ignored, so clearing goes through removeRotateIconInterceptor.
     * Re-applying the current angle makes the new interceptor supply an icon immediately.
     */
    @Override
    public void setRotateIconInterceptor(IMarker.IRotateIconInterceptor iRotateIconInterceptor) {
        Object[] objArr = {iRotateIconInterceptor};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1674260)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1674260);
            return;
        }
        if (isUnavailable() || iRotateIconInterceptor == null) {
            return;
        }
        this.mRotateIconInterceptor = iRotateIconInterceptor;
        setRotateAngle(getRotateAngle());
    }

    /**
     * Guarded by checkRemoved rather than isUnavailable, so a listener can be set before addToMap
     * and then receive onIdChanged from it. An existing info window gets the listener now; one
     * created later receives it in createInfoWindow.
     */
    public void setListener(MarkerBehaviorListener markerBehaviorListener) {
        Object[] objArr = {markerBehaviorListener};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8463719)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8463719);
            return;
        }
        if (checkRemoved()) {
            return;
        }
        this.markerBehaviorListener = markerBehaviorListener;
        BaseInfoWindow baseInfoWindow = this.infoWindow;
        if (baseInfoWindow == null) {
            return;
        }
        baseInfoWindow.setMarkerSource(markerBehaviorListener);
    }

    /**
     * Builds a restarting FrameAnimation from the options' icon list and stores its animator,
     * cancelling any earlier one. When the marker is unavailable or the list is null or empty,
     * nothing happens and a running animator is left alone.
     */
    private void updateIconAnimate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9096173)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9096173);
            return;
        }
        if (isUnavailable() || this.options.getIcons() == null) {
            return;
        }
        if (this.options.getIcons().size() == 0) {
            return;
        }
        Animator animator = this.animator;
        if (animator != null) {
            animator.cancel();
            this.animator = null;
        }
        BitmapDescriptor[] bitmapDescriptorArr = this.options.getIcons().toArray(new BitmapDescriptor[0]);
        FrameAnimation frameAnimation = new FrameAnimation(bitmapDescriptorArr);
        // Duration in ms is icons * 1000 / (60 / period). Example: 4 icons and period 15 give 60 /
        // 15 = 4, then 4000 / 4 = 1000 ms; period 30 gives 2000 ms. A period of 0 makes the float
        // divisor infinite and the duration 0.
        frameAnimation.setDuration((int) ((this.options.getIcons().size() * 1000.0f) / (60.0f / this.options.getPeriod())));
        frameAnimation.setRepeatMode(Animation2.RepeatMode.RESTART);
        Animator createAnimator = AnimatorFactory.createAnimator(this, frameAnimation);
        this.animator = createAnimator;
        // If AnimatorFactory returns null, the field stays null and nothing starts.
        if (createAnimator != null) {
            createAnimator.start();
        }
    }

    /**
     * Null is ignored. The collision type lives only in the options and the engine.
     */
    @Override
    public void setCollisionType(MarkerCollisionType markerCollisionType) {
        Object[] objArr = {markerCollisionType};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8529182)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8529182);
            return;
        }
        if (isUnavailable() || markerCollisionType == null) {
            return;
        }
        getOptions().collisionType(markerCollisionType);
        nativeUpdateCollisionType(markerCollisionType);
    }

    /**
     * TextUtils.isEmpty rejects both null and empty text. The bitmap icon cache is cleared, so
     * getIcon returns null while rich text is in use, and a later setIcon with the old descriptor
     * is no longer skipped as equal.
     */
    @Override
    public void setIconRichText(String richText, List<BitmapDescriptor> images) {
        Object[] objArr = {richText, images};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10163049)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10163049);
            return;
        }
        if (isUnavailable() || TextUtils.isEmpty(richText)) {
            return;
        }
        this.bitmapDescriptor = null;
        getOptions().iconRichText(richText, images);
        nativeUpdateIconRichText(richText, images);
    }

    /**
     * The marker level is clamped with MathUtil.clampLevel and kept only in the options and the
     * engine. getInfoWindowLevel reports the separate info window level.
     */
    @Override
    public void setLevel(int level) {
        Object[] objArr = {new Integer(level)};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3485755)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3485755);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        int clampLevel = MathUtil.clampLevel(level);
        getOptions().level(clampLevel);
        nativeUpdateLevel(clampLevel);
    }

    /**
     * Does nothing while info windows are disabled or none has been created; in those cases
     * isInfoWindowShow keeps its value.
     */
    @Override
    public void hideInfoWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4354942)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4354942);
            return;
        }
        if (isUnavailable() || !isInfoWindowEnable() || this.infoWindow == null) {
            return;
        }
        nativeHideInfoWindow();
        this.isInfoWindowShow = false;
    }

    @Override
    public boolean isInfoWindowShown() {
        return this.isInfoWindowShow;
    }

    /**
     * Marker overlap goes only to the options and the engine. The info window has its own flag,
     * set through setInfoWindowAllowOverlap.
     */
    @Override
    public void setAllowOverlap(boolean allowOverlap) {
        Object[] objArr = {new Byte(allowOverlap ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13587197)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13587197);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        getOptions().allowOverlap(allowOverlap);
        nativeUpdateAllowOverlap(allowOverlap);
    }

    /**
     * The stored flag passes through updateClickable together with originalAlpha and visibility. A
     * marker with alpha exactly 0 or hidden stays unclickable in the engine even after
     * setClickable(true).
     */
    @Override
    public void setClickable(boolean clickable) {
        Object[] objArr = {new Byte(clickable ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2121583)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2121583);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        this.clickable = clickable;
        getOptions().clickable(clickable);
        updateClickable(this.originalAlpha, clickable);
    }

    /**
     * originalAlpha keeps the raw value, while the options and the engine get MathUtil.clampAlpha
     * of it. Float.compare orders -0.0 below 0.0, so an alpha of -0.0 keeps the clickable flag
     * instead of disabling clicks.
     */
    @Override
    public void setAlpha(float alpha) {
        Object[] objArr = {new Float(alpha)};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5966650)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5966650);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        this.originalAlpha = alpha;
        float clampAlpha = MathUtil.clampAlpha(alpha);
        getOptions().alpha(clampAlpha);
        nativeUpdateAlpha(clampAlpha);
        // a fully transparent marker is not clickable
        if (Float.compare(this.originalAlpha, 0.0f) == 0) {
            nativeUpdateClickable(false);
        } else {
            nativeUpdateClickable(this.clickable);
        }
    }

    /**
     * Sends pixel coordinates straight to the engine. Neither the options nor any cache is
     * updated, so getPosition is the way to read the result.
     */
    @Override
    public void setPositionByPixels(int x, int y) {
        Object[] objArr = {new Integer(x), new Integer(y)};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 430046)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 430046);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        nativeUpdatePositionByPixels(x, y);
    }

    /**
     * Engine-only update; width and height are passed on without checks.
     */
    @Override
    public void setViewCalloutSize(int width, int height) {
        Object[] objArr = {new Integer(width), new Integer(height)};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 735748)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 735748);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        nativeUpdateViewCalloutSize(width, height);
    }

    /**
     * Goes to the options and the engine only; no field caches it.
     */
    @Override
    public void setIgnorePlacement(boolean ignorePlacement) {
        Object[] objArr = {new Byte(ignorePlacement ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1580035)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1580035);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        getOptions().ignorePlacement(ignorePlacement);
        nativeUpdateIgnorePlacement(ignorePlacement);
    }

    /**
     * Cached for isInfoWindowAllowOverlap, then written to the options and the engine.
     */
    @Override
    public void setInfoWindowAllowOverlap(boolean infoWindowAllowOverlap) {
        Object[] objArr = {new Byte(infoWindowAllowOverlap ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11243640)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11243640);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        this.isInfoWindowAllowOverlap = infoWindowAllowOverlap;
        getOptions().infoWindowAllowOverlap(infoWindowAllowOverlap);
        nativeUpdateInfoWindowAllowOverlap(infoWindowAllowOverlap);
    }

    /**
     * Stores the flag and builds the info window if none exists yet, whatever the new value is,
     * then tells the engine. It does not call hideInfoWindow, and isInfoWindowShow is left as it
     * was.
     */
    @Override
    public void setInfoWindowEnable(boolean infoWindowEnable) {
        Object[] objArr = {new Byte(infoWindowEnable ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5424260)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5424260);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        this.isInfoWindowEnable = infoWindowEnable;
        getOptions().infoWindowEnable(infoWindowEnable);
        if (this.infoWindow == null) {
            createInfoWindow();
        }
        nativeUpdateInfoWindowEnable(infoWindowEnable);
    }

    /**
     * Cached for isInfoWindowIgnorePlacement, then written to the options and the engine.
     */
    @Override
    public void setInfoWindowIgnorePlacement(boolean infoWindowIgnorePlacement) {
        Object[] objArr = {new Byte(infoWindowIgnorePlacement ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12578895)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12578895);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        this.isInfoWindowIgnorePlacement = infoWindowIgnorePlacement;
        getOptions().infoWindowIgnorePlacement(infoWindowIgnorePlacement);
        nativeUpdateInfoWindowIgnorePlacement(infoWindowIgnorePlacement);
    }

    /**
     * Sent to the engine only; a null descriptor is passed through unchecked.
     */
    @Override
    public void setInfoWindowImage(BitmapDescriptor bitmapDescriptor) {
        Object[] objArr = {bitmapDescriptor};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15412884)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15412884);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        nativeUpdateInfoWindowImage(bitmapDescriptor);
    }

    /**
     * The two-argument form forwards to the three-argument one with true as the last argument.
     */
    @Override
    public void setInfoWindowOffset(int x, int y) {
        Object[] objArr = {new Integer(x), new Integer(y)};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 165031)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 165031);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        setInfoWindowOffset(x, y, true);
    }

    /**
     * The cache and options always change, but the engine is told only while info windows are
     * enabled.
     */
    @Override
    public void setInfoWindowZIndex(float infoWindowZIndex) {
        Object[] objArr = {new Float(infoWindowZIndex)};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9414970)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9414970);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        this.infoWindowZIndex = infoWindowZIndex;
        getOptions().infoWindowZIndex(infoWindowZIndex);
        if (!isInfoWindowEnable()) {
            return;
        }
        nativeUpdateInfoWindowZIndex(infoWindowZIndex);
    }

    /**
     * Moves a ViewInfoWindow to the given coordinates and shows or hides it. With any other info
     * window type, or none, this does nothing. Showing lays the window out first through
     * refreshInfoWindow. isInfoWindowShow is not changed here.
     */
    public void infoWindowChange(float x, float y, boolean visible) {
        Object[] objArr = {new Float(x), new Float(y), new Byte(visible ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14107022)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14107022);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        if (!(this.infoWindow instanceof ViewInfoWindow)) {
            return;
        }
        this.infoWindow.setPosition(x, y);
        if (visible) {
            refreshInfoWindow();
            ((ViewInfoWindow) this.infoWindow).show();
            return;
        }
        ((ViewInfoWindow) this.infoWindow).hide();
    }

    /**
     * Lays out an existing, enabled info window again. showInfoWindow and infoWindowChange call it
     * before showing.
     */
    @Override
    public void refreshInfoWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9337545)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9337545);
            return;
        }
        if (isUnavailable() || !isInfoWindowEnable() || this.infoWindow == null) {
            return;
        }
        this.infoWindow.layoutWindow();
    }

    /**
     * Engine clickability is false when alpha is exactly 0 or the marker is hidden; otherwise it
     * is the given flag. Example: alpha 0.5, visible, clickable true gives true; alpha 0 gives
     * false whatever the flag is.
     */
    private void updateClickable(float alpha, boolean clickable) {
        Object[] objArr = {new Float(alpha), new Byte(clickable ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2391714)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2391714);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        if (Float.compare(alpha, 0.0f) == 0 || !this.isVisible) {
            nativeUpdateClickable(false);
        } else {
            nativeUpdateClickable(clickable);
        }
    }

    /**
     * Caches the offset, stores it in the options and passes all three values to the engine; z is
     * forwarded unchanged.
     */
    @Override
    public void setInfoWindowOffset(int x, int y, boolean z) {
        Object[] objArr = {new Integer(x), new Integer(y), new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14171712)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14171712);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        this.infoWindowOffsetX = x;
        this.infoWindowOffsetY = y;
        getOptions().setInfoWindowOffset(x, y);
        nativeUpdateInfoWindowOffset(x, y, z);
    }

    @Override
    public int getOffsetX() {
        return this.offsetX;
    }

    @Override
    public int getOffsetY() {
        return this.offsetY;
    }

    /**
     * The marker offset goes to the cache, the options and the engine, in that order.
     */
    @Override
    public void setOffset(int x, int y) {
        Object[] objArr = {new Integer(x), new Integer(y)};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2260825)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2260825);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        this.offsetX = x;
        this.offsetY = y;
        getOptions().offset(x, y);
        nativeUpdateOffset(x, y);
    }

    @Override
    public float getAnchorU() {
        return this.anchorU;
    }

    @Override
    public float getAnchorV() {
        return this.anchorV;
    }

    /**
     * Calls the engine directly, with no availability check.
     */
    @Override
    public void setToTop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11397229)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11397229);
            return;
        }
        nativeUpdateToTop();
    }

    /**
     * Null animations are ignored. Any current animator, including an icon frame animation, is
     * cancelled first. A later setOptions with icons replaces this one again through
     * updateIconAnimate.
     */
    @Override
    public void startAnimation(Animation2 animation2) {
        Object[] objArr = {animation2};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2231927)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2231927);
            return;
        }
        if (isUnavailable() || animation2 == null) {
            return;
        }
        Animator animator = this.animator;
        if (animator != null) {
            animator.cancel();
            this.animator = null;
        }
        Animator createAnimator = AnimatorFactory.createAnimator(this, animation2);
        this.animator = createAnimator;
        if (createAnimator != null) {
            createAnimator.start();
        }
    }

    /**
     * Returns the info window's measure specs, or null if none has been created. There is no
     * availability check.
     */
    public int[] getInfoWindowSize() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12510250)) {
            return (int[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12510250);
        }
        BaseInfoWindow baseInfoWindow = this.infoWindow;
        if (baseInfoWindow == null) {
            return null;
        }
        return baseInfoWindow.getMeasureSpecs();
    }

    /**
     * Assigned only in resolveOptions, where it is clamped.
     */
    @Override
    public int getInfoWindowLevel() {
        return this.infoWindowLevel;
    }

    @Override
    public int getInfoWindowOffsetX() {
        return this.infoWindowOffsetX;
    }

    @Override
    public int getInfoWindowOffsetY() {
        return this.infoWindowOffsetY;
    }

    @Override
    public float getInfoWindowZIndex() {
        return this.infoWindowZIndex;
    }

    /**
     * hideInfoWindow, showInfoWindow, refreshInfoWindow and setInfoWindowZIndex read this flag to
     * decide whether to act.
     */
    @Override
    public boolean isInfoWindowEnable() {
        return this.isInfoWindowEnable;
    }

    @Override
    public boolean isInfoWindowAllowOverlap() {
        return this.isInfoWindowAllowOverlap;
    }

    @Override
    public boolean isInfoWindowIgnorePlacement() {
        return this.isInfoWindowIgnorePlacement;
    }

    /**
     * Chooses a ViewInfoWindow or a BitmapInfoWindow according to the options, attaches the
     * listener if one is set, and lays the window out once. Both callers invoke it only when
     * infoWindow is null, so an existing window is not replaced here.
     */
    private void createInfoWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12462310)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12462310);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        if (getOptions().isViewInfoWindow()) {
            this.infoWindow = new ViewInfoWindow(getOptions());
        } else {
            this.infoWindow = new BitmapInfoWindow(getOptions());
        }
        MarkerBehaviorListener markerBehaviorListener = this.markerBehaviorListener;
        if (markerBehaviorListener != null) {
            this.infoWindow.setMarkerSource(markerBehaviorListener);
        }
        this.infoWindow.layoutWindow();
    }

    /**
     * Disabled info windows stay hidden. Otherwise the window is created on first use, laid out,
     * shown by the engine, and the shown flag is set; setVisible later uses that flag to restore
     * the window.
     */
    @Override
    public void showInfoWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10798621)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10798621);
            return;
        }
        if (isUnavailable() || !isInfoWindowEnable()) {
            return;
        }
        if (this.infoWindow == null) {
            createInfoWindow();
        }
        refreshInfoWindow();
        nativeShowInfoWindow();
        this.isInfoWindowShow = true;
    }

    /**
     * Read from the current options on every call, so it follows setOptions.
     */
    @Override
    public MarkerOptions.MarkerName getMarkerName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6740981)) {
            return (MarkerOptions.MarkerName) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6740981);
        }
        return getOptions().getMarkerName();
    }

    /**
     * Changes the options' MarkerName in place, then tells the engine.
     */
    @Override
    public void setMarkerNameColor(int color) {
        Object[] objArr = {new Integer(color)};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2281)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2281);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        getMarkerName().color(color);
        nativeUpdateMarkerNameColor(color);
    }

    /**
     * Uses the same in-place pattern as setMarkerNameColor, for the text size.
     */
    @Override
    public void setMarkerNameSize(int size) {
        Object[] objArr = {new Integer(size)};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2169592)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2169592);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        getMarkerName().size(size);
        nativeUpdateMarkerNameSize(size);
    }

    /**
     * Null is ignored. After the engine gets the new name, updateTypefaceName registers its
     * typeface, if it has one, under a fresh name.
     */
    @Override
    public void setMarkerName(MarkerOptions.MarkerName markerName) {
        Object[] objArr = {markerName};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 929616)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 929616);
            return;
        }
        if (isUnavailable() || markerName == null) {
            return;
        }
        getOptions().markerName(markerName);
        nativeUpdateMarkerName(markerName);
        updateTypefaceName();
    }

    /**
     * Null is ignored, but an empty string is passed on. Only the text changes, so no typeface
     * refresh happens.
     */
    @Override
    public void setMarkerName(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15147227)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15147227);
            return;
        }
        if (isUnavailable() || text == null) {
            return;
        }
        getOptions().markerName(text);
        nativeUpdateMarkerNameString(text);
    }

    /**
     * Skipped when the marker is unavailable or the name or its typeface is null. Otherwise the
     * old registration is removed, a new name from TypefaceNameUtil.generateName is added to
     * TypefaceEngine with the typeface, and the engine is given that name. The previous
     * registration is therefore dropped before the new one is made.
     */
    public void updateTypefaceName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6015351)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6015351);
            return;
        }
        if (isUnavailable() || getMarkerName() == null || getMarkerName().getTypeface() == null) {
            return;
        }
        TypefaceEngine.remove(this.typefaceName);
        this.typefaceName = TypefaceNameUtil.generateName();
        TypefaceEngine.add(this.typefaceName, getMarkerName().getTypeface());
        nativeUpdateTypeface(this.typefaceName);
    }

    /**
     * Native bridge: most setters above call one of these after updating the Java cache and
     * options. nativeInitialize creates the engine object, and nativeAddToMap places it on the
     * map.
     */
    private native void nativeAddToMap();

    private native LatLng nativeGetPosition();

    private native void nativeHideInfoWindow();

    private native void nativeInitialize(MTMarker marker, MarkerOptions markerOptions, long enginePtr);

    private native void nativeShowInfoWindow();

    private native void nativeUpdateAllowOverlap(boolean allowOverlap);

    private native void nativeUpdateAlpha(float alpha);

    private native void nativeUpdateAnchor(float anchorU, float anchorV);

    private native void nativeUpdateClickable(boolean clickable);

    private native void nativeUpdateCollisionType(MarkerCollisionType markerCollisionType);

    private native void nativeUpdateDraggable(boolean draggable);

    private native void nativeUpdateIcon(BitmapDescriptor bitmapDescriptor);

    private native void nativeUpdateIconRichText(String richText, List<BitmapDescriptor> images);

    private native void nativeUpdateIgnorePlacement(boolean ignorePlacement);

    private native void nativeUpdateInfoWindowAllowOverlap(boolean infoWindowAllowOverlap);

    private native void nativeUpdateInfoWindowEnable(boolean infoWindowEnable);

    private native void nativeUpdateInfoWindowIgnorePlacement(boolean infoWindowIgnorePlacement);

    private native void nativeUpdateInfoWindowImage(BitmapDescriptor bitmapDescriptor);

    private native void nativeUpdateInfoWindowOffset(int x, int y, boolean z);

    private native void nativeUpdateInfoWindowZIndex(float infoWindowZIndex);

    private native void nativeUpdateLevel(int level);

    private native void nativeUpdateMarkerName(MarkerOptions.MarkerName markerName);

    private native void nativeUpdateMarkerNameColor(int color);

    private native void nativeUpdateMarkerNameSize(int size);

    private native void nativeUpdateMarkerNameString(String text);

    private native void nativeUpdateNameAroundIcon(boolean nameAroundIcon);

    private native void nativeUpdateOffset(int x, int y);

    private native void nativeUpdateOptions(MarkerOptions markerOptions);

    private native void nativeUpdatePosition(LatLng latLng);

    private native void nativeUpdatePositionByPixels(int x, int y);

    private native void nativeUpdateRotateAngle(float rotateAngle);

    private native void nativeUpdateScale(float scale);

    private native void nativeUpdateSelect(boolean select);

    private native void nativeUpdateSmallIcon(BitmapDescriptor bitmapDescriptor);

    private native void nativeUpdateToTop();

    private native void nativeUpdateTypeface(String typefaceName);

    private native void nativeUpdateViewCalloutSize(int width, int height);

    @Override
    public String getSnippet() {
        return this.snippet;
    }

    @Override
    public Object getObject() {
        return this.object;
    }

    @Override
    public native String nativeGetId();

    @Override
    public native void nativeDestroy();

    /**
     * Public, unlike most native methods here; setVisible and setZIndex call these.
     */
    public native void nativeUpdateVisible(boolean visible);

    public native void nativeUpdateZIndex(float zIndex);

    /**
     * Adds the added flag to the base check, so every method guarded by it does nothing until
     * addToMap. addToMap itself checks the base state directly.
     */
    @Override // com.sankuai.meituan.mapsdk.mt.overlay.MTOverlay
    public boolean isUnavailable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MTMarker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9986928)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9986928);
        }
        return super.isUnavailable() || !this.added;
    }

    /**
     * Returns the clamped value, which is never negative.
     */
    @Override
    public float getScale() {
        return this.scale;
    }

    /**
     * Callback bridge between the marker and its host. The marker calls onIdChanged after addToMap
     * and onRemoved in remove, and passes the listener to its info window. The getters supply the
     * marker, the info window adapter, the info window click listener and the host.
     */
    public interface MarkerBehaviorListener extends MTOverlay.BehaviorListener {
        IMTMarker getMarker();

        MTMap.InfoWindowAdapter getInfoWindowAdapter();

        MTMap.OnInfoWindowClickListener getInfoWindowClickListener();

        MapViewHost getOverlayCallback();
    }
}
