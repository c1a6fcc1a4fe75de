/*
 * Declares an empty annotation type, TrackType, with no elements or target.
 */
package com.dianping.video.template.model;

public @interface TemplateTrack$TrackType {
}
