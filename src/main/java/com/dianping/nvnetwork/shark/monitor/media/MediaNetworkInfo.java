/*
 * A NetStatusInfo subtype used to carry media network values.
 */
package com.dianping.nvnetwork.shark.monitor.media;

import com.dianping.nvnetwork.shark.monitor.NetStatusInfo;

public class MediaNetworkInfo extends NetStatusInfo {
}
