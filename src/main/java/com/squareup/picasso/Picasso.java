package com.squareup.picasso;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.squareup.picasso.load.data.DataLoader;
import com.squareup.picasso.model.ImageConfig;

import java.io.File;

/** Image loading entry (Picasso-style API) served by Glide 3.7: with(context).load(...)... into(...). */
public class Picasso {

    /** Where a loaded image came from (Glide only tells memory from elsewhere). */
    public enum LoadedFrom {
        MEMORY,
        DISK,
        NETWORK
    }

    private final Context context;

    /** Set up by the init tasks "picasso.setUp" and "picasso.init"; the monitor task sets the callbacks. */
    static volatile Context appContext;
    static volatile DataLoader loader;
    static volatile ImageConfig config;
    static volatile ReportCallback reportCallback;
    static volatile StatsCallback statsCallback;

    public static void setLoader(DataLoader dataLoader) {
        loader = dataLoader;
    }

    public static void setConfig(ImageConfig imageConfig) {
        config = imageConfig;
    }

    /** Keeps the application context and builds the Glide engine up front. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        Glide.get(appContext);
    }

    /** Glide 3 does not listen for memory pressure itself: pass trim and low-memory calls on to it. */
    public static void registerMemoryCallbacks(final Context context) {
        context.getApplicationContext().registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                Glide.get(context).trimMemory(level);
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                Glide.get(context).clearMemory();
            }
        });
    }

    /** Every finished load is reported to it: onError() on failure, onSuccess() on success. */
    public static void setReportCallback(ReportCallback callback) {
        reportCallback = callback;
    }

    /** Gets the metadata of every loaded image. */
    public static void setStatsCallback(StatsCallback callback) {
        statsCallback = callback;
    }

    private Picasso(Context context) {
        this.context = context;
    }

    /** A loader bound to the context (an Activity context ties loads to its lifecycle). */
    public static Picasso with(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        return new Picasso(context);
    }

    public RequestCreator load(String url) {
        return new RequestCreator(context, url);
    }

    public RequestCreator load(Uri uri) {
        return new RequestCreator(context, uri);
    }

    public RequestCreator load(File file) {
        return new RequestCreator(context, file);
    }

    public RequestCreator load(int resourceId) {
        return new RequestCreator(context, resourceId);
    }
}
