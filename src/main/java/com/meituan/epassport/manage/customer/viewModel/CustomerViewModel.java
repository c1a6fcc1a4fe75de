/*
 * Holds the state shared across the steps of one customer account flow: ids, login, phone,
 * password, request and response codes, an AccountFindType and four extra fields. It extends
 * ViewModel so one instance can be scoped to an activity, and it implements Serializable so the
 * whole object can be written out. Most fields have plain getters and setters, while riskToken,
 * accountType, identityName and extraInfo are public fields without accessors and are written
 * directly.
 */
package com.meituan.epassport.manage.customer.viewModel;

import android.arch.lifecycle.ViewModel;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.manage.customer.AccountFindType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class CustomerViewModel extends ViewModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(4821274221284126591L);
    }

    /**
     * Every field is public and starts as null or 0; nothing in this class validates a value.
     */
    public String accountId;

    public String login;
    /**
     * Stays 0 until set; the class gives no meaning to any particular value.
     */
    public int checkType;
    public String customerId;
    public String customerName;
    public String phone;
    public String requestCode;
    public String responseCode;
    public AccountFindType workType;
    public String password;
    /**
     * This field and the three below have no accessors; CustomerViewModelHelper.copyModel and its
     * last four setters assign them directly.
     */
    public String riskToken;
    public int accountType;
    public String identityName;
    public String extraInfo;

    public void setWorkType(AccountFindType workType) {
        this.workType = workType;
    }

    public String getAccountId() {
        return accountId;
    }

    public int getCheckType() {
        return checkType;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }


    public String getRequestCode() {
        return requestCode;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public AccountFindType getWorkType() {
        return workType;
    }


    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CustomerViewModel.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14446619)) {
            // When a replacement exists, its result is cast to String and returned instead of the
            // built text.
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14446619);
        }
        // Lists ten fields and leaves out riskToken, accountType, identityName and extraInfo; a
        // null string prints inside its quotes as 'null'.
        return "CustomerViewModel{" +
                "accountId='" + accountId + '\'' +
                ", login='" + login + '\'' +
                ", checkType=" + checkType +
                ", customerId='" + customerId + '\'' +
                ", customerName='" + customerName + '\'' +
                ", phone='" + phone + '\'' +
                ", requestCode='" + requestCode + '\'' +
                ", responseCode='" + responseCode + '\'' +
                ", workType=" + workType +
                ", password='" + password + '\'' +
                '}';
    }
}
