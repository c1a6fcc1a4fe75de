/*
 * Supplies the city list that CityController scans when it resolves an id.
 */
package com.sankuai.meituan.city;

import com.sankuai.meituan.model.dao.City;

import java.util.List;

public interface CityProvider {
  List<City> getCities();
}
