/*
 * Holds the logged-in device list that DeviceManagePresenter unwraps from the API response and
 * passes to the view through onDevicesLoaded. It carries the devices plus size and total counts.
 * Each device entry has model, type, platform, product, login time, a uuid, and a flag for the
 * current device. The classes are plain holders with public fields and matching getters and
 * setters; logoutDevice in the presenter takes a uuid parameter of the same name.
 */
package com.meituan.epassport.manage.device.model;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;

import java.util.List;

@Keep
public class DeviceManageInfo {
    static {
        // Registers this class's id with PaladinFacade once, when the class is loaded.
        PaladinFacade.recordId(-1326052021903642434L);
    }

    /**
     * Starts as null and is never defaulted here, so code reading it must handle a null list as
     * well as an empty one.
     */
    public List<loginDeviceInfo> loginDevices;
    /**
     * size and total are stored exactly as set; nothing here checks that size equals
     * loginDevices.size() or that total is at least size.
     */
    public int size;
    public int total;

    public List<loginDeviceInfo> getLoginDevices() {
        return loginDevices;
    }

    public int getSize() {
        return size;
    }

    public int getTotal() {
        return total;
    }

    public void setLoginDevices(List<loginDeviceInfo> loginDevices) {
        this.loginDevices = loginDevices;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Keep
    public static class loginDeviceInfo {
        public String deviceModel;
        public int deviceType;
        public String loginTime;
        public int loginTimestamp;
        public String loginType;
        public String platform;
        public String productName;
        public String uuid;
        /**
         * Only a stored flag: nothing here ensures that at most one device in the list has it set.
         */
        public boolean currentDevice;


        public String getDeviceModel() {
            return deviceModel;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public String getLoginTime() {
            return loginTime;
        }

        public int getLoginTimestamp() {
            return loginTimestamp;
        }

        public String getLoginType() {
            return loginType;
        }

        public String getPlatform() {
            return platform;
        }

        public String getProductName() {
            return productName;
        }

        public String getUuid() {
            return uuid;
        }

        public boolean isCurrentDevice() { return currentDevice; }

        public void setCurrentDevice(boolean currentDevice) { this.currentDevice = currentDevice; }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public void setLoginTime(String loginTime) {
            this.loginTime = loginTime;
        }

        public void setLoginTimestamp(int loginTimestamp) {
            this.loginTimestamp = loginTimestamp;
        }

        public void setLoginType(String loginType) {
            this.loginType = loginType;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }
}
