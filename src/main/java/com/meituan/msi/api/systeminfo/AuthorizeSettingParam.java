/*
 * Request bean whose privacy part, _mt, also carries the type that selects which settings page
 * opens.
 */
package com.meituan.msi.api.systeminfo;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.MtPrivacyParam;

/** Which settings page to open (_mt.type "notification" opens notification settings). */
@MsiSupport
public class AuthorizeSettingParam {
    public MtPrivacyParam _mt;
}
