/*
 * Bridges the map's UI-settings interface onto a native engine. Most setters and getters forward
 * straight to INativeEngine, while logo visibility and indoor controls answer locally with fixed
 * results. Zoom buttons are Android views owned outside this class, so their enabled flag,
 * position code and margins live in fields that can be set before any view exists.
 * bindZoomControls later replays that stored state onto the views through setZoomControlsEnabled
 * and applyZoomLayout, and registers this object as the view's zoom listener. Most methods first
 * ask PatchProxy whether replacement code takes over and, if so, dispatch to it and skip their own
 * body.
 */
package com.sankuai.meituan.mapsdk.mt;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.utils.DensityConverter;
import com.sankuai.meituan.mapsdk.core.widgets.ZoomControlView;
import com.sankuai.meituan.mapsdk.mapcore.report.MapReport;
import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.interfaces.IUiSettings;
import com.sankuai.meituan.mapsdk.maps.model.TransitionMode;
import com.sankuai.meituan.mapsdk.mt.engine.INativeEngine;

public class MapWidgetController
        implements IUiSettings, ZoomControlView.OnZoomListener {

    // Robust 热修复入口，每个方法先检查是否有补丁接管
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Four zeros in left, top, right, bottom order, the layout applyZoomLayout reads. The array
     * object is shared by every instance and its contents can be changed, so the constructor
     * clones it rather than storing it.
     */
    public static final int[] EMPTY_OFFSETS;

    static {
        PaladinFacade.recordId(-2649118501896222028L);
        EMPTY_OFFSETS = new int[]{0, 0, 0, 0};
    }

    /**
     * Receives nearly every call in this class and is never null-checked, so it must be non-null
     * by the time the constructor reaches reloadWidget.
     */
    public INativeEngine mapEngine;

    /**
     * Used only together with mapKey, as the arguments to MapReport when the scale control is
     * turned off.
     */
    public Context context;

    public String mapKey;

    /**
     * 缩放控制按钮
     */
    public boolean zoomControlsEnabled;

    /**
     * 缩放控制组件位置
     */
    public int zoomPosition;

    /**
     * 缩放控制组件margin
     */
    public int[] zoomMargins;

    /**
     * Stays null until bindZoomControls succeeds. The zoom methods check this for null, so
     * settings made before binding are only stored and are applied later.
     */
    public LinearLayout zoomLayout;

    public ZoomControlView zoomControlView;

    public MapWidgetController(INativeEngine engine, Context context, String mapKey) {
        Object[] args = {engine, context, mapKey};
        // Every patch check below follows this pattern: the args array and the method's numeric id
        // go to PatchProxy, and a patched method runs instead with the same arguments. Here that
        // also skips every field default that follows, so a patch must set up those fields itself.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2944100)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2944100);
            return;
        }
        zoomControlsEnabled = true;
        // Position code used by applyZoomLayout: 1 centres the buttons vertically on the end edge,
        // and 2 or any other value puts them at bottom-end.
        zoomPosition = 2;
        // Each instance gets its own copy, so applyZoomLayout storing or changing zoomMargins
        // never touches the shared constant.
        zoomMargins = EMPTY_OFFSETS.clone();
        mapEngine = engine;
        this.context = context;
        this.mapKey = mapKey;
        // Must come after mapEngine is assigned, because reloadWidget calls straight into the
        // engine.
        reloadWidget();
    }

    @Override
    public void reloadWidget() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10079638)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10079638);
            return;
        }
        // 更新 native widget 内容
        mapEngine.setWidgetStyleMode(DensityConverter.isNightMode() ? 1 : 0);
    }



    // logo
    @Override
    public void setLogoEnabled(boolean enabled) {
        // always visible and ignore the visible request
    }

    /**
     * Fixed answer. setLogoEnabled keeps no state, so nothing changes what this returns.
     */
    @Override
    public boolean isLogoEnabled() {
        // return always visible
        return true;
    }

    @Override
    public void setLogoPosition(int gravity) {
        Object[] args = {Integer.valueOf(gravity)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16549074)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16549074);
            return;
        }
        // Only the gravity is given here; all four margin slots are NaN. Compare
        // setLogoPositionWithMargin, which sends real margin values.
        mapEngine.setLogoPosition(gravity,
                Float.NaN,
                Float.NaN,
                Float.NaN,
                Float.NaN);
    }

    @Override
    public void setLogoPositionWithMargin(int gravity, int left, int top, int right, int bottom) {
        Object[] args = {Integer.valueOf(gravity), Integer.valueOf(left), Integer.valueOf(top),
                Integer.valueOf(right), Integer.valueOf(bottom)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9788396)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9788396);
            return;
        }
        // The int margins are passed where this call elsewhere takes Float.NaN, so they reach the
        // engine widened to floats.
        mapEngine.setLogoPosition(gravity, left, top, right, bottom);
    }

    @Override
    public int getLogoPosition() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2268333)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2268333);
        }
        return mapEngine.getLogoPosition();
    }

    @Override
    public void setLogoScalePosition(int gravity, int left, int top, int right, int bottom) {
        Object[] args = {Integer.valueOf(gravity), Integer.valueOf(left), Integer.valueOf(top),
                Integer.valueOf(right), Integer.valueOf(bottom)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9250554)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9250554);
            return;
        }
        // Sends the gravity and margins to the engine's scale position, the same engine call
        // setScaleViewPosition makes, not to the logo position.
        mapEngine.setScalePosition(gravity, left, top, right, bottom);
    }

    @Override
    public void hideLogo() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3805719)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3805719);
            return;
        }
        mapEngine.setLogoVisible(false);
    }

    @Override
    public void setScaleControlsEnabled(boolean enabled) {
        // The boolean is boxed as a Byte 1 or 0 for the patch arguments, the same encoding every
        // boolean setter here uses.
        Object[] args = {Byte.valueOf(enabled ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6872642)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6872642);
            return;
        }
        mapEngine.setScaleEnabled(enabled);
        // A report is sent only when disabling, on every such call. Enabling sends nothing.
        if (!enabled) {
            MapReport.reportScaleControlsDisabled(context, mapKey);
        }
    }

    @Override
    public boolean isScaleControlsEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8613796)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8613796);
        }
        return mapEngine.isScaleEnabled();
    }

    @Override
    public void setScaleViewPosition(int gravity) {
        Object[] args = {Integer.valueOf(gravity)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15340438)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15340438);
            return;
        }
        mapEngine.setScalePosition(gravity,
                Float.NaN,
                Float.NaN,
                Float.NaN,
                Float.NaN);
    }

    @Override
    public void setScaleTextAlignment(int alignment) {
        Object[] args = {Integer.valueOf(alignment)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9824696)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9824696);
            return;
        }
        // Only 0, 1 and 2 reach the engine. For example, alignment 3 returns without any engine
        // call and without an error.
        if (alignment != 0
                && alignment != 1
                && alignment != 2) {
            return;
        }
        mapEngine.setScaleTextAlignment(alignment);
    }

    @Override
    public boolean isScaleByMapCenter() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6230539)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6230539);
        }
        return mapEngine.isScaleByMapCenter();
    }

    @Override
    public void setAllGesturesEnabled(boolean enabled) {
        Object[] args = {Byte.valueOf(enabled ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10993462)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10993462);
            return;
        }
        mapEngine.setAllGesturesEnabled(enabled);
    }

    @Override
    public boolean isAllGesturesEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4006104)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4006104);
        }
        return mapEngine.isAllGesturesEnabled();
    }

    @Override
    public void setCompassEnabled(boolean enabled) {
        Object[] args = {Byte.valueOf(enabled ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 824305)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 824305);
            return;
        }
        mapEngine.setCompassEnabled(enabled);
    }

    @Override
    public boolean isCompassEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7605318)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7605318);
        }
        return mapEngine.isCompassEnabled();
    }

    @Override
    public void setCompassMargins(int left, int top, int right, int bottom) {
        Object[] args = {Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right),
                Integer.valueOf(bottom)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5407122)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5407122);
            return;
        }
        // NaN takes the anchor slot, so only margins are supplied. The anchor itself is chosen
        // separately by setCompassPosition.
        mapEngine.setCompassPosition(Float.NaN, left, top, right, bottom);
    }

    @Override
    public void setCompassPosition(int gravity) {
        Object[] args = {Integer.valueOf(gravity)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3657548)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3657548);
            return;
        }
        // Maps exact gravity combinations to engine anchors: bottom start, centre and end give 0,
        // 1 and 2, and the same order at the top gives 3, 4 and 5. Matching uses ==, so
        // Gravity.LEFT | Gravity.BOTTOM does not equal START | BOTTOM, because START carries the
        // relative-direction bit. Such a value falls through to the silent return below.
        int anc;
        if (gravity == (Gravity.START | Gravity.BOTTOM)) {
            anc = 0;
        } else if (gravity == (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)) {
            anc = 1;
        } else if (gravity == (Gravity.END | Gravity.BOTTOM)) {
            anc = 2;
        } else if (gravity == (Gravity.START | Gravity.TOP)) {
            anc = 3;
        } else if (gravity == (Gravity.TOP | Gravity.CENTER_HORIZONTAL)) {
            anc = 4;
        } else if (gravity == (Gravity.END | Gravity.TOP)) {
            anc = 5;
        } else {
            return;
        }
        // Only the anchor is sent; the margins are NaN, so the margins from setCompassMargins are
        // not supplied again here.
        mapEngine.setCompassPosition(anc, Float.NaN, Float.NaN, Float.NaN, Float.NaN);
    }

    @Override
    public void setGestureScaleByMapCenter(boolean enabled) {
        Object[] args = {Byte.valueOf(enabled ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14955989)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14955989);
            return;
        }
        mapEngine.setGestureScaleByMapCenter(enabled);
    }

    @Override
    public void setZoomGesturesEnabled(boolean enabled) {
        Object[] args = {Byte.valueOf(enabled ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13630066)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13630066);
            return;
        }
        mapEngine.setZoomGesturesEnabled(enabled);
    }

    @Override
    public boolean isZoomGesturesEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9040187)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9040187);
        }
        return mapEngine.isZoomGesturesEnabled();
    }

    @Override
    public void setScrollGesturesEnabled(boolean enabled) {
        Object[] args = {Byte.valueOf(enabled ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7931180)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7931180);
            return;
        }
        mapEngine.setScrollGesturesEnabled(enabled);
    }

    @Override
    public boolean isScrollGesturesEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5484122)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5484122);
        }
        return mapEngine.isScrollGesturesEnabled();
    }

    @Override
    public void setRotateGesturesEnabled(boolean enabled) {
        Object[] args = {Byte.valueOf(enabled ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9073)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9073);
            return;
        }
        mapEngine.setRotateGesturesEnabled(enabled);
    }

    @Override
    public boolean isRotateGesturesEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15650820)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15650820);
        }
        return mapEngine.isRotateGesturesEnabled();
    }

    @Override
    public void setTiltGesturesEnabled(boolean enabled) {
        Object[] args = {Byte.valueOf(enabled ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15190849)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15190849);
            return;
        }
        mapEngine.setTiltGesturesEnabled(enabled);
    }

    @Override
    public boolean isTiltGesturesEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5586095)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5586095);
        }
        return mapEngine.isTiltGesturesEnabled();
    }

    @Override
    public void setInertiaScaleEnabled(boolean enabled) {
        Object[] args = {Byte.valueOf(enabled ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1835242)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1835242);
            return;
        }
        mapEngine.setInertiaScaleEnabled(enabled);
    }

    @Override
    public boolean isInertiaScaleEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13013902)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13013902);
        }
        return mapEngine.isInertiaScaleEnabled();
    }

    @Override
    public boolean isIndoorControlsEnabled() {
        // indoor widget is not supported, always return false
        return false;
    }

    @Override
    public void setIndoorControlsEnabled(boolean enabled) {
        // indoor widget is not supported
    }

    @Override
    public void setIndoorControlsMargins(int left, int top, int right, int bottom) {
        // indoor widget is not supported
    }

    @Override
    public void setIndoorControlsPosition(int pos) {
        // indoor widget is not supported
    }

    //------------------------------------------//
    //======== 地图 UI 控件风格化 (sdk基础功能) ========//
    //------------------------------------------//

    /**
     * 绑定 android 缩放控制组件
     */
    public void bindZoomControls(LinearLayout zoomLayout, ZoomControlView zoomControlView) {
        Object[] args = {zoomLayout, zoomControlView};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13189512)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13189512);
            return;
        }
        // A null for either view leaves the fields unchanged and attaches no listener, so binding
        // is all or nothing.
        if (zoomLayout == null || zoomControlView == null) {
            return;
        }
        this.zoomLayout = zoomLayout;
        // Both fields must be set before the next calls, because setZoomControlsEnabled and
        // applyZoomLayout act on the views only when these fields are non-null.
        this.zoomControlView = zoomControlView;
        // 监听按键事件
        this.zoomControlView.setOnZoomListener(this);
        // 使能状态
        setZoomControlsEnabled(this.zoomControlsEnabled);
        // 设置初始位置
        applyZoomLayout(zoomPosition, zoomMargins);
    }

    /**
     * 设置缩放控制组件使能
     */
    @Override
    public void setZoomControlsEnabled(boolean enabled) {
        Object[] args = {Byte.valueOf(enabled ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14587458)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14587458);
            return;
        }
        // Stored before the view check, so an unbound controller remembers the flag and
        // bindZoomControls replays it later.
        zoomControlsEnabled = enabled;
        if (zoomControlView != null) {
            this.zoomControlView.setEnabled(zoomControlsEnabled);
        }
    }

    /**
     * 获取按钮使能状态
     */
    @Override
    public boolean isZoomControlsEnabled() {
        // Reads the local field with no patch check and no engine call, so it reflects only what
        // setZoomControlsEnabled stored.
        return zoomControlsEnabled;
    }

    /**
     * 设置 位置 的 offset 信息
     */
    @Override
    public void setZoomControlsMargins(int leftOffset, int topOffset, int rightOffset, int bottomOffset) {
        Object[] args = {Integer.valueOf(leftOffset), Integer.valueOf(topOffset), Integer.valueOf(rightOffset),
                Integer.valueOf(bottomOffset)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1556338)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1556338);
            return;
        }
        // The new array replaces zoomMargins while the current position code is kept. For example,
        // (0, 0, 20, 40) with the default position 2 puts the buttons bottom-end, 20 px from the
        // end edge and 40 px from the bottom.
        applyZoomLayout(zoomPosition, new int[]{leftOffset, topOffset, rightOffset, bottomOffset});
    }

    /**
     * 设置 zoom 按钮向 地图 放大
     */
    @Override
    public void zoomIn() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4300679)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4300679);
            return;
        }
        CameraUpdate update = CameraUpdateFactory.zoomIn();
        // Animates one zoom step over 300 ms with no completion callback. zoomOut below uses the
        // same duration and mode.
        mapEngine.animateCamera(update, 300L, null, TransitionMode.DEFAULT);
    }

    /**
     * 设置 zoom 按钮向 地图 缩小
     */
    @Override
    public void zoomOut() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10825078)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10825078);
            return;
        }
        CameraUpdate update = CameraUpdateFactory.zoomOut();
        mapEngine.animateCamera(update, 300L, null, TransitionMode.DEFAULT);
    }

    /**
     * 设置 zoom 按钮的 位置
     */
    @Override
    public void setZoomPosition(int position) {
        Object[] args = {Integer.valueOf(position)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3491797)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3491797);
            return;
        }
        // Keeps the current margins and changes only the position code.
        applyZoomLayout(position, zoomMargins);
    }

    @Override
    public int getZoomPosition() {
        return zoomPosition;
    }

    /**
     * 实际对 layout 位置进行赋值
     */
    public final void applyZoomLayout(int position, int[] offsets) {
        Object[] args = {Integer.valueOf(position), offsets};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11137496)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11137496);
            return;
        }
        // Both fields are updated before the null check below, so calls made before binding still
        // set the state that bindZoomControls applies later.
        zoomPosition = position;
        // The array is stored as given, not copied. A caller who later changes its contents
        // changes what the next setZoomPosition applies.
        zoomMargins = offsets;
        int gravity;
        // Only position 1 selects vertical centring. Position 2, 0 or any other value resolves to
        // END | BOTTOM; the horizontal side is always the end edge.
        if (position != 1) {
            gravity = Gravity.END | Gravity.BOTTOM;
        } else {
            gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        }
        if (zoomLayout != null) {
            // The cast requires the zoom layout's current params to be FrameLayout.LayoutParams,
            // which holds when its parent is a FrameLayout. Any other params type throws here.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) zoomLayout.getLayoutParams();
            params.gravity = gravity;
            // offsets must hold at least four entries in left, top, right, bottom order, and they
            // are applied as layout margins in pixels.
            params.leftMargin = offsets[0];
            params.topMargin = offsets[1];
            params.rightMargin = offsets[2];
            params.bottomMargin = offsets[3];
            // The edited params are set back on the view so that a new layout pass is requested
            // with the new gravity and margins.
            zoomLayout.setLayoutParams(params);
        }
    }

}
