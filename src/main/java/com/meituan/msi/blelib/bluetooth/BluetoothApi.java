/*
 * Exposes Bluetooth Low Energy operations as named API methods: opening and closing the adapter,
 * scanning, connecting, querying GATT services and characteristics, reading, writing, enabling
 * notifications, and reading RSSI and MTU. Results go back through an MsiContext. Most requests
 * first pass checkAvailable, which needs an adapter stored by openBluetoothAdapter, so opening
 * must come before the other calls. Shared instance state records which app id owns which
 * connected device, the devices seen while scanning, cached RSSI, and event modules that forward
 * adapter, discovery, connection and characteristic events through the context's event dispatcher.
 * Write and notify requests are queued as Runnables, and each completion callback drains the next
 * one.
 */
package com.meituan.msi.blelib.bluetooth;

import static com.meituan.msi.constants.ErrorTips.BLUETOOTH_INVALID_DATA;
import static com.meituan.msi.constants.ErrorTips.BLUETOOTH_NOT_AVAILABLE;
import static com.meituan.msi.constants.ErrorTips.BLUETOOTH_NOT_INIT;
import static com.meituan.msi.constants.ErrorTips.BLUETOOTH_NO_CHARACTERISTIC;
import static com.meituan.msi.constants.ErrorTips.BLUETOOTH_NO_CONNECTION;
import static com.meituan.msi.constants.ErrorTips.BLUETOOTH_NO_CONNECTION_FAIL;
import static com.meituan.msi.constants.ErrorTips.BLUETOOTH_NO_DEVICE;
import static com.meituan.msi.constants.ErrorTips.BLUETOOTH_NO_SERVICE;
import static com.meituan.msi.constants.ErrorTips.BLUETOOTH_PROPERTY_NOT_SUPPORT;
import static com.meituan.msi.constants.ErrorTips.BLUETOOTH_SYSTEM_ERROR;
import static com.meituan.msi.constants.ErrorTips.BLUETOOTH_SYSTEM_NOT_SUPPORT;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.util.Base64;

