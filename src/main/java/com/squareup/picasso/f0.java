/*
 * Collects the options for one image load through chained setters, then turns them into a Glide
 * request and starts it. The request can be started for an ImageView, a b_2 target, an x listener,
 * a k0 listener at a fixed size, a bare sized call (c0), a Future<File>, a b0 wrapper or a
 * blocking get. Each entry point follows the same path: get a builder from c0.g, or from a Uri
 * when A is set; pick the q0 or r0 form from D and E; apply the shared settings in j0; call j();
 * then attach a target whose callbacks report through i0, f0 and k0. The e0 in b and the object K
 * are shared by every step, so setters must run before the starting call. k0 reports at most one
 * end state per instance.
 */
package com.squareup.picasso;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.sankuai.android.jarvis.ExecutorMonitor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds an image request for {@link Picasso} and runs it through Glide.
 */
public class f0 {
    public static final AtomicInteger N = new AtomicInteger();

    /**
     * Picasso instance used for a.V(x) Uri builders, for the helpers passed to c0.g, and for the
     * a.w/a.x/a.y/a.A/a.u calls.
     */
    public final Picasso a;
    /**
     * Created from the url in the constructor; most setters write into it, and j0 and s0 read it
     * back when the Glide request is built.
     */
    public final e0 b;

    /**
     * A separate String copy of c0.n(url), set only when that value is non-empty. It is the key
     * for j(), g0(), Y() and the progressive context, and each of those does nothing while it is
     * null or empty.
     */
    public String w;

    /**
     * Context handed to c0.g and a.V, and used for the resources behind transformed drawables.
     * t(Context) can replace it, and that also updates K.r0.
     */
    public Context x;
    public boolean q;
    public boolean s;
    public boolean t_2;

    /**
     * Set by B(). F, P, Q, S and c0 throw IllegalStateException when it is true.
     */
    public boolean d;

    /**
     * Placeholder resource id. When non-zero, J() uses it instead of the drawable j.
     */
    public int f_3;
    public Drawable j;

    /**
     * Error resource id. When non-zero, G() and j0 use it instead of the drawable k_3.
     */
    public int g_3;
    public Drawable k_3;
    public com.squareup.picasso.g l_2;

    public int u;
    public Object p;

    public String n;
    /**
     * Read once into a local check in Y() and may be set from another thread, hence volatile; when
     * null, failures are not forwarded.
     */
    public volatile l0 z;
    /**
     * Passed to d0.a by k() together with w; when null, k() does nothing.
     */
    public volatile d0.d_2 y;
    /**
     * Applied through request.M in j0, but only when it lies in the closed range 0 to 1.
     */
    public Float G;
    public h0 B;
    /**
     * When true, every builder path except Q and y requires c0.l(b.a) to give a Uri and loads it
     * with a.V(x).B(uri) instead of c0.g.
     */
    public boolean A;
    public k K;
    /**
     * Latch for k0: once one end state is reported, later calls return at once.
     */
    public boolean o_2;
    public c_2 H;
    public c_2 I;
    /**
     * Passed to request.x in j0; V(boolean) sets it, and e0 can set it to true.
     */
    public boolean v = false;
    public n J;
    public boolean r_2;
    public ExecutorMonitor L;
    /**
     * Cleared by X(). While true, the placeholder from J() is applied to the request and passed to
     * the onPrepareLoad/onLoadStarted callbacks; while false they get null.
     */
    public boolean e = true;
    /**
     * Another f0 whose H() request is passed to request.N in j0, so F is built whenever this
     * request is configured.
     */
    public f0 F;
    public boolean m = false;
    public List<Transformation> C;
    /**
     * D selects the q0() form of the builder and, when D is false, E selects r0(). When both are
     * false the builder itself is used.
     */
    public boolean D;
    public boolean E;
    public boolean c;
    public int h_3;
    public int i_3;
    public g M = new g();

    /**
     * Same as the full constructor with onlyScaleDown, skipDisk and skipNetwork all false.
     */
    public f0(Picasso picasso, Object url, Context context) {
        this(picasso, url, context, false, false, false);
    }

    public f0(Picasso picasso, Object url, Context context, boolean onlyScaleDown,
              boolean skipDisk, boolean skipNetwork) {
        this.a = picasso;
        this.b = new e0(url);
        this.x = context;
        this.q = onlyScaleDown;
        this.s = skipDisk;
        this.t_2 = skipNetwork;
        // w stays null when the url is null or yields an empty string, which turns off every
        // w-keyed report for this request.
        if (url != null && !TextUtils.isEmpty(c0.n(url))) {
            this.w = new String(c0.n(url));
        }
        this.K = new k();
        // Start time and request details are recorded on K here, so they describe the moment the
        // f0 is created, not the moment the load starts.
        K.l = System.currentTimeMillis();
        K.d = c0.m(url);
        K.r0 = context instanceof Application;
        this.J = new n<>(Picasso.Y(), com.squareup.picasso.a_2.a(), Picasso.R());
        // b.l starts as true, so j0 calls request.l() unless something resets it; x() sets it
        // again.
        b.l = true;
    }

    /**
     * Maps the f config in b.h to the matching Glide constant for g0(). Any value not listed falls
     * back to PREFER_RGB_565, and a null b.h yields a_2.d. For example, E(f.ALWAYS_ARGB_8888)
     * makes this return the ALWAYS_ARGB_8888 constant.
     */
    public final com.bumptech.glide.load.a_2 D() {
        if (b.h != null) {
            com.bumptech.glide.load.a_2 bitmapConfig =
                    com.bumptech.glide.load.a_2.PREFER_RGB_565;
            if (b.h == f.ALWAYS_ARGB_8888) {
                bitmapConfig = com.bumptech.glide.load.a_2.ALWAYS_ARGB_8888;
            } else if (b.h == f.PREFER_ARGB_8888) {
                bitmapConfig = com.bumptech.glide.load.a_2.PREFER_ARGB_8888;
            } else if (b.h == f.PREFER_RGB_565) {
                bitmapConfig = com.bumptech.glide.load.a_2.PREFER_RGB_565;
            }
            return bitmapConfig;

        } else {
            return com.bumptech.glide.load.a_2.d;
        }
    }

