// Stand-in for the Recce WASM host instance (native library "wasai_platform_dyn"), which runs a
// page's WASM bundle. It checks that the bundle file is there and readable, decodes the start and
// saved-state data the app sends, and keeps the state across re-creation; it executes no page
// script, so it sends no view changes and answers events that need the script with
// EVENT_DISPATCH_PANIC.
package com.meituan.android.recce.host;

import com.meituan.android.recce.events.RecceEventResult;
import com.meituan.android.recce.exception.RecceException;
import com.meituan.android.recce.host.binary.BinReader;

import java.io.File;
import java.io.IOException;

public class HostImplement implements HostInterface {
    private String url = "";
    private String businessData = "";
    private String component = "";
    private String savedState = "";
    private volatile boolean dropped;

    public HostImplement(HostViewHandler viewHandler, HostBridgeHandler bridgeHandler, String path, HostThread hostThread) throws IOException {
        File bundle = path == null ? null : new File(path);
        if (bundle == null || !bundle.isFile() || !bundle.canRead()) {
            throw new IOException("recce bundle not readable: " + path);
        }
    }

    @Override
    public void runStart(byte[] startData) {
        checkAlive();
        BinReader reader = new BinReader(startData);
        url = reader.getString();
        businessData = reader.getString();
        component = reader.getString();
    }

    @Override
    public void restoreRecceInstanceState(byte[] state) {
        checkAlive();
        savedState = new BinReader(state).getString();
    }

    @Override
    public String onSaveRecceInstanceState() {
        return savedState;
    }

    @Override
    public void dispatchEvent(String name, String data) {
        checkAlive();
    }

    @Override
    public void dispatchEvent(int type, int viewTag, String data) {
        checkAlive();
    }

    @Override
    public RecceEventResult dispatchEventWithResult(int code, String name, String data) {
        checkAlive();
        return new RecceEventResult(RecceException.EVENT_DISPATCH_PANIC);
    }

    @Override
    public RecceEventResult recceEventWithResult(int code, String name, String data) {
        checkAlive();
        return new RecceEventResult(RecceException.EVENT_DISPATCH_PANIC);
    }

    @Override
    public void drop() {
        dropped = true;
    }

    private void checkAlive() {
        if (dropped) {
            throw new IllegalStateException("recce host dropped");
        }
    }
}
