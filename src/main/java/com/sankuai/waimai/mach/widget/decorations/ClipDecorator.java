/*
 * Applies a bound widget's rounded corners, shadow and background image to a View's drawing.
 * bindWidget must run first: it stores the MachLayoutParams and picks the shadow painter
 * (PathShadowPainter from API 28, BitmapShadowPainter below) and the ImageShadowPainter. For biz
 * "waimai" with sellEnabled, bindWidget also decides once whether the view rounds its corners by
 * outline clipping, and clipToShape then clips only by a cached Path behind a dirty flag. For any
 * other biz, clipToShape sets an outline or builds a new Path on every call.
 */
package com.sankuai.waimai.mach.widget.decorations;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.widget.MachLayoutParams;
import com.sankuai.waimai.machpro.MachProConfig;

public class ClipDecorator {
    public static ChangeQuickRedirect changeQuickRedirect;


	static {
		com.meituan.android.paladin.PaladinFacade.recordId(-8013584891865566159L);
	}


    /**
     * 圆角矩形的 Path，按需绘制
     */
    public Path mClipPath;

    /**
     * Path 脏标记，布局变化时重新构建
     */
    public boolean mPathDirty;

    /**
     * In the "waimai" branch, each bind rebuilds this or sets it to null when there is no
     * decoration; drawShadow skips it when null.
     */
    public ShadowPainter shadowPainter;
    
    public ImageShadowPainter imagePainter;

    public View view;

    /**
     * Null until bindWidget. Once bound, getMach() must return non-null, because its biz is read
     * with no check.
     */
    public MachLayoutParams widget;

