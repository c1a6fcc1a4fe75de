/*
 * Hosts one web page for a screen or fragment and answers the page's bridge calls. The owner calls
 * onCreate to pick the url (extras first, then the constructor arguments), then onCreateView to
 * build and wire the WebView, then onActivityCreated to load it. onDestroy comes last: it tears
 * down every BridgeManager and nulls the WebView. A bridge message is parsed on the main thread
 * and checked against the host of the page then shown. It is then handed to a new BridgeManager,
 * whose callback sends the answer back to the page as a script keyed by the callbackId. Activity
 * results are kept in result for one getResult read and also forwarded to every manager created so
 * far.
 */
package com.sankuai.meituan.android.knb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.JsCallback;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.CaptureJsHandler;
import com.dianping.titans.js.jshandler.JsHandler;
import com.dianping.titans.ui.ComplexButton;
import com.sankuai.meituan.android.knb.listener.OnFinishHandler;
import com.sankuai.meituan.android.knb.listener.OnWebClientListenerV2;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The web container as a component a screen drives through its lifecycle (onCreate, onCreateView,
 * onActivityCreated, ...). It shows the page given by "url" in a WebView; pages on white-listed hosts
 * get the bridge: window.KNBBridge.postMessage(json) with {"method","args","callbackId"}; each answer
 * is delivered by calling window.KNBBridge.onResult(callbackId, result), and events published to the
 * page go to window.KNBBridge.onEvent(event).
 */
public class KNBWebCompat implements JsHost {
    /**
     * Key read from both the extras and the constructor arguments; the activity also writes the
     * resolved url under it before calling onCreate.
     */
    public static final String EXTRA_URL = "url";
    /**
     * Name of the JavaScript object the page sees; deliver and publish build their scripts from
     * it, so renaming it changes both directions of the bridge.
     */
    public static final String BRIDGE_NAME = "KNBBridge";

    /**
     * May be null; onCreate falls back to its url only when the extras have none.
     */
    private final Bundle args;
    /**
     * Set in onCreate; openOutside and Bridge.postMessage dereference it directly, so they need
     * onCreate to have run first.
     */
    private Activity activity;
    /**
     * Null before onCreateView and after onDestroy; the public entry points check it before use.
     */
    private WebView webView;
    private String url;
    private OnWebClientListenerV2 clientListener;
    private ComplexButton.PerformClickListener backListener;
    private OnFinishHandler finishHandler;
    /**
     * Last activity result, kept until getResult reads and clears it; a newer result overwrites an
     * unread one.
     */
    private JSONObject result;
    /** One manager per bridge call, so results and teardown reach every pending handler. */
    private final List<BridgeManager> managers = new ArrayList<>();
    /**
     * Single instance handed out by getWebHandler; its setter writes backListener of this
     * container.
     */
    private final WebHandler webHandler = new WebHandler();

    /**
     * Package-private: the fragment, and the activity in another package, obtain instances through
     * KNBWebCompactFactory.
     */
    KNBWebCompat(Bundle args) {
        this.args = args;
    }

    /** Controls of the container's chrome. */
    public final class WebHandler {
        /** Replaces finishing the screen when back is pressed on the first page. */
        public void setBackPerformClickListener(ComplexButton.PerformClickListener listener) {
            backListener = listener;
        }
    }