    // Use Glide to get Bitmap
    public Bitmap F() throws IOException {
        if (b.a == null) {
            return null;
        }
        System.nanoTime();
        r();

        if (d) {
            throw new IllegalStateException("Fit cannot be used with get.");
        }
        if (!b.c()) {
            return null;
        }

        final com.bumptech.glide.d_2 dRequest = c0.g(a, x, b.a, q,
                r_2, s, t_2, u, K, b);
        if (dRequest == null) {
            return null;
        }
        com.bumptech.glide.a_2 request = dRequest.q0();

        j0(request);
        // A non-positive size becomes Integer.MIN_VALUE. For example, b.b = 300 and b.c = 0 pass
        // r(300, MIN_VALUE).
        int w = b.b > 0 ? b.b : Integer.MIN_VALUE;
        int h = b.c > 0 ? b.c : Integer.MIN_VALUE;

        Bitmap result = null;
        try {
            // j() runs before get() and f0() after it, so the pair brackets the blocking wait; on
            // an exception f0() is skipped.
            j();
            result = (Bitmap) request.K(n).r(w, h).get();
            f0();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Y(e);
        } catch (Exception e){
            e.printStackTrace();
            Y(e);
        } finally {
            W();
        }
        return result;
    }

    /**
     * Error drawable: a non-zero g_3 is resolved through the application context's resources and
     * wins over k_3, so z(id) overrides A(drawable) whatever order they are called in.
     */
    public final Drawable G() {
        if (g_3 != 0) {
            return a.g().getApplicationContext().getResources().getDrawable(g_3);
        } else {
            return k_3;
        }
    }

    /**
     * Builds and configures a request without starting it; j0 passes it to request.N of any f0
     * whose F field points here. It returns null when the url is null or no builder can be made.
     * The flag and cache settings follow the same order as K and N, except that J is not passed to
     * request.u here.
     */
    public final com.bumptech.glide.e_2 H() {
        if (b.a == null) {
            return null;
        }

        com.bumptech.glide.e_2 glideRequest = null;
        com.bumptech.glide.d_2 requestBuilder = null;
        if (A) {
            Uri uri = c0.l(b.a);
            if (uri == null) {
                throw new IllegalArgumentException("url must not be Uri object.");
            }
            requestBuilder = a.V(x).B(uri);
            glideRequest = requestBuilder;
        } else {
            requestBuilder = c0.g(a, x, b.a, q,
                    r_2, s, t_2, u, K, b);
            glideRequest = requestBuilder;
        }

        if (glideRequest == null) {
            return null;
        }

        // D is checked before E, so if both are set only q0() is used.
        com.bumptech.glide.e_2 request = D ? requestBuilder.q0() : (E ? requestBuilder.r0() :  null);
        if (request == null) {
            request = glideRequest;
        }

        // request.I is given true unless o.a(h_3) holds, and when o.d(h_3) is false the disk
        // strategy is forced to NONE. A later l_2 in j0 can replace that strategy.
        request.I(o.a(h_3) ? false : true);
        if (!o.d(h_3)) {
            request.k(com.bumptech.glide.load.engine.b_2.NONE);
        }

        if (e) {
            request.B(J());
        }

        j0(request);
        j();
        return request;
    }

    /**
     * Size receiver used by I(): the Glide view target calls b(width, height), and the values are
     * kept in a until read.
     */
    public class g implements com.bumptech.glide.request.target.i {
        public h a;

        public h a() {
            return a;
        }

        @Override
        public void b(int width, int height) {
            a = new h(width, height);
        }
    }

    /**
     * Width in a and height in b.
     */
    public static class h {
        public final int a;
        public final int b;

        public h(int width, int height) {
            this.a = width;
            this.b = height;
        }
    }

    /**
     * Picks the size handed to a d_2 transformation. Both b.b and b.c must be positive to be used;
     * otherwise the view is measured, and then the bitmap's own size is the fallback. For example,
     * b.b = 200 with b.c = 0 skips the first branch, and with no target a 640x480 bitmap gives
     * 640x480. The transformation parameter is not read.
     */
    public final h I(Transformation transformation, View target, Bitmap bitmap) {
        h size = null;
        if (b != null && b.b > 0 && b.c > 0) {
            size = new h(b.b, b.c);
        } else if (target != null) {
            // This view target only serves to measure the view; its resource callback ignores what
            // it is given.
            com.bumptech.glide.request.target.l<View, Object> siteTarget = new com.bumptech.glide.request.target.l<View, Object>(target) {
                @Override
                public void b(Object resource, com.bumptech.glide.request.animation.e_2<? super Object> animation) {
                    // only used to measure the view
                }
            };
            g receiver = new g();
            siteTarget.i(receiver);
            // If the measuring target has not called back by the time i() returns, a() is still
            // null and the bitmap fallback below applies.
            size = receiver.a();
        }

        if (size == null && bitmap != null) {
            size = new h(bitmap.getWidth(), bitmap.getHeight());
        }

        return size;
    }

    /**
     * Runs every transformation in C over a BitmapDrawable placeholder in list order, each one
     * taking the previous output. Other drawables, a null C or a drawable without a bitmap come
     * back unchanged. A new BitmapDrawable is built from the final bitmap with x's resources.
     */
    public final Drawable t0(Drawable drawable) {
        if ((drawable instanceof BitmapDrawable) && C != null) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap == null) {
                return drawable;
            }

