/*
 * Supplies a ScanVendor that offers no scan channels and reports itself unavailable. Only getName
 * and getDeviceProperty return real values: a fixed name, and the input passed through
 * ScanResultFilter.filterSuffix.
 */
package com.rentenia.android.pdascan.library.config;

import android.app.Application;

import com.rentenia.android.pdascan.library.interfaces.ScanChannel;
import com.rentenia.android.pdascan.library.interfaces.ScanVendor;
import com.rentenia.android.pdascan.library.utils.ScanResultFilter;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonConfig implements ScanVendor {
	public static ChangeQuickRedirect changeQuickRedirect;

	static {
        PaladinFacade.recordId(386815489757086427L);
    }

    @Override
	public void init(Application application) {
	}

	@Override
	public List<ScanChannel> getChannels() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8992332)) {
            return (List<ScanChannel>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8992332);
		}
        // A new empty list is built on every call, so a caller that adds to it affects no later
        // call.
        return new ArrayList<>();
	}

	@Override
	public Map<String, String> getConfig() {
		// Returns null rather than an empty map, so callers must handle null.
		return null;
	}

	@Override
	public boolean isAvailable() {
		return false;
	}

	@Override
	public String getName() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2132939)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2132939);
		}
        return "pda_common_config";
	}

	@Override
	public String getDeviceProperty(String input) {
		if (PatchProxy.isSupport(new Object[]{input}, this, changeQuickRedirect, 11396429)) {
            return (String) PatchProxy.accessDispatch(new Object[]{input}, this, changeQuickRedirect, 11396429);
		}
		// Returns whatever ScanResultFilter.filterSuffix yields for the given input.
		return ScanResultFilter.filterSuffix(input);
	}
}
