/*
 * Annotation type declaring no members, retention policy or target.
 */
package com.sankuai.waimai.foundation.utils;

public @interface ImageQualityUtil$Type {
}
