/*
 * The presenter uses this callback to hand the loaded country codes and an index list to the
 * picker screen.
 */
package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.CountryCode;

import java.util.List;

/** The country-code picker as CountryCodePresenter fills it. */
public interface CountryCodeView {
    void showCountryCodes(List<CountryCode> countryCodes, List<String> indexList);
}
