package com.meituan.msi.addapter.cityinfo;

import com.meituan.msi.annotations.MsiSupport;

/** Request of the selected city. */
@MsiSupport
public class CityInfoParam {

}
