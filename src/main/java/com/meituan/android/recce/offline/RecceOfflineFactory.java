/*
 * Keeps the Context given to create and returns itself as a RecceManager.RecceListener; it
 * declares no listener methods of its own.
 */
package com.meituan.android.recce.offline;

import android.content.Context;

import com.meituan.android.recce.RecceManager;

public final class RecceOfflineFactory implements RecceManager.RecceListener {
	
	public final Context context;

	public RecceOfflineFactory(Context context) {
		this.context = context;
	}

	public static RecceManager.RecceListener create(Context context) {
		return new RecceOfflineFactory(context);
	}

}
