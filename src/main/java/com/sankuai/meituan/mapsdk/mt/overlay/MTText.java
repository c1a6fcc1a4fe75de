/*
 * Represents one text label on the map and keeps its state in three places: Java fields, a native
 * object reached through nativePtr, and the TextOptions it was built from. The constructor first
 * makes sure the shared native mapping exists, then binds the native object and replays every
 * option through the public setters. Once a setter passes the isUnavailable guard, it stores the
 * value in a field, pushes it to native, and writes it back into options, so the getters and
 * options both follow the latest accepted value. Typefaces reach native code only as a name
 * registered in TypefaceCache, and remove releases that name and unregisters the label from the
 * overlay keeper.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.mtmap.engine.TypefaceCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.utils.MathUtil;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.business.BusinessOverlayKeeper;
import com.sankuai.meituan.mapsdk.maps.interfaces.IText;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.TextOptions;
import com.sankuai.meituan.mapsdk.mt.engine.NativeEngine;
import com.sankuai.meituan.mapsdk.mt.util.TypefaceNameUtil;

public class MTText implements IText {
    // Hot-patch hook, checked at the start of each patchable method.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every instance. The constructor retries NativeEngine.initMTTextMapping on each
     * construction until it returns true, and then never calls it again.
     */
    public static boolean sMappingInitialized;
    /**
     * Upper bound applied by setFontSize; there is no matching lower bound.
     */
    public static final int FONT_MAX_SIZE = 50;

    /**
     * Filled lazily by getId from the native side and reused after that.
     */
    public String id;
    /**
     * Zero makes isUnavailable true, and then every guarded setter, getId and remove do nothing.
     */
    public long nativePtr;
    public String text;
    public LatLng position;
    public float rotateAngle;
    public float zIndex;
    public boolean isVisible;
    public float anchorX;
    public float anchorY;
    public int backgroundColor;
    public int fontColor;
    public int fontSize;
    /**
     * Key under which the current typeface sits in TypefaceCache. Native code receives this key
     * instead of the Typeface object.
     */
    public String typefaceName;
    public Typeface typeface;
    public Object object;

    /**
     * Each setter writes its accepted value back here. It stays null if the constructor returns
     * early.
     */
    public TextOptions options;
    public BusinessOverlayKeeper overlayKeeper;

    static {
        PaladinFacade.recordId(6794805500890265651L);
    }

    public MTText(long nativePtr, TextOptions options,
                   BusinessOverlayKeeper overlayKeeper) {
        Object[] args = {nativePtr, options, overlayKeeper};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1280235)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1280235);
            return;
        }
        // A failed mapping leaves the flag false, so the next construction tries again.
        if (!sMappingInitialized) {
            sMappingInitialized = NativeEngine.initMTTextMapping();
        }
        // Returning here leaves the label without a keeper, options or native binding.
        if (!sMappingInitialized) {
            LogUtil.e("Failed to build MTText mapping.");
            return;
        }
        // The keeper is stored before the pointer check, but the label is only added to it at the
        // very end.
        this.overlayKeeper = overlayKeeper;
        // With a zero pointer nothing is initialised or registered, and options stays null.
        if (nativePtr == 0) {
            return;
        }
        nativeInitialize(nativePtr);

        // Assigned before the setters run, so each setter's options write-back lands in this same
        // object.
        this.options = options;

        // Replaying through the setters applies their rules: a null position, empty text or null
        // typeface is skipped, the angle is normalised, and the font size is clamped.
        setPosition(options.getPosition());
        setZIndex(options.getZIndex());
        setVisible(options.isVisible());
        setAnchor(options.getAnchorX(), options.getAnchorY());
        setText(options.getText());
        setRotateAngle(options.getRotate());
        setTypeface(options.getTypeface());
        setFontSize(options.getFontSize());
        setFontColor(options.getFontColor());
        setBackgroundColor(options.getBackgroundColor());
        setObject(options.getObject());
        // Fetches and caches the native id now, before the label is handed to the keeper.
        getId();
        // Registration comes last, so the keeper only sees a label whose properties have all been
        // applied.
        overlayKeeper.addElement(this);
    }

    private native void nativeInitialize(long nativePtr);

    private native void nativeDestroy();

    private native String nativeGetId();

    private native void nativeSetPosition(LatLng latLng);

    private native void nativeSetZIndex(float zIndex);

    private native void nativeSetVisible(boolean visible);

    private native void nativeSetAnchor(float alignX, float alignY);

    private native void nativeSetRotation(float rotation);

    private native void nativeSetText(String text);

    private native void nativeSetBackgroundColor(int backgroundColor);

    private native void nativeSetFontColor(int color);

    private native void nativeSetFontSize(int size);

    private native void nativeSetTypeface(String name);

    @Override
    public void remove() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3222851)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3222851);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        // Destroys the native object first, then drops the keeper entry, then releases the cache
        // entry registered by setTypeface.
        nativeDestroy();
        overlayKeeper.removeElement(this);
        TypefaceCache.release(typefaceName);
    }

    @Deprecated
    @Override
    public void destroy() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12281010)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12281010);
            return;
        }
        // Kept for the interface and simply delegates to remove.
        remove();
    }

    @Override
    public String getId() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8351712)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8351712);
        }
        // Asks native only while the label is available and no id is cached yet; otherwise it
        // returns the cached value, which may be null.
        if (!isUnavailable()) {
            if (TextUtils.isEmpty(id)) {
                id = nativeGetId();
            }
        }
        return id;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public void setPosition(LatLng position) {
        Object[] args = {position};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5142750)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5142750);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        // A null position is ignored, so the previous position stays in effect on both sides.
        if (position == null) {
            return;
        }
        this.position = position;
        nativeSetPosition(position);
        if (options != null) {
            options.position(position);
        }
    }

    @Override
    public float getZIndex() {
        return zIndex;
    }

    @Override
    public void setZIndex(float zIndex) {
        Object[] args = {zIndex};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14731597)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14731597);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        this.zIndex = zIndex;
        nativeSetZIndex(zIndex);
        if (options != null) {
            options.zIndex(zIndex);
        }
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

    @Override
    public void setVisible(boolean visible) {
        // The boolean goes into the patch arguments as a byte, 1 or 0.
        Object[] args = {(byte) (visible ? 1 : 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8669969)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8669969);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        this.isVisible = visible;
        nativeSetVisible(visible);
        if (options != null) {
            options.visible(visible);
        }
    }

    @Override
    public float getAlignXValue() {
        return anchorX;
    }

    @Override
    public float getAlignYValue() {
        return anchorY;
    }

    /**
     * Private worker shared by the constructor and setAlign. getAlignXValue and getAlignYValue
     * return the two fields it sets.
     */
    private void setAnchor(float alignX, float alignY) {
        Object[] args = {alignX, alignY};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11621988)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11621988);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        this.anchorX = alignX;
        this.anchorY = alignY;
        nativeSetAnchor(alignX, alignY);
        if (options != null) {
            options.anchor(alignX, alignY);
        }
    }

    @Override
    public void setAlign(float alignX, float alignY) {
        Object[] args = {alignX, alignY};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7612353)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7612353);
            return;
        }
        setAnchor(alignX, alignY);
    }

    @Override
    public float getRotateAngle() {
        return rotateAngle;
    }

    @Override
    public void setRotateAngle(float angle) {
        Object[] args = {angle};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5150077)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5150077);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        // The normalised angle, not the caller's value, is stored, sent to native and written to
        // options, so getRotateAngle may differ from what was passed in.
        angle = MathUtil.normalizeAngle(angle);
        this.rotateAngle = angle;
        nativeSetRotation(angle);
        if (options != null) {
            options.rotate(angle);
        }
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void setText(String text) {
        Object[] args = {text};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7546801)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7546801);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        // Null or empty text is ignored, so this method cannot clear the label to an empty string.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        this.text = text;
        nativeSetText(text);
        if (options != null) {
            options.text(text);
        }
    }

    @Override
    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        Object[] args = {backgroundColor};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1272096)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1272096);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        this.backgroundColor = backgroundColor;
        nativeSetBackgroundColor(backgroundColor);
        if (options != null) {
            options.backgroundColor(backgroundColor);
        }
    }

    @Override
    public int getFontColor() {
        return fontColor;
    }

    @Override
    public void setFontColor(int fontColor) {
        Object[] args = {fontColor};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10324373)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10324373);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        this.fontColor = fontColor;
        nativeSetFontColor(fontColor);
        if (options != null) {
            options.fontColor(fontColor);
        }
    }

    @Override
    public int getFontSize() {
        return fontSize;
    }

    @Override
    public void setFontSize(int fontSize) {
        Object[] args = {fontSize};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2410365)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2410365);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        // For example, 72 becomes 50 while 12 passes unchanged; zero or negative sizes are not
        // clamped.
        if (fontSize > FONT_MAX_SIZE) {
            fontSize = FONT_MAX_SIZE;
        }
        this.fontSize = fontSize;
        nativeSetFontSize(fontSize);
        if (options != null) {
            options.fontSize(fontSize);
        }
    }

    @Override
    public Typeface getTypeface() {
        return typeface;
    }

    @Override
    public void setTypeface(Typeface typeface) {
        Object[] args = {typeface};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11061538)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11061538);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        // A null typeface is ignored and the current one stays registered.
        if (typeface == null) {
            return;
        }
        // Releases the previous cache entry before replacing it, because every call registers the
        // typeface under a fresh name from nextName.
        TypefaceCache.release(typefaceName);

        this.typeface = typeface;
        typefaceName = TypefaceNameUtil.nextName();
        TypefaceCache.put(typefaceName, typeface);

        // Native code gets only the cache key; the Typeface object stays in TypefaceCache under
        // that name.
        nativeSetTypeface(typefaceName);
        if (options != null) {
            options.typeface(typeface);
        }
    }

    @Override
    public Object getObject() {
        return object;
    }

    @Override
    public void setObject(Object object) {
        Object[] args = {object};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9314606)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9314606);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        // Only Java-side state and options change here; the object is never sent to native code.
        this.object = object;
        if (options != null) {
            options.setObject(object);
        }
    }

    /**
     * Tests only the nativePtr field.
     */
    private boolean isUnavailable() {
        return nativePtr == 0L;
    }

}
