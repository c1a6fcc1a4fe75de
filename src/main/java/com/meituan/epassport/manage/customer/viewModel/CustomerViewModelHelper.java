/*
 * Gives static access to the CustomerViewModel scoped to a FragmentActivity: each getter and
 * setter fetches that instance through getViewModel and reads or writes one field on it.
 * ViewModelProviders keys the instance by activity and class, so every caller passing the same
 * activity shares one model, which survives that activity's configuration changes; a different
 * activity gets its own fresh model. copyModel moves all of a model's values into the activity's
 * instance. Most methods first check PatchProxy with a null target, since they are static, and use
 * the replacement's result when one exists; the last four setters skip that check.
 */
package com.meituan.epassport.manage.customer.viewModel;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.manage.customer.AccountFindType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomerViewModelHelper {
    /**
     * Shared by the PatchProxy check in each static method that has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Registers a numeric id with PaladinFacade once, when the class is loaded.
        PaladinFacade.recordId(8946752933494357718L);
    }

    public static String getAccountId(final FragmentActivity fragmentActivity) {
        Object[] args = {fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect = CustomerViewModelHelper.changeQuickRedirect;
        // The target is null because the method is static; a replacement's return value is cast
        // and returned in place of the model lookup.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9897238)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9897238);
        }
        // Nothing is cached: each call repeats the provider lookup, which returns the same
        // instance for the same activity.
        return getViewModel(fragmentActivity).getAccountId();
    }


    public static int getCheckType(final FragmentActivity fragmentActivity) {
        Object[] args = {fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect = CustomerViewModelHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9605413)) {
            // The dispatched result is cast to Integer and auto-unboxed, so a null result would
            // throw NullPointerException.
            return (Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9605413);
        }
        // Returns 0 if the activity's model was never given a check type.
        return getViewModel(fragmentActivity).getCheckType();
    }


    public static String getCustomerId(final FragmentActivity fragmentActivity) {
        Object[] args = {fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect = CustomerViewModelHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8022620)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8022620);
        }
        return getViewModel(fragmentActivity).getCustomerId();
    }


    public static String getCustomerName(final FragmentActivity fragmentActivity) {
        Object[] args = {fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect = CustomerViewModelHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13744177)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13744177);
        }
        return getViewModel(fragmentActivity).getCustomerName();
    }

    public static String getLogin(final FragmentActivity fragmentActivity) {
        Object[] args = {fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect = CustomerViewModelHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15038536)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15038536);
        }
        return getViewModel(fragmentActivity).getLogin();
    }


    public static String getPassword(final FragmentActivity fragmentActivity) {
        Object[] args = {fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect = CustomerViewModelHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14768492)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14768492);
        }
        // This class has no setPassword, so copyModel is the only method here that writes the
        // password read by this getter.
        return getViewModel(fragmentActivity).getPassword();
    }


    public static String getPhone(final FragmentActivity fragmentActivity) {
        Object[] args = {fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect = CustomerViewModelHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4174084)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4174084);
        }
        return getViewModel(fragmentActivity).getPhone();
    }


    public static String getRequestCode(final FragmentActivity fragmentActivity) {
        Object[] args = {fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect = CustomerViewModelHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12152140)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12152140);
        }
        return getViewModel(fragmentActivity).getRequestCode();
    }

    public static String getResponseCode(final FragmentActivity fragmentActivity) {
        Object[] args = {fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect = CustomerViewModelHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14237812)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14237812);
        }
        return getViewModel(fragmentActivity).getResponseCode();
    }

    /**
     * This is the lookup that every other method calls. The activity must be non-null and attached
     * to its Application, or ViewModelProviders.of throws IllegalStateException.
     */
    public static CustomerViewModel getViewModel(final FragmentActivity fragmentActivity) {
        Object[] args = {fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect = CustomerViewModelHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13152937)) {
            return (CustomerViewModel) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13152937);
        }
        // On the first call for an activity, get creates a CustomerViewModel through the default
        // factory, which needs the public no-argument constructor; later calls for that activity
        // return the stored instance.
        return ViewModelProviders.of(fragmentActivity).get(CustomerViewModel.class);
    }

    public static AccountFindType getWorkType(final FragmentActivity fragmentActivity) {
        Object[] args = {fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect = CustomerViewModelHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3322887)) {
            return (AccountFindType) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3322887);
        }
        // workType has no setter in this class; it changes only through copyModel or
        // CustomerViewModel.setWorkType.
        return getViewModel(fragmentActivity).getWorkType();
    }


    public static void setAccountId(final FragmentActivity fragmentActivity, String accountId) {
        Object[] args = {fragmentActivity, accountId};
        ChangeQuickRedirect changeQuickRedirect = CustomerViewModelHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10034709)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10034709);
            return;
        }
        // Writes into the shared instance, so the value is seen by every later getter call made
        // with the same activity.
        getViewModel(fragmentActivity).setAccountId(accountId);
    }

    public static void setCheckType(final FragmentActivity fragmentActivity, int checkType) {
        // The int is boxed into the argument array because PatchProxy receives its arguments as
        // objects.
        Object[] args = {fragmentActivity, new Integer(checkType)};
        ChangeQuickRedirect changeQuickRedirect = CustomerViewModelHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10728797)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10728797);
            return;
        }
        getViewModel(fragmentActivity).setCheckType(checkType);
    }

    public static void setCustomerId(final FragmentActivity fragmentActivity, String customerId) {
        Object[] args = {fragmentActivity, customerId};
        ChangeQuickRedirect changeQuickRedirect = CustomerViewModelHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 267828)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 267828);
            return;
        }
        getViewModel(fragmentActivity).setCustomerId(customerId);
    }

    public static void setCustomerName(final FragmentActivity fragmentActivity, String customerName) {
        Object[] args = {fragmentActivity, customerName};
        ChangeQuickRedirect changeQuickRedirect = CustomerViewModelHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7637528)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7637528);
            return;
        }
        getViewModel(fragmentActivity).setCustomerName(customerName);
    }

    public static void setLogin(final FragmentActivity fragmentActivity, String login) {
        Object[] args = {fragmentActivity, login};
        ChangeQuickRedirect changeQuickRedirect = CustomerViewModelHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 449749)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 449749);
            return;
        }
        getViewModel(fragmentActivity).setLogin(login);
    }

    public static void setPhone(final FragmentActivity fragmentActivity, String phone) {
        Object[] args = {fragmentActivity, phone};
        ChangeQuickRedirect changeQuickRedirect = CustomerViewModelHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10342503)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10342503);
            return;
        }
        getViewModel(fragmentActivity).setPhone(phone);
    }

    public static void setRequestCode(final FragmentActivity fragmentActivity, String requestCode) {
        Object[] args = {fragmentActivity, requestCode};
        ChangeQuickRedirect changeQuickRedirect = CustomerViewModelHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3578326)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3578326);
            return;
        }
        getViewModel(fragmentActivity).setRequestCode(requestCode);
    }

    public static void setResponseCode(final FragmentActivity fragmentActivity, String responseCode) {
        Object[] args = {fragmentActivity, responseCode};
        ChangeQuickRedirect changeQuickRedirect = CustomerViewModelHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7719376)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7719376);
            return;
        }
        getViewModel(fragmentActivity).setResponseCode(responseCode);
    }

    /**
     * Copies field by field into the provider-owned instance instead of replacing it, because the
     * provider keeps handing out that same object. The model must be non-null, or the first getter
     * call throws NullPointerException.
     */
    public static void copyModel(final FragmentActivity fragmentActivity, CustomerViewModel model) {
        Object[] args = {fragmentActivity, model};
        ChangeQuickRedirect changeQuickRedirect = CustomerViewModelHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7876346)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7876346);
            return;
        }
        // Fetched once and reused for all fourteen writes below.
        CustomerViewModel viewModel = getViewModel(fragmentActivity);
        // Every field of CustomerViewModel is copied, including password and workType, which have
        // no single setter in this class; strings and the AccountFindType are copied as
        // references.
        viewModel.setAccountId(model.getAccountId());
        viewModel.setPassword(model.getPassword());
        viewModel.setCustomerId(model.getCustomerId());
        viewModel.setCustomerName(model.getCustomerName());
        viewModel.setCheckType(model.getCheckType());
        viewModel.setWorkType(model.getWorkType());
        viewModel.setResponseCode(model.getResponseCode());
        viewModel.setRequestCode(model.getRequestCode());
        viewModel.setPhone(model.getPhone());
        viewModel.setLogin(model.getLogin());
        // These four have no accessors, so they are assigned directly on both models.
        viewModel.riskToken = model.riskToken;
        viewModel.accountType = model.accountType;
        viewModel.identityName = model.identityName;
        viewModel.extraInfo = model.extraInfo;
    }
    /**
     * This setter and the three after it skip the PatchProxy check and assign the public field
     * directly.
     */
    public static void setRiskToken(final FragmentActivity fragmentActivity, String riskToken) {
        getViewModel(fragmentActivity).riskToken = riskToken;
    }

    public static void setAccountType(final FragmentActivity fragmentActivity, int accountType) {
        // An activity whose model never had this called keeps accountType at 0.
        getViewModel(fragmentActivity).accountType = accountType;
    }

    public static void setIdentityName(final FragmentActivity fragmentActivity, String identityName) {
        getViewModel(fragmentActivity).identityName = identityName;
    }

    public static void setExtraInfo(final FragmentActivity fragmentActivity, String extraInfo) {
        getViewModel(fragmentActivity).extraInfo = extraInfo;
    }
}
