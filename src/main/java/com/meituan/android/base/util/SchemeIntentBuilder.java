package com.meituan.android.base.util;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SchemeIntentBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public android.net.Uri.Builder uriBuilder;
    public Intent intent;

    public SchemeIntentBuilder(String path) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{path}, this, redirect, 11021721)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, redirect, 11021721);
            return;
        }
        this.uriBuilder = new android.net.Uri.Builder();
        this.uriBuilder.scheme("imeituan");
        this.uriBuilder.authority("www.app.example");
        // appendEncodedPath treats the path as already encoded, so "bike/scan" keeps its slash and
        // becomes two segments.
        this.uriBuilder.appendEncodedPath(path);
        this.intent = new Intent();
        this.intent.addCategory("android.intent.category.DEFAULT");
        this.intent.setAction("android.intent.action.VIEW");
    }

    public SchemeIntentBuilder addParam(String key, Object value) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{key, value}, this, redirect, 12728933)) {
            return (SchemeIntentBuilder) PatchProxy.accessDispatch(new Object[]{key, value}, this, redirect, 12728933);
        }
        this.uriBuilder.appendQueryParameter(key, String.valueOf(value));
        return this;
    }

    public Intent build() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, 9194241)) {
            return (Intent) PatchProxy.accessDispatch(new Object[0], this, redirect, 9194241);
        }
        // Each call returns the same Intent instance with its data replaced by the current URI.
        // Calling build again after more addParam calls therefore changes an intent already handed
        // out.
        return this.intent.setData(this.uriBuilder.build());
    }

    @Override
    public String toString() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, 6139365)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, redirect, 6139365);
        }
        return this.uriBuilder.toString();
    }
}
