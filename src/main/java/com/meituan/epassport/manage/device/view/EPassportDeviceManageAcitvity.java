/*
 * Activity with no title bar that shows device management. It uses the same shared container
 * layout as the login-log activity and places a new DeviceManageFragment into it; all of the
 * screen's behavior is in that fragment.
 */
package com.meituan.epassport.manage.device.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.rentenia.android.sellermp.R;
import com.meituan.robust.ChangeQuickRedirect;

public class EPassportDeviceManageAcitvity extends AppCompatActivity {
	static {
		com.meituan.android.paladin.PaladinFacade.recordId(-1939552741178414229L);
	}

	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		if(com.meituan.robust.PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 6600263)){
			com.meituan.robust.PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 6600263)
;
			return;
		}		super.onCreate(savedInstanceState);
		// The title feature has to be removed before setContentView adds the content.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.epassport_activity_common_layout));
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, DeviceManageFragment.newInstance())
				.commit();

	}
}
