/*
 * Supplies the four supported international dialing codes and turns a configured code or language
 * setting into a display name and a numeric code. displayNames, interCodeLabels and interCodeList
 * line up by position, and all three are read from string resources at class load.
 * getCurrentInterCode chains getCurrentDisplayName, extractDisplayName and parseInterCode, falling
 * back to index 0 or to the code 86 when a step finds nothing usable.
 */
package com.meituan.epassport.base.constants;

import android.text.TextUtils;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.SdkConfigHolder;
import com.meituan.epassport.base.utils.PhoneStringUtils;
import com.meituan.epassport.base.widgets.PopupListAdapter.SelectableItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 国际区号工具
 */
public class InterCodeUtils {

  public static final List<SelectableItem<Integer>> interCodeList;

  static {
    PaladinFacade.recordId(-2667047708938575657L);
  }

  //国际区号
  public static String[] displayNames = new String[]{
          PhoneStringUtils.getString(R.string.epassport_phone_inter_code_zh),
          PhoneStringUtils.getString(R.string.epassport_phone_inter_code_zh_sg),
          PhoneStringUtils.getString(R.string.epassport_phone_inter_code_zh_hk),
          PhoneStringUtils.getString(R.string.epassport_phone_inter_code_zh_mo),
  };

  public static String[] interCodeLabels = new String[]{
          PhoneStringUtils.getString(R.string.epassport_phone_inter_code_zh_code),
          PhoneStringUtils.getString(R.string.epassport_phone_inter_code_zh_sg_code),
          PhoneStringUtils.getString(R.string.epassport_phone_inter_code_zh_hk_code),
          PhoneStringUtils.getString(R.string.epassport_phone_inter_code_zh_mo_code),
  };

  static {
    // Built from the same resource pairs, in the same order, as displayNames and interCodeLabels,
    // so index i refers to one region in all three.
    List<SelectableItem<Integer>> list = new ArrayList<>();
    list.add(new SelectableItem<>(
            PhoneStringUtils.getString(R.string.epassport_phone_inter_code_zh),
            PhoneStringUtils.getString(R.string.epassport_phone_inter_code_zh_code),
            86));
    list.add(new SelectableItem<>(
            PhoneStringUtils.getString(R.string.epassport_phone_inter_code_zh_sg),
            PhoneStringUtils.getString(R.string.epassport_phone_inter_code_zh_sg_code),
            65));
    list.add(new SelectableItem<>(
            PhoneStringUtils.getString(R.string.epassport_phone_inter_code_zh_hk),
            PhoneStringUtils.getString(R.string.epassport_phone_inter_code_zh_hk_code),
            852));
    list.add(new SelectableItem<>(
            PhoneStringUtils.getString(R.string.epassport_phone_inter_code_zh_mo),
            PhoneStringUtils.getString(R.string.epassport_phone_inter_code_zh_mo_code),
            853));

    interCodeList = Collections.unmodifiableList(list);
  }

  /**
   * 获取当前默认国际区号显示文本
   */
  public static String getCurrentDisplayName() {

    if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 7617082)) {
      return (String) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 7617082);
    }

    SdkConfigHolder sdkConfigHolder = SdkConfigHolder.INSTANCE;
    String currentInterCode = interCodeLabels[0];

    // The configured inter-code setting wins, then the language setting, then interCodeLabels[0];
    // the chosen string must equal one of the labels exactly, and any other value, for example an
    // unrecognized language value, falls back to index 0 through the -1 check.
    if (!TextUtils.isEmpty(sdkConfigHolder.getConfig().getInterCodeEnv())) {
      currentInterCode = sdkConfigHolder.getConfig().getInterCodeEnv();
    } else if (!TextUtils.isEmpty(sdkConfigHolder.getConfig().getLanguageEnv()))
      currentInterCode = sdkConfigHolder.getConfig().getLanguageEnv();

    int index = Arrays.asList(interCodeLabels).indexOf(currentInterCode);

    if (index == -1) {
      index = 0;
    }

    return displayNames[index];
  }

  public static int parseInterCode(final String txt) {
    if (PatchProxy.isSupport(new Object[]{txt}, null, changeQuickRedirect, 8870067)) {
      return (int) PatchProxy.accessDispatch(new Object[]{txt}, null, changeQuickRedirect, 8870067);
    }
    try {
      String secondContent = txt;

      //区号字符形如 +[数字]([文本])
      if (secondContent.matches("[+][0-9]+[(（].+[)）]")) {
        secondContent = extractDisplayName(secondContent);

      }

      // Integer.parseInt accepts a leading plus, so "+852" gives 852; null, empty or non-numeric
      // text throws, is caught, and yields 86.
      return Integer.parseInt(secondContent);
    } catch (Throwable ignore) {

    }

    return 86;
  }

  public static String extractDisplayName(final String txt) {
    if (PatchProxy.isSupport(new Object[]{txt}, null, changeQuickRedirect, 12378699)) {
      return (String) PatchProxy.accessDispatch(new Object[]{txt}, null, changeQuickRedirect, 12378699);
    }
    if (TextUtils.isEmpty(txt)) {
      return PhoneStringUtils.getString(R.string.epassport_phone_inter_code_default);
    }
    // The first ASCII "(" or full-width bracket is searched for; text with neither falls through
    // to the default string.
    int firstIndex = txt.replace('（', '(').indexOf("(");
    // The bracket must sit at index 2 or later: "+1(US)" has it at 2 and returns "+1", while "(x)"
    // or text with no bracket (index -1) returns the default string.
    if (firstIndex > 1) {
      return txt.substring(0, firstIndex);
    }
    return PhoneStringUtils.getString(R.string.epassport_phone_inter_code_default);
  }

  public static int getCurrentInterCode() {

    if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 4060797)) {
      return (int) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 4060797);
    }

    // The display name is cut to its prefix before parsing; if it has no bracket,
    // extractDisplayName returns the default resource string and the result is whatever
    // parseInterCode makes of that, or 86 if it does not parse.
    String displayString = InterCodeUtils.getCurrentDisplayName();
    displayString = extractDisplayName(displayString);
    return parseInterCode(displayString);
  }

  public static ChangeQuickRedirect changeQuickRedirect;
}
