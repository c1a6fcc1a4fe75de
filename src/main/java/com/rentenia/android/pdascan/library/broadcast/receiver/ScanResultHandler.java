/*
 * Runs on the main looper and routes messages posted by ScanResultReceiver. A SubscribeData
 * payload with code 20000005 goes to ScanManager2.publish. A ScanResult2 payload goes to the
 * scanner's ScanStateCallback listeners, ordered by state. Code 20000002 reaches onScanEvent, and
 * 20000003 or 20000004 reach onScanError. Nothing is delivered while ScanSdk has no scanner.
 */
package com.rentenia.android.pdascan.library.broadcast.receiver;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.rentenia.android.pdascan.library.ScanManager2;
import com.rentenia.android.pdascan.library.ScanSdk;
import com.rentenia.android.pdascan.library.bean.ScanResult2;
import com.rentenia.android.pdascan.library.bean.SubscribeData;
import com.rentenia.android.pdascan.library.interfaces.ScanChannel;
import com.rentenia.android.pdascan.library.interfaces.ScanStateCallback;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * @Package com.rentenia.android.pdascan.library.broadcast.receiver
 * 广播接收扫码结果处理
 */
public class ScanResultHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(9187398571996661310L);
    }

    public ScanResultHandler() {
        // Binding to the main looper means handleMessage and every listener callback run on the UI
        // thread, whichever thread sent the message.
        super(Looper.getMainLooper());
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14278724)) {
            PatchProxy.accessDispatch(args, this, redirect, 14278724);
        }
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        Object[] args = {msg};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14034429)) {
            PatchProxy.accessDispatch(args, this, redirect, 14034429);
            return;
        }
        super.handleMessage(msg);
        ScanChannel scanner = ScanSdk.getInstance().getScanner();
        // This check comes before the SubscribeData branch, so key subscriptions are dropped too
        // while no scanner is set.
        if (null == scanner) {
            return;
        }
        int what = msg.what;
        Object object = msg.obj;
        // 按键订阅事件
        if (object instanceof SubscribeData && 20000005 == what) {
            ScanManager2.publish((SubscribeData) object);
            return;
        }
        // 非扫码结果结束处理
        if (!(object instanceof ScanResult2)) {
            return;
        }
        Map<String, ScanStateCallback> listenerMap = scanner.getListeners();
        if (null == listenerMap || listenerMap.isEmpty()) {
            return;
        }
        // Copying the values into a new list lets it be sorted without touching the scanner's map.
        List<ScanStateCallback> listeners = new ArrayList<>(listenerMap.values());
        Collections.sort(listeners, new Comparator<ScanStateCallback>() {
            @Override
            public int compare(ScanStateCallback o1, ScanStateCallback o2) {
                // Sorts by state, highest first. With o1 at state 5 and o2 at state 2, this gives
                // 2 - 5 = -3, so the state-5 listener is called first.
                return o2.getState() - o1.getState();
            }
        });
        for (ScanStateCallback listener : listeners) {
            if (listener.isEnabled()) {
                continue;
            }
            // A ScanResult2 with any other code reaches no listener.
            if (20000002 == what) {
                listener.onScanEvent((ScanResult2) msg.obj);
            } else if (20000003 == what || 20000004 == what) {
                listener.onScanError((ScanResult2) msg.obj);
            }
        }
    }
}
