package com.meituan.msc.uimanager;

/**
 * A interface is used to find react tags based on current position.
 */
public interface TouchTargetFinder {
  /**
   * Find react tag for touch
   *
   * @param xCoordinate Touch x coordinate
   * @param yCoordinate Touch y coordinate
   * @return reactTag for handle touch
   */
  int reactTagForTouch(float xCoordinate, float yCoordinate);

}
