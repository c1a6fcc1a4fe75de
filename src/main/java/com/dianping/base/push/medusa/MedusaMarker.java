/*
 * Declares an empty marker interface with no methods or constants.
 */
package com.dianping.base.push.medusa;

public interface MedusaMarker {}
