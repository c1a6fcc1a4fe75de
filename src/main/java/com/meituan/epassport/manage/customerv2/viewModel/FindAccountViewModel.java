/*
 * Holds the state of one account-finding flow as plain mutable fields: the account and customer it
 * concerns, the login, phone and password, a check type and work type, request and response codes,
 * a find category and legal-person name data. Each field has a getter and a setter that read or
 * write it directly with no checks, and the fields are public too, so writes through either path
 * are seen by both. Extending ViewModel lets FindAccountViewModelHelper share one instance per
 * activity, and Serializable lets an instance also be passed by value, such as the source given to
 * copyState.
 */
package com.meituan.epassport.manage.customerv2.viewModel;

import android.arch.lifecycle.ViewModel;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.manage.customer.AccountFindType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class FindAccountViewModel extends ViewModel implements Serializable {
    /**
     * Patch hook shared by the class; toString first asks PatchProxy through it whether a
     * replacement exists.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-6693181711337701844L);
    }

    public String accountId;
    public String login;
    /**
     * Starts at 0 until setCheckType is called; copyState carries it across like the string
     * fields.
     */
    public int checkType;
    public String customerId;
    public String customerName;
    public String phone;
    public String requestCode;
    public String responseCode;
    /**
     * The only enum-typed field; when unset it is null and toString prints it as the text null.
     */
    public AccountFindType workType;
    public String password;
    public String findCategory;
    public String legalPersonName;
    /**
     * Defaults to false until setHideLegalPersonInfo is called, and copyState does not carry it
     * across.
     */
    public boolean hideLegalPersonInfo;

    public void setLegalPersonName(String legalPersonName) {
        this.legalPersonName = legalPersonName;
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

    public String getFindCategory() {
        return findCategory;
    }

    public boolean isHideLegalPersonInfo() {

        return hideLegalPersonInfo;
    }

    public String getLegalPersonName() {

        return legalPersonName;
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

    @Override
    public String toString() {
        // When a patch is registered for this method, its result is returned and the string below
        // is never built.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 391861)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 391861);
        }
        // Built by plain concatenation, so each null field appears as the text null; all thirteen
        // fields are written out.
        return "CustomerViewModel{" +
                "accountId='" + accountId + '\'' +
                ", login='" + login + '\'' +
                ", checkType=" + checkType +
                ", customerId='" + customerId + '\'' +
                ", customerName='" + customerName + '\'' +
                ", phone='" + phone + '\'' +
                ", requestCode='" + requestCode + '\'' +
                ", responseCode='" + responseCode + '\'' +
                ", workType=" + workType + '\'' +
                ", findCategory=" + findCategory + '\'' +
                ", legalPersonName=" + legalPersonName + '\'' +
                ", hideLegalPersonInfo=" + hideLegalPersonInfo + '\'' +
                ", password='" + password + '\'' +
                '}';
    }

    /**
     * The setters store the argument as given, so null or empty strings are kept and later
     * returned unchanged by the matching getter.
     */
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

    public void setFindCategory(String findCategory) {
        this.findCategory = findCategory;
    }

    public void setHideLegalPersonInfo(boolean hideLegalPersonInfo) {

        this.hideLegalPersonInfo = hideLegalPersonInfo;
    }

}
