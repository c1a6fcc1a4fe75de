/*
 * A connection moves from IDLE to CONNECTING and becomes CONNECTED only after service discovery
 * succeeds; it ends as FAILED, DISCONNECTED or IDLE on a cancel or destroy. Every operation is an
 * Operation queued in BleTaskQueue. Its run marks it running, arms a watchdog and calls start. The
 * matching GATT callback, an immediate error or the watchdog then calls a finish method, which
 * reports to the stored callback and calls operationDone with the operation's kind to stop the
 * watchdog and move the queue on. Callback maps use upper-cased UUID keys, and every close or
 * failure path hands this object back to MobikeBleManager so it leaves the pool.
 */
package com.meituan.mobike.ble.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.android.scancenter.scan.data.BleDevice;
import com.meituan.mobike.ble.MobikeBleManager;
import com.meituan.mobike.ble.callback.BleGattCallback;
import com.meituan.mobike.ble.callback.BleMtuChangedCallback;
import com.meituan.mobike.ble.callback.BleNotifyCallback;
import com.meituan.mobike.ble.callback.BleRssiCallback;
import com.meituan.mobike.ble.callback.BleWriteCallback;
import com.meituan.mobike.ble.exception.BleDetailedException;
import com.meituan.mobike.ble.exception.BleException;
import com.meituan.mobike.ble.exception.NoCharacteristicException;
import com.meituan.mobike.ble.exception.NoServiceException;
import com.meituan.mobike.ble.exception.PropertyNotSupportException;
import com.meituan.mobike.ble.utils.BleLog;
import com.meituan.mobike.ble.utils.BleTaskQueue;
import com.meituan.mobike.ble.utils.QueuedTask;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The GATT connection of one device. Connects (with a timeout), then runs write, notify, RSSI and MTU operations
 * one at a time through a BleTaskQueue: each operation waits for its GATT callback (or a 5 s timeout) before the
 * next starts. Connection and raw GATT events go to every added BleGattCallback.
 */
public class BleBluetooth {
    /**
     * Connection states held in the state field; only STATE_CONNECTED lets queued operations reach
     * the gatt.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_DISCONNECTED = 4;
    /**
     * Milliseconds one queued operation may take, counted from its start until its finish call;
     * for a write it spans every packet and interval.
     */
    static final long OPERATION_TIMEOUT = 5000;
    /**
     * With split set, 45 bytes become (45 + 19) / 20 = 3 packets of 20, 20 and 5 bytes.
     */
    static final int PACKET_SIZE = 20;
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BleDevice device;
    /**
     * Copy-on-write, so the loops that deliver events do not fail when callbacks are added or
     * removed during delivery.
     */
    private final List<BleGattCallback> connectCallbacks = new CopyOnWriteArrayList<>();
    /**
     * One notify callback per characteristic key; a later setNotify for the same characteristic
     * replaces the earlier one.
     */
    private final Map<String, BleNotifyCallback> notifyCallbacks = new ConcurrentHashMap<>();
    /**
     * The write in flight for each characteristic, so onCharacteristicWrite can send its
     * confirmation to the right operation.
     */
    private final Map<String, WriteOperation> writes = new ConcurrentHashMap<>();
    /**
     * A single slot read at finish time: if two readRssi calls are queued, both results go to the
     * callback added last.
     */
    private volatile BleRssiCallback rssiCallback;
    private volatile BleMtuChangedCallback mtuCallback;
    private final BleTaskQueue queue = new BleTaskQueue();
    /**
     * Lets each QueuedTask reach this connection's queue through clear().
     */
    private final QueuedTask.QueueOwner queueOwner = new QueuedTask.QueueOwner() {
        @Override
        public void clear() {
            queue.clear();
        }
    };
    /**
     * Main-looper handler, so connect timeouts, operation watchdogs and delays between packets all
     * run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile BluetoothGatt gatt;
    private volatile int state = STATE_IDLE;
    /**
     * Set by disconnect and reset by connect, then passed to onDisConnected so listeners can tell
     * a requested disconnect from a dropped link.
     */
    private volatile boolean activeDisconnect;
    /**
     * Identity of the current watchdog; a watchdog that is no longer this value does nothing when
     * it fires.
     */
    private volatile Runnable pendingTimeout;
    private volatile Runnable connectTimeout;
    /**
     * operationRunning and runningKind together decide whether a finish call advances the queue; a
     * late RSSI result that arrives while a write runs still reaches its callback, but
     * operationDone("rssi") does nothing.
     */
    private volatile boolean operationRunning;
    private volatile String runningKind;

