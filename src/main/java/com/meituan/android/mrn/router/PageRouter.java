/*
 * Acts for whatever activity the provider returns at call time, failing with RouterException when
 * there is none. Opening builds an intent from a URL, query parameters and option fields.
 * Switching first looks for a live page in PageStack and only opens the URL when none matches.
 * Closing finishes the current activity, optionally setting a result first.
 */
package com.meituan.android.mrn.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * Opens, closes, switches and lists the app's pages on behalf of the page that the provider names.
 */
public class PageRouter {

    /** The page the router acts for. */
    public interface ActivityProvider {
        Activity getActivity();
    }

    /** A route that cannot be taken: no page to act for, or no url. */
    public static class RouterException extends Exception {
        public RouterException(String message) {
            super(message);
        }
    }

    private final ActivityProvider activityProvider;

    public PageRouter(ActivityProvider activityProvider) {
        this.activityProvider = activityProvider;
    }

    private Activity requireActivity() throws RouterException {
        // The provider is asked on every call, so the router follows whichever activity it
        // currently returns.
        Activity activity = activityProvider == null ? null : activityProvider.getActivity();
        if (activity == null) {
            throw new RouterException("no activity");
        }
        return activity;
    }

    /** Closes the page, handing the result data (if any) back to the page that opened it. */
    public void close(Intent resultData) throws RouterException {
        Activity activity = requireActivity();
        // Without result data the result stays as the activity had it, which in Android defaults
        // to RESULT_CANCELED.
        if (resultData != null) {
            activity.setResult(Activity.RESULT_OK, resultData);
        }
        activity.finish();
    }

    /**
     * Opens url with params added to its query; by default (see OpenPageOption) for a result and only
     * inside this app.
     */
    public void openUrl(String url, Map<String, Object> params, OpenPageOption options) throws RouterException {
        // Resolved before the url check, so a missing activity is reported even when the url is
        // also empty.
        Activity activity = requireActivity();
        if (TextUtils.isEmpty(url)) {
            throw new RouterException("empty url");
        }
        if (options == null) {
            options = new OpenPageOption();
        }
        Uri.Builder uri = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Values go through String.valueOf, so a null value is appended as "null"; query
                // parameters already in the url are kept.
                uri.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        Intent intent = new Intent(TextUtils.isEmpty(options.action) ? Intent.ACTION_VIEW : options.action);
        if (TextUtils.isEmpty(options.type)) {
            intent.setData(uri.build());
        } else {
            intent.setDataAndType(uri.build(), options.type);
        }
        if (!TextUtils.isEmpty(options.category)) {
            intent.addCategory(options.category);
        }
        String packageName = TextUtils.isEmpty(options.packageName) ? activity.getPackageName() : options.packageName;
        // An explicit class name wins over limitToPackage. The package defaults to this app's, so
        // className alone targets a class inside the app.
        if (!TextUtils.isEmpty(options.className)) {
            intent.setClassName(packageName, options.className);
        } else if (options.limitToPackage) {
            intent.setPackage(packageName);
        }
        if (options.isForResult) {
            activity.startActivityForResult(intent, options.requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /** The app's live pages, oldest first. */
    public List<PageRecord> listPages() {
        return PageStack.INSTANCE.getPages(true);
    }

    /**
     * Goes back to the page with the id (or else the url), closing the pages above it; opens url when
     * no such page is alive. Returns the page switched to, or null when one was opened.
     */
    public PageRecord switchPage(String id, String url, Map<String, Object> params, OpenPageOption options)
            throws RouterException {
        PageStack stack = PageStack.INSTANCE;
        stack.refresh();
        // A non-empty id takes precedence and the url is then not searched. With an id that
        // matches no page, the url is opened even if a page with that url is alive.
        PageRecord target = !TextUtils.isEmpty(id) ? stack.findById(id) : stack.findByUrl(url);
        if (target != null) {
            // When a page is found, params and options are ignored and nothing new is started.
            stack.finishAbove(target);
            return target;
        }
        openUrl(url, params, options);
        return null;
    }
}
