/*
 * Lets an implementer report its PointerEvents value.
 */
package com.meituan.msc.uimanager;

public interface PointerEventsProvider {
  PointerEvents getPointerEvents();
}