    public BleBluetooth(BleDevice device) {
        this.device = device;
    }

    public BleDevice getDevice() {
        return device;
    }

    public BluetoothGatt getBluetoothGatt() {
        return gatt;
    }

    public int getState() {
        return state;
    }

    public boolean isConnected() {
        // Both conditions are needed because closeGatt clears gatt without changing state.
        return state == STATE_CONNECTED && gatt != null;
    }

    public void addConnectGattCallback(BleGattCallback callback) {
        // The same callback instance is kept once, so repeated connect calls from one listener do
        // not double its events.
        if (callback != null && !connectCallbacks.contains(callback)) {
            connectCallbacks.add(callback);
        }
    }

    public void removeConnectGattCallback(BleGattCallback callback) {
        connectCallbacks.remove(callback);
    }

    public void addRssiCallback(BleRssiCallback callback) {
        rssiCallback = callback;
    }

    public void removeRssiCallback() {
        rssiCallback = null;
    }

    public void addMtuChangedCallback(BleMtuChangedCallback callback) {
        mtuCallback = callback;
    }

    public void removeMtuChangedCallback() {
        mtuCallback = null;
    }

    public void removeNotifyCallback(String characteristicUuid) {
        if (characteristicUuid != null) {
            // key() is applied so removal matches whatever letter case setNotify used.
            notifyCallbacks.remove(key(characteristicUuid));
        }
    }

    /** Drops every callback of this connection (connection, notify, write, RSSI, MTU). */
    public void clearCallbacks() {
        connectCallbacks.clear();
        notifyCallbacks.clear();
        writes.clear();
        rssiCallback = null;
        mtuCallback = null;
    }

