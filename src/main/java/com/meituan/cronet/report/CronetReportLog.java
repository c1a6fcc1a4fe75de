/*
 * Builds one log event from a tag, a map of extra fields and an error flag, and sends it through
 * BabelLogger in send; setType marks the event as errored and stores its type in the extras.
 */
package com.meituan.cronet.report;

import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.paladin.PaladinFacade;

import java.util.HashMap;
import java.util.Map;

public class CronetReportLog {
	public boolean errored;
	public Map<String, Object> extras;
	public String tag;

	public CronetReportLog(String tag) {
		errored = false;
		extras = new HashMap<String, Object>();
		this.tag = tag;
	}

	public void putExtra(String key, Object value) {
		extras.put(key, value);
	}

	public void send() {
		// The value is 1 once setType has run, otherwise 0.
		Log log = new Log.Builder("")
				.tag(this.tag)
				.optional(this.extras)
				.value(errored ? 1l : 0l)
				.generalChannelStatus(true)
				.build();
		BabelLogger.log(log);
	}

	public void setType(String type) {
		errored = true;
		extras.put("type", type);
	}

	static {
		PaladinFacade.recordId(1541741104853297750L);
    }
}
