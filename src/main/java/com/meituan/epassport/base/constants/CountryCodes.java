/*
 * Builds the country calling-code choices for a drop-down once, at class load, and keeps them in
 * countryCodes as an unmodifiable list. Each ValueDropDownItem pairs a localized label from
 * I18nUtils.translate, looked up by key with a built-in label passed alongside, with its display
 * code and numeric code.
 */
package com.meituan.epassport.base.constants;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.utils.I18nUtils;
import com.meituan.epassport.base.widgets.dropdown.ValueDropDownItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 国家区号工具
 */
public class CountryCodes {
  public static List<ValueDropDownItem> countryCodes;

  static {
    PaladinFacade.recordId(5274877197649645890L);
    // Runs in the static initializer, so the labels reflect whatever translation is in effect when
    // the class first loads; calling buildCountryCodes again returns a fresh list but does not
    // replace this field.
    countryCodes = buildCountryCodes();
  }

  /**
   * Synchronized on the class, so concurrent builds run one at a time; a PatchProxy redirect
   * returns its own list instead of this one.
   */
  public static synchronized List<ValueDropDownItem> buildCountryCodes() {

    if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 12595216)) {
      return (List<ValueDropDownItem>) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 12595216);
    }

    // Insertion order is the list order, with +86 at index 0.
    List<ValueDropDownItem> result = new ArrayList<>();
    result.add(new ValueDropDownItem(I18nUtils.translate("ep_sdk_86_china", "+86 中国"), "+86", 86));
    result.add(new ValueDropDownItem(I18nUtils.translate("ep_sdk_65_singapore", "+65 新加坡"), "+65", 65));
    result.add(new ValueDropDownItem(I18nUtils.translate("ep_sdk_852_hong_kong_china", "+852 中国香港"), "+852", 852));
    result.add(new ValueDropDownItem(I18nUtils.translate("ep_sdk_853_macau_china", "+853 中国澳门"), "+853", 853));
    // The USA and Canada entries share the code "+1" and the value 1, so the numeric code alone
    // does not identify a single entry.
    result.add(new ValueDropDownItem(I18nUtils.translate("ep_sdk_1_USA", "+1 美国"), "+1", 1));
    result.add(new ValueDropDownItem(I18nUtils.translate("ep_sdk_1_Canada", "+1 加拿大"), "+1", 1));
    result.add(new ValueDropDownItem(I18nUtils.translate("ep_sdk_44_United_Kingdom_JayE", "+44 英国"), "+44", 44));
    result.add(new ValueDropDownItem(I18nUtils.translate("ep_sdk_60_malaysia", "+60 马来西亚"), "+60", 60));
    result.add(new ValueDropDownItem(I18nUtils.translate("ep_sdk_61_Australia", "+61 澳大利亚"), "+61", 61));
    result.add(new ValueDropDownItem(I18nUtils.translate("ep_sdk_62_indonesia", "+62 印度尼西亚"), "+62", 62));
    result.add(new ValueDropDownItem(I18nUtils.translate("ep_sdk_63_philippines", "+63 菲律宾"), "+63", 63));
    result.add(new ValueDropDownItem(I18nUtils.translate("ep_sdk_64_New_Zealand", "+64 新西兰"), "+64", 64));
    result.add(new ValueDropDownItem(I18nUtils.translate("ep_sdk_66_thailand", "+66 泰国"), "+66", 66));
    result.add(new ValueDropDownItem(I18nUtils.translate("ep_sdk_81_japan", "+81 日本"), "+81", 81));
    result.add(new ValueDropDownItem(I18nUtils.translate("ep_sdk_82_korea", "+82 韩国"), "+82", 82));
    result.add(new ValueDropDownItem(I18nUtils.translate("ep_sdk_84_vietnam", "+84 越南"), "+84", 84));
    result.add(new ValueDropDownItem(I18nUtils.translate("ep_sdk_886_taiwan_china", "+886 中国台湾"), "+886", 886));
    result.add(new ValueDropDownItem(I18nUtils.translate("ep_sdk_971_United_Arab_Emirates", "+971 阿拉伯联合酋长国"), "+971", 971));
    result.add(new ValueDropDownItem(I18nUtils.translate("ep_sdk_7_Russia", "+7 俄罗斯"), "+7", 7));
    result.add(new ValueDropDownItem(I18nUtils.translate("ep_sdk_33_France", "+33 法国"), "+33", 33));
    result.add(new ValueDropDownItem(I18nUtils.translate("ep_sdk_55_Brazil", "+55 巴西"), "+55", 55));
    result.add(new ValueDropDownItem(I18nUtils.translate("ep_sdk_91_India", "+91 印度"), "+91", 91));

    // Read-only wrapper: add or set on the returned list throws UnsupportedOperationException,
    // though the public countryCodes field itself can still be reassigned.
    return Collections.unmodifiableList(result);
  }


  public static ChangeQuickRedirect changeQuickRedirect;
}
