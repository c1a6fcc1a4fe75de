/*
 * Classifies single characters into Han ideographs, word characters, punctuation, brackets,
 * quotes, math, currency and miscellaneous symbols. insertLineBreakByRules uses these tests to
 * adjust an already laid-out Spannable so its last line is not a lone Han character. It reads the
 * last two lines from the Layout and asks getLastLineType whether the last line holds one Han
 * character with at most one following punctuation mark. It then inspects the tail of the line
 * before and hands the chosen position to insertBreakAt, which returns a copy with a newline
 * inserted. Every method first offers its boxed arguments and a fixed number to PatchProxy with
 * changeQuickRedirect.
 */
package com.meituan.android.mrn.component.mrntextview;

import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ReplacementSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CharClassifier {


    /**
     * Below Android N only the block U+4E00–U+9FFF counts. From N onward the Unicode script
     * decides, which also accepts Han characters outside that block, such as U+3400–U+4DBF, so the
     * answer for those characters depends on the OS version.
     */
    public static boolean isHan(char ch) {
        Object[] args = {new Character(ch)};
        // When PatchProxy.isSupport accepts these arguments for this method number, the value from
        // accessDispatch is returned and the body below does not run; the same guard opens every
        // method in both classes.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15115487)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15115487);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return ch >= '\u4e00' && ch <= '\u9fff';   // CJK Unified Ideographs (基本汉字)
        }
        return Character.UnicodeScript.of(ch) == Character.UnicodeScript.HAN;
    }

    // ========== 常量 ==========
    public static int TYPE_CJK_ONLY = 0;
    /**
     * Together with TYPE_CJK_ONLY, these are the codes getLastLineType returns for one Han
     * character without or with one trailing punctuation mark; -1 means neither.
     */
    public static int TYPE_CJK_MIXED = 1;
    /**
     * Thin spaces are treated as invisible: the line-type check and the backward scans step over
     * them instead of treating them as separators.
     */
    public static char THIN_SPACE = '\u2006';
    public static ChangeQuickRedirect changeQuickRedirect;
    public static char SPACE = ' ';
    /**
     * Together with SPACE, this marks an existing break opportunity: insertLineBreakByRules stops
     * scanning as soon as it meets either one.
     */
    public static char IDEOGRAPHIC_SPACE = '　'; // 全角空格 (U+3000)

    /**
     * 获取最后一行的类型
     * @param text 完整文本
     * @param start 行起始位置
     * @param end 行结束位置
     * @return 0=仅一个汉字，1=一个汉字加一个标点符号，-1=其他（不满足条件）
     */
    public static int getLastLineType(Spannable text, int start, int end) {
        Object[] args = {text, new Integer(start), new Integer(end)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15663421)) {
            return (Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15663421);
        }
        // Walks the line once and allows at most one Han character followed by at most one
        // punctuation mark. A Han character after punctuation, a second of either kind, or any
        // other character (including '\n' and an ordinary space) gives -1. Examples: '好' → 0, '好。'
        // → 1, '。好' → -1, and an empty or thin-space-only line → -1.
        Character hanChar = null;
        Character punctChar = null;
        for (int j = start; j < end; j++) {
            char ch = text.charAt(j);
            if (ch == THIN_SPACE) continue;
            if (isHan(ch)) {
                if(hanChar != null || punctChar != null ) return -1;
                hanChar = ch;
            } else if (isAnyPunctuation(ch)) {
                if(punctChar != null ) return -1;
                punctChar = ch;
            } else {
                return -1;
            }
        }
        return hanChar != null
                ? (punctChar != null ? TYPE_CJK_MIXED : TYPE_CJK_ONLY) : -1;
    }

    /**
     * Steps back over thin spaces without going below start, so the result is either a
     * non-thin-space position at or above start, or start - 1 when nothing is left. An index
     * already below start comes back unchanged. Example: with start 5 and thin spaces at 7 and 6,
     * index 7 yields 5 if position 5 holds another character, otherwise 4.
     */
    public static int skipThinSpacesBackward(Spannable text, int start, int index) {
        Object[] args = {text, new Integer(start), new Integer(index)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10183193)) {
            return (Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10183193);
        }
        while (index >= start && text.charAt(index) == THIN_SPACE) {
            index--;
        }
        return index;
    }

    /**
     * 判断字符是否为词汇中的一部分。
     */
    public static boolean isWordChar(Spannable s, int position) {
        Object[] args = {s, new Integer(position)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2463198)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2463198);
        }
        // Out-of-range positions, including negative indexes from the backward scan, are not word
        // characters. Besides ASCII and full-width digits and letters, a newline and U+00C0–U+00FF
        // also count, and that last range takes in × and ÷ as well.
        if (position < 0 || position >= s.length())
            return false;
        // 检查是否为 ReplacementSpan
        char c = s.charAt(position);
        if (c == '0') {
            ReplacementSpan[] replacementSpans = s.getSpans(position, position + 1, ReplacementSpan.class);
            if (replacementSpans != null && replacementSpans.length > 0) {
                // 如果该位置存在ReplacementSpan，不属于word char
                return false;
            }
        }
        // 换行、数字、字母（含全角）及 Latin-1 补充字符
        return c == '\n' ||
                (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') ||   // 数字和字母
                (c >= '０' && c <= '９') || (c >= 'Ａ' && c <= 'Ｚ') || (c >= 'ａ' && c <= 'ｚ') ||   // 数字和字母
                (c >= 'À' && c <= 'ÿ');
    }

    /**
     * 检查是否是引号字符
     * @param c 要检查的字符
     * @return true 如果是引号字符
     */
    public static boolean isQuote(char c) {
        Object[] args = {new Character(c)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12398419)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12398419);
        }
        // Only straight and full-width quotes match; curly quotes such as “ do not, so
        // insertBreakAt still moves text past them.
        return c == '\'' ||    // 西文单引号
                c == '"' ||    // 西文双引号
                c == '＇' ||   // 全角单引号
                c == '＂';     // 全角双引号
    }

    // ========== 非词汇字符判断 ==========

    /**
     * 判断字符是否为任意标点符号（非词汇字符）
     */
    public static boolean isAnyPunctuation(char c) {
        Object[] args = {new Character(c)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 52575)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 52575);
        }

        // ASCII 符号 (U+0000 - U+007F)
        if (( c >= 0x21 && c <= 0x2F) ||
            (c >= 0x3A && c <= 0x40) ||
            (c >= 0x5B && c <= 0x60) ||
            (c >= 0x7B && c <= 0x7E)    ) return true;

        // 全角形式 (U+FF01 - U+FF65)
        if ((c >= 0xFF01 && c <= 0xFF0F) || (c >= 0xFF1A && c <= 0xFF20) ||(c >= 0xFF3B && c <= 0xFF40) || (c >= 0xFF5B && c <= 0xFF65)  ) return true;

        // The ASCII test above covers every printable non-alphanumeric character except the space
        // (0x20). The full-width test mirrors it while leaving out full-width digits and letters.
        // For example, '%' (0x25) and '％' (U+FF05) both return true, which the percent rule in
        // insertLineBreakByRules relies on. U+3000 itself is not included.
        return (c >= 0x200B && c <= 0x206F) || (c >= 0x3001 && c <= 0x303F) ||    // 通用标点、中文标点
                (c >= 0x2200 && c <= 0x22FF) ||     // 数学运算符
                (c >= 0x2190 && c <= 0x21FF) ||   // 箭头
                (c >= 0xFEE0 && c <= 0xFEE6) ||   // 阿拉伯表现形式
                (c >= 0x20A0 && c <= 0x20CF) ||   // 货币符号
                (c >= 0xFE50 && c <= 0xFE6F);      // 小型变体形式
    }
    /**
     * 判断字符是否为数学运算符
     */
    public static boolean isMathSymbol(char c) {
        Object[] args = {new Character(c)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5777538)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5777538);
        }
        // Overlaps isAnyPunctuation for ASCII operators such as '+' and '<'; it is reached only
        // through isClosingOrSymbol.
        return c == '+' || c == '＋' || c == '±' || c == '-' || c == '－' || c == '∓' ||
                c == '\u2212' || c == '×' || c == '⋅' ||
                c == '÷' || c == '=' || c == '＝' || c == '≈' ||
                c == '≠' || c == '>' || c == '<' || c == '≥' || c == '≤' || c == '\u226e' ||
                c == '\u226f' || c == '→' || c == '∽' || c == '≌' || c == '∥' || c == '⊥' ||
                c == '∝' || c == '∈' || c == '⊆' || c == '⊇'    ;
    }

    /**
     * 判断字符是否为左括号类符号
     */
    public static boolean isOpeningBracket(char c) {
        Object[] args = {new Character(c)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4397711)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4397711);
        }
        // insertBreakAt uses this set to decide whether an opening bracket before the moved
        // character goes down with it.
        return c == '（' || c == '(' ||       // 圆括号
                c == '［' || c == '[' ||       // 方括号
                c == '｛' || c == '{' ||       // 花括号
                c == '＜' || c == '<' ||  // 角括号
                c == '《' || c == '\u3008' ||         // 书名号/尖括号
                c == '「' || c == '【' ||       // 直角引号/方头括号
                c == '“' || c == '‘' ;       // 中文引号
    }

    /**
     * 判断字符是否为杂项符号、数学运算符或货币符号
     */
    public static boolean isClosingOrSymbol(char c) {
        Object[] args = {new Character(c)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3403137)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3403137);
        }
        // insertLineBreakByRules declines to break right after a character in any of these three
        // sets.
        return isMiscSymbol(c) ||
                isMathSymbol(c) ||
                isCurrency(c);
    }
    // 杂项符号
    public static boolean isMiscSymbol(char c) {
        Object[] args = {new Character(c)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12714836)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12714836);
        }
        return c == ':' ||    // 西文冒号
                c == '"' ||    // 西文双引号
                c == '@' ||   // at 符号
                c == '*' ||   // 星号
                c == '_' ||      // 下划线
                c == '~' ||           // 波浪号
                c == '%' ||          // 百分比
                c == '&' ||          // 与符号
                c == '·' ||           // 间隔点
                c == '′' ||           // 角分符号
                c == '\u2033' ||           // 角秒符号
                c == '°' ||           // 度数符号
                c == '\\';       // 反斜杠
    }

    /**
     * 判断字符是否为货币符号
     */
    public static boolean isCurrency(char c) {
        Object[] args = {new Character(c)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2395823)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2395823);
        }
        // Lets the word-character rule treat a currency sign followed by a digit, such as '￥2', as
        // a unit that moves together.
        return c == '¥' || c == '￥' ||         // 人民币符号
                c == '$' || c == '＄' ||           // 美元符号
                c == '€' ||                // 欧元符号
                c == '￠' ||
                c == '£' ||     // 英镑符号
                c == '￦' ||                 // 全角韩元符号
                c == '₹' ||                 // 卢比符号
                c == '₽';    // 卢布符号
    }

    /**
     * 在需要换行的位置插入换行
     */
    public static Spannable insertLineBreakByRules(Spannable text, Layout layout, boolean useLineBreakerRulesV1) {
        Object[] args = {text, layout, new Byte(useLineBreakerRulesV1 ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10159782)) {
            return (Spannable) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10159782);
        }
        // The flag gates the whole feature, and a single-line layout has no previous line to take
        // characters from.
        if (!useLineBreakerRulesV1) return text;
        int lineCount = layout.getLineCount();
        if (lineCount <= 1) return text;
        // Only a last line of type 0 or 1 leads to a break; -1 leaves the text as it is.
        int lastLineType = getLastLineType(text, layout.getLineStart(lineCount - 1), layout.getLineEnd(lineCount - 1));
        int prevLineStart = layout.getLineStart(lineCount - 2);
        int prevLineEnd = layout.getLineEnd(lineCount - 2);
        // getLineEnd is exclusive, so the scan starts at the last character of the line before the
        // last.
        int i = prevLineEnd - 1;

        // Only the first character that is not a thin space is examined. Every path below either
        // returns or reaches the break at the end of the loop body, so a second real character is
        // never inspected.
        for (; i >= prevLineStart; i--) {
            char current = text.charAt(i);
            if ((current == SPACE || current == IDEOGRAPHIC_SPACE)  ) break;//如果遇到本身存在的空格，不需要在此处插入换行
            // A hard newline already ends the line there, so no break is added.
            if (current == '\n') break;
            if( current == THIN_SPACE)continue;

            // prev0/prev, prev1/prev2 and prev3/prev4 are the indexes and characters one, two and
            // three real characters before current, with thin spaces skipped. A character is null
            // when its index fell below prevLineStart.
            int prev0 = skipThinSpacesBackward(text, prevLineStart, i - 1);
            Character prev = (prev0 >= prevLineStart) ? text.charAt(prev0) : null;
            int prev1 = skipThinSpacesBackward(text, prevLineStart, prev0 - 1);
            Character prev2 = (prev1 >= prevLineStart) ? text.charAt(prev1) : null;
            int prev3 = skipThinSpacesBackward(text, prevLineStart, prev1 - 1);
            Character prev4 = (prev3 >= prevLineStart) ? text.charAt(prev3) : null;
            if(lastLineType != -1){
                // Example: a previous line ending '…今天很好' and a last line '吧。' give a newline
                // before '好', so the last line becomes '好吧。'.
                if(isHan(current)){
                    if (prev != null){
                        return insertBreakAt(text, prev2, prev, prev1, prev0, i);
                    }
                }else if(isAnyPunctuation(current)){
                    // Percent rule: a digit plus a percent sign, with a non-digit before the
                    // digit, moves down as a pair. Example: '…增长5%' becomes '…增长', newline, '5%'.
                    // Multi-digit numbers and a symbol before the digit are left alone.
                    if(  ( current == '%' || current == '％') && prev2 != null && !Character.isDigit(prev2) && prev != null && Character.isDigit(prev)  && !isClosingOrSymbol(prev2)){
                        return insertBreakAt(text, prev4, prev2, prev3, prev1, prev0);
                    }
                }else if( CharClassifier.isWordChar(text, i)) {
                    // Word rule: current and prev form a two-character word run (the character at
                    // prev1 is not a word character), or a currency sign precedes a digit.
                    // Example: '…三四ab' gives a newline before 'a'. A longer run such as 'abc'
                    // matches neither this nor the branch below and is left alone.
                    if( (prev != null && isCurrency(prev) && Character.isDigit(current) ) //检测 xxxx xxx ￥2 的情况
                        ||( !CharClassifier.isWordChar(text, prev1) && CharClassifier.isWordChar(text, prev0) ) ) { //检测 一二三 四abc的情况  ,一二三﹘四 aabb的情况
                        if (prev2 != null && !isClosingOrSymbol(prev2)){
                            return insertBreakAt(text, prev4, prev2, prev3, prev1, prev0);
                        }
                    }else if ( !isWordChar(text, prev0) && prev != null && !isClosingOrSymbol(prev)){
                        return insertBreakAt(text, prev2, prev, prev1, prev0, i );
                    }
                }
            }
            // Reached when no rule applies; the scan ends after this first real character.
            break;
        }
        return text;
    }

    /**
     * Chooses the insertion point from the character before the one being moved. A straight or
     * full-width quote returns the text unchanged. A non-bracket gives a break at i; two opening
     * brackets give a break at prev1; otherwise the break goes at prev0, so the bracket travels
     * with what follows. Example: '…说（好' with i at '好' inserts before '（'. The result is a new
     * SpannableStringBuilder built from text. prev must be non-null, since isQuote unboxes it.
     */
    public static Spannable insertBreakAt(Spannable text, Character prev2, Character prev, int prev1, int prev0, int i) {
        Object[] args = {text, prev2, prev, new Integer(prev1), new Integer(prev0), new Integer(i)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13016057)) {
            return (Spannable) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13016057);
        }
        if(isQuote(prev)) return text;//引号不处理
        return !isOpeningBracket(prev) ?
                new SpannableStringBuilder(text).insert(i, "\n"): prev2 != null && isOpeningBracket(prev2) ?
                new SpannableStringBuilder(text).insert(prev1, "\n") :
                new SpannableStringBuilder(text).insert(prev0, "\n");
    }

}
