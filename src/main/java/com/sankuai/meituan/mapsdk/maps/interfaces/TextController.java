/*
 * Creates a Text element on the map from TextOptions and returns it.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.Text;
import com.sankuai.meituan.mapsdk.maps.model.TextOptions;

public interface TextController {
	public Text addText(TextOptions options);
}
