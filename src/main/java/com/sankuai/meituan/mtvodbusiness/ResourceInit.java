/*
 * Declares an empty public class with no fields and no methods.
 */
package com.sankuai.meituan.mtvodbusiness;

public class ResourceInit {
}
