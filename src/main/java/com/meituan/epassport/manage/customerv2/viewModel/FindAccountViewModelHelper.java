/*
 * Gives screens a static, activity-keyed way to read and write one shared FindAccountViewModel.
 * Every accessor resolves the instance through getViewModel, which asks ViewModelProviders for the
 * activity's store, so all callers passing the same FragmentActivity see the same object and its
 * values survive configuration changes of that activity. Most methods first ask PatchProxy whether
 * a patch exists and, if so, hand the call to it instead of running the body. copyState pours a
 * second model's values into the activity's instance, so state gathered elsewhere can be carried
 * into this activity.
 */
package com.meituan.epassport.manage.customerv2.viewModel;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.manage.customer.AccountFindType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FindAccountViewModelHelper {
    /**
     * Used by every patch check here; those checks pass null as the target because all the methods
     * are static.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-62522424904066843L);
    }

    /**
     * Creates the model on the first call for an activity and returns that same instance on later
     * calls until the activity's store is cleared.
     */
    public static FindAccountViewModel getViewModel(FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 2374812)) {
            return (FindAccountViewModel) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 2374812);
        }
        // The instance is keyed by class within the activity's store, so there is one
        // FindAccountViewModel per activity however many fragments call this.
        return ViewModelProviders.of(activity).get(FindAccountViewModel.class);
    }

    /**
     * Each getter reads the field straight from the shared model, so it returns whatever the last
     * setter stored for that activity, or the default null, 0 or false if nothing was set.
     */
    public static String getAccountId(FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 6880933)) {
            return (String) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 6880933);
        }
        return getViewModel(activity).getAccountId();
    }

    public static int getCheckType(FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 9437411)) {
            // A patch hands back a boxed value, so int and boolean results are unboxed here before
            // returning.
            return ((Integer) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 9437411)).intValue();
        }
        return getViewModel(activity).getCheckType();
    }

    public static String getFindCategory(FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 14425822)) {
            return (String) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 14425822);
        }
        return getViewModel(activity).getFindCategory();
    }

    public static boolean isHideLegalPersonInfo(FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 1347723)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 1347723)).booleanValue();
        }
        return getViewModel(activity).isHideLegalPersonInfo();
    }

    public static String getLegalPersonName(FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 750930)) {
            return (String) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 750930);
        }
        return getViewModel(activity).getLegalPersonName();
    }

    public static String getLogin(FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 14949852)) {
            return (String) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 14949852);
        }
        return getViewModel(activity).getLogin();
    }

    /**
     * No setter wrapper exists here for workType, so callers set it through copyState or on the
     * model returned by getViewModel.
     */
    public static AccountFindType getWorkType(FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 2622894)) {
            return (AccountFindType) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 2622894);
        }
        return getViewModel(activity).getWorkType();
    }

    public static String getCustomerId(FragmentActivity activity) {
        return getViewModel(activity).getCustomerId();
    }

    /**
     * Each setter writes into the shared model, so the value is seen by every later getter call
     * made with the same activity; when a patch exists the write is left to the patch.
     */
    public static void setAccountId(FragmentActivity activity, String accountId) {
        if (PatchProxy.isSupport(new Object[]{activity, accountId}, null, changeQuickRedirect, 5655059)) {
            PatchProxy.accessDispatch(new Object[]{activity, accountId}, null, changeQuickRedirect, 5655059);
        } else {
            getViewModel(activity).setAccountId(accountId);
        }
    }

    public static void setCheckType(FragmentActivity activity, int checkType) {
        // The int is boxed into the argument array because the patch calls take Object values.
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(checkType)}, null, changeQuickRedirect, 15748020)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(checkType)}, null, changeQuickRedirect, 15748020);
        } else {
            getViewModel(activity).setCheckType(checkType);
        }
    }

    public static void setCustomerId(FragmentActivity activity, String customerId) {
        if (PatchProxy.isSupport(new Object[]{activity, customerId}, null, changeQuickRedirect, 7638026)) {
            PatchProxy.accessDispatch(new Object[]{activity, customerId}, null, changeQuickRedirect, 7638026);
        } else {
            getViewModel(activity).setCustomerId(customerId);
        }
    }

    public static void setCustomerName(FragmentActivity activity, String customerName) {
        if (PatchProxy.isSupport(new Object[]{activity, customerName}, null, changeQuickRedirect, 7890803)) {
            PatchProxy.accessDispatch(new Object[]{activity, customerName}, null, changeQuickRedirect, 7890803);
        } else {
            getViewModel(activity).setCustomerName(customerName);
        }
    }

    public static void setFindCategory(FragmentActivity activity, String findCategory) {
        if (PatchProxy.isSupport(new Object[]{activity, findCategory}, null, changeQuickRedirect, 12006171)) {
            PatchProxy.accessDispatch(new Object[]{activity, findCategory}, null, changeQuickRedirect, 12006171);
        } else {
            getViewModel(activity).setFindCategory(findCategory);
        }
    }

    public static void setHideLegalPersonInfo(FragmentActivity activity, boolean hideLegalPersonInfo) {
        // The boolean reaches the patch as a Byte, 1 for true and 0 for false, rather than as a
        // Boolean.
        if (PatchProxy.isSupport(new Object[]{activity, new Byte(hideLegalPersonInfo ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 14381120)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Byte(hideLegalPersonInfo ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 14381120);
        } else {
            getViewModel(activity).setHideLegalPersonInfo(hideLegalPersonInfo);
        }
    }

    public static void setLegalPersonName(FragmentActivity activity, String legalPersonName) {
        if (PatchProxy.isSupport(new Object[]{activity, legalPersonName}, null, changeQuickRedirect, 2021284)) {
            PatchProxy.accessDispatch(new Object[]{activity, legalPersonName}, null, changeQuickRedirect, 2021284);
        } else {
            getViewModel(activity).setLegalPersonName(legalPersonName);
        }
    }

    public static void setLogin(FragmentActivity activity, String login) {
        if (PatchProxy.isSupport(new Object[]{activity, login}, null, changeQuickRedirect, 13776329)) {
            PatchProxy.accessDispatch(new Object[]{activity, login}, null, changeQuickRedirect, 13776329);
        } else {
            getViewModel(activity).setLogin(login);
        }
    }

    /**
     * Phone has a setter wrapper but no getter wrapper; it is read through
     * getViewModel(activity).getPhone().
     */
    public static void setPhone(FragmentActivity activity, String phone) {
        if (PatchProxy.isSupport(new Object[]{activity, phone}, null, changeQuickRedirect, 14602773)) {
            PatchProxy.accessDispatch(new Object[]{activity, phone}, null, changeQuickRedirect, 14602773);
        } else {
            getViewModel(activity).setPhone(phone);
        }
    }

    /**
     * activity picks the target model and viewModel is the source; the source must be non-null,
     * since its getters are called directly.
     */
    public static void copyState(FragmentActivity activity, FindAccountViewModel viewModel) {
        if (PatchProxy.isSupport(new Object[]{activity, viewModel}, null, changeQuickRedirect, 3640007)) {
            PatchProxy.accessDispatch(new Object[]{activity, viewModel}, null, changeQuickRedirect, 3640007);
            // The return keeps the copy below from also running after a patch has handled the
            // call.
            return;
        }
        // If viewModel is the activity's own instance, each value is written back onto itself and
        // nothing changes.
        FindAccountViewModel copyViewModel = getViewModel(activity);
        // Copies ten values, including password, workType and the request and response codes,
        // which have no setter wrappers here; findCategory, legalPersonName and
        // hideLegalPersonInfo are not copied and keep whatever the target already held.
        copyViewModel.setAccountId(viewModel.getAccountId());
        copyViewModel.setPassword(viewModel.getPassword());
        copyViewModel.setCustomerId(viewModel.getCustomerId());
        copyViewModel.setCustomerName(viewModel.getCustomerName());
        copyViewModel.setCheckType(viewModel.getCheckType());
        copyViewModel.setWorkType(viewModel.getWorkType());
        copyViewModel.setResponseCode(viewModel.getResponseCode());
        copyViewModel.setRequestCode(viewModel.getRequestCode());
        copyViewModel.setPhone(viewModel.getPhone());
        copyViewModel.setLogin(viewModel.getLogin());

    }

}