    /** context must be the hosting Activity; extras may carry "url". */
    public void onCreate(Context context, Bundle extras) {
        // Throws ClassCastException if context is not an Activity; the stored activity serves as
        // the JsHost context and as the title target.
        this.activity = (Activity) context;
        String u = extras == null ? null : extras.getString(EXTRA_URL);
        if (TextUtils.isEmpty(u) && args != null) {
            u = args.getString(EXTRA_URL);
        }
        // Only stored here; nothing loads until onActivityCreated, because the WebView does not
        // exist yet.
        this.url = u;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Built from the activity, so onCreate must run first.
        webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the page to reach the bridge object at all.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        String ua = KNBWebManager.getUA();
        if (!TextUtils.isEmpty(ua)) {
            // Appends rather than replaces: the default string, a space, then ua. A null or empty
            // ua leaves the default untouched.
            settings.setUserAgentString(settings.getUserAgentString() + " " + ua);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String u) {
                // The listener sees each url first; when it returns true, neither the WebView nor
                // openOutside acts on it.
                if (clientListener != null && clientListener.shouldOverrideUrlLoading(u)) {
                    return true;
                }
                // false for http(s) and null, so the WebView navigates; true for any other scheme,
                // even when no app can open it.
                return openOutside(u);
            }

            @Override
            public void onPageStarted(WebView view, String u, Bitmap favicon) {
                if (clientListener != null) {
                    clientListener.onPageStarted(u, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String u) {
                if (clientListener != null) {
                    clientListener.onPageFinished(u);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (clientListener != null) {
                    clientListener.onReceivedError(errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // With a listener, the proceed-or-cancel decision is left to it; without one the
                // load is always cancelled.
                if (clientListener != null) {
                    clientListener.onReceivedSslError(handler, error);
                } else {
                    handler.cancel();
                }
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String u, boolean isReload) {
                if (clientListener != null) {
                    clientListener.doUpdateVisitedHistory(view, u, isReload);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (activity != null) {
                    // Each title the page reports replaces the activity title.
                    activity.setTitle(title);
                }
            }
        });
        // Registered once for every page the view will load; host filtering happens per call in
        // handle, not here.
        webView.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        return webView;
    }

    /** Loads the launch url, if any. */
    public void onActivityCreated(Bundle savedInstanceState) {
        // An empty or missing url leaves the view blank and the container open.
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    /** Runs the pending cookie write (KNBWebManager.setiSetCookie) and loads the page. */
    public void loadUrl(String u) {
        // Ignored before onCreateView, after onDestroy and for empty urls; in those cases the
        // cookie write is skipped too.
        if (webView == null || TextUtils.isEmpty(u)) {
            return;
        }
        // Runs before every load, so the registered cookie writer has run before the request
        // starts.
        KNBWebManager.syncCookie();
        webView.loadUrl(u);
    }

    public WebView getWebView() {
        return webView;
    }

    public WebHandler getWebHandler() {
        return webHandler;
    }

    public void setOnWebViewClientListener(OnWebClientListenerV2 listener) {
        this.clientListener = listener;
    }

    /** Asked before the screen finishes; a handler that answers true keeps it open. */
    public void setOnFinishHandler(OnFinishHandler handler) {
        this.finishHandler = handler;
    }

    public void onStart() {
    }

    /**
     * Forwarded so the WebView pauses and resumes with the screen; onStart and onStop have nothing
     * to forward.
     */
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void onStop() {
    }

    /** Goes back in the page history; on the first page the back listener runs, else the screen finishes. */
    public void onBackPressed() {
        // Order matters: page history, then back listener, then finish handler. Example: on the
        // first page with no back listener and a handler answering true, nothing happens.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (backListener != null) {
            // Passes null as the clicked view, and the screen is not finished here: the listener
            // alone decides.
            backListener.onPerformClick(null);
        } else if (activity != null && (finishHandler == null || !finishHandler.onFinish())) {
            activity.finish();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode plus the "resultData" string extra, or "" when there is no Intent; put
        // exceptions are swallowed, so a partial object may be stored.
        JSONObject r = new JSONObject();
        try {
            r.put("resultCode", resultCode);
            // With an Intent lacking the extra the value is null, and org.json drops the key, so
            // resultData is then absent rather than "".
            r.put("resultData", data == null ? "" : data.getStringExtra("resultData"));
        } catch (Exception ignored) {
        }
        result = r;
        // Every manager added in this container receives the result, not only the one whose call
        // started the activity.
        for (BridgeManager m : managers) {
            m.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (BridgeManager m : managers) {
            m.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onDestroy() {
        // Managers first, then the WebView; afterwards webView is null, so later loadUrl, deliver
        // and publish calls do nothing.
        for (BridgeManager m : managers) {
            m.destory();
        }
        managers.clear();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    /** Non-http(s) links (tel:, app schemes...) go to the system; true when handled there. */
    private boolean openOutside(String u) {
        if (u == null || u.startsWith("http://") || u.startsWith("https://")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(u)));
        } catch (Exception ignored) {
            // Nothing handles the scheme: stay on the page.
        }
        // true even when startActivity threw, so an unopenable scheme never loads in the WebView
        // either.
        return true;
    }

    /** The JS side of the bridge; calls arrive on a WebView thread and run on the main thread. */
    private final class Bridge {
        @JavascriptInterface
        public void postMessage(final String json) {
            // Posting keeps all reads and writes of managers and webView on the main thread, so
            // they need no locking.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handle(json);
                }
            });
        }
    }

    private void handle(String json) {
        final JSONObject msg;
        try {
            // Malformed JSON is dropped without an answer, so the page's callback for it never
            // fires.
            msg = new JSONObject(json);
        } catch (Exception e) {
            return;
        }
        // Empty string when absent; still used to address the answer.
        final String callbackId = msg.optString("callbackId");
        if (webView == null || !KNBWebManager.isInWhiteList(webView.getUrl())) {
            JSONObject r = new JSONObject();
            try {
                r.put("status", "fail");
                r.put("errorMsg", "host not allowed");
            } catch (Exception ignored) {
            }
            // A refused call still gets an answer: {"status":"fail","errorMsg":"host not allowed"}
            // on its callbackId.
            deliver(callbackId, r);
            return;
        }
        JSONObject a = msg.optJSONObject("args");
        // The callback captures this call's callbackId, so each answer reaches its own JavaScript
        // callback however many calls are pending.
        BridgeManager call = new BridgeManager(this, new JsCallback() {
            @Override
            public void jsCallback(JSONObject r) {
                deliver(callbackId, r);
            }
        });
        // Added before invoke, so activity results and onDestroy reach this manager from the
        // start.
        managers.add(call);
        // Missing or non-object args become "{}"; a missing method becomes "".
        call.invoke(msg.optString("method"), a == null ? "{}" : a.toString(), callbackId, JsHandler.Source.WEB);
    }

    private void deliver(String callbackId, JSONObject r) {
        // Example: id "7" and {"a":1} give window.KNBBridge && window.KNBBridge.onResult &&
        // window.KNBBridge.onResult("7",{"a":1}). The guards make it a no-op when the page lacks
        // the function, and quote escapes the id.
        evaluate("window." + BRIDGE_NAME + " && window." + BRIDGE_NAME + ".onResult && window." + BRIDGE_NAME
                + ".onResult(" + JSONObject.quote(callbackId) + "," + (r == null ? "{}" : r.toString()) + ")");
    }

    private void evaluate(final String script) {
        if (activity == null) {
            return;
        }
        // Posted even from the main thread; webView is rechecked inside the runnable because
        // onDestroy may null it before the post runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.evaluateJavascript(script, null);
                }
            }
        });
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * The Activity doubles as the Context; both are null before onCreate.
     */
    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public View getLayWeb() {
        // The WebView is the only view this container makes, so it is also the layout.
        return webView;
    }

    @Override
    public void publish(String message) {
        // message goes in as raw script, so it must already be a JavaScript expression such as a
        // JSON object; null becomes the literal null.
        evaluate("window." + BRIDGE_NAME + " && window." + BRIDGE_NAME + ".onEvent && window." + BRIDGE_NAME
                + ".onEvent(" + (message == null ? "null" : message) + ")");
    }

    @Override
    public void getCapture(String captureType, CaptureJsHandler.BitmapCallbackListener listener) {
        // Without a view the listener still gets an answer: a null bitmap.
        if (webView == null) {
            listener.onGetBitmap(null, Bitmap.CompressFormat.JPEG);
            return;
        }
        try {
            // Math.max(1, ...) keeps the size valid for a view not yet laid out: 0×0 becomes a 1×1
            // bitmap.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, webView.getWidth()), Math.max(1, webView.getHeight()),
                    Bitmap.Config.ARGB_8888);
            webView.draw(new Canvas(bitmap));
            listener.onGetBitmap(bitmap, Bitmap.CompressFormat.JPEG);
        } catch (OutOfMemoryError e) {
            // Only OutOfMemoryError is caught; the listener then hears onOOM instead of
            // onGetBitmap.
            listener.onOOM();
        }
    }

    @Override
    public JSONObject getResult() {
        // Read-and-clear: a second call with no new activity result returns null.
        JSONObject r = result;
        result = null;
        return r;
    }
}
