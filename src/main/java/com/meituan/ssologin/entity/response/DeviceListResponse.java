/*
 * Holds a list of DeviceInfo records and a message. Each DeviceInfo stores one device's row id,
 * device id, name and type, login time and place, an integer type and a uid. The two-argument
 * constructor and the three long-valued setters of DeviceInfo first ask PatchProxy whether a
 * replacement exists for their id. On a match they pass their arguments on and return without
 * writing the field. The no-argument constructor and the other setters assign directly.
 */
package com.meituan.ssologin.entity.response;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class DeviceListResponse {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(6749215173455653675L);
    }

    /**
     * Stored by reference as passed in, with no copy, so later changes to the caller's list show
     * through here.
     */
    public List<DeviceInfo> devices;
    public String message;


    public DeviceListResponse(List<DeviceInfo> devices, String message) {
        Object[] os = {devices, message};
        ChangeQuickRedirect changeQuickRedirect = DeviceListResponse.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 15311286)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 15311286);
            return;
        }
        this.devices = devices;
        this.message = message;
    }

    /**
     * Leaves devices and message null and skips the PatchProxy check that the other constructor
     * makes.
     */
    public DeviceListResponse() {
    }

    public List<DeviceInfo> getDevices() {
        return devices;
    }

    public String getMessage() {
        return message;
    }

    public void setDevices(List<DeviceInfo> devices) {
        this.devices = devices;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static nested, so records can be built without an enclosing DeviceListResponse.
     */
    public static final class DeviceInfo {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Because the fields are public, assigning id, loginTime or uid directly bypasses the
         * PatchProxy check that their setters make.
         */
        public long id;

        public String deviceId;

        public String deviceName;

        public String deviceType;

        /**
         * Kept as a long with no unit or range check; setLoginTime stores whatever it receives
         * unless a patch takes over.
         */
        public long loginTime;
        public String loginPlace;

        public int type;

        public long uid;


        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public long getId() {
            return id;
        }

        public String getLoginPlace() {
            return loginPlace;
        }

        public long getLoginTime() {
            return loginTime;
        }

        public int getType() {
            return type;
        }

        public long getUid() {
            return uid;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setId(long id) {
            // The long is boxed as a Long so it fits the Object array PatchProxy takes; for an id
            // of 42 the array holds one Long of 42.
            Object[] os = {new Long(id)};
            ChangeQuickRedirect changeQuickRedirect = DeviceInfo.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, 13877171)) {
                PatchProxy.accessDispatch(os, this, changeQuickRedirect, 13877171);
                return;
            }
            // Reached only when no patch claims this setter's id.
            this.id = id;
        }

        public void setLoginPlace(String loginPlace) {
            this.loginPlace = loginPlace;
        }

        public void setLoginTime(long loginTime) {
            Object[] os = {new Long(loginTime)};
            ChangeQuickRedirect changeQuickRedirect = DeviceInfo.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, 2148721)) {
                PatchProxy.accessDispatch(os, this, changeQuickRedirect, 2148721);
                return;
            }
            this.loginTime = loginTime;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUid(long uid) {
            Object[] os = {new Long(uid)};
            ChangeQuickRedirect changeQuickRedirect = DeviceInfo.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, 2255250)) {
                PatchProxy.accessDispatch(os, this, changeQuickRedirect, 2255250);
                return;
            }
            this.uid = uid;
        }
    }
}
