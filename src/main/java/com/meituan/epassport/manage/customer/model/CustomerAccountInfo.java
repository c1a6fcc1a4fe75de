/*
 * Models a response that carries a list of customer accounts and a request code, on top of the
 * fields of the shared DataBaseModel. Each list entry is an AccountInfo with account, customer and
 * login strings and two flags, select and submit. Of all the entry's values, only select has a
 * setter, so it is the one meant to change on the client. The rest are read through getters or the
 * public fields.
 */
package com.meituan.epassport.manage.customer.model;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.network.model.DataBaseModel;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

@Keep
public class CustomerAccountInfo extends DataBaseModel {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null or empty; the getter hands back this same list object, so changes made through
     * it show up here.
     */
    public List<AccountInfo> customerAcctInfos;

    public String requestCode;

    static {
        PaladinFacade.recordId(5630965419721586638L);
    }

    public List<AccountInfo> getCustomerAcctInfos() {
        return customerAcctInfos;
    }

    public void setCustomerAcctInfos(List<AccountInfo> customerAcctInfos) {
        this.customerAcctInfos = customerAcctInfos;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Non-static inner class: each instance holds a reference to an enclosing CustomerAccountInfo,
     * so code outside it must create one as outer.new AccountInfo().
     */
    @Keep
    public class AccountInfo implements Serializable {

        public String acctId;

        public String bizLine;

        public String customerId;

        public String customerName;

        public String customerType;

        public String login;

        public String phone;

        public boolean select;

        public boolean submit;

        public String getAcctId() {
            return acctId;
        }

        public String getBizLine() {
            return bizLine;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getCustomerType() {
            return customerType;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getLogin() {
            return login;
        }

        public String getPhone() {
            return phone;
        }

        public boolean isSubmit() {
            return submit;
        }
    }
}
