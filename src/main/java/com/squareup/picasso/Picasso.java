package com.squareup.picasso;

import android.content.Context;
import android.net.Uri;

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
