/*
 * Makes itself the Handler.Callback of the main thread's ActivityThread handler through
 * reflection, so that every message that handler processes is first reported to a listener as a
 * small event code. The message is then offered to an interceptor, and then passed to whatever
 * callback was installed before. create picks the subclass by SDK level. On API 28 and up, message
 * 159 is mapped to event 0 and every other message falls back to the legacy mapping. Any failure
 * during the reflection is swallowed, and the main handler keeps its old callback.
 */
package com.meituan.android.aurora;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class MessageDispatcher implements Handler.Callback {
    public interface MessageListener {
        void onEvent(int event, Object data);
    }
    /**
     * Optional; when it returns true from intercept, the wrapped callback and the handler's own
     * handleMessage are both skipped.
     */
    public MessageInterceptor interceptor;
    public MessageListener listener;
    public Handler handler;
    /**
     * The callback that was on the handler before the hook, possibly null; handleMessage forwards
     * to it.
     */
    public Handler.Callback callback;

    public static MessageDispatcher create(Handler handler, Handler.Callback rawHandlerCallback, 
                                           MessageListener listener, MessageInterceptor interceptor) {
        // On 28 and above, Api28Callback checks message 159 before it defers to the legacy cases.
        if (Build.VERSION.SDK_INT >= 28) {
            return new Api28Callback(handler, rawHandlerCallback, listener, interceptor);
        }
        return new LegacyCallback(handler, rawHandlerCallback, listener, interceptor);
    }

    public MessageDispatcher(Handler handler, Handler.Callback rawHandlerCallback,
                    MessageListener listener, MessageInterceptor interceptor) {
        this.handler = handler;
        this.callback = rawHandlerCallback;
        this.listener = listener;
        this.interceptor = interceptor;
    }

    public static void hookMainHandler(MessageListener listener, MessageInterceptor interceptor) {
        // The dispatch methods call listener without a null check, so without a listener no hook
        // is installed.
        if (listener == null) {
            return;
        }
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            Object currentActivityThread = currentActivityThreadMethod.invoke(null);
            // Reflect to get mH
            Field mH = activityThreadClass.getDeclaredField("mH");
            mH.setAccessible(true);
            // set handler hook
            Field mCallback = Handler.class.getDeclaredField("mCallback");
            mCallback.setAccessible(true);
            // The existing mCallback is read before it is replaced, so the new dispatcher wraps it
            // instead of dropping it; hooking twice chains one dispatcher inside the other.
            Handler mainHandler = (Handler) mH.get(currentActivityThread);
            mCallback.set(mainHandler, MessageDispatcher.create(mainHandler, (Handler.Callback) mCallback.get(mainHandler),
                    listener, interceptor));
        } catch (Throwable t) {
        }
    }

    /**
     * dispatch to Listener
     */
    public abstract void dispatchMessage(Message msg);

    /**
     * The listener sees every message first, even the ones the interceptor consumes. Returning
     * false lets Handler fall through to the ActivityThread handler's own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        dispatchMessage(msg);
        if (interceptor != null && interceptor.intercept(handler, callback, msg)) {
            return true;
        }
        if (callback != null) {
            return callback.handleMessage(msg);
        }
        return false;
    }

    public static class LegacyCallback extends MessageDispatcher {
        public LegacyCallback(Handler handler, Handler.Callback rawHandlerCallback, MessageListener listener, MessageInterceptor interceptor) {
            super(handler, rawHandlerCallback, listener, interceptor);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Messages 100, 114, 113 and 132 become events 0, 1, 2 and 3; any other message
            // reports nothing.
            switch (msg.what) {
                case 100: // LAUNCH_ACTIVITY
                    listener.onEvent(0, msg.obj);
                    break;
                case 114: // CREATE_SERVICE
                    listener.onEvent(1, msg.obj);
                    break;
                case 113: // RECEIVER
                    listener.onEvent(2, msg.obj);
                    break;
                case 132:
                    listener.onEvent(3, msg.obj);
                    break;
            }
        }
    }

    public static class Api28Callback extends LegacyCallback {
        public Api28Callback(Handler handler, Handler.Callback rawHandlerCallback, MessageListener listener, MessageInterceptor interceptor) {
            super(handler, rawHandlerCallback, listener, interceptor);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Message 159 is reported as event 0, the same code the legacy mapping gives message
            // 100.
            if (msg.what == 159) { // EXECUTE_TRANSACTION
                listener.onEvent(0, msg.obj);
            } else {
                super.dispatchMessage(msg);
            }
        }
    }
}
