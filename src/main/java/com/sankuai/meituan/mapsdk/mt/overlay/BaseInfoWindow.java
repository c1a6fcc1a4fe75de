/*
 * Builds the popup view shown for a map marker and hosts it in a FrameLayout (infoFrame) that sits
 * inside a ViewGroup obtained from the marker source's overlay callback. setMarkerSource stores
 * the listener and calls initContainer, which creates the weakly held container and the frame
 * once. layoutWindow then runs buildInfoWindow to pick the content view (adapter-supplied or the
 * default layout), updateTexts to fill the default layout's title and snippet, and finally
 * measures the content and places it in the frame. release detaches the views, clears the
 * references and sets destroyed, after which building and laying out do nothing.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.mt.MapViewHost;

import java.lang.ref.WeakReference;

public abstract class BaseInfoWindow {
    /**
     * When PatchProxy.isSupport accepts a method's arguments for this redirect, the call goes to
     * PatchProxy.accessDispatch and the method's own body is skipped; the same guard opens most
     * methods in these classes.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public MarkerOptions markerOptions;
    /**
     * Held weakly so this window does not keep the host view alive; every use checks get() for
     * null.
     */
    public WeakReference<ViewGroup> container;
    /**
     * Wrapper around contentView; it is the view added to the container, positioned, and given the
     * click and touch listeners.
     */
    public FrameLayout infoFrame;
    public MTMarker.MarkerBehaviorListener markerSource;
    /**
     * Width and height specs last used by layoutWindow to measure contentView; both are
     * UNSPECIFIED with size 0 once set, and getMeasureSpecs returns them.
     */
    public int measureWidthSpec;
    public int measureHeightSpec;
    /**
     * Set only by release; once true, initContainer, buildInfoWindow and layoutWindow return
     * without doing anything.
     */
    public boolean destroyed;
    /**
     * True when the content came from an InfoWindowAdapter, in which case updateTexts leaves it
     * untouched; createContentView sets it back to false.
     */
    public boolean customizeInfoWindow;
    public View contentView;
    /**
     * Touch-down position inside infoFrame, written by the touch listener and reported, then reset
     * to 0, by the click listener.
     */
    private int offsetX, offsetY;

    /**
     * Both flags start false; the options are only stored here, and no view is created until a
     * marker source is set.
     */
    public BaseInfoWindow(MarkerOptions markerOptions) {
        Object[] args = {markerOptions};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8391460)) {
            PatchProxy.accessDispatch(args, this, redirect, 8391460);
            return;
        }
        destroyed = false;
        customizeInfoWindow = false;
        this.markerOptions = markerOptions;
    }

    /**
     * No-op in this class; ViewInfoWindow overrides it to move infoFrame.
     */
    public void setPosition(float x, float y) {
    }

    /**
     * Inflates the default content layout with infoFrame supplying the layout params but without
     * attaching it (attachToRoot is false), so layoutWindow can add it with its measured size.
     * Returns null until initContainer has created the container and frame, or once the container
     * view has been collected.
     */
    public final View createContentView() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11124528)) {
            return (View) PatchProxy.accessDispatch(args, this, redirect, 11124528);
        } else if (this.container == null || this.container.get() == null || this.infoFrame == null) {
            return null;
        } else {
            this.customizeInfoWindow = false;
            return LayoutInflater.from(this.container.get().getContext()).inflate(com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.mtmapsdk_infowindow_content), this.infoFrame, false);
        }
    }

    /**
     * Null while there is no content view; before the first layoutWindow the two specs are still
     * 0.
     */
    public int[] getMeasureSpecs() {
        if (this.contentView == null) {
            return null;
        }
        return new int[]{this.measureWidthSpec, this.measureHeightSpec};
    }

    /**
     * Views are detached first, while the references they need still exist, and only then cleared.
     */
    public void release() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12161971)) {
            PatchProxy.accessDispatch(args, this, redirect, 12161971);
            return;
        }
        detachViews();
        this.destroyed = true;
        this.markerSource = null;
        this.infoFrame = null;
        this.container = null;
        this.contentView = null;
    }

    /**
     * Removes the content from the frame and the frame from the container only when the frame, the
     * content and a live container all exist; unlike release it keeps every field, so a later
     * layoutWindow can attach them again.
     */
    public void detachViews() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16382660)) {
            PatchProxy.accessDispatch(args, this, redirect, 16382660);
        } else if (this.infoFrame == null) {
        } else {
            if (!(this.contentView == null || this.container.get() == null)) {
                this.infoFrame.removeView(this.contentView);
                this.container.get().removeView(this.infoFrame);
            }
        }
    }

    /**
     * Does its work once: only while not destroyed and while container is still null. The overlay
     * callback is cast to ViewGroup, so the MapViewHost returned must also be a ViewGroup. If the
     * callback is null, container stays null and a later call can try again.
     */
    public void initContainer() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3812999)) {
            PatchProxy.accessDispatch(args, this, redirect, 3812999);
        } else if (!this.destroyed && this.container == null) {
            MapViewHost callback = this.markerSource.getOverlayCallback();
            if (callback != null) {
                this.container = new WeakReference<>((ViewGroup) callback);
                this.infoFrame = new FrameLayout(this.container.get().getContext());
                // WRAP_CONTENT lets the frame take the size of the content added by layoutWindow.
                this.infoFrame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * A null source is ignored and the previous source stays in place; otherwise the source is
     * stored and container setup is attempted.
     */
    public void setMarkerSource(MTMarker.MarkerBehaviorListener source) {
        Object[] args = {source};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2394358)) {
            PatchProxy.accessDispatch(args, this, redirect, 2394358);
        } else if (source != null) {
            this.markerSource = source;
            initContainer();
        }
    }

    /**
     * Fills only the default layout, so adapter-built content is never touched; each text view is
     * hidden when its text is empty. Example: title "A" with an empty snippet leaves the content
     * visible, shows "A" in the title view and sets the description view to GONE.
     */
    public final void updateTexts() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15222399)) {
            PatchProxy.accessDispatch(args, this, redirect, 15222399);
            return;
        }
        IMarker marker = this.markerSource.getMarker();
        if (marker != null) {
            if (!this.customizeInfoWindow && this.contentView != null) {
                TextView titleView = (TextView) this.contentView.findViewById(R.id.infowindow_title);
                TextView descriptionView = (TextView) this.contentView.findViewById(R.id.infowindow_description);
                String title = marker.getTitle();
                String snippet = marker.getSnippet();
                // With neither a title nor a snippet the whole window is hidden, and
                // the child views are not updated.
                if (TextUtils.isEmpty(title) && TextUtils.isEmpty(snippet)) {
                    this.contentView.setVisibility(View.GONE);
                    return;
                }
                this.contentView.setVisibility(View.VISIBLE);
                if (titleView != null) {
                    if (TextUtils.isEmpty(title)) {
                        titleView.setVisibility(View.GONE);
                    } else {
                        titleView.setText(marker.getTitle());
                        titleView.setVisibility(View.VISIBLE);
                    }
                }
                if (descriptionView != null) {
                    if (TextUtils.isEmpty(snippet)) {
                        descriptionView.setVisibility(View.GONE);
                        return;
                    }
                    descriptionView.setText(marker.getSnippet());
                    descriptionView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * An adapter's getInfoWindow view is used as is; if it returns null, getInfoContents is
     * wrapped in the mtmapsdk_info_window_box layout. Any previous content and frame are detached
     * before contentView is replaced. Without an adapter or marker, or when the adapter yields
     * nothing usable, the default layout from createContentView is used.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    public void buildInfoWindow() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2392476)) {
            PatchProxy.accessDispatch(args, this, redirect, 2392476);
        } else if (!this.destroyed) {
            MTMap.InfoWindowAdapter infoWindowAdapter = this.markerSource.getInfoWindowAdapter();
            IMTMarker marker = this.markerSource.getMarker();
            if (!(infoWindowAdapter == null || marker == null)) {
                // Set before the adapter is asked, so content from this path is left to the
                // adapter; when it falls back, createContentView resets the flag to false.
                this.customizeInfoWindow = true;
                View infoWindow = infoWindowAdapter.getInfoWindow(new Marker(marker));
                if (infoWindow == null) {
                    View infoContents = infoWindowAdapter.getInfoContents(new Marker(marker));
                    if (!(infoContents == null || this.container == null || this.container.get() == null || this.container.get().getContext() == null)) {
                        View inflate = LayoutInflater.from(this.container.get().getContext()).inflate(com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.mtmapsdk_info_window_box), null);
                        // A view can have only one parent, so the contents are taken out of any
                        // earlier parent before being added to the box; addView would throw
                        // IllegalStateException otherwise.
                        if (infoContents.getParent() != null) {
                            ((ViewGroup) infoContents.getParent()).removeView(infoContents);
                        }
                        ((ViewGroup) inflate).addView(infoContents);
                        infoWindow = inflate;
                    }
                }
                if (!(this.contentView == null || this.infoFrame == null || this.container.get() == null)) {
                    this.infoFrame.removeView(this.contentView);
                    this.container.get().removeView(this.infoFrame);
                }
                // May become null here when the adapter gave nothing that could be shown, which
                // makes the check below fall back to the default layout.
                this.contentView = infoWindow;
            }
            if (this.contentView == null) {
                this.contentView = createContentView();
            }
            // For the default layout the frame is taken out of the container, leaving it detached
            // until something adds it again (ViewInfoWindow does so after layout).
            if (!this.customizeInfoWindow && this.container != null && this.container.get() != null) {
                this.container.get().removeView(this.infoFrame);
            }
            // Listeners are installed only when a click listener exists at build time; the click
            // handler reads the listener again on each click, so a later change or removal is
            // honored.
            if (!(this.infoFrame == null || this.markerSource.getInfoWindowClickListener() == null)) {
                this.infoFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MTMap.OnInfoWindowClickListener infoWindowClickListener = BaseInfoWindow.this.markerSource.getInfoWindowClickListener();
                        if (infoWindowClickListener != null && BaseInfoWindow.this.markerSource.getMarker() != null) {
                            infoWindowClickListener.onInfoWindowClick(new Marker(BaseInfoWindow.this.markerSource.getMarker()));
                            // Reports the frame's size together with the touch-down offset; the
                            // offsets are then reset to 0, so a click with no recorded touch-down
                            // reports 0, 0.
                            infoWindowClickListener.onInfoWindowClickLocation(view.getWidth(), view.getHeight(), BaseInfoWindow.this.offsetX, BaseInfoWindow.this.offsetY);
                            BaseInfoWindow baseInfoWindow = BaseInfoWindow.this;
                            BaseInfoWindow.this.offsetY = 0;
                            baseInfoWindow.offsetX = 0;
                        }
                    }
                });
                // Remember where the press started so the click can report its location
                this.infoFrame.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    @SuppressLint({"ClickableViewAccessibility"})
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Returning false leaves the event unconsumed, so the
                        // click listener still fires.
                        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            // getX and getY are relative to infoFrame and are truncated to int.
                            BaseInfoWindow.this.offsetX = (int) motionEvent.getX();
                            BaseInfoWindow.this.offsetY = (int) motionEvent.getY();
                            return false;
                        }
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Order matters: updateTexts reads the contentView chosen by buildInfoWindow, and the content
     * must hold its final text before it is measured. The content is then measured at its natural
     * size and added to the frame with exactly that size.
     */
    public void layoutWindow() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1611995)) {
            PatchProxy.accessDispatch(args, this, redirect, 1611995);
        } else if (!this.destroyed) {
            buildInfoWindow();
            updateTexts();
            if (!(this.infoFrame == null || this.contentView == null)) {
                // UNSPECIFIED mode: the content measures at its natural size.
                this.measureWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                this.measureHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                this.contentView.measure(this.measureWidthSpec, this.measureHeightSpec);
                // Example: content that measures 200x80 px is added to the frame with 200x80
                // layout params.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.contentView.getMeasuredWidth(), this.contentView.getMeasuredHeight());
                // The content may still be inside the frame from an earlier layout, and addView
                // would throw if it kept that parent.
                if (!(this.contentView == null || this.contentView.getParent() == null)) {
                    ((ViewGroup) this.contentView.getParent()).removeView(this.contentView);
                }
                this.infoFrame.addView(this.contentView, layoutParams);
            }
        }
    }
}
