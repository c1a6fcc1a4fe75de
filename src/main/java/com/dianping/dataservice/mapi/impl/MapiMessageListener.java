/*
 * Receives a SimpleMsg through one callback, onMessage.
 */
package com.dianping.dataservice.mapi.impl;

import com.dianping.model.SimpleMsg;

public interface MapiMessageListener {
    void onMessage(SimpleMsg msg);
}