            h size = null;
            for (Transformation transformation: C) {
                if (transformation instanceof d_2) {
                    if (size == null) {
                        size = I(transformation, null, bitmap);
                    }

                    ((d_2) transformation).b(size.a, size.b);
                }

                bitmap = transformation.transform(bitmap);
            }

            drawable = new BitmapDrawable(x.getResources(), bitmap);
        }

        return drawable;
    }

    /**
     * Like t0, but it measures the given ImageView again for each d_2 transformation and skips
     * b(...) when no size is found, so a d_2 can then transform without being given a size.
     */
    public final Drawable u0(Drawable drawable, ImageView target) {
        if ((drawable instanceof BitmapDrawable) && C != null) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap == null) {
                return drawable;
            }

            h size;
            for (Transformation transformation: C) {
                if (transformation instanceof d_2) {
                    size = I(transformation, target, bitmap);
                    if (size != null) {
                        ((d_2) transformation).b(size.a, size.b);
                    }
                }

                bitmap = transformation.transform(bitmap);
            }

            drawable = new BitmapDrawable(x.getResources(), bitmap);
        }

        return drawable;
    }

    /**
     * Placeholder drawable: a non-zero f_3 resource id wins over the drawable j, so a0(id)
     * overrides b0(drawable) whatever order they are called in.
     */
    public final Drawable J() {
        if (f_3 != 0) {
            return a.g().getApplicationContext().getResources().getDrawable(f_3);
        } else {
            return j;
        }
    }

    /**
     * Builds, configures and starts a sized request, and returns it wrapped in b0 so the caller
     * can wait for the result. Null comes back when the url is null or no builder is made. Unlike
     * H it also attaches J through request.u before j0 runs.
     */
    public b0 K(int w, int h) {
        if (b.a == null) {
            return null;
        }
        q();

        com.bumptech.glide.e_2 glideRequest = null;
        com.bumptech.glide.d_2 requestBuilder = null;
        if (A) {
            Uri uri = c0.l(b.a);
            if (uri == null) {
                throw new IllegalArgumentException("url must not be Uri object.");
            }
            requestBuilder = a.V(x).B(uri);
            glideRequest = requestBuilder;
        } else {
            requestBuilder = c0.g(a, x, b.a, q,
                    r_2, s, t_2, u, K, b);
            glideRequest = requestBuilder;
        }

        if (glideRequest == null) {
            return null;
        }

        com.bumptech.glide.e_2 request = D ? requestBuilder.q0() :
                (E ? requestBuilder.r0() :  null);
        if (request == null) {
            request = glideRequest;
        }

        request.u(J);

        request.I(o.a(h_3) ? false : true);
        if (!o.d(h_3)) {
            request.k(com.bumptech.glide.load.engine.b_2.NONE);
        }

        if (e) {
            request.B(J());
        }

        j0(request);
        j();
        // Any w and h values are passed to r as given; there is no rewrite of non-positive sizes
        // as in F.
        final com.bumptech.glide.request.a_2 bRequest = request.K(n).r(w, h);
        return new b0(bRequest);
    }

    // Intentionally left empty.
    public static void q() { }

    /**
     * Passes the c0.m key of the url to a.A when that key is non-empty; it is called at the end of
     * every load through f0() and from F's finally block.
     */
    public final void W() {
        if (b != null && b.a != null && !TextUtils.isEmpty(c0.m(b.a))) {
            a.A(c0.m(b.a));
        }
    }

    /**
     * Starts a load into an ImageView. The progressive context is created only when both the view
     * and w exist. If the listener already holds a target, the request is sent to that target and
     * no new one is made. Otherwise a Glide b_2 request gets a bitmap view target, and any other
     * request gets an h target built with screenRatio. Each target's callbacks report progress
     * through i0, f0, Y and k0.
     */
    public void N(ImageView target, final e_2 callback, int screenRatio, final x listener) {
        com.bumptech.glide.load.c_2 progressContext = null;
        if (target != null && w != null) {
            progressContext = com.squareup.picasso.progressive.d_2.c(new String(w),
                    b.b, b.c,
                    System.currentTimeMillis(), target.hashCode(),
                    f_3, c, false, 0, false);
        }

        // Unlike most entry points, a null b.a is not checked here and the A path does not reject
        // a null Uri.
        q();
        com.bumptech.glide.d_2 dRequest = null;
        if (A) {
            Uri uri = c0.l(b.a);
            dRequest = a.V(x).B(uri);
        } else {
            dRequest = c0.g(a, x, b.a, q,
                    r_2, s, t_2, u, K, b);
        }

        if (dRequest == null) {
            return;
        }

        com.bumptech.glide.e_2 request = D ? dRequest.q0() : (E ? dRequest.r0() : null);
        if (request == null) {
            request = dRequest;
        }

        request.u(J);

        // The target is only checked after the builder exists, so a null ImageView still throws,
        // but only when a builder could be made.
        if (target == null) {
            throw new IllegalArgumentException("Target must not be null.");
        }

        if (e) {
            request.B(J());
        }

        j0(request);
        // m only changes b_2 requests, applying b.o and b.p.
        m(request);
        final com.bumptech.glide.load.c_2 progressiveContext = progressContext;
        final ImageView imageView = target;
        // Reusing the listener's target means no callbacks from this f0 are attached, so i0, f0
        // and k0 are not called for this start.
        if (listener != null && listener.target != null){
            request.K(n).t(listener.target);
            return;
        } else if (request instanceof com.bumptech.glide.b_2) {
            com.bumptech.glide.request.target.b_2 bTarget = new com.bumptech.glide.request.target.b_2(target) {
                @Override
                public void g(com.bumptech.glide.request.c_2 request) {
                    super.g(request);
                    if (progressiveContext != null) {
                        // Once Glide supplies the request, the progressive context is bound to the
                        // view under the key w.
                        com.squareup.picasso.progressive.d_2.a(f0.this.w, progressiveContext, imageView);
                    }
                    f0.this.j();
                }

                @Override
                public void e(Drawable placeholder) {
                    // The placeholder shown while loading goes through the same transformations as
                    // the final image, measured against this ImageView.
                    placeholder = f0.this.u0(placeholder, imageView);
                    super.e(placeholder);
                    f0.this.i0(this);
                }

                @Override
                public void f(Drawable placeholder) {
                    super.f(placeholder);
                    f0.this.h0();
                    f0.this.f0();
                    // End states passed to k0: 0 after success, 1 after failure, 2 after clear.
                    // Only the first of them is reported.
                    f0.this.k0(2);
                }

                @Override
                public void b(Bitmap resource, com.bumptech.glide.request.animation.e_2<? super Bitmap> glideAnimation) {
                    super.b(resource, glideAnimation);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    f0.this.h0();
                    f0.this.f0();
                    f0.this.k0(0);
                }

                @Override
                public void h(Exception e, Drawable errorDrawable) {
                    super.h(e, errorDrawable);
                    if (callback != null) {
                        callback.a();
                    }
                    f0.this.h0();
                    f0.this.Y(e);
                    f0.this.f0();
                    f0.this.k0(1);
                }
            };

            if (listener != null) {
                listener.setTarget(bTarget);
            }

            request.K(n).t(bTarget);
        } else {
            com.squareup.picasso.h dTarget = new com.squareup.picasso.h(target, screenRatio) {
                @Override
                public void g(com.bumptech.glide.request.c_2 request) {
                    super.g(request);
                    if (progressiveContext != null) {
                        com.squareup.picasso.progressive.d_2.a(f0.this.w, progressiveContext, imageView);
                    }
                    f0.this.j();
                }

                @Override
                public void e(Drawable placeholder) {
                    placeholder = f0.this.u0(placeholder, imageView);
                    super.e(placeholder);
                    if (listener != null) {
                        listener.onLoadStarted(placeholder);
                    }
                    f0.this.i0(this);
                }

                @Override
                public void f(Drawable placeholder) {
                    super.f(placeholder);
                    f0.this.h0();
                    f0.this.f0();
                    if (listener != null) {
                        listener.onLoadCleared(placeholder);
                    }
                    f0.this.k0(2);
                }

                @Override
                public void b(v resource, com.bumptech.glide.request.animation.e_2<? super v> glideAnimation) {
                    // When the listener has isUserControl set, the default display is skipped and
                    // the listener receives the resource through onResourceReady instead.
                    if (listener == null || !listener.isUserControl) {
                        super.b(resource, glideAnimation);
                    }

                    if (callback != null) {
                        callback.onSuccess();
                    }
                    f0.this.h0();
                    f0.this.f0();

                    if (listener != null) {
                        listener.animation = glideAnimation;
                        // The source is always reported as NETWORK, whatever Glide actually loaded
                        // from.
                        listener.onResourceReady(resource, Picasso.LoadedFrom.NETWORK);
                    }
                    f0.this.k0(0);
                }

                @Override
                public void h(Exception e, Drawable errorDrawable) {
                    if (listener == null || !listener.isUserControl) {
                        super.h(e, errorDrawable);
                    }
                    if (callback != null) {
                        callback.a();
                    }
                    f0.this.h0();
                    f0.this.Y(e);
                    f0.this.f0();
                    if (listener != null) {
                        listener.onLoadFailed(e, errorDrawable);
                    }
                    f0.this.k0(1);
                }

            };

            if (listener != null) {
                listener.setTarget(dTarget);
            }

            request.K(n).t(dTarget);
        }
    }

    /**
     * Passes the failure with a fresh copy of w to z; it is skipped when z is unset or w is empty.
     */
    public final void Y(Throwable exception) {
        if (z != null && !TextUtils.isEmpty(w)) {
            z.a(new String(w), exception);
        }
    }

    /**
     * Loads a bitmap for a b_2 target, always through the q0() form and with the D() bitmap
     * config, J() placeholder and G() error drawable. When b.c() is false the target is handed to
     * a.w and shown only the placeholder, and no load starts. If the target already holds a Glide
     * target, that one is reused. Otherwise a new one is made whose size requests go to
     * target.getSize.
     */
    public void P(final b_2 target) {
        if (b.a == null) {
            return;
        }

        q();

        if (target == null) {
            throw new IllegalArgumentException("Target must not be null.");
        }

        if (d) {
            throw new IllegalStateException("Fit cannot be used with a Target.");
        }

        com.bumptech.glide.d_2 dRequest = null;
        if (A) {
            Uri uri = c0.l(b.a);
            if (uri == null) {
                throw new IllegalArgumentException("url must not be Uri object.");
            }
            dRequest = a.V(x).B(uri);
        } else {
            dRequest = c0.g(a, x, b.a, q,
                    r_2, s, t_2, u, K, b);
        }

        if (dRequest == null) {
            return;
        }

        com.bumptech.glide.a_2 request = dRequest.q0();
        request.u(J);

        if (!b.c()) {
            a.w(target);
            // Here onPrepareLoad is called before j0, so when e is set the target sees the
            // placeholder even though no request is sent.
            target.onPrepareLoad(e ? J() : null);
            return;
        }

        request.I(o.a(h_3) ? false : true);
        target.onPrepareLoad(e ? J() : null);
        j0(request);
        j();
        if (target.target != null) {
            request.g0(D())
                    .B(J())
                    .o(G())
                    .K(n)
                    .t(target.target);
            return;
        }

        target.setTarget(request.g0(D())
                .B(J())
                .o(G())
                .K(n)
                .t(new com.bumptech.glide.request.target.a_2<Bitmap>() {
                    @Override
                    public void e(Drawable placeHolderDrawable) {
                        // The placeholder Glide supplies is transformed by t0 before the target
                        // sees it, so onPrepareLoad can run twice: once with J() above and once
                        // with this result.
                        placeHolderDrawable = f0.this.t0(placeHolderDrawable);
                        super.e(placeHolderDrawable);
                        target.onPrepareLoad(placeHolderDrawable);
                        f0.this.i0(this);
                    }

                    @Override
                    public void f(Drawable placeHolderDrawable) {
                        super.f(placeHolderDrawable);
                        f0.this.f0();
                        f0.this.k0(2);
                    }

                    @Override
                    public void h(Exception e, Drawable errorDrawable) {
                        super.h(e, errorDrawable);
                        if (target != null) {
                            target.onBitmapFailed(e, errorDrawable);
                        }
                        f0.this.f0();
                        f0.this.Y(e);
                        f0.this.k0(1);
                    }

                    @Override
                    public void b(Bitmap resource, com.bumptech.glide.request.animation.e_2<? super Bitmap> glideAnimation) {
                        target.onBitmapLoaded(resource, Picasso.LoadedFrom.NETWORK);
                        f0.this.f0();
                        f0.this.k0(0);
                    }

                    @Override
                    public void i(final com.bumptech.glide.request.target.i cb) {
                        // Glide's size request is relayed to the target, and the load waits until
                        // the target calls back with its dimensions.
                        target.getSize(new j0() {
                            @Override
                            public void b(int width, int height) {
                                cb.b(width, height);
                            }
                        });
                    }
                }));
    }

    /**
     * Loads a v resource for an x listener. It always builds through c0.g, so A is ignored here.
     * When b.c() is false the listener is handed to a.x and no load starts. A new Glide target
     * passes each state to the listener, and in g(...) it wraps the Glide request in i0 for
     * listener.setRequest so the listener can act on it later.
     */
    public void Q(final x listener) {
        if (b.a == null) {
            return;
        }

        q();

        if (listener == null) {
            throw new IllegalArgumentException("Target must not be null.");
        }

        if (d) {
            throw new IllegalStateException("Fit cannot be used with a Target.");
        }

        com.bumptech.glide.d_2 dRequest = c0.g(a, x, b.a,
                q, r_2, s, t_2, u, K, b);
        com.bumptech.glide.e_2 request = dRequest;
        if (request == null) {
            return;
        }

        com.bumptech.glide.e_2 realRequest = D ? dRequest.q0() :
                (E ? dRequest.r0() : null);
        if (realRequest != null) {
            request = realRequest;
        }
        request.u(J);

        if (!b.c()) {
            a.x(listener);
            if (e) {
                request.B(J());
            }
            return;
        }

        request.I(o.a(h_3) ? false : true);
        if (!o.d(h_3)) {
            request.k(com.bumptech.glide.load.engine.b_2.NONE);
        }

        if (e) {
            request.B(J());
        }

        j0(request);
        if (!b.c()) {
            a.x(listener);
            listener.onLoadStarted(e ? J() : null);
            return;
        }

        listener.onLoadStarted(e ? J() : null);
        j();
        // As in P, an existing listener target is reused, and no f0 callbacks are added in that
        // case.
        if (listener.target != null) {
            request.o(G())
                    .K(n)
                    .t(listener.target);
            return;
        }

        listener.setTarget(request.o(G())
                .K(n)
                .t(new com.bumptech.glide.request.target.a_2<v>() {
            @Override
            public void e(Drawable placeHolderDrawable) {
                placeHolderDrawable = f0.this.t0(placeHolderDrawable);
                super.e(placeHolderDrawable);
                listener.onLoadStarted(placeHolderDrawable);
                f0.this.i0(this);
            }

            @Override
            public void f(Drawable placeHolderDrawable) {
                super.f(placeHolderDrawable);
                listener.onLoadCleared(placeHolderDrawable);
                f0.this.f0();
                f0.this.k0(2);
            }

            @Override
            public void g(com.bumptech.glide.request.c_2 cRequest) {
                super.g(cRequest);
                i0 request = new i0(cRequest);
                listener.setRequest(request);
            }

            @Override
            public void h(Exception e, Drawable errorDrawable) {
                super.h(e, errorDrawable);
                listener.onLoadFailed(e, errorDrawable);
                f0.this.f0();
                f0.this.Y(e);
                f0.this.k0(1);
            }

            @Override
            public void b(v resource, com.bumptech.glide.request.animation.e_2<? super v> glideAnimation) {
                listener.onResourceReady(resource, Picasso.LoadedFrom.NETWORK);
                f0.this.f0();
                f0.this.k0(0);
            }

            @Override
            public void i(final com.bumptech.glide.request.target.i cb) {
                listener.getSize(new j0() {
                    @Override
                    public void b(int width, int height) {
                        cb.b(width, height);
                    }
                });
            }
        }));

    }

    /**
     * Loads a bitmap at a fixed size for a k0 listener; the w and h given here become the size of
     * the Glide target. When b.c() is false the listener is handed to a.y and given only the
     * placeholder. R() passes Integer.MIN_VALUE for both sizes.
     */
    public void S(final k0 listener, int w, int h) {
        if (b.a == null) {
            return;
        }

        q();

        if (listener == null) {
            throw new IllegalArgumentException("Target must not be null.");
        }

        if (d) {
            throw new IllegalStateException("Fit cannot be used with a Target.");
        }

        com.bumptech.glide.d_2 dRequest = null;
        if (A) {
            Uri uri = c0.l(b.a);
            if (uri == null) {
                throw new IllegalArgumentException("url must not be Uri object.");
            }
            dRequest = a.V(x).B(uri);
        } else {
            dRequest = c0.g(a, x, b.a, q,
                    r_2, s, t_2, u, K, b);
        }

        if (dRequest == null) {
            return;
        }
        final com.bumptech.glide.a_2 request = dRequest.q0();

        request.u(J);

        if (!b.c()) {
            a.y(listener);
            listener.onPrepareLoad(e ? J() : null);
            return;
        }

        request.I(o.a(h_3) ? false : true);
        listener.onPrepareLoad(e ? J() : null);
        j0(request);
        j();
        // Applied here as well, though m changes only b_2 requests and this request is always the
        // q0() form.
        m(request);

        request.g0(D())
                .B(J())
                .o(G())
                .K(n)
                .t(new com.bumptech.glide.request.target.h<Bitmap>(w, h) {
                    @Override
                    public void e(Drawable placeHolderDrawable) {
                        placeHolderDrawable = f0.this.t0(placeHolderDrawable);
                        super.e(placeHolderDrawable);
                        listener.onPrepareLoad(placeHolderDrawable);
                        f0.this.i0(this);
                    }

                    @Override
                    public void f(Drawable placeHolderDrawable) {
                        super.f(placeHolderDrawable);
                        f0.this.f0();
                        f0.this.k0(2);
                    }

                    @Override
                    public void h(Exception e, Drawable errorDrawable) {
                        super.h(e, errorDrawable);
                        listener.onBitmapFailed(errorDrawable);
                        f0.this.f0();
                        f0.this.Y(e);
                        f0.this.k0(1);
                    }

                    @Override
                    public void b(Bitmap resource, com.bumptech.glide.request.animation.e_2<? super Bitmap> glideAnimation) {
                        listener.onBitmapLoaded(resource, Picasso.LoadedFrom.NETWORK);
                        f0.this.f0();
                        f0.this.k0(0);
                    }
                });
    }

    /**
     * Calls d0.a with w and y, only when both are present.
     */
    public final void k() {
        if (y != null && !TextUtils.isEmpty(w)) {
            d0.a(w, y);
        }
    }

    /**
     * Runs just before each request is started or returned, and also from the g(...) callback once
     * Glide has the request.
     */
    public final void j() {
        k();
    }

    public final void h0() {
        TextUtils.isEmpty(w);
    }

    /**
     * Calls d0.c with w, only when w is non-empty.
     */
    public final void g0() {
        if (TextUtils.isEmpty(w)) {
            return;
        }
        d0.c(w);
    }

    /**
     * Called at the end of every load: the d0.c call comes first, then the a.A call made by W.
     */
    public final void f0() {
        g0();
        W();
    }

    /**
     * Runs when Glide shows the placeholder: it passes the target to Picasso.i0.c and then calls
     * Picasso.D0 with n, the url key, K, and a flag that is true when m is set or r.a(i_3) holds.
     */
    public final void i0(com.bumptech.glide.request.target.k target) {
        Picasso.i0.c(target);

        final String ref = c0.m(b.a);
        Picasso.D0(n, ref, K,
                m || r.a(i_3));
    }

    /**
     * States as used by the callers here: 0 after success, 1 after failure, 2 after clear. The o_2
     * latch makes only the first call count, so a clear after success is not reported.
     */
    public final void k0(int requestState) {
        if (o_2) {
            return;
        }

        o_2 = true;
        final String ref = c0.m(b.a);
        Picasso.E0(n, ref, requestState, K);
    }

    /**
     * Builds a request from c0.g and sizes it with C(w, h) after applying the placeholder and
     * error drawables; it has no target or callbacks. K.H is set before the null check, so it is
     * recorded even when no builder is made. When b.c() is false the transformations are attached,
     * but j0 and the start are skipped.
     */
    public void c0(int w, int h) {
        if (b.a == null) {
            return;
        }
        q();

        if (d) {
            throw new IllegalStateException("Fit cannot be used with a Target.");
        }

        com.bumptech.glide.c_2 request = c0.g(a, x, b.a, q,
                r_2, s, t_2, u, K, b);
        K.H = true;
        if (request == null) {
            return;
        }

        request.u(J);
        if (b.f != null && b.f.size() > 0) {
            int size = b.f.size();
            com.bumptech.glide.load.resource.bitmap.d_2[] cts = new com.bumptech.glide.load.resource.bitmap.d_2[size];
            for (int index = 0; index < size; ++index) {
                cts[index] = new i(x.getApplicationContext(), b.f.get(index));
            }
            request.p0(cts);
        }

        if (!b.c()) {
            return;
        }

        j0(request);
        j();
        request.B(J())
                .o(G())
                .C(w, h);
    }

    /**
     * Returns the Future<File> from dRequest.t0(w, h). It gives null when the url is null or no
     * builder is made, and skips j0, so none of the shared settings apply.
     */
    public Future<File> y(int w, int h) {
        if (b.a == null) {
            return null;
        }

        q();

        final com.bumptech.glide.d_2 dRequest = c0.g(a, x, b.a, q,
                r_2, s, t_2, u, K, b);
        if (dRequest == null) {
            return null;
        }
        return dRequest.t0(w, h);
    }

    // Raises the request's priority when the tag matches one of the configured tags.
    public final void e0(String colorTag) {
        if (!Picasso.L()) {
            return;
        }

        String[] priorityTags = Picasso.N();
        if (priorityTags.length == 0 || TextUtils.isEmpty(colorTag)) {
            return;
        }

        for (String priorityTag : priorityTags) {
            if (colorTag.contains(priorityTag)) {
                K.p0 = Picasso.O();
                if (Picasso.M()) {
                    d0(Picasso.Priority.IMMEDIATE);
                }
                if (Picasso.P()) {
                    q0(ExecutorMonitor.PRIORITY_HIGH);
                }
                if (Picasso.K()) {
                    V(true);
                }
                break;
            }
        }
    }

    /**
     * Applies the shared settings to any request form before it starts: K and the v flag,
     * transformations via s0, error drawable, disk cache policy, size, priority, executor
     * priority, the F request, listeners and callbacks. The caller's own request.I value comes
     * before the request.I(b.i) call made here. It does nothing when b is null.
     */
    public final void j0(com.bumptech.glide.e_2 request) {
        if (b == null) {
            return;
        }

        request.E(K);
        request.x(v);
        K.J = n;

        if (b.l) {
            request.l();
        }
        s0(request);

        // When r.a(i_3) holds and there is a url, its c0.m key is passed to a.u before the load.
        if (r.a(i_3) && b.a != null) {
            a.u(c0.m(b.a));
        }
        // A resource id is passed through request.n and a drawable through request.o; the id is
        // checked first, so the drawable is ignored when both are set.
        if (g_3 != 0) {
            request.n(g_3);
        } else if (k_3 != null) {
            request.o(k_3);
        }
        // The policy set by w(...) maps one-to-one onto Glide's strategy; any other value stays
        // NONE. Its name is also kept on K.R.
        if(l_2 != null){
            com.bumptech.glide.load.engine.b_2 cacheStrategy = com.bumptech.glide.load.engine.b_2.NONE;
            if(com.squareup.picasso.g.ALL == l_2){
                cacheStrategy = com.bumptech.glide.load.engine.b_2.ALL;
            }else if(com.squareup.picasso.g.NONE == l_2){
                cacheStrategy = com.bumptech.glide.load.engine.b_2.NONE;
            }else if(com.squareup.picasso.g.RESULT == l_2){
                cacheStrategy = com.bumptech.glide.load.engine.b_2.RESULT;
            }else if(com.squareup.picasso.g.SOURCE == l_2){
                cacheStrategy = com.bumptech.glide.load.engine.b_2.SOURCE;
            }
            if (K != null) {
                K.R = cacheStrategy.toString();
            }
            request.k(cacheStrategy);
        }

        request.F(m);

        // The size is set only when Glide's i.n accepts b.b and b.c as dimensions; otherwise Glide
        // keeps its own sizing.
        if(com.bumptech.glide.util.i.n(b.b, b.c)) {
            request.z(b.b, b.c);
        }

        // Priority is mapped only when b.d() holds; an unlisted value stays NORMAL.
        if(b.d()){
            com.bumptech.glide.o glidePriority = com.bumptech.glide.o.NORMAL;
            if(b.g == Picasso.Priority.priority){
                glidePriority = com.bumptech.glide.o.priority;
            }else if(b.g == Picasso.Priority.NORMAL){
                glidePriority = com.bumptech.glide.o.NORMAL;
            }else if(b.g == Picasso.Priority.HIGH){
                glidePriority = com.bumptech.glide.o.HIGH;
            }else if(b.g == Picasso.Priority.IMMEDIATE){
                glidePriority = com.bumptech.glide.o.IMMEDIATE;
            }else if(b.g == Picasso.Priority.LOW){
                glidePriority = com.bumptech.glide.o.LOW;
            }
            request.D(glidePriority);
        }

        // An executor priority set through q0(...) wins. Otherwise Picasso.Z() picks one: 2 gives
        // DEFAULT, 3 gives HIGH, and any other value leaves the request unchanged.
        if (L != null) {
            request.L(L);
        } else {
            int priorityLevel = Picasso.Z();
            if (priorityLevel > 0) {
                if (priorityLevel == 2) {
                    request.L(ExecutorMonitor.PRIORITY_DEFAULT);
                } else if (priorityLevel == 3) {
                    request.L(ExecutorMonitor.PRIORITY_HIGH);
                }
            }
        }

        // b.k is set by u(), and each request form has its own method for it; forms not listed are
        // left unchanged.
        if(b.k){
            if(request instanceof com.bumptech.glide.d_2){
                ((com.bumptech.glide.d_2)request).V();
            } else if(request instanceof com.bumptech.glide.b_2){
                ((com.bumptech.glide.b_2)request).W();
            } else if (request instanceof com.bumptech.glide.h) {
                ((com.bumptech.glide.h)request).U();
            }
        }

        // b.q is used only when it is non-null and lies within 0 to 1; for example, 1.5 is
        // ignored.
        if (b.q != null && b.q >= 0 && b.q <= 1) {
            request.H(b.q);
        }
        if(b.m){
            request.m();
        }

        if (F != null) {
            // This builds the other f0's request through its H(), which runs that f0's own j0, so
            // a chain of F links builds every request in the chain.
            com.bumptech.glide.e_2 fRequest = F.H();
            request.N(fRequest);
        }

        if (G != null && G >= 0 && G <= 1) {
            request.M(G);
        }

        request.I(b.i);

        if (b.n != null) {
            request.a(b.n);
        }

        if(com.bumptech.glide.util.i.n(b.b, b.c)) {
            request.z(b.b, b.c);
        }

        // A listener set through U(...) is passed to J.c, not to the request directly.
        if (B != null) {
            J.c(B);
        }

        if (H != null) {
            request.j(new a0(H));
        }

        if (I != null) {
            request.h(new y(I));
        }

    }

    /**
     * Collects the built-in and custom bitmap transformations in a fixed order: the i type when
     * b.j or b.e is set, then e_2 when b.d is set, then each entry of b.f wrapped in f0.i. If the
     * list is empty the request is left unchanged. The array is then passed to the method that
     * matches the request form, with O as the fallback.
     */
    public final void s0(com.bumptech.glide.e_2 request) {
        List list = new ArrayList<>();
        if (b.j || b.e) {
            list.add(new com.bumptech.glide.load.resource.bitmap.i(x.getApplicationContext()));
        }
        if (b.d) {
            list.add(new com.bumptech.glide.load.resource.bitmap.e_2(x.getApplicationContext()));
        }
        if (b.f != null && b.f.size() > 0) {
            int size = b.f.size();
            for (int index = 0; index < size; index++) {
                list.add(new i(x.getApplicationContext(), b.f.get(index)));
            }
        }
        if (list.size() == 0) {
            return;
        }
        com.bumptech.glide.load.resource.bitmap.d_2[] cts = (com.bumptech.glide.load.resource.bitmap.d_2[]) list.toArray(new com.bumptech.glide.load.resource.bitmap.d_2[list.size()]);
        if (request instanceof com.bumptech.glide.d_2) {
            ((com.bumptech.glide.d_2) request).p0(cts);
        } else if (request instanceof com.bumptech.glide.b_2) {
            ((com.bumptech.glide.b_2) request).s0(cts);
        } else if (request instanceof com.bumptech.glide.h) {
            ((com.bumptech.glide.h) request).n0(cts);
        } else {
            request.O(cts);
        }
    }

    /**
     * Only b_2 requests are changed: b.o, set by l(), calls S(), and b.p calls R().
     */
    public final void m(com.bumptech.glide.e_2 request) {
        if (request instanceof com.bumptech.glide.b_2) {
            if(b.o) {
                ((com.bumptech.glide.b_2) request).S();
            }

            if(b.p){
                ((com.bumptech.glide.b_2) request).R();
            }
        }
    }

    /**
     * Guard for blocking calls: throws when called on the main thread, because F waits on get().
     */
    public static void r() {
        if (T()) {
            throw new IllegalStateException("Method call should not happen from the main thread.");
        }
    }

    /**
     * True when the calling thread is the main looper's thread.
     */
    public static boolean T() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * colorTag is stored and used for priority boosts only when k.u0 is set; otherwise the call
     * does nothing.
     */
    public f0 s(String colorTag) {
        if (k.u0) {
            K.k0 = colorTag;
            e0(colorTag);
        }
        return this;
    }

    public f0 t(Context context) {
        x = context;
        K.r0 = context instanceof Application;
        return this;
    }

    /**
     * Once the priority is IMMEDIATE it cannot be changed. For example, d0(IMMEDIATE) followed by
     * d0(LOW) stays IMMEDIATE, which keeps a boost from e0 in place.
     */
    public f0 d0(Picasso.Priority priority) {
        if (b.g == Picasso.Priority.IMMEDIATE) {
            return this;
        }
        b.g = priority;
        return this;
    }

    public f0 A(Drawable errorDrawable) {
        this.k_3 = errorDrawable;
        return this;
    }

    public f0 B() {
        d = true;
        return this;
    }

    public f0 C() {
        b.j = true;
        return this;
    }

    public f0 E(f bitmapConfig) {
        b.h = bitmapConfig;
        return this;
    }

    /**
     * L, M and O all pass a screenRatio of -1 to N and differ only in the callback or listener
     * given.
     */
    public void L(ImageView target) {
        N(target, null, -1, null);
    }

    public void M(ImageView target, e_2 callback) {
        N(target, callback, -1, null);
    }

    public void O(ImageView target, x listener) {
        N(target, null, -1, listener);
    }

    public void R(k0 target) {
        S(target, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public f0 U(h0 requestListener) {
        B = requestListener;
        return this;
    }

    public f0 V(boolean skipCache) {
        v = skipCache;
        return this;
    }

    public f0 X() {
        e = false;
        return this;
    }

    /**
     * Z and l0 both store the size in b through b.e.
     */
    public f0 Z(int width, int height) {
        b.e(width, height);
        return this;
    }

    public f0 a0(int placeholderResId) {
        this.f_3 = placeholderResId;
        return this;
    }

    public f0 b0(Drawable placeholder) {
        this.j = placeholder;
        return this;
    }

    public f0 l() {
        b.o = true;
        return this;
    }

    public f0 l0(int width, int height) {
        b.e(width, height);
        return this;
    }

    public f0 m0(boolean skipDisk) {
        this.s = skipDisk;
        return this;
    }

    public f0 n(c_2 errorCallback) {
        I = errorCallback;
        return this;
    }

    public f0 n0(boolean onlyScaleDown) {
        this.q = onlyScaleDown;
        return this;
    }

    public f0 o() {
        b.a();
        return this;
    }

    public f0 o0(boolean value) {
        b.i = value;
        return this;
    }

    public f0 p() {
        b.b();
        return this;
    }

    public f0 p0(Object requestTag) {
        p = requestTag;
        return this;
    }

    public f0 q0(ExecutorMonitor priority) {
        L = priority;
        return this;
    }

    public f0 r0(Transformation transformation) {
        b.f(transformation);
        return this;
    }

    public f0 u() {
        b.k = true;
        return this;
    }

    public f0 v(c_2 successCallback) {
        H = successCallback;
        return this;
    }

    public f0 w(com.squareup.picasso.g diskCachePolicy) {
        this.l_2 = diskCachePolicy;
        return this;
    }

    public f0 x() {
        b.l = true;
        return this;
    }

    public f0 z(int errorResId) {
        this.g_3 = errorResId;
        return this;
    }

    /**
     * Adapts a Transformation to a Glide bitmap transformation so it can run inside the Glide
     * pipeline. Each instance wraps one Transformation.
     */
    public static class i extends com.bumptech.glide.load.resource.bitmap.d_2 {
        public Transformation b;

        public i(Context context, Transformation transformation) {
            super(context);
            this.b = transformation;
        }

        /**
         * The bitmap pool is not used. A d_2 transformation is given Glide's output size first,
         * and then the wrapped transform produces the result.
         */
        @Override
        public Bitmap b(com.bumptech.glide.load.engine.bitmap_recycle.b_2 bitmapPool, Bitmap toTransform, int outWidth, int outHeight) {
            if (b instanceof d_2) {
                ((d_2) b).b(outWidth, outHeight);
            }
            return b.transform(toTransform);
        }

        /**
         * Glide's id comes from the wrapped transformation's key().
         */
        @Override
        public String getId() {
            return b.key();
        }
    }

}