    public ClipDecorator(View view) {
        Object[] args = {view};
        ChangeQuickRedirect changeQuickRedirect = ClipDecorator.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8479799)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8479799);
            return;
        }
        // Starts dirty so the first getClipPath builds the path.
        mPathDirty = true;
        this.view = view;
    }

    public void clipToShape(Canvas canvas) {
        Object[] args = {canvas};
        ChangeQuickRedirect changeQuickRedirect = ClipDecorator.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11088184)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11088184);
            return;
        }
        // The biz test runs on every draw and must agree with the branch bindWidget took. In this
        // branch bindWidget has already set or cleared the outline, and a Path clip is added only
        // when outline clipping is off.
        if (widget != null && "waimai".equals(widget.getMach().getBiz()) && MachProConfig.getInstance().sellEnabled) {
            if (needsPathClip()) {
                Path clipPath = getClipPath();
                if (clipPath != null) {
                    canvas.clipPath(clipPath);
                }
            }
        } else if (widget != null && widget.hasBorderOrRadius() && widget.width > 0 && widget.height > 0) {
            // Uniform corners with no decoration round by outline, using getCornerRadii()[0] for
            // all four corners. This branch creates and sets a new provider on every call.
            if (widget.isUniformRadius() && widget.getDecoration() == null) {
                Rect bgRect = new Rect(0, 0, widget.width, widget.height);
                view.setOutlineProvider(new RoundRectOutlineProvider(bgRect, widget.getCornerRadii()[0]));
                view.setClipToOutline(true);
            } else {
                // For mixed radii or a decoration, a fresh Path clips the canvas on each call.
                // addRoundRect reads eight radii values, an x and a y per corner.
                Path path = new Path();
                RectF bgRect = new RectF(0, 0, widget.width, widget.height);
                path.addRoundRect(bgRect, widget.getCornerRadii(), Path.Direction.CW);
                canvas.clipPath(path);
            }
        }
    }

    /*
     * 绘制背景图片
     */
    public void drawImage(Canvas canvas) {
        Object[] args = {canvas};
        ChangeQuickRedirect changeQuickRedirect = ClipDecorator.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1464932)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1464932);
            return;
        }
        // Drawing needs both a painter and a background on the widget bound now.
        if (imagePainter != null && widget != null && widget.getBackground() != null) {
            imagePainter.draw(canvas);
        }
    }


    /**
     * 绘制阴影
     */
    public void drawShadow(Canvas canvas) {
        Object[] args = {canvas};
        ChangeQuickRedirect changeQuickRedirect = ClipDecorator.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7708866)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7708866);
            return;
        }
        if (shadowPainter != null) {
            shadowPainter.draw(canvas);
        }
    }

    /**
     * 获取圆角 Path（懒加载 + 缓存）。
     * 脏标记保证只在布局参数变化时重新构建。
     */
    public final Path getClipPath() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ClipDecorator.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9722993)) {
            return (Path) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9722993);
        }
        // The cached path is reused until bindWidget marks it dirty. A size change on the same
        // widget without a new bind keeps the old path.
        if (!mPathDirty && mClipPath != null) {
            return mClipPath;
        }
        // No border or radius, or a zero size, returns null and leaves mPathDirty as it was, so
        // the next call tries again.
        if (widget != null && widget.hasBorderOrRadius() && widget.width > 0 && widget.height > 0) {
            mClipPath = new Path();
            RectF bgRect = new RectF(0, 0, widget.width, widget.height);
            mClipPath.addRoundRect(bgRect, widget.getCornerRadii(), Path.Direction.CW);
            mPathDirty = false;
            return mClipPath;
        }
        mClipPath = null;
        return null;
    }

    public void bindWidget(@NonNull MachLayoutParams widget) {
        Object[] args = {widget};
        ChangeQuickRedirect changeQuickRedirect = ClipDecorator.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16672948)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16672948);
            return;
        }
        this.widget = widget;
        // In this branch every bind resets both painters and the outline, so rebinding a decorated
        // widget to a plain one drops the old shadow.
        if ("waimai".equals(this.widget.getMach().getBiz()) && MachProConfig.getInstance().sellEnabled) {
            // 标记 Path 脏，下次 draw 时重新构建
            mPathDirty = true;

            // init shadow painter
            if (this.widget.getDecoration() != null) {
                // Below API 28 the shadow is pre-rendered into a bitmap, and passing biz lets that
                // painter use its shared cache.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                    shadowPainter = new PathShadowPainter(this.widget.getDecoration(), this.widget.width, this.widget.height, this.widget.getCornerRadii());
                } else {
                    shadowPainter = new BitmapShadowPainter(this.widget.getDecoration(), this.widget.width, this.widget.height, this.widget.getCornerRadii(), widget.getMach().getBiz());
                }
            } else {
                shadowPainter = null;
            }

            // init image painter
            if (this.widget.getBackground() != null) {
                imagePainter = new ImageShadowPainter(this.widget.getBackground(), this.widget.width, this.widget.height, this.widget.getCornerRadii(), widget.getMach().getBiz());
            } else {
                imagePainter = null;
            }
            // view clip
            // 当四角为相同的圆角且无阴影时，使用 View 原生 outline clip 处理
            if (this.widget.isUniformRadius() && this.widget.getDecoration() == null && this.widget.hasBorderOrRadius() && this.widget.width > 0 && this.widget.height > 0) {
                // Outline clipping is chosen once here. needsPathClip later reads
                // getClipToOutline, so clipToShape does not add a second Path clip.
                Rect bgRect = new Rect(0, 0, this.widget.width, this.widget.height);
                this.view.setOutlineProvider(new RoundRectOutlineProvider(bgRect, this.widget.getCornerRadii()[0]));
                this.view.setClipToOutline(true);
            } else {
                // Clearing both stops a reused view from keeping an earlier outline and makes
                // needsPathClip report true when a Path clip is needed.
                this.view.setOutlineProvider(null);
                this.view.setClipToOutline(false);
            }
        } else {
            // Here a missing decoration or background leaves any painter from an earlier bind in
            // place.
            if (this.widget.getDecoration() != null) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                    shadowPainter = new PathShadowPainter(this.widget.getDecoration(), this.widget.width, this.widget.height, this.widget.getCornerRadii());
                } else {
                    // The four-argument constructor never uses the bitmap cache.
                    shadowPainter = new BitmapShadowPainter(this.widget.getDecoration(), this.widget.width, this.widget.height, this.widget.getCornerRadii());
                }
            }

            // init image painter
            if (this.widget.getBackground() != null) {
                imagePainter = new ImageShadowPainter(this.widget.getBackground(), this.widget.width, this.widget.height, this.widget.getCornerRadii());
            }
        }

    }

    /**
     * 当前 view 是否有 hasBorderOrRadius 标记，且没有用 View 原生的 outline clip 来圆角
     */
    public boolean needsPathClip() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ClipDecorator.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9495053)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9495053);
        }
        // This depends on bindWidget having already set or cleared the view's outline flag.
        return !this.view.getClipToOutline() && widget != null && widget.hasBorderOrRadius();
    }

    /**
     * Holds a rect and radius captured at creation, so the outline does not follow later size
     * changes, and getOutline ignores the view it is given.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static class RoundRectOutlineProvider extends ViewOutlineProvider {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Rect rect;
        public float radius;

        public RoundRectOutlineProvider(Rect rect, float radius) {
            Object[] args = {rect, new Float(radius)};
            ChangeQuickRedirect changeQuickRedirect = RoundRectOutlineProvider.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9599230)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9599230);
                return;
            }
            this.rect = rect;
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            Object[] args = {view, outline};
            ChangeQuickRedirect changeQuickRedirect = RoundRectOutlineProvider.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10390497)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10390497);
                return;
            }
            outline.setRoundRect(rect, radius);
        }
    }
}
