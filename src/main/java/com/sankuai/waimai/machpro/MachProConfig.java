/*
 * Holds MachPro feature flags and page-name lists in public mutable fields behind a lazily created
 * singleton. The constructor seeds the coupon and shop-cart page names and reads the monitor
 * switch; the other lists start empty. Both getInstance and the constructor first hand off to a
 * registered patch dispatch if one exists.
 */
package com.sankuai.waimai.machpro;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class MachProConfig {

    public boolean featureEnabled;
    public ArrayList<String> shopCartPageNames = new ArrayList<>();
    public List<String> pendingPageNames = new LinkedList<>();
    public boolean preloadEnabled = false;

    public boolean cacheEnabled = true;
    public boolean ignoreErrors = false;
    public boolean reportEnabled = false;
    public boolean logEnabled = false;
    public boolean debugMode = false;
    public  boolean offlineMode = false;
    public  boolean  strictMode = false;
    public  boolean  prefetchEnabled = false;

    public boolean  restaurantPageEnabled = true;
    public  boolean  tabbarEnabled = true;
    public boolean sellEnabled = false;

    public  boolean  sessionEnabled = true;
    public  boolean  viewCacheEnabled = true;
    public  boolean  attributeCacheEnabled = true;

    public  boolean  legacyMode = false;
    public  boolean  verboseLog = false;
    public  ArrayList<String> extraPageNames = new ArrayList<>();
    public Set<String> couponPageNames = new HashSet<>();
    public ArrayList<String> cartPageNames = new ArrayList<>();

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first getInstance call; because it is public, code can also read or replace
     * it directly.
     */
    public static MachProConfig instance;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-4442618335673722821L);
    }

    public static MachProConfig getInstance() {
        // When a patch dispatch is registered for this method, its result is returned and the
        // normal lookup is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15104690)) {
            return (MachProConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15104690);
        }
        if (instance == null) {
            synchronized (MachProConfig.class) {
                // Checked again inside the lock so that two threads racing past the first check
                // create only one instance.
                if (instance == null) {
                    instance = new MachProConfig();
                }
            }
        }
        return instance;
    }public boolean  monitorEnabled = false;

    public MachProConfig() {
        // A registered patch dispatch replaces the whole constructor body, leaving the lists empty
        // and monitorEnabled false.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5012912)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5012912);
            return;
        }
        couponPageNames.add("mach_pro_waimai_restaurant_page_new_next");
        couponPageNames.add("mach_pro_waimai_coupon_package_tabbar");

        couponPageNames.add("mach_pro_waimai_coupon_package_sell");

        shopCartPageNames.add("mach_pro_waimai_restaurant_shop_cart_main_next");
        shopCartPageNames.add("mach_pro_waimai_restaurant_shop_cart_sub_next");

        // Replaces the false default of monitorEnabled with the current MONITOR switch value, read
        // once at construction.
        monitorEnabled = com.sankuai.waimai.mach.utils.MachSwitches.isEnabled(com.sankuai.waimai.mach.utils.MachSwitches.MONITOR);
    }

}
