/*
 * Input validators built on one matches helper, which rejects null or empty text before running a
 * whole-string Pattern.matches, so every check returns false on empty input. The password checks
 * score character classes, bound the length and restrict the allowed set; the rest test emails,
 * usernames and masked numbers.
 */
package com.meituan.epassport.base.utils;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Pattern;

/**
 * 正则工具
 */

public class RegexUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinFacade.recordId(-8242601051463012672L);
    }

    /**
     * 是否为强密码
     * 至少包含大写字母、小写字母、数字、特殊符号中的三种
     *
     * @param value 密码
     * @return true 为强密码
     */
    public static boolean isStrongPassword(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, 4091229)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, 4091229);
        }
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // Each class present adds one point. Example: "abc123!" scores lower case, digit and
        // symbol for 3 and passes; "abcdefgh1" scores 2 and fails. Characters outside these
        // classes, such as '%' or a space, add nothing.
        int score = 0;
        // 大写字母
        if (matches(".*[A-Z].*", value)) {
            score++;
        }
        // 小写字母
        if (matches(".*[a-z].*", value)) {
            score++;
        }
        // 数字
        if (matches(".*\\d.*", value)) {
            score++;
        }
        // 符号
        if (matches(".*[!@#$^&*()_+\\-={}|\\\\:\\\"';'<>?,./~].*", value)) {
            score++;
        }
        return score >= 3;
    }

    /**
     * 是否为邮箱地址
     *
     * @param value 邮箱地址
     * @return true 为邮箱地址
     */
    public static boolean isEmail(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, 15106197)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, 15106197);
        }
        return matches("^[^\\s@]+@[^\\s@]+\\.[^\\s@]+$", value);
    }

    /**
     * value 是否满足正则 regex
     *
     * @param regex 正则表达式
     * @param value 匹配的值
     * @return true 则满足
     */
    public static boolean matches(String regex, String value) {
        if (PatchProxy.isSupport(new Object[]{regex, value}, null, changeQuickRedirect, 15460257)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{regex, value}, null, changeQuickRedirect, 15460257);
        }
        // Pattern.matches must cover the whole string, which is why callers wrap class tests in
        // ".*" and why patterns here need no anchors.
        return !TextUtils.isEmpty(value) && Pattern.matches(regex, value);
    }

    public static boolean isMaskedNumber(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, 6219898)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, 6219898);
        }
        // A digit followed by at least five digits or asterisks, so six characters minimum:
        // "138****5678" passes, while "*38888" and "12345" fail.
        return matches("^[0-9][\\d\\*]{5,}", text);
    }

    public static boolean isAlphanumericOrSymbol(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, 5227143)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, 5227143);
        }
        // Every character must come from letters, digits or the same symbol set used for strength
        // scoring, so a single space or '%' rejects the whole text.
        return matches("^[A-Za-z0-9!@#$^&*()_+\\-={}|\\\\:\\\"';'<>?,./~]+$", text);
    }

    public static boolean isPasswordLength(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, 12676501)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, 12676501);
        }
        // Counts characters, 8 to 20 inclusive; '.' does not match line terminators, so text
        // containing one fails.
        return matches("^.{8,20}$", text);
    }

    public static boolean isValidUsername(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, 10547567)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, 10547567);
        }
        // Five to twenty letters, digits or underscores, checked against the full string.
        return matches("[a-zA-Z0-9_]{5,20}", text);
    }
}
