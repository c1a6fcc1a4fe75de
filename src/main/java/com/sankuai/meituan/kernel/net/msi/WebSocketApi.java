/*
 * Opens web sockets on a shared client and keeps each one by its task id. Its open, message, close
 * and error callbacks go back to the page as events tagged with that id. Send and close look the
 * socket up by the task id of their own call, so they work only between a successful connect and
 * the close or failure callback that removes the entry. The client is built lazily, once, from the
 * web socket call factory; a per-call timeout makes a derived client and leaves the shared one
 * unchanged.
 */
package com.sankuai.meituan.kernel.net.msi;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;
import com.sankuai.meituan.kernel.net.msi.callfactory.CallFactoryProvider;
import com.sankuai.meituan.kernel.net.msi.log.NetLogger;
import com.sankuai.meituan.kernel.net.msi.websocket.SocketCloseParam;
import com.sankuai.meituan.kernel.net.msi.websocket.SocketConnectParam;
import com.sankuai.meituan.kernel.net.msi.websocket.SocketEvent;
import com.sankuai.meituan.kernel.net.msi.websocket.SocketSendParam;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * The MSI web socket API (ServiceLoader "webSocket_new"): "connectSocket" opens a socket on the kernel's web
 * socket client, "SocketTask.send/close" act on it by task id, and its life is reported as SocketTask events.
 */
public class WebSocketApi implements IMsiApi {
    /**
     * Open sockets by task id. connect adds entries, and onClosed or onFailure remove them on the
     * socket's own threads.
     */
    private final Map<String, WebSocket> sockets = new ConcurrentHashMap<>();
    /**
     * volatile, so the double-checked build in client() publishes a fully built client to other
     * threads.
     */
    private volatile OkHttpClient client;

    /**
     * Double-checked lazy build: the first caller builds under the lock, and later callers return
     * the client without locking.
     */
    OkHttpClient client() {
        if (client == null) {
            synchronized (this) {
                if (client == null) {
                    client = INetFactoryImpl.getInstance().buildClient(CallFactoryProvider.getWebSocketCallFactory());
                }
            }
        }
        return client;
    }

    @MsiApiMethod(name = "connectSocket", request = SocketConnectParam.class)
    public void connect(SocketConnectParam param, final MsiContext context) {
        final String taskId = RequestApi.taskId(context);
        // Only ws and wss urls pass, and the check is case sensitive.
        if (param == null || TextUtils.isEmpty(param.url) || !(param.url.startsWith("ws://") || param.url.startsWith("wss://"))) {
            context.onError(400, "url is invalid");
            return;
        }
        // The task id is the only key for send, close and events, so a connect without one is
        // refused.
        if (taskId == null) {
            context.onError(400, "taskId is required");
            return;
        }
        Request.Builder b = new Request.Builder().url(param.url);
        if (param.header != null) {
            for (Map.Entry<String, String> e : param.header.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    b.addHeader(e.getKey(), e.getValue());
                }
            }
        }
        if (param.protocols != null && !param.protocols.isEmpty()) {
            // Protocols are joined into one header value, so ["a","b"] becomes a,b.
            b.header("Sec-WebSocket-Protocol", TextUtils.join(",", param.protocols));
        }
        OkHttpClient c = client();
        if (param.timeout > 0) {
            // newBuilder shares the base client's pool and dispatcher, so only this socket gets
            // the timeout, in milliseconds.
            c = c.newBuilder().connectTimeout(param.timeout, TimeUnit.MILLISECONDS).build();
        }
        WebSocket socket = c.newWebSocket(b.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                context.dispatchEvent("default", "SocketTask.onOpen", new SocketEvent(), taskId);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                SocketEvent e = new SocketEvent();
                e.data = text;
                context.dispatchEvent("default", "SocketTask.onMessage", e, taskId);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                SocketEvent e = new SocketEvent();
                // Binary frames travel as base64 text with isBuffer set, so the page can tell them
                // from text frames.
                e.data = bytes.base64();
                e.isBuffer = true;
                context.dispatchEvent("default", "SocketTask.onMessage", e, taskId);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answers the server's close with the same code and reason, so the handshake
                // completes and onClosed follows.
                webSocket.close(code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                sockets.remove(taskId);
                SocketEvent e = new SocketEvent();
                e.code = code;
                e.reason = reason;
                context.dispatchEvent("default", "SocketTask.onClose", e, taskId);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                sockets.remove(taskId);
                NetLogger.log("socket " + taskId + " failed: " + t);
                SocketEvent e = new SocketEvent();
                e.errMsg = t == null ? "unknown error" : String.valueOf(t.getMessage());
                context.dispatchEvent("default", "SocketTask.onError", e, taskId);
            }
        });
        // Registered after newWebSocket returns while the connection is made in the background.
        // Success means only that connecting has started; the open or failure arrives later as an
        // event.
        sockets.put(taskId, socket);
        context.onSuccess(null);
    }

    @MsiApiMethod(name = "SocketTask.send", request = SocketSendParam.class)
    public void send(SocketSendParam param, MsiContext context) {
        WebSocket socket = sockets.get(String.valueOf(RequestApi.taskId(context)));
        if (socket == null || param == null || param.data == null) {
            context.onError(400, "socket is not open");
            return;
        }
        // Buffer data is expected as base64 and is decoded before sending. send returns false when
        // the socket is closing or its outgoing queue is full, and that is answered as a 500.
        boolean queued = param.isBuffer ? socket.send(ByteString.of(Base64.decode(param.data, Base64.DEFAULT)))
                : socket.send(param.data);
        if (queued) {
            context.onSuccess(null);
        } else {
            context.onError(500, "send failed");
        }
    }

    @MsiApiMethod(name = "SocketTask.close", request = SocketCloseParam.class)
    public void close(SocketCloseParam param, MsiContext context) {
        WebSocket socket = sockets.get(String.valueOf(RequestApi.taskId(context)));
        if (socket != null) {
            // Without arguments, the normal close code 1000 is used. The entry stays until
            // onClosed removes it, and an unknown task still gets success.
            socket.close(param == null ? 1000 : param.code, param == null ? null : param.reason);
        }
        context.onSuccess(null);
    }
}