    /** Opens the GATT connection; fails with code 100 when services are not discovered within the timeout. */
    public synchronized void connect(Context context, long timeoutMillis) {
        // A repeat call while connecting or connected is ignored; IDLE, FAILED and DISCONNECTED
        // connections can connect again on the same object.
        if (state == STATE_CONNECTING || state == STATE_CONNECTED) {
            return;
        }
        state = STATE_CONNECTING;
        activeDisconnect = false;
        for (BleGattCallback callback : connectCallbacks) {
            // Listeners hear onStartConnect before connectGatt, even when the attempt then fails
            // at once.
            callback.onStartConnect();
        }
        BluetoothDevice system = device.getDevice();
        try {
            // From API 23 the LE transport is requested explicitly; autoConnect is false on both
            // paths, so the attempt is direct.
            if (Build.VERSION.SDK_INT >= 23) {
                gatt = system.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
            } else {
                gatt = system.connectGatt(context, false, gattCallback);
            }
        } catch (SecurityException e) {
            // A SecurityException is handled like connectGatt returning null, so it becomes a
            // connect failure.
            gatt = null;
        }
        if (gatt == null) {
            connectFailed(new BleException(BleException.ERROR_CODE_OTHER, "connectGatt returned no gatt"));
            return;
        }
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                // The state is checked again because services may have been discovered, or the
                // attempt failed, before the timeout ran.
                if (state == STATE_CONNECTING) {
                    closeGatt();
                    connectFailed(new BleException(BleException.ERROR_CODE_TIMEOUT, "connect timeout"));
                }
            }
        };
        connectTimeout = timeout;
        // A timeout of zero or less falls back to 10000 ms.
        handler.postDelayed(timeout, timeoutMillis > 0 ? timeoutMillis : 10000);
    }

    /** Disconnects on purpose; the callbacks hear onDisConnected with isActiveDisConnected true. */
    public synchronized void disconnect() {
        activeDisconnect = true;
        BluetoothGatt current = gatt;
        if (current == null) {
            return;
        }
        // While still connecting, the gatt is closed at once and listeners hear onConnectCancel
        // rather than onDisConnected, and the connection leaves the pool.
        if (state == STATE_CONNECTING) {
            cancelConnectTimeout();
            closeGatt();
            state = STATE_IDLE;
            for (BleGattCallback callback : connectCallbacks) {
                callback.onConnectCancel();
            }
            MobikeBleManager.getInstance().onConnectionClosed(this);
            return;
        }
        try {
            // When connected, this only asks the stack to disconnect; state change, queue clearing
            // and onDisConnected happen when onConnectionStateChange reports it.
            current.disconnect();
        } catch (SecurityException ignore) {
        }
    }

    /** Closes the connection without telling anyone (used when the connection pool evicts it). */
    public synchronized void destroy() {
        // No listener is told. With state set to IDLE and callbacks cleared, a later disconnect
        // event from the stack matches neither branch of onConnectionStateChange and reaches no
        // one.
        state = STATE_IDLE;
        clearCallbacks();
        queue.clear();
        operationRunning = false;
        closeGatt();
    }

    public void readRssi(BleRssiCallback callback) {
        // The callback is stored before queuing, and it is replaced for any RSSI read already
        // waiting in the queue.
        addRssiCallback(callback);
        enqueue(new Operation("rssi") {
            @Override
            void start(BluetoothGatt g) {
                // A false return means the read was never sent, so the operation ends now instead
                // of waiting for the watchdog.
                if (!g.readRemoteRssi()) {
                    finishRssi(null, new BleException(BleException.ERROR_CODE_OTHER, "readRemoteRssi failed"));
                }
            }

            @Override
            void timeout() {
                finishRssi(null, new BleException(BleException.ERROR_CODE_TIMEOUT, "read rssi timeout"));
            }
        });
    }

    public void setMtu(final int mtu, BleMtuChangedCallback callback) {
        addMtuChangedCallback(callback);
        enqueue(new Operation("mtu") {
            @Override
            void start(BluetoothGatt g) {
                // requestMtu exists only from API 21, so older devices fail at once with mtu -1.
                if (Build.VERSION.SDK_INT < 21 || !g.requestMtu(mtu)) {
                    finishMtu(-1, new BleException(BleException.ERROR_CODE_OTHER, "requestMtu failed"));
                }
            }

            @Override
            void timeout() {
                finishMtu(-1, new BleException(BleException.ERROR_CODE_TIMEOUT, "set mtu timeout"));
            }
        });
    }

    /** Switches notification (or indication) of a characteristic on or off by writing its client configuration descriptor. */
    public void setNotify(final String serviceUuid, final String characteristicUuid, final boolean enable, final BleNotifyCallback callback) {
        // Registered before the operation is queued so notifications that arrive before the
        // descriptor write completes already reach the callback; a null callback unregisters
        // instead.
        if (callback != null) {
            notifyCallbacks.put(key(characteristicUuid), callback);
        } else {
            notifyCallbacks.remove(key(characteristicUuid));
        }
        enqueue(new Operation("notify") {
            @Override
            void start(BluetoothGatt g) {
                BluetoothGattCharacteristic characteristic;
                try {
                    characteristic = findCharacteristic(g, serviceUuid, characteristicUuid);
                } catch (BleException e) {
                    finishNotify(characteristicUuid, e);
                    return;
                }
                int properties = characteristic.getProperties();
                boolean indicate = (properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
                // The characteristic must support notify or indicate, or nothing is written.
                if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0 && !indicate) {
                    finishNotify(characteristicUuid, new PropertyNotSupportException("characteristic can not notify or indicate"));
                    return;
                }
                if (!g.setCharacteristicNotification(characteristic, enable)) {
                    finishNotify(characteristicUuid, new BleDetailedException(BleException.ERROR_CODE_OTHER, "setCharacteristicNotification failed", characteristicUuid));
                    return;
                }
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
                // Without the configuration descriptor the operation succeeds after only the local
                // setCharacteristicNotification.
                if (descriptor == null) {
                    finishNotify(characteristicUuid, null);
                    return;
                }
                // Disabling writes the disable value; enabling picks notification whenever the
                // characteristic supports notify (even if it also supports indicate), and
                // indication only otherwise.
                descriptor.setValue(!enable ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                        : (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                        ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                // On success the operation stays running until onDescriptorWrite finishes it.
                if (!g.writeDescriptor(descriptor)) {
                    finishNotify(characteristicUuid, new BleDetailedException(BleException.ERROR_CODE_OTHER, "writeDescriptor failed", characteristicUuid));
                }
            }

            @Override
            void timeout() {
                finishNotify(characteristicUuid, new BleException(BleException.ERROR_CODE_TIMEOUT, "notify timeout"));
            }
        });
    }

    /** Writes data to a characteristic, in 20-byte packets when split is set, waiting for each packet's confirmation. */
    public void write(final String serviceUuid, final String characteristicUuid, final byte[] data, boolean split,
                      final long intervalBetweenPackets, final BleWriteCallback callback) {
        final WriteOperation operation = new WriteOperation(serviceUuid, characteristicUuid, data, split, intervalBetweenPackets, callback);
        enqueue(operation);
    }

    private abstract class Operation implements Runnable {
        final String kind;

        Operation(String kind) {
            this.kind = kind;
        }

        abstract void start(BluetoothGatt g);

        abstract void timeout();

        @Override
        public void run() {
            // The operation is marked running before the connection check, so the finish call made
            // by the not-connected path is accepted by operationDone.
            operationRunning = true;
            runningKind = kind;
            BluetoothGatt g = gatt;
            // Without a live connection no watchdog is armed and timeout() runs at once, so the
            // caller gets the operation's timeout error.
            if (g == null || state != STATE_CONNECTED) {
                pendingTimeout = null;
                timeoutAsDisconnected();
                return;
            }
            final Runnable watchdog = new Runnable() {
                @Override
                public void run() {
                    // The identity check skips a watchdog that operationDone has already replaced
                    // or cleared.
                    if (pendingTimeout == this) {
                        pendingTimeout = null;
                        timeout();
                    }
                }
            };
            pendingTimeout = watchdog;
            handler.postDelayed(watchdog, OPERATION_TIMEOUT);
            // start runs after the watchdog is armed, so an operation whose GATT callback never
            // comes still ends after OPERATION_TIMEOUT.
            start(g);
        }

        /** Ends the operation at once because there is no connection. */
        void timeoutAsDisconnected() {
            timeout();
        }
    }

    private final class WriteOperation extends Operation {
        final String serviceUuid;
        final String characteristicUuid;
        final byte[][] packets;
        final long interval;
        final BleWriteCallback callback;
        /**
         * Position of the next packet to send; it only increases, once per confirmed packet.
         */
        int index;
        BluetoothGattCharacteristic characteristic;

        WriteOperation(String serviceUuid, String characteristicUuid, byte[] data, boolean split, long interval, BleWriteCallback callback) {
            super("write");
            this.serviceUuid = serviceUuid;
            this.characteristicUuid = characteristicUuid;
            this.interval = interval;
            this.callback = callback;
            // Null data is sent as one empty packet.
            byte[] value = data == null ? new byte[0] : data;
            if (split && value.length > PACKET_SIZE) {
                // Rounds up; for 45 bytes the packets start at 0, 20 and 40, and the last copy
                // stops at the array end, 45.
                int count = (value.length + PACKET_SIZE - 1) / PACKET_SIZE;
                packets = new byte[count][];
                for (int i = 0; i < count; i++) {
                    int from = i * PACKET_SIZE;
                    packets[i] = java.util.Arrays.copyOfRange(value, from, Math.min(value.length, from + PACKET_SIZE));
                }
            } else {
                // Without split, or with 20 bytes or fewer, the whole array goes in one packet.
                packets = new byte[][]{value};
            }
        }

        @Override
        void start(BluetoothGatt g) {
            try {
                characteristic = findCharacteristic(g, serviceUuid, characteristicUuid);
            } catch (BleException e) {
                finishWrite(this, e);
                return;
            }
            int properties = characteristic.getProperties();
            // A characteristic with neither write property fails without sending anything.
            if ((properties & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
                finishWrite(this, new PropertyNotSupportException("characteristic can not be written"));
                return;
            }
            // Only a characteristic that lacks acknowledged write is switched to no-response;
            // otherwise its current write type is used.
            if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE) == 0) {
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            }
            // Registered before the first packet so its confirmation can be routed back here.
            writes.put(key(characteristicUuid), this);
            sendPacket(g);
        }

        void sendPacket(BluetoothGatt g) {
            characteristic.setValue(packets[index]);
            // A false return means the packet was not sent, so the whole write ends with an error.
            if (!g.writeCharacteristic(characteristic)) {
                finishWrite(this, new BleDetailedException(BleException.ERROR_CODE_OTHER, "writeCharacteristic failed", characteristicUuid));
            }
        }

        void onWritten(int status) {
            // A failed status ends the write; packets already confirmed are not undone.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                finishWrite(this, new BleDetailedException(BleException.ERROR_CODE_GATT, "gatt write failed", "status " + status));
                return;
            }
            byte[] packet = packets[index];
            // index is raised before the callback, so a 3-packet write reports (1, 3), (2, 3) and
            // then (3, 3).
            index++;
            if (callback != null) {
                callback.onWriteSuccess(index, packets.length, packet);
            }
            if (index >= packets.length) {
                finishWrite(this, null);
                return;
            }
            // The next packet waits the interval, with negatives treated as 0; the watchdog is not
            // re-armed, so 10 packets 600 ms apart cannot finish inside the 5 s limit.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips the send if this write was finished meanwhile by timeout, failure or
                    // clearCallbacks.
                    if (writes.get(key(characteristicUuid)) != WriteOperation.this) {
                        return;
                    }
                    BluetoothGatt g = gatt;
                    if (g == null) {
                        finishWrite(WriteOperation.this, new BleException(BleException.ERROR_CODE_OTHER, "disconnected"));
                    } else {
                        sendPacket(g);
                    }
                }
            }, Math.max(0, interval));
        }

        @Override
        void timeout() {
            finishWrite(this, new BleException(BleException.ERROR_CODE_TIMEOUT, "write timeout"));
        }
    }

    private void enqueue(Operation operation) {
        queue.offer(new QueuedTask(operation, queueOwner));
    }

    /** Ends the running operation: stops its watchdog and starts the next queued one. */
    private void operationDone(String kind) {
        // A finish call for a kind that is not the running one, or when nothing runs, must not
        // start the next task.
        if (!operationRunning || !kind.equals(runningKind)) {
            return;
        }
        operationRunning = false;
        Runnable timeout = pendingTimeout;
        if (timeout != null) {
            handler.removeCallbacks(timeout);
        }
        pendingTimeout = null;
        // The running flag is cleared first so the next task's run can set it again.
        queue.execute();
    }

    private void finishWrite(WriteOperation operation, BleException error) {
        // Removed before the callback so a late confirmation cannot reach a finished write;
        // success gets no extra call beyond the per-packet onWriteSuccess.
        writes.remove(key(operation.characteristicUuid));
        if (error != null && operation.callback != null) {
            operation.callback.onWriteFailure(error);
        }
        operationDone("write");
    }

    private void finishNotify(String characteristicUuid, BleException error) {
        // Looked up at finish time, so a callback replaced or removed while the operation waited
        // is the one told, or no one is.
        BleNotifyCallback callback = notifyCallbacks.get(key(characteristicUuid));
        if (callback != null) {
            if (error == null) {
                callback.onNotifySuccess();
            } else {
                callback.onNotifyFailure(error);
            }
        }
        operationDone("notify");
    }

    private void finishRssi(Integer rssi, BleException error) {
        BleRssiCallback callback = rssiCallback;
        if (callback != null) {
            if (error == null) {
                callback.onRssiSuccess(rssi);
            } else {
                callback.onRssiFailure(error);
            }
        }
        operationDone("rssi");
    }

    private void finishMtu(int mtu, BleException error) {
        BleMtuChangedCallback callback = mtuCallback;
        if (callback != null) {
            if (error == null) {
                callback.onMtuChanged(mtu);
            } else {
                callback.onSetMTUFailure(error);
            }
        }
        operationDone("mtu");
    }

    private void connectFailed(BleException error) {
        // Callers close the gatt first where one exists; this only cancels the timeout, marks
        // FAILED, tells listeners and leaves the pool.
        cancelConnectTimeout();
        state = STATE_FAILED;
        for (BleGattCallback callback : connectCallbacks) {
            callback.onConnectFail(device, error);
        }
        MobikeBleManager.getInstance().onConnectionClosed(this);
    }

    private void cancelConnectTimeout() {
        Runnable timeout = connectTimeout;
        if (timeout != null) {
            handler.removeCallbacks(timeout);
            connectTimeout = null;
        }
    }

    private void closeGatt() {
        BluetoothGatt current = gatt;
        // The field is cleared before disconnect and close so other threads see no gatt while
        // closing is under way.
        gatt = null;
        if (current != null) {
            try {
                current.disconnect();
                current.close();
            } catch (SecurityException ignore) {
            }
        }
    }

    /**
     * The service UUID is checked before the characteristic; malformed strings and missing entries
     * both become NoServiceException or NoCharacteristicException for the finish methods to
     * report.
     */
    static BluetoothGattCharacteristic findCharacteristic(BluetoothGatt g, String serviceUuid, String characteristicUuid) throws BleException {
        UUID service;
        UUID characteristic;
        try {
            service = UUID.fromString(serviceUuid);
        } catch (Exception e) {
            throw new NoServiceException("bad service uuid " + serviceUuid);
        }
        try {
            characteristic = UUID.fromString(characteristicUuid);
        } catch (Exception e) {
            throw new NoCharacteristicException("bad characteristic uuid " + characteristicUuid);
        }
        BluetoothGattService gattService = g.getService(service);
        if (gattService == null) {
            throw new NoServiceException("no service " + serviceUuid);
        }
        BluetoothGattCharacteristic result = gattService.getCharacteristic(characteristic);
        if (result == null) {
            throw new NoCharacteristicException("no characteristic " + characteristicUuid);
        }
        return result;
    }

    static String key(String uuid) {
        // UUID.toString is lower case, so upper-casing lets callers' keys match event keys in any
        // case; Locale.ROOT keeps the mapping independent of the device language, and null maps to
        // the empty key.
        return uuid == null ? "" : uuid.toUpperCase(Locale.ROOT);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            BleLog.info("onConnectionStateChange status=" + status + " newState=" + newState);
            // A link alone does not make the connection usable; it becomes CONNECTED only after
            // service discovery succeeds.
            if (newState == BluetoothGatt.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                // A failed discovery request counts as a connect failure only while connecting;
                // otherwise it is just forwarded below.
                if (!g.discoverServices() && state == STATE_CONNECTING) {
                    closeGatt();
                    connectFailed(new BleDetailedException(BleException.ERROR_CODE_OTHER, "discoverServices failed", null));
                }
            } else if (newState == BluetoothGatt.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                int previous = state;
                closeGatt();
                // The state before closing chooses the report: connecting becomes a connect
                // failure, connected becomes a disconnect, and any other state is only forwarded.
                if (previous == STATE_CONNECTING) {
                    connectFailed(new BleDetailedException(BleException.ERROR_CODE_GATT, "gatt connect failed", "status " + status));
                } else if (previous == STATE_CONNECTED) {
                    state = STATE_DISCONNECTED;
                    // Queued operations are dropped without their callbacks, and the running flag
                    // is cleared so a fresh queue can start after reconnecting.
                    queue.clear();
                    operationRunning = false;
                    cancelConnectTimeout();
                    for (BleGattCallback callback : connectCallbacks) {
                        callback.onDisConnected(activeDisconnect, device, g, BluetoothGatt.STATE_DISCONNECTED);
                    }
                    MobikeBleManager.getInstance().onConnectionClosed(BleBluetooth.this);
                }
            }
            // Raw events go to every listener after the internal handling, in every branch.
            for (BleGattCallback callback : connectCallbacks) {
                callback.onConnectionStateChange(g, status, newState);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // Only the first discovery during a connect changes the state; later discoveries are
            // only forwarded.
            if (state == STATE_CONNECTING) {
                cancelConnectTimeout();
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    state = STATE_CONNECTED;
                    for (BleGattCallback callback : connectCallbacks) {
                        callback.onConnectSuccess(device, g, status);
                    }
                } else {
                    closeGatt();
                    connectFailed(new BleDetailedException(BleException.ERROR_CODE_GATT, "service discovery failed", "status " + status));
                }
            }
            for (BleGattCallback callback : connectCallbacks) {
                callback.onServicesDiscovered(g, status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // Routed by characteristic UUID to the notify callback that setNotify registered.
            BleNotifyCallback notify = notifyCallbacks.get(key(characteristic.getUuid().toString()));
            if (notify != null) {
                notify.onCharacteristicChanged(characteristic.getValue());
            }
            for (BleGattCallback callback : connectCallbacks) {
                callback.onCharacteristicChanged(g, characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // Only a write in flight for this characteristic gets the confirmation; other writes
            // are only forwarded.
            WriteOperation operation = writes.get(key(characteristic.getUuid().toString()));
            if (operation != null) {
                operation.onWritten(status);
            }
            for (BleGattCallback callback : connectCallbacks) {
                callback.onCharacteristicWrite(g, characteristic, status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            for (BleGattCallback callback : connectCallbacks) {
                callback.onCharacteristicRead(g, characteristic, status);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            // Only writes to the configuration descriptor end a notify operation.
            if (CLIENT_CONFIG.equals(descriptor.getUuid())) {
                String characteristicUuid = descriptor.getCharacteristic().getUuid().toString();
                finishNotify(characteristicUuid, status == BluetoothGatt.GATT_SUCCESS ? null
                        : new BleDetailedException(BleException.ERROR_CODE_GATT, "descriptor write failed", "status " + status));
            }
            for (BleGattCallback callback : connectCallbacks) {
                callback.onDescriptorWrite(g, descriptor, status);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            // The device keeps the reported value even when the status is a failure.
            device.setRssi(rssi);
            finishRssi(rssi, status == BluetoothGatt.GATT_SUCCESS ? null
                    : new BleDetailedException(BleException.ERROR_CODE_GATT, "read rssi failed", "status " + status));
            for (BleGattCallback callback : connectCallbacks) {
                callback.onReadRemoteRssi(g, rssi, status);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            // A failed status still passes the reported mtu to finishMtu, but only the error
            // reaches the callback.
            finishMtu(mtu, status == BluetoothGatt.GATT_SUCCESS ? null
                    : new BleDetailedException(BleException.ERROR_CODE_GATT, "set mtu failed", "status " + status));
            for (BleGattCallback callback : connectCallbacks) {
                callback.onMtuChanged(g, mtu, status);
            }
        }
    };
}