import com.android.scancenter.scan.callback.DeviceScanListener;
import com.android.scancenter.scan.data.BleDevice;
import com.android.scancenter.scan.setting.ScanFilter;
import com.android.scancenter.scan.setting.ScanSetting;
import com.meituan.android.privacy.interfaces.BluetoothConnectionManager;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.mobike.ble.MobikeBleManager;
import com.meituan.mobike.ble.bluetooth.BleBluetooth;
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
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiAccessChecker2;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.blelib.event.AdapterStateChangeModule;
import com.meituan.msi.blelib.event.CharacteristicValueChangeModule;
import com.meituan.msi.blelib.event.ConnectionStateChangeModule;
import com.meituan.msi.blelib.event.DeviceFoundModule;
import com.meituan.msi.blelib.util.AdvertiseData;
import com.meituan.msi.constants.ErrorTips;
import com.meituan.msi.lifecycle.LifecycleListener;
import com.meituan.msi.log.MsiLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Targets API 18, the level that added the android.bluetooth GATT classes this class uses
 * throughout.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothApi implements ApiAccessChecker2, IMsiApi, LifecycleListener {

    /**
     * Maps an app id to the device MACs that app connected, filled in onConnectSuccess. Entries
     * are removed by closeBLEConnection and onDisConnected. closeBluetoothAdapter reads one app's
     * list and onDestroy reads them all, to know what to disconnect.
     */
    public HashMap<String, List<String>> deviceIdsByApp = new HashMap<>();

    /**
     * App ids whose scan reported a successful start. They are removed when the scan ends or
     * fails. A copy-on-write set lets onDestroy iterate over a snapshot while scan callbacks add
     * or remove ids.
     */
    public CopyOnWriteArraySet<String> discoveringApps = new CopyOnWriteArraySet<>();

    /**
     * A single result object reused for every plain success reply, so any change to it would show
     * up in all later success responses.
     */
    public BaseBlueToothApiResult successResult = new BaseBlueToothApiResult();

    /**
     * Scan results keyed by MAC. Only the first detail seen for a MAC is stored, so later
     * sightings do not refresh its RSSI or advertising data here. It is cleared only in onDestroy.
     */
    public HashMap<String, BluetoothDeviceDetail> discoveredDevices = new HashMap<>();

    /**
     * Latest RSSI per device id, written by RssiCallback after a connection succeeds and removed
     * when closeBLEConnection runs for that device.
     */
    public HashMap<String, Integer> rssiByDevice = new HashMap<>();

    /**
     * Null before openBluetoothAdapter and after closeBluetoothAdapter. checkAvailable reports
     * "not initialised" whenever it is null.
     */
    public MtBluetoothAdapter bluetoothAdapter;

    /**
     * Adapter-state event module. It is created by openBluetoothAdapter and, unlike the other
     * modules, set back to null by resetState, so the next open builds a fresh one.
     */
    public AdapterStateChangeModule connectTask = null;

    /**
     * Receives batches of found devices from the scan callback. It is created on the first
     * discovery request and reattached on every later one.
     */
    public DeviceFoundModule discoveryListener = null;

    /**
     * Dispatches characteristic value events from the connection callback. It is created and
     * attached by createConnectCallback.
     */
    public CharacteristicValueChangeModule valueChangeListener = null;

    /**
     * Dispatches connection and disconnection events. It is created by createConnectCallback, and
     * notifyConnectionState dereferences it without a null check.
     */
    public ConnectionStateChangeModule connectionStateListener = null;

    /**
     * FIFO of write and notify tasks shared by both request kinds. A task is polled right after
     * being queued, and again after each write or notify completion.
     */
    public LinkedBlockingQueue<Runnable> pendingTasks = new LinkedBlockingQueue<>();

    /**
     * Stops this app's scan and disconnects this app's devices while the adapter is still set,
     * because stopDiscoveryForApp and resetState do nothing once it is null. Only then does it
     * drop the adapter. It replies with success even if the adapter was never opened.
     */
    @MsiApiMethod(name = "closeBluetoothAdapter")
    public void closeBluetoothAdapter(MsiContext context) {
        MsiLog.log("closeBluetoothAdapter");
        stopDiscoveryForApp(context);
        disconnectAppDevices(context);
        // Must run before the adapter is nulled on the next line, or no event module would be
        // detached.
        resetState();
        bluetoothAdapter = null;
        context.onSuccess(successResult);
    }

    /**
     * Rejects early if a previously stored adapter is switched off. Otherwise it initialises the
     * manager for the scene token and re-reads the adapter, then checks in order: BLE support,
     * adapter present, adapter enabled. Each failure sends its own error tip. On success it makes
     * sure an adapter-state module is registered before replying.
     */
    @MsiApiMethod(name = "openBluetoothAdapter", request = OpenBluetoothAdapterParam.class)
    public void openBluetoothAdapter(OpenBluetoothAdapterParam param, MsiContext iMsiContext) {
        String sceneToken = getSceneToken(param);
        // On the first call the adapter is still null, so this check applies only to later opens
        // that reuse the stored adapter.
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            failWith(iMsiContext, BLUETOOTH_NOT_AVAILABLE);
            return;
        }
        initAdapter(sceneToken);

        // Checked after initAdapter, because the manager may need the init call before it can
        // answer.
        if (!MobikeBleManager.getInstance().isSupportBle()) {
            failWith(iMsiContext, ErrorTips.BLUETOOTH_SYSTEM_NOT_SUPPORT);
            return;
        }
        if (bluetoothAdapter == null) {
            failWith(iMsiContext, ErrorTips.BLUETOOTH_NOT_INIT);
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            failWith(iMsiContext, ErrorTips.BLUETOOTH_NOT_AVAILABLE);
            return;
        }

        // A new module is attached only when none exists or the old one reports it is not
        // registered, so repeated opens do not stack listeners on the dispatcher.
        if (connectTask == null || !connectTask.isRegistered()) {
            connectTask = new AdapterStateChangeModule(iMsiContext, getSceneToken(param));
            connectTask.attach(MsiEnvironment.getContext(), iMsiContext.getEventDispatcher());
        }
        iMsiContext.onSuccess(successResult);
    }

    /**
     * Needs only an opened adapter, not an available one. "available" comes from the manager's
     * state for the scene token, and "discovering" asks the manager whether a scan tagged with
     * this app id is running, rather than reading discoveringApps.
     */
    @MsiApiMethod(name = "getBluetoothAdapterState", request = MtPrivacyParam.class, response = BluetoothAdapterState.class)
    public void getBluetoothAdapterState(MtPrivacyParam params, MsiContext iMsiContext) {
        if (bluetoothAdapter == null) {
            failWith(iMsiContext, BLUETOOTH_NOT_INIT);
            return;
        }

        BluetoothAdapterState bluetoothAdapterState = new BluetoothAdapterState();
        bluetoothAdapterState.available = isAvailable(getSceneToken(params));
        bluetoothAdapterState.discovering = MobikeBleManager.getInstance().isScanning(iMsiContext.getRequest().appId);
        iMsiContext.onSuccess(bluetoothAdapterState);
    }

    /**
     * Validates availability and the service filter, attaches the discovery module to this
     * request's dispatcher, then starts a scan. The success reply is not sent here; the scan
     * listener's onStart sends it once the scan actually starts.
     */
    @MsiApiMethod(name = "startBluetoothDevicesDiscovery", request = DevicesDiscoveryParam.class)
    public void startBluetoothDevicesDiscovery(DevicesDiscoveryParam param, MsiContext context) {
        if (checkAvailable(context, getSceneToken(param))) {
            return;
        }
        List<UUID> uuidList = parseServiceUuids(param, context);
        // A null list means parseServiceUuids has already sent the invalid-data error.
        if (uuidList == null) {
            return;
        }
        if (discoveryListener == null) {
            discoveryListener = new DeviceFoundModule();
        }
        // Attached on every start, even when the module already exists, so events go to the
        // dispatcher of the latest caller.
        discoveryListener.attach(MsiEnvironment.getContext(), context.getEventDispatcher());

        ScanFilter.Builder filter = new ScanFilter.Builder();
        // An empty list adds no service filter, so every advertising device is reported.
        if (uuidList.size() > 0) {
            filter.setServiceUuids(uuidList.toArray(new UUID[uuidList.size()]));
        }

        // The largest int timeout keeps the scan running until it is stopped explicitly.
        filter.setTimeout(Integer.MAX_VALUE);
        // Duplicate filtering is the inverse of allowDuplicatesKey. The scan is tagged with the
        // app id, which is the key that stopScan and isScanning use for this app.
        ScanSetting settings = new ScanSetting.Builder(filter.build()).setScanOptions(new ScanSetting.ScanOptions.Builder().setLegacy(false).setDeduplicate(!param.allowDuplicatesKey).build()).setTag(context.getRequest().appId).setPowerLevel(param.getPowerLevel()).build();

        MobikeBleManager.getInstance().startScan(settings, getSceneToken(param), createScanCallback(param, context));
    }

    /**
     * Stops only the scan tagged with this app's id. discoveringApps is not updated here; its
     * entry is removed by the scan callbacks instead.
     */
    @MsiApiMethod(name = "stopBluetoothDevicesDiscovery", request = MtPrivacyParam.class)
    public void stopBluetoothDevicesDiscovery(MtPrivacyParam params, MsiContext iMsiContext) {
        if (checkAvailable(iMsiContext, getSceneToken(params))) {
            return;
        }
        MobikeBleManager.getInstance().stopScan(iMsiContext.getRequest().appId);
        iMsiContext.onSuccess(successResult);
    }

    /**
     * Returns every cached scan result, plus any device the system reports as GATT-connected that
     * the scan never saw. For example, cached {A, B} and connected {B, C} gives A, B and C, where
     * C carries placeholder fields.
     */
    @MsiApiMethod(name = "getBluetoothDevices", request = MtPrivacyParam.class, response = BluetoothDevices.class)
    public void getBluetoothDevices(MtPrivacyParam param, MsiContext context) {
        if (checkAvailable(context, getSceneToken(param))) {
            return;
        }
        // A null connection manager for this scene token is reported as "not initialised".
        BluetoothConnectionManager adapter = getSystemAdapter(getSceneToken(param));
        if (adapter != null) {
            List<BluetoothDevice> devices = adapter.getConnectedDevices(BluetoothProfile.GATT);
            BluetoothDevices bluetoothDevices = new BluetoothDevices();
            bluetoothDevices.devices = new ArrayList<>();
            bluetoothDevices.devices.addAll(discoveredDevices.values());

            // Seeded with the cached MACs so connected devices already in the scan cache are not
            // added twice. Adding each new address also dedups repeats in the system list.
            HashSet<String> deviceIds = new HashSet<>(discoveredDevices.keySet());
            if (devices != null) {
                for (BluetoothDevice device : devices) {
                    String address = device.getAddress();
                    if (!deviceIds.contains(address)) {
                        BluetoothDeviceDetail deviceData = new BluetoothDeviceDetail();
                        deviceData.deviceId = address;
                        deviceData.name = device.getName();
                        // Devices known only from the system list have no advertising data, so
                        // RSSI is 0 and the advertising fields are empty.
                        deviceData.RSSI = 0;
                        deviceData.advertisData = "";
                        deviceData.advertisServiceUUIDs = new ArrayList<>();
                        deviceData.localName = device.getName();
                        deviceData.serviceData = new HashMap<>();
                        deviceIds.add(address);
                        bluetoothDevices.devices.add(deviceData);
                    }
                }
            }

            context.onSuccess(bluetoothDevices);
        } else {
            failWith(context, ErrorTips.BLUETOOTH_NOT_INIT);
        }
    }

    /**
     * Lists the manager's connected devices, optionally filtered by service UUIDs, dropping
     * repeated MACs. A null system connection manager gives "not available". An empty connected
     * list gives "no device". A malformed service id aborts the whole request with "invalid data".
     */
    @MsiApiMethod(name = "getConnectedBluetoothDevices", request = ConnectedBluetoothDevicesParam.class, response = ConnectedBluetoothDevicesRes.class)
    public void getConnectedBluetoothDevices(ConnectedBluetoothDevicesParam param, MsiContext context) {
        if (checkAvailable(context, getSceneToken(param)))
            return;

        BluetoothConnectionManager adapter = getSystemAdapter(getSceneToken(param));
        if (adapter != null) {
            // The device list comes from the BLE manager, not from the system connection manager,
            // which is only checked for null.
            List<BleDevice> devices = MobikeBleManager.getInstance().getAllConnectedDevices();
            if (devices != null && !devices.isEmpty()) {
                ConnectedBluetoothDevicesRes connectedBluetoothDevicesRes = new ConnectedBluetoothDevicesRes();
                connectedBluetoothDevicesRes.devices = new ArrayList<>();
                Set<String> cacheDevices = new HashSet<>();
                for (BleDevice device : devices) {
                    boolean match;
                    try {
                        // matchesServices converts each requested id to a UUID and throws
                        // IllegalArgumentException on a bad one.
                        match = matchesServices(device, param.services);
                    } catch (IllegalArgumentException e) {
                        failWith(context, BLUETOOTH_INVALID_DATA);
                        return;
                    }
                    // matchesServices returns false for a null list, so the filter is bypassed
                    // only when services is null or empty. With any requested service, devices
                    // that match none of them are skipped.
                    if (!match && (param.services != null && param.services.size() != 0)) {
                        continue;
                    }
                    String deviceId = device.getMac();
                    // The same MAC can appear more than once in the manager's list; only its first
                    // entry is returned.
                    if (!cacheDevices.contains(deviceId)) {
                        cacheDevices.add(deviceId);
                        connectedBluetoothDevicesRes.devices.add(new BluetoothDeviceRes(device.getName(), deviceId));
                    }
                }
                context.onSuccess(connectedBluetoothDevicesRes);
            } else {
                failWith(context, BLUETOOTH_NO_DEVICE);
            }
        } else {
            failWith(context, ErrorTips.BLUETOOTH_NOT_AVAILABLE);
        }
    }

    /**
     * The public entry point allows one automatic retry. The retry itself calls connect with
     * autoReconnect false.
     */
    @MsiApiMethod(name = "createBLEConnection", request = BLEConnectionParam.class)
    public void createBLEConnection(BLEConnectionParam param, MsiContext context) {
        connect(param, context, true);
    }

    /**
     * Runs the availability check, then one of two paths. If the manager already has the device
     * connected, it registers a fresh GATT callback so this context also receives events, and
     * replies "already connected" with code -1. Otherwise it validates the address through the
     * adapter and starts an asynchronous connect. The reply comes later from
     * createConnectCallback.
     */
    public final void connect(BLEConnectionParam param, MsiContext context, boolean autoReconnect) {

        if (checkAvailable(context, getSceneToken(param))) {
            return;
        }

        String deviceId = param.deviceId;

        if (MobikeBleManager.getInstance().isConnected(deviceId)) {
            // createConnectCallback also attaches the connection and value-change modules to this
            // request's dispatcher, so an app that connects second still receives events.
            MobikeBleManager.getInstance().getBleBluetooth(MobikeBleManager.getInstance().getBleDevice(deviceId)).addConnectGattCallback(createConnectCallback(param, context, autoReconnect));
            BaseBlueToothApiResult result = new BaseBlueToothApiResult("already connected", -1);
            context.onErrorWithData(result.getErrCode(), result.getErrMsg(), result);
            return;
        }

        BluetoothDevice device;
        try {
            // A malformed address surfaces as IllegalArgumentException and is reported as invalid
            // data.
            device = bluetoothAdapter.getRemoteDevice(deviceId);
        } catch (IllegalArgumentException e) {
            failWith(context, BLUETOOTH_INVALID_DATA);
            return;
        }

        if (device == null) {
            failWith(context, ErrorTips.BLUETOOTH_NO_SERVICE);
            return;
        }
        // A missing, zero or negative timeout becomes 20000. For example, 0 or -5 gives 20000,
        // while 5000 is passed through as 5000.
        int timeout = param.timeout > 0 ? param.timeout : 20000;

        MobikeBleManager.getInstance().connect(deviceId, getSceneToken(param), createConnectCallback(param, context, autoReconnect), timeout);
    }

    /**
     * Requires the manager to report the device as connected. It clears the connection's
     * callbacks, forgets the cached RSSI and this app's ownership of the device, disconnects, and
     * replies. After replying it emits the disconnected event itself.
     */
    @MsiApiMethod(name = "closeBLEConnection", request = DeviceIdParam.class)
    public void closeBLEConnection(DeviceIdParam param, MsiContext context) {
        if (checkAvailable(context, getSceneToken(param))) {
            return;
        }

        if (!MobikeBleManager.getInstance().isConnected(param.deviceId)) {
            failWith(context, BLUETOOTH_NO_DEVICE);
            return;
        }

        BleBluetooth connectionDataContainer = MobikeBleManager.getInstance().getBleBluetooth(MobikeBleManager.getInstance().getBleDevice(param.deviceId));
        if (connectionDataContainer != null) {
            // The container can be null even when the device is reported as connected, so clearing
            // is skipped in that case.
            connectionDataContainer.clearCallbacks();
        }

        rssiByDevice.remove(param.deviceId);
        List<String> deviceByApp = deviceIdsByApp.get(context.getRequest().appId);
        if (deviceByApp != null) {
            // Only the calling app's list is updated. Another app that recorded the same MAC keeps
            // its entry.
            deviceByApp.remove(param.deviceId);
        }

        MobikeBleManager.getInstance().disconnect(param.deviceId);

        context.onSuccess(successResult);
        // Guarded because notifyConnectionState dereferences the module, which exists only after
        // some connect request built a callback.
        if (connectionStateListener != null) {
            notifyConnectionState(param.deviceId, false);
        }
    }

    /**
     * Reads services cached on the live GATT, with no new discovery call made here. Each service
     * becomes an upper-case UUID plus a primary flag. A null or empty list is reported as "no
     * service".
     */
    @MsiApiMethod(name = "getBLEDeviceServices", request = DeviceIdParam.class, response = BLEDeviceServicesResponse.class)
    public void getBLEDeviceServices(DeviceIdParam param, MsiContext context) {
        if (checkAvailable(context, getSceneToken(param))) {
            return;
        }

        if (!MobikeBleManager.getInstance().isConnected(param.deviceId)) {
            failWith(context, BLUETOOTH_NO_DEVICE);
            return;
        }
        BleBluetooth connectionDataContainer = MobikeBleManager.getInstance().getBleBluetooth(MobikeBleManager.getInstance().getBleDevice(param.deviceId));
        // Both a missing container and a missing GATT count as "no device" here, while getGatt
        // reports "no connection" for the same cases.
        if (connectionDataContainer == null) {
            failWith(context, BLUETOOTH_NO_DEVICE);
            return;
        }
        BluetoothGatt gatt = connectionDataContainer.getBluetoothGatt();

        if (gatt == null) {
            failWith(context, BLUETOOTH_NO_DEVICE);
            return;
        }
        List<BluetoothGattService> services = gatt.getServices();
        if (services == null || services.isEmpty()) {
            failWith(context, BLUETOOTH_NO_SERVICE);
        } else {
            BLEDeviceServicesResponse bleDeviceServicesResponse = new BLEDeviceServicesResponse();
            bleDeviceServicesResponse.services = new ArrayList<>();
            for (BluetoothGattService service : services) {
                // Upper-cased for the response. Lookups by id in this class use equalsIgnoreCase,
                // so callers may send either case back.
                String serviceID = service.getUuid().toString().toUpperCase();
                boolean isPrimary = service.getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY;
                bleDeviceServicesResponse.services.add(new BLEDeviceServices(serviceID, isPrimary));
            }
            context.onSuccess(bleDeviceServicesResponse);
        }
    }

    /**
     * Scans the GATT services for the first one whose UUID matches serviceId ignoring case and
     * whose characteristic list is not null, and maps each characteristic's property bits to
     * booleans. If no service qualifies, the reply is "no service".
     */
    @MsiApiMethod(name = "getBLEDeviceCharacteristics", request = BLEDeviceCharacteristicsParam.class, response = BLEDeviceCharacteristicsResponse.class)
    public void getBLEDeviceCharacteristics(BLEDeviceCharacteristicsParam param, MsiContext context) {
        if (checkAvailable(context, getSceneToken(param))) {
            return;
        }

        if (!MobikeBleManager.getInstance().isConnected(param.deviceId)) {
            failWith(context, BLUETOOTH_NO_DEVICE);
            return;
        }

        // getGatt has already sent the "no connection" error when it returns null.
        BluetoothGatt gatt = getGatt(context, param.deviceId);

        if (gatt == null) {
            return;
        }

        List<BluetoothGattService> services = gatt.getServices();
        // A matching service with a null characteristic list is passed over and the loop keeps
        // looking.
        for (BluetoothGattService service : services) {
            if (service.getUuid().toString().equalsIgnoreCase(param.serviceId)) {
                List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                if (characteristics != null) {
                    BLEDeviceCharacteristicsResponse bleDeviceCharacteristicsResponse = new BLEDeviceCharacteristicsResponse();
                    bleDeviceCharacteristicsResponse.characteristics = new ArrayList<>();
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        int properties = characteristic.getProperties();
                        Characteristics characteristics1 = new Characteristics();
                        characteristics1.properties = new CharacteristicsProperty();
                        characteristics1.properties.read = (properties & BluetoothGattCharacteristic.PROPERTY_READ) != 0;
                        // "write" is true for either write type. For example, a characteristic
                        // with only PROPERTY_WRITE_NO_RESPONSE yields write true, writeNoResponse
                        // true and writeDefault false.
                        characteristics1.properties.write = (properties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0
                                || (properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0;
                        characteristics1.properties.notify = (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
                        characteristics1.properties.indicate = (properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
                        characteristics1.properties.writeNoResponse = (properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0;
                        characteristics1.properties.writeDefault = (properties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0;
                        characteristics1.uuid = characteristic.getUuid().toString().toUpperCase();
                        bleDeviceCharacteristicsResponse.characteristics.add(characteristics1);
                    }
                    context.onSuccess(bleDeviceCharacteristicsResponse);
                    return;
                }
            }
        }
        failWith(context, BLUETOOTH_NO_SERVICE);
    }

    /**
     * Looks up the device and a live GATT, each of which sends its own error when missing, then
     * asks the manager for an asynchronous RSSI read. The reply is sent from the callback, not
     * from this method.
     */
    @MsiApiMethod(name = "getBLEDeviceRSSI", request = DeviceIdParam.class, response = BLEDeviceRSSIResponse.class)
    public void getBLEDeviceRSSI(DeviceIdParam param, MsiContext context) {
        if (checkAvailable(context, getSceneToken(param))) {
            return;
        }
        BleDevice bleDevice = getBleDevice(context, param.deviceId);
        if (bleDevice == null) {
            return;
        }
        if (getGatt(context, param.deviceId) == null) {
            return;
        }
        MobikeBleManager.getInstance().readRssi(bleDevice, new BleRssiCallback() {

            @Override
            public void onRssiFailure(BleException bleException) {
                failWith(context, BLUETOOTH_NO_DEVICE);
            }

            @Override
            public void onRssiSuccess(int rssi) {
                // Unregisters this one-off callback from the device before replying.
                MobikeBleManager.getInstance().removeRssiCallback(bleDevice);
                BLEDeviceRSSIResponse response = new BLEDeviceRSSIResponse();
                response.RSSI = rssi;
                context.onSuccess(response);
            }
        });
    }

    /**
     * Finds the service and then the characteristic, ignoring case, and checks the READ property.
     * It then starts a GATT read. Success here only means the read was started; the value reaches
     * the app later as a characteristic-change event from the connection callback's
     * onCharacteristicRead.
     */
    @MsiApiMethod(name = "readBLECharacteristicValue", request = ReadBLECharacteristicParam.class)
    public void readBLECharacteristicValue(ReadBLECharacteristicParam param, MsiContext context) {
        if (checkAvailable(context, getSceneToken(param))) {
            return;
        }
        String serviceId = param.serviceId;
        String characteristicId = param.characteristicId;
        BluetoothGatt gatt = getGatt(context, param.deviceId);

        if (gatt == null) {
            return;
        }
        List<BluetoothGattService> services = gatt.getServices();
        for (BluetoothGattService service : services) {
            if (service.getUuid().toString().equalsIgnoreCase(serviceId)) {
                List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                if (characteristics != null) {
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        int properties = characteristic.getProperties();
                        if (characteristic.getUuid().toString().equalsIgnoreCase(characteristicId)) {
                            if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
                                failWith(context, BLUETOOTH_PROPERTY_NOT_SUPPORT);
                                return;
                            }
                            // BluetoothGatt.readCharacteristic returns false when the read cannot
                            // be started, which is reported as a system error.
                            boolean readSuccess = gatt.readCharacteristic(characteristic);
                            if (readSuccess) {
                                context.onSuccess(successResult);
                            } else {
                                failWith(context, BLUETOOTH_SYSTEM_ERROR);
                            }
                            return;
                        }
                    }
                    // Reached when the service matched but none of its characteristics did.
                    failWith(context, BLUETOOTH_NO_CHARACTERISTIC);
                    return;
                }
            }
        }
        failWith(context, BLUETOOTH_NO_SERVICE);
    }

    /**
     * Synchronized so that queueing and the first poll happen as one step per request. The
     * connection must have a GATT and a device, or the request fails at once. The actual write is
     * deferred to the shared task queue.
     */
    @MsiApiMethod(name = "writeBLECharacteristicValue", request = WriteBLECharacteristicParam.class)
    public synchronized void writeBLECharacteristicValue(WriteBLECharacteristicParam param, MsiContext context) {
        if (checkAvailable(context, getSceneToken(param))) {
            return;
        }
        String deviceId = param.deviceId;

        BleBluetooth connectionDataContainer = MobikeBleManager.getInstance().getBleBluetoothById(deviceId);
        if (connectionDataContainer == null || connectionDataContainer.getBluetoothGatt() == null) {
            failWith(context, BLUETOOTH_NO_CONNECTION);
            return;
        }

        BleDevice bleDevice = connectionDataContainer.getDevice();

        if (bleDevice == null) {
            failWith(context, BLUETOOTH_NO_DEVICE);
            return;
        }

        // Captures the device, the parameters and this context, so the write replies to the right
        // caller even if it runs from another request's completion callback.
        pendingTasks.add(new Runnable() {
            @Override
            public void run() {
                writeCharacteristic(bleDevice, param, context);
            }
        });
        // Polls the queue head, which is this task when the queue was empty. If older tasks are
        // waiting, the oldest runs instead and this one waits for a later poll.
        runPendingTask();
    }


    /**
     * Same queueing pattern as writes: validate the connection, wrap the notify setup in a task,
     * and poll the shared queue. The reply comes from the notify callback.
     */
    @MsiApiMethod(name = "notifyBLECharacteristicValueChange", request = NotifyBLECharacteristicParam.class)
    public synchronized void notifyBLECharacteristicValueChange(NotifyBLECharacteristicParam param, MsiContext context) {
        if (checkAvailable(context, getSceneToken(param))) {
            return;
        }
        BleLog.logError("notifyBLECharacteristicValueChange ", "The Thread name = " + Thread.currentThread().getName());
        String deviceId = param.deviceId;
        BleBluetooth connectionDataContainer = MobikeBleManager.getInstance().getBleBluetoothById(deviceId);
        if (connectionDataContainer == null || null == connectionDataContainer.getBluetoothGatt()) {
            failWith(context, BLUETOOTH_NO_CONNECTION);
            return;
        }

        BleDevice bleDevice = connectionDataContainer.getDevice();

        if (bleDevice == null) {
            failWith(context, BLUETOOTH_NO_DEVICE);
            return;
        }

        // The queue was created without a capacity bound, so add returns true here.
        boolean offerSuccess = pendingTasks.add(new Runnable() {
            @Override
            public void run() {
                doNotifyCharacteristic(param, context, bleDevice);
            }
        });

        if (offerSuccess) {
            BleLog.logError("notifyQueue add  ", "add notifiy runnable");
            runNextPendingTask();
        }
    }

    /**
     * Rejects SDK levels below 22 as unsupported, and MTU values outside 22 to 512 inclusive with
     * code -1. It then requests the MTU asynchronously. If the device settles on a different
     * value, the reply is an error that still carries the granted MTU.
     */
    @MsiApiMethod(name = "setBLEMTU", request = SetBLEMTUParam.class,
            response = BLEMTUResponse.class)
    public void setBleMtu(SetBLEMTUParam param, MsiContext context) {
        if (checkAvailable(context, getSceneToken(param))) {
            return;
        }
        if (Build.VERSION.SDK_INT < 22) {
            failWith(context, BLUETOOTH_SYSTEM_NOT_SUPPORT);
            return;
        }
        // Both ends are accepted. For example, 22 and 512 pass, while 21 and 513 are rejected.
        if (param.mtu < 22 || param.mtu > 512) {
            context.onError(-1, "mtu value needs to be between 22 and 512");
            return;
        }
        BleDevice bleDevice = getBleDevice(context, param.deviceId);
        if (bleDevice == null) {
            return;
        }
        BleDevice targetDevice = MobikeBleManager.getInstance().getBleDevice(param.deviceId);
        MobikeBleManager.getInstance().setMtu(targetDevice, param.mtu, new BleMtuChangedCallback() {

            @Override
            public void onSetMTUFailure(BleException bleException) {
                // The MTU callback is removed on both outcomes before replying.
                MobikeBleManager.getInstance().removeMtuCallback(bleDevice);
                failWith(context, BLUETOOTH_SYSTEM_ERROR);
            }

            @Override
            public void onMtuChanged(int mtu) {
                MobikeBleManager.getInstance().removeMtuCallback(bleDevice);
                // For example, a request for 247 answered with 185 sends a system-error response
                // whose data holds 185. Only an exact match counts as success.
                if (mtu != param.mtu) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("value", mtu);
                    BLEMTUResponse response = new BLEMTUResponse(BLUETOOTH_SYSTEM_ERROR.errorMsg, BLUETOOTH_SYSTEM_ERROR.errorCode, mtu);
                    context.onErrorWithData(response.getErrCode(), response.getErrMsg(), response);
                } else {
                    BLEMTUResponse successResult = new BLEMTUResponse(mtu);
                    context.onSuccess(successResult);
                }
            }
        });
    }

    /**
     * Nothing happens at creation. The adapter is set up by openBluetoothAdapter, and the event
     * modules are created lazily by the request methods.
     */
    @Override
    public void onCreate() {
    }

    /**
     * Every caller is granted access by this check.
     */
    @Override
    public boolean checkAccess(MsiContext context) {
        return true;
    }

    /**
     * Permission keys are chosen by method name. From Android N onward, starting or stopping
     * discovery also needs "Locate.once"; every other method, and every method on older versions,
     * needs only the two Bluetooth keys.
     */
    @Override
    public String[] getRequiredPermissions(String method) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (
                TextUtils.equals("startBluetoothDevicesDiscovery", method) || TextUtils.equals("stopBluetoothDevicesDiscovery", method))) {
            return new String[]{"BlueTooth", "BlueTooth.admin", "Locate.once"};
        } else {
            return new String[]{"BlueTooth", "BlueTooth.admin"};
        }
    }

    /**
     * Resuming or pausing leaves scans and connections untouched in this class.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    /**
     * Stops the scan of every app still marked as discovering, disconnects every tracked device,
     * and detaches the event modules. It then empties the caches. The adapter field is left set.
     */
    @Override
    public void onDestroy() {
        MsiLog.log("onDestroy");
        // Iterates a snapshot of the copy-on-write set, so scan callbacks removing ids at the same
        // moment do not disturb the loop.
        for (String appId : discoveringApps) {
            MobikeBleManager.getInstance().stopScan(appId);
        }
        disconnectAllDevices();
        resetState();

        // Cleared only after disconnectAllDevices, which needs deviceIdsByApp to know what to
        // disconnect.
        discoveredDevices.clear();
        deviceIdsByApp.clear();
    }


    /**
     * Disconnects every MAC recorded for any app. The lists themselves are left in place, and a
     * MAC recorded by two apps is disconnected twice.
     */
    public final void disconnectAllDevices() {
        for (List<String> list : deviceIdsByApp.values()) {
            if (list != null) {
                for (String deviceId : list) {
                    MobikeBleManager.getInstance().disconnect(deviceId);
                }
            }
        }
    }

    /**
     * Disconnects only the calling app's devices. The app's list stays in the map.
     */
    public final void disconnectAppDevices(MsiContext context) {
        List<String> deviceByApp = deviceIdsByApp.get(context.getRequest().appId);
        if (deviceByApp != null) {
            for (String deviceId : deviceByApp) {
                MobikeBleManager.getInstance().disconnect(deviceId);
            }
        }
    }

    /**
     * Converts an error tip into a result carrying its code and message, and sends that result
     * both as the error and as its data.
     */
    public final void failWith(MsiContext context, ErrorTips errorTips) {
        BaseBlueToothApiResult result = BaseBlueToothApiResult.parseErrorTip(errorTips);
        context.onErrorWithData(result.getErrCode(), result.getErrMsg(), result);
    }

    /**
     * Returns the live GATT for a device id, or sends "no connection" and returns null. Callers
     * therefore just return on null.
     */
    public final BluetoothGatt getGatt(MsiContext context, String deviceId) {
        BleBluetooth connectionDataContainer = MobikeBleManager.getInstance().getBleBluetoothById(deviceId);
        if (connectionDataContainer == null || connectionDataContainer.getBluetoothGatt() == null) {
            failWith(context, ErrorTips.BLUETOOTH_NO_CONNECTION);
            return null;
        }
        return connectionDataContainer.getBluetoothGatt();
    }

    /**
     * Returns the manager's device for the id, or sends "no device" and returns null.
     */
    public final BleDevice getBleDevice(MsiContext context, String deviceId) {
        BleDevice device = MobikeBleManager.getInstance().getBleDevice(deviceId);
        if (device == null) {
            failWith(context, ErrorTips.BLUETOOTH_NO_DEVICE);
            return null;
        }
        return device;
    }


    /**
     * The system connection manager for the scene token, which can be null.
     */
    @Nullable
    public final BluetoothConnectionManager getSystemAdapter(String sceneToken) {
        return MobikeBleManager.getInstance().getConnectionManager(sceneToken);
    }

    /**
     * Falls back to an empty token when the param, its _mt block or the token is null, so the
     * manager is never given a null token.
     */
    public final String getSceneToken(@Nullable MtPrivacyParam param) {
        if (param != null && param._mt != null && param._mt.sceneToken != null) {
            return param._mt.sceneToken;
        }
        return "";
    }

    /**
     * The manager must be initialised with the app context before the adapter is fetched. The
     * adapter can still come back null, which openBluetoothAdapter checks.
     */
    public final void initAdapter(@NonNull String sceneToken) {
        MobikeBleManager.getInstance().init(MsiEnvironment.getContext(), sceneToken);
        bluetoothAdapter = MobikeBleManager.getInstance().getBluetoothAdapter(sceneToken);
    }

    public final boolean isAvailable(String sceneToken) {
        // Only a manager state of 0 counts as unavailable; any other value counts as available.
        return MobikeBleManager.getInstance().getBluetoothState(sceneToken) != 0;
    }

    /**
     * Returns true when the request has already been failed, so callers return immediately. A
     * missing adapter is checked first, so an unopened adapter always reports "not initialised"
     * rather than "not available".
     */
    public final boolean checkAvailable(MsiContext context, String sceneToken) {
        if (bluetoothAdapter == null) {
            failWith(context, ErrorTips.BLUETOOTH_NOT_INIT);
            return true;
        }
        if (!isAvailable(sceneToken)) {
            failWith(context, ErrorTips.BLUETOOTH_NOT_AVAILABLE);
            return true;
        }
        return false;
    }

    /**
     * For each requested id in order, the id is converted to a UUID. It is compared first with the
     * device's advertised UUIDs by exact string, then with its GATT services ignoring case, and
     * the first hit returns true. A null list or device returns false. If the GATT service list is
     * null, the method returns false once the current id misses the advertised UUIDs.
     */
    public final boolean matchesServices(BleDevice device, List<String> serviceIds) {
        if (serviceIds == null || device == null) {
            return false;
        }
        List<BluetoothGattService> services = MobikeBleManager.getInstance().getBluetoothGattServices(device);
        for (int i = 0; i < serviceIds.size(); i++) {
            // Throws IllegalArgumentException on a malformed id. The caller catches it and reports
            // invalid data.
            UUID targetUuid = BleUuidUtil.toUuid(serviceIds.get(i));
            // UUID.toString gives lower-case hex, so the exact comparison with another UUID's
            // toString is safe for the advertised list.
            String targetUuidStr = targetUuid.toString();
            List<ParcelUuid> serviceUuids = device.getUuids();
            if (serviceUuids != null) {
                for (ParcelUuid serviceUuid : serviceUuids) {
                    if (serviceUuid.getUuid().toString().equals(targetUuidStr)) {
                        return true;
                    }
                }
            }
            if (services == null) {
                return false;
            } else {
                for (BluetoothGattService service : services) {
                    if (targetUuidStr.equalsIgnoreCase(service.getUuid().toString())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }



    /**
     * Does nothing unless the adapter is set. The adapter-state module is detached and nulled. The
     * discovery, value-change and connection modules are detached but kept, to be reattached by
     * the next scan or connect request.
     */
    public final void resetState() {
        MsiLog.log("reset");
        if (bluetoothAdapter != null) {
            if (connectTask != null) {
                connectTask.detach(MsiEnvironment.getContext());
                connectTask = null;
            }
            if (discoveryListener != null) {
                discoveryListener.detach(MsiEnvironment.getContext());
            }

            if (valueChangeListener != null) {
                valueChangeListener.detach(MsiEnvironment.getContext());
            }
            if (connectionStateListener != null) {
                connectionStateListener.detach(MsiEnvironment.getContext());
            }
        }
    }

    /**
     * Builds the event from the given id and flag and dispatches it through the connection-state
     * module, which must already exist.
     */
    public final void notifyConnectionState(String deviceId, boolean connected) {
        BLEConnectionStateChangeEvent connectionStateChangeEvent = new BLEConnectionStateChangeEvent();
        connectionStateChangeEvent.deviceId = deviceId;
        connectionStateChangeEvent.connected = connected;
        connectionStateListener.onConnectionStateChanged(connectionStateChangeEvent);
    }


    /**
     * Stops only the scan tagged with the calling app's id, and only while an adapter is stored.
     */
    public final void stopDiscoveryForApp(MsiContext context) {
        if (bluetoothAdapter != null) {
            MobikeBleManager.getInstance().stopScan(context.getRequest().appId);
        }
    }

    /**
     * Uses the device's name, falling back to "unknown". If reading the name throws, it uses the
     * local name parsed from the scan record instead, and "unknown" if that is absent too.
     */
    @NonNull
    public final String getDeviceName(@NonNull BleDevice bleDevice) {
        try {
            String localName = bleDevice.getName();
            return localName != null ? localName : "unknown";
        } catch (Exception e) {
            AdvertiseData advertiseData = AdvertiseData.parse(bleDevice.getScanRecord());
            return advertiseData != null && advertiseData.getLocalName() != null ? advertiseData.getLocalName() : "unknown";
        }
    }

    /**
     * Converts the requested service ids to UUIDs and skips empty entries. A null or empty list
     * returns an empty list, meaning no filter. One malformed entry fails the request with
     * "invalid data" and returns null, so the caller must stop.
     */
    @Nullable
    public final List<UUID> parseServiceUuids(DevicesDiscoveryParam param, MsiContext context) {
        List<UUID> uuidList = new ArrayList<>();
        if (param.services != null && !param.services.isEmpty()) {
            try {
                for (String service : param.services) {
                    if (TextUtils.isEmpty(service)) {
                        continue;
                    }
                    UUID uuid = BleUuidUtil.toUuid(service);
                    uuidList.add(uuid);
                }
            } catch (IllegalArgumentException e) {
                failWith(context, BLUETOOTH_INVALID_DATA);
                return null;
            }
        }
        return uuidList;
    }

    /**
     * Builds a listener for one scan request. It holds its own buffer and last-emit time, which
     * throttle device events when the request sets an interval.
     */
    public final DeviceScanListener createScanCallback(final DevicesDiscoveryParam param, final MsiContext context) {
        return new DeviceScanListener() {

            // Devices waiting for the next throttled emission. It is used only when the interval
            // is above 0.
            public final ArrayList<BluetoothDeviceDetail> pendingDetails = new ArrayList<>();

            // Starts at listener creation, so devices found within the interval after the scan
            // starts are buffered, not sent.
            public long lastEmitTime = SystemClock.elapsedRealtime();

            // Only a successful start sends the reply and records the app as discovering. The
            // adapter-state module is told first so its state reflects the running scan.
            @Override
            public void onStart(boolean success) {
                if (success) {
                    if (connectTask != null) {
                        connectTask.onAdapterStateChanged();
                    }
                    context.onSuccess(successResult);
                    discoveringApps.add(context.getRequest().appId);
                }
            }

            // Treated as the end of the scan: the adapter-state module is refreshed and the app is
            // no longer marked as discovering.
            @Override
            public void onScanResults(List<BleDevice> scanResultList) {
                if (connectTask != null) {
                    connectTask.onAdapterStateChanged();
                }
                MsiLog.log("no searched devices");
                discoveringApps.remove(context.getRequest().appId);
            }

            // Sends a system error to the original request and unmarks the app.
            @Override
            public void onFailed(Exception e) {
                failWith(context, BLUETOOTH_SYSTEM_ERROR);
                discoveringApps.remove(context.getRequest().appId);
            }

            @Override
            public void onDeviceFound(@NonNull BleDevice device) {
                handleDevice(device);
            }

            // Lost devices take the same path as found ones, so they are cached and reported as
            // found too.
            @Override
            public void onDeviceLost(@NonNull BleDevice device) {
                handleDevice(device);
            }

            // Builds a device detail from the scan record. If the record cannot be parsed, the
            // device is dropped before being cached or reported. Otherwise it is cached on first
            // sight and emitted either immediately or in throttled batches.
            public final void handleDevice(BleDevice bleDevice) {
                BleLog.logError("onReceivedResult", "NAME =" + getDeviceName(bleDevice) + " onReceivedResult ble = " + bleDevice);
                BluetoothDeviceDetail deviceData = new BluetoothDeviceDetail();
                deviceData.deviceId = bleDevice.getMac();
                deviceData.name = getDeviceName(bleDevice);
                deviceData.RSSI = bleDevice.getRssi();
                deviceData.advertisServiceUUIDs = new ArrayList<>();
                AdvertiseData advertiseData = AdvertiseData.parse(bleDevice.getScanRecord());
                if (advertiseData == null) {
                    return;
                }
                SparseArrayCompat<byte[]> manufacturerData = advertiseData.getManufacturerData();
                if (manufacturerData != null && manufacturerData.size() > 0) {
                    // SparseArrayCompat keeps keys in ascending order, so only the entry with the
                    // highest manufacturer id is reported.
                    int manufacturerId = manufacturerData.keyAt(manufacturerData.size() - 1);
                    byte[] scanRecord = manufacturerData.get(manufacturerId);
                    if (scanRecord != null) {
                        // the manufacturer id goes in front of the data, low byte first
                        byte[] scanResult = new byte[scanRecord.length + 2];
                        System.arraycopy(scanRecord, 0, scanResult, 2, scanRecord.length);
                        scanResult[0] = (byte) (manufacturerId & 0xFF);
                        scanResult[1] = (byte) ((manufacturerId >> 8) & 0xFF);
                        // For example, id 0x1234 with data {0xAA} gives the bytes {0x34, 0x12,
                        // 0xAA}, which encode as "NBKq".
                        String manufacturerRecord = new String(Base64.encode(scanResult, Base64.NO_WRAP));
                        deviceData.advertisData = manufacturerRecord;
                    }
                }
                if (advertiseData.getServiceUuids() != null) {
                    for (ParcelUuid serviceUUID : advertiseData.getServiceUuids()) {
                        // Advertised service UUIDs are upper-cased to match the format used by the
                        // other responses.
                        deviceData.advertisServiceUUIDs.add(serviceUUID.getUuid().toString().toUpperCase());
                    }
                }
                deviceData.localName = advertiseData.getLocalName();
                deviceData.serviceData = new HashMap<>();
                // Each service data payload is Base64-encoded and keyed by its upper-cased UUID.
                for (Map.Entry<ParcelUuid, byte[]> entry : advertiseData.getServiceData().entrySet()) {
                    deviceData.serviceData.put(entry.getKey().getUuid().toString().toUpperCase(), new String(Base64.encode(entry.getValue(), Base64.NO_WRAP)));
                }

                // Devices without a MAC are still emitted but never cached.
                if (bleDevice.getMac() != null && !discoveredDevices.containsKey(bleDevice.getMac())) {
                    discoveredDevices.put(bleDevice.getMac(), deviceData);
                }

                BluetoothDevices devices = new BluetoothDevices();
                devices.devices = new ArrayList<>();
                // An interval of 0 sends each device on its own as soon as it is seen.
                if (param.interval == 0) {
                    devices.devices.add(deviceData);
                    if (discoveryListener != null) {
                        BleLog.logError("BLUETOOTH API", "onReceivedResult " + deviceData.toString());
                        discoveryListener.onDeviceFound(devices);
                    }
                } else {
                    // For example, with interval 1000, devices seen at 300 ms and 700 ms are
                    // buffered, and a device at 1200 ms sends all three together and resets the
                    // clock. A buffered device is only sent when a later device arrives after the
                    // interval has passed.
                    if (SystemClock.elapsedRealtime() - lastEmitTime > param.interval) {
                        lastEmitTime = SystemClock.elapsedRealtime();
                        devices.devices.addAll(pendingDetails);
                        devices.devices.add(deviceData);
                        if (discoveryListener != null) {
                            discoveryListener.onDeviceFound(devices);
                        }
                        // The buffer is cleared even when no discovery module exists, so nothing
                        // builds up without a listener.
                        pendingDetails.clear();
                    } else {
                        pendingDetails.add(deviceData);
                    }
                }
            }
        };
    }

    /**
     * Makes sure the connection-state and value-change modules exist and are attached to this
     * request's dispatcher before returning, because the callback's handlers dispatch through
     * them. The returned callback replies to the connect request and turns later GATT activity
     * into app events.
     */
    public final BleGattCallback createConnectCallback(final BLEConnectionParam param, final MsiContext context, final boolean autoReconnect) {

        if (connectionStateListener == null) {
            connectionStateListener = new ConnectionStateChangeModule();
        }
        connectionStateListener.attach(MsiEnvironment.getContext(), context.getEventDispatcher());

        if (valueChangeListener == null) {
            valueChangeListener = new CharacteristicValueChangeModule();
        }
        valueChangeListener.attach(MsiEnvironment.getContext(), context.getEventDispatcher());
        return new BleGattCallback() {

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                MsiLog.log("ConnectFail code " + exception.getCode() + " ConnectFail desc " + exception.getDescription());
                // A failure with code 100 is reported at once. Any other failure on Android M and
                // later retries once through connect with autoReconnect false, so the retry's own
                // failure is reported rather than retried again.
                if (100 == exception.getCode()) {
                    failWith(context, BLUETOOTH_NO_CONNECTION_FAIL);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && autoReconnect) {
                        connect(param, context, false);
                    } else {
                        failWith(context, BLUETOOTH_NO_CONNECTION_FAIL);
                    }
                }
            }

            @Override
            public void onDisConnected(boolean connectStatus, BleDevice bleDevice, BluetoothGatt bluetoothGatt, int status) {
                MsiLog.log("onDisConnected : " + bleDevice.getMac() + "state = " + status);
                // The event uses the requested device id, and connected is true only if the status
                // equals STATE_CONNECTED. It is sent before the MAC null check, so it goes out
                // even when ownership cannot be updated.
                notifyConnectionState(param.deviceId, status == BluetoothProfile.STATE_CONNECTED);
                if (bleDevice.getMac() == null) {
                    return;
                }
                List<String> deviceByApp = deviceIdsByApp.get(context.getRequest().appId);
                if (deviceByApp != null) {
                    deviceByApp.remove(bleDevice.getMac());
                }
            }

            // Emits a connected event first. If this app already owns the MAC, it replies "already
            // connected" with -1. Otherwise it registers an RSSI cache callback, triggers one RSSI
            // read, records ownership and replies with success. Any exception is logged and
            // swallowed inside the callback.
            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt bluetoothGatt, int status) {
                try {
                    notifyConnectionState(param.deviceId, true);
                    if (deviceIdsByApp.get(context.getRequest().appId) != null && bleDevice != null &&
                            deviceIdsByApp.get(context.getRequest().appId).contains(bleDevice.getMac())) {
                        BaseBlueToothApiResult result = new BaseBlueToothApiResult("already connected", -1);
                        context.onErrorWithData(result.getErrCode(), result.getErrMsg(), result);
                    } else {
                        if (bluetoothGatt != null) {

                            BleBluetooth connectionDataContainer = MobikeBleManager.getInstance().getBleBluetooth(bleDevice);

                            if (connectionDataContainer != null) {
                                // Keeps rssiByDevice updated for this device for as long as the
                                // callback stays registered.
                                connectionDataContainer.addRssiCallback(new RssiCallback(param.deviceId, rssiByDevice));
                            }

                            // Triggers the first RSSI reading, which arrives through the callback
                            // registered above.
                            bluetoothGatt.readRemoteRssi();
                        }

                        // The first device for an app creates its list; later ones are appended.
                        if (deviceIdsByApp.containsKey(context.getRequest().appId)) {
                            deviceIdsByApp.get(context.getRequest().appId).add(bleDevice.getMac());
                        } else {
                            List<String> deviceIds = new ArrayList<>();
                            deviceIds.add(bleDevice.getMac());
                            deviceIdsByApp.put(context.getRequest().appId, deviceIds);
                        }
                        context.onSuccess(successResult);
                    }
                } catch (Exception e) {
                    MsiLog.log("onConnectSuccess error : " + e.toString());
                }
            }

            @Override
            public void onStartConnect() {

            }

            @Override
            public void onConnectCancel() {

            }


            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                // Called before building the event so the base class still handles the change.
                super.onCharacteristicChanged(gatt, characteristic);
                BLECharacteristicValueChangeEvent event = new BLECharacteristicValueChangeEvent();
                event.deviceId = param.deviceId;
                event.serviceId = characteristic.getService().getUuid().toString().toUpperCase();
                event.characteristicId = characteristic.getUuid().toString().toUpperCase();
                // The raw characteristic bytes are sent as Base64 without line breaks.
                event.value = new String(Base64.encode(characteristic.getValue(), Base64.NO_WRAP));
                BleLog.logError("onCharacteristicChanged ", "onCharacteristicChanged  = " + characteristic.getUuid().toString());
                // Dispatched even if resetState has detached the module, since the field is kept.
                valueChangeListener.dispatchCharacteristicChange(event);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);
                // A completed write is reported to the app as a value change carrying the
                // characteristic's current value. The write status is only logged.
                onCharacteristicChanged(gatt, characteristic);
                BleLog.logError("onCharacteristicWrite ", "onCharacteristicWrite  = " + characteristic.getUuid().toString() + "status =" + status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicRead(gatt, characteristic, status);
                // This is how the value started by readBLECharacteristicValue reaches the app: as
                // a change event, not as that request's reply.
                onCharacteristicChanged(gatt, characteristic);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorWrite(gatt, descriptor, status);
                BleLog.logError("onDescriptorWrite ", "onDescriptorWrite  =  status = " + status);
            }

        };
    }

    /**
     * Caches the latest RSSI for one device id into the map passed in, which is the API's own
     * rssiByDevice shared by reference.
     */
    public static class RssiCallback extends BleRssiCallback {

        public HashMap<String, Integer> rssiByDevice;

        public String deviceId;

        public RssiCallback(String deviceId, HashMap<String, Integer> rssiByDevice) {
            this.deviceId = deviceId;
            this.rssiByDevice = rssiByDevice;
        }

        /**
         * A failed read leaves any previously cached value in place.
         */
        @Override
        public void onRssiFailure(BleException bleException) {
        }

        @Override
        public void onRssiSuccess(int rssi) {
            rssiByDevice.put(deviceId, rssi);
        }
    }



    /**
     * Decodes the Base64 value and hands it to the manager's write along with fixed option flags.
     * The failure callback maps exception types to error tips. The success callback replies only
     * when the reported progress is complete. Both callbacks poll the shared task queue.
     */
    public final void writeCharacteristic(BleDevice bleDevice, WriteBLECharacteristicParam param, final MsiContext context) {
        BleLog.logError("writeBLECharacteristicValue", "value =" + param.value + "thread = " + Thread.currentThread().getName());
        String characteristicId = (param.characteristicId);
        MobikeBleManager.getInstance().write(bleDevice, param.serviceId, characteristicId, Base64.decode(param.value, Base64.NO_WRAP), false, true, 0, true, new BleWriteCallback() {

            @Override
            public void onWriteFailure(BleException bleException) {
                MsiLog.log("writeBLECharacteristicValue Failure code  " + bleException.getCode() + " description = " + bleException.getDescription());
                if (bleException instanceof BleDetailedException) {
                    MsiLog.log("writeBLECharacteristicValue Failure code  " + bleException.getCode() + " description = " + ((BleDetailedException) bleException).getDetail());
                }
                // Checked from the most specific cause to the general one; any other exception
                // type becomes a system error.
                if (bleException instanceof NoCharacteristicException) {
                    failWith(context, ErrorTips.BLUETOOTH_NO_CHARACTERISTIC);
                } else if (bleException instanceof PropertyNotSupportException) {
                    failWith(context, BLUETOOTH_PROPERTY_NOT_SUPPORT);
                } else if (bleException instanceof NoServiceException) {
                    failWith(context, BLUETOOTH_NO_SERVICE);
                } else {
                    failWith(context, BLUETOOTH_SYSTEM_ERROR);
                }
                runPendingTask();
            }

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                MsiLog.log("writeBLECharacteristicValue onWriteSuccess current  " + current + " total = " + total);
                // Progress can arrive in several steps. For example, with total 3 the reply is
                // sent only when current reaches 3.
                if (total == current) {
                    context.onSuccess(successResult);
                }
                // Runs on every progress step, not only the last, so queued tasks can start before
                // the reply for this write.
                runPendingTask();
            }
        });
    }

    /**
     * Polls one task and runs it on the calling thread, which may be a BLE callback thread. The
     * null check covers the queue being emptied between the size check and the poll.
     */
    public final void runPendingTask() {
        if (pendingTasks.size() > 0) {
            Runnable task = pendingTasks.poll();
            if (task != null) {
                task.run();
            }
        }
    }

    /**
     * Asks the manager to turn notification for the characteristic on or off according to
     * param.state. Both outcomes remove the notify callback for that characteristic, reply, and
     * then poll the shared queue.
     */
    public final void doNotifyCharacteristic(final NotifyBLECharacteristicParam param, final MsiContext context, final BleDevice device) {
        BleLog.logError("doCharacteristicNotifyWork ", "doCharacteristicNotifyWork  " + Thread.currentThread().getName());

        MobikeBleManager.getInstance().setNotify(device, param.serviceId, param.characteristicId, false, param.state, new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
                BleLog.logError("onNotifySuccess ", "characteristicId = " + param.characteristicId);
                MobikeBleManager.getInstance().removeNotifyCallback(device, param.characteristicId);
                context.onSuccess(successResult);
                runNextPendingTask();
            }

            @Override
            public void onNotifyFailure(BleException bleException) {
                BleLog.logError("onNotifyFailure ", "notifyBLECharacteristicValueChange failure code = " + bleException.getCode() + " desc = " + bleException.getDescription());
                MsiLog.log("notifyBLECharacteristicValueChange failure code = " + bleException.getCode() + " desc = " + bleException.getDescription());
                if (bleException instanceof BleDetailedException) {
                    MsiLog.log("notifyBLECharacteristicValueChange failure code = " + bleException.getCode() + " desc = " + ((BleDetailedException) bleException).getDetail());
                }
                MobikeBleManager.getInstance().removeNotifyCallback(device, param.characteristicId);
                if (bleException instanceof NoCharacteristicException) {
                    failWith(context, ErrorTips.BLUETOOTH_NO_CHARACTERISTIC);
                } else if (bleException instanceof PropertyNotSupportException) {
                    failWith(context, BLUETOOTH_PROPERTY_NOT_SUPPORT);
                } else if (bleException instanceof NoServiceException) {
                    failWith(context, BLUETOOTH_NO_SERVICE);
                } else {
                    failWith(context, BLUETOOTH_SYSTEM_ERROR);
                }
                // Polled after the reply so the next queued write or notify starts only once this
                // request is finished.
                runNextPendingTask();
            }

            // Values are ignored here. In this class, characteristic-change events are dispatched
            // by the connection callback from createConnectCallback.
            @Override
            public void onCharacteristicChanged(byte[] bytes) {

            }
        });

    }

    /**
     * Behaves like runPendingTask on the same queue, so a notify completion can start a queued
     * write, and a write completion can start a queued notify.
     */
    public final void runNextPendingTask() {

        if (!pendingTasks.isEmpty()) {
            Runnable task = pendingTasks.poll();
            if (task != null) {
                task.run();
            }
        }
    }

}
