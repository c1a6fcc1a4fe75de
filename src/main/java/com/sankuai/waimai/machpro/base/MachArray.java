package com.sankuai.waimai.machpro.base;

import java.util.ArrayList;

/**
 * A JS array passed between MachPro pages and native code.
 */
public class MachArray extends ArrayList<Object> {
}
