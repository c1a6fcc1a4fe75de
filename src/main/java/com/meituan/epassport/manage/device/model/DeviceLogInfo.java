/*
 * Holds the login-log data that DeviceLogPresenter unwraps from the API response and passes to the
 * view through onLoginLogsLoaded. The data is a list of per-login entries, each carrying device,
 * platform, product, login-type and time fields plus a display flag. Both classes are plain
 * holders whose public fields mirror their getters and setters, with no logic of their own.
 */
package com.meituan.epassport.manage.device.model;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;

import java.util.List;

@Keep
public class DeviceLogInfo {
    static {
        // Runs once, when the class is first loaded, and registers this class's id with
        // PaladinFacade.
        PaladinFacade.recordId(-5232542760453001293L);
    }

    /**
     * Nothing here initialises the list, so it stays null until set, and the getter returns it as
     * is; callers must check for null.
     */
    public List<loginLogInfo> loginLogs;

    public List<loginLogInfo> getLoginLogs() {
        return loginLogs;
    }

    public void setLoginLogs(List<loginLogInfo> loginLogs) {
        this.loginLogs = loginLogs;
    }

    @Keep
    public static class loginLogInfo {
        public String deviceModel;
        public int deviceType;
        public String lastLoginDay;
        public String lastLoginTime;
        public int loginTimestamp;
        public String loginType;
        public String platform;
        public String productName;
        public String uuid;
        /**
         * Its accessors are isShowDate() and setShowDate(), so bean-style tools see a property
         * named showDate, not isShowDate.
         */
        public boolean isShowDate;

        public String getDeviceModel() {
            return deviceModel;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public String getLastLoginDay() { return lastLoginDay; }

        public String getLastLoginTime() { return lastLoginTime; }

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

        public boolean isShowDate() { return isShowDate; }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public void setLastLoginDay(String lastLoginDay) { this.lastLoginDay = lastLoginDay; }

        public void setLastLoginTime(String lastLoginTime) { this.lastLoginTime = lastLoginTime; }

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

        public void setShowDate(boolean showDate) { isShowDate = showDate; }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }
}
