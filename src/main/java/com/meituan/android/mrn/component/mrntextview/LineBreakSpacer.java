/*
 * Applies a second variant of the last-line rule: it inserts a newline near the end of the
 * second-to-last line so that a last line holding one Han character, optionally followed by one
 * punctuation mark, gains characters from the line above. It reuses CharClassifier.isHan and
 * isWordChar but has its own punctuation model: isPunctuationOrSymbol joins brackets, listed
 * punctuation, math operators and currency. getLastLineType separates a trailing closing bracket
 * or quote (TYPE_CJK_PUNCT) from other marks. insertLineBreak picks the position inline and
 * returns either the input or a new SpannableStringBuilder copy.
 */
package com.meituan.android.mrn.component.mrntextview;

import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LineBreakSpacer {

    public static int TYPE_CJK_ONLY = 0;
    public static int TYPE_CJK_MIXED = 1;
    /**
     * Han character followed by a closing bracket or quote; only this type lets an opening bracket
     * at the end of the previous line move down.
     */
    public static int TYPE_CJK_PUNCT = 2;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Unicode 细空格 (U+2006)，查找断行位置时跳过。
     */
    public static char THIN_SPACE = '\u2006';
    public static char SPACE = ' ';

    public static Spannable insertLineBreak(Spannable text, Layout layout,  boolean useFiantNewLineInsertion) {
        Object[] args = {text, layout, new Byte(useFiantNewLineInsertion ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12263771)) {
            return (Spannable) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12263771);
        }
        // A disabled flag or a single-line layout leaves the text untouched.
        if (!useFiantNewLineInsertion) return text;
        int lineCount = layout.getLineCount();
        if (lineCount <= 1) return text;
        int lastLineType = getLastLineType(text, layout.getLineStart(lineCount - 1), layout.getLineEnd(lineCount - 1));
        int prevLineStart = layout.getLineStart(lineCount - 2);
        int prevLineEnd = layout.getLineEnd(lineCount - 2);
        int i = prevLineEnd - 1;
        // As in CharClassifier, only the last non-thin-space character is examined. Here, though,
        // any punctuation or symbol other than an opening bracket ends the search, so a line
        // ending in '。' or '）' never changes.
        for (; i >= prevLineStart; i--) {
            char current = text.charAt(i);
            if (isPunctuationOrSymbol(current) && !isOpeningBracket(current)) break;
            if (current == SPACE) break;
            if (current == '\n') break;
            if (current == THIN_SPACE)continue;
            // prev0/prev, prev1/prev2 and prev3/prev4 index the characters one, two and three real
            // positions back; a character is null below prevLineStart.
            int prev0 = skipThinSpacesBackward(text, prevLineStart, i - 1);
            Character prev = (prev0 >= prevLineStart) ? text.charAt(prev0) : null;
            int prev1 = skipThinSpacesBackward(text, prevLineStart, prev0 - 1);
            Character prev2 = (prev1 >= prevLineStart) ? text.charAt(prev1) : null;
            int prev3 = skipThinSpacesBackward(text, prevLineStart, prev1 - 1);
            Character prev4 = (prev3 >= prevLineStart) ? text.charAt(prev3) : null;
            // Han or an opening bracket at the end moves down, pulling up to two opening brackets
            // before it along. Example: a previous line '…（你' with last line '好）' inserts before
            // '（', giving '（你好）'.
            if (lastLineType == TYPE_CJK_PUNCT){
                if (CharClassifier.  isHan(current) || isOpeningBracket(current)){
                    if(prev2 != null && isOpeningBracket(prev2)){
                        text = new SpannableStringBuilder(text).insert(prev1, "\n");
                    }else if(prev != null && isOpeningBracket(prev)){
                        text = new SpannableStringBuilder(text).insert(prev0, "\n");
                    }else {
                        text = new SpannableStringBuilder(text).insert(i, "\n");
                    }
                } else if (CharClassifier.isWordChar(text, i)) {
                    // A two-character word run after a non-breakable character moves down. The
                    // break goes before prev4 (at prev3) if prev4 is an opening bracket, else
                    // before prev2 if it is one, else before the run.
                    if (CharClassifier.isWordChar(text, prev0)) {
                        if (!CharClassifier.isWordChar(text, prev1) && prev2 != null && !isBreakable(prev2)) {
                            if(prev4 != null && isOpeningBracket(prev4)){
                                text = new SpannableStringBuilder(text).insert(prev3, "\n");
                            }else if(isOpeningBracket(prev2)){
                                text = new SpannableStringBuilder(text).insert(prev1, "\n");
                            }else {
                                text = new SpannableStringBuilder(text).insert(prev0, "\n");
                            }
                        }
                    } else if (prev != null && !isBreakable(prev)) {
                        if(prev2 != null && isOpeningBracket(prev2)){
                            text = new SpannableStringBuilder(text).insert(prev1, "\n");
                        }else if(isOpeningBracket(prev)){
                            text = new SpannableStringBuilder(text).insert(prev0, "\n");
                        }else {
                            text = new SpannableStringBuilder(text).insert(i, "\n");
                        }
                    }
                }
            }else if (lastLineType == TYPE_CJK_ONLY || lastLineType == TYPE_CJK_MIXED){
                if(CharClassifier.isHan(current)){
                    text = new SpannableStringBuilder(text).insert(i, "\n");
                }else if(CharClassifier.isWordChar(text, i)){
                    if (CharClassifier.isWordChar(text, prev0)) {
                        if (!CharClassifier.isWordChar(text, prev1) && prev2 != null && !isBreakable(prev2)) {
                            text = new SpannableStringBuilder(text).insert(prev1 + 1 , "\n");
                        }
                    } else if (prev != null && !isBreakable(prev)) {
                        text = new SpannableStringBuilder(text).insert(prev0 + 1 , "\n");
                    }
                }
            }
            // One real character decides the outcome, and the loop stops whether or not text
            // changed.
            break;
        }
        return text;
    }

    // 非括号、非句读的标点或符号返回 true
    public static boolean isBreakable(char c) {
        // True for anything in isPunctuationOrSymbol except brackets, quotes and the listed full
        // stops, question, exclamation, comma and semicolon marks. For example, '+', ':' and '、'
        // give true, while '，', '（' and 'a' give false. In insertLineBreak, a breakable neighbour
        // blocks the insertion.
        Object[] args = {new Character(c)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5161244)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5161244);
        }
        if (isPunctuationOrSymbol(c) && !isBracket(c) && c != '.' && c != '。' && c != '?' && c != '？' && c != '!' && c != '！'
                && c != ',' && c != '，' && c != ';' && c != '；'
        ) return true;
        return false;
    }

    // 遍历lastLine的字符（跳过细空格），判断是否仅由一个汉字及其后至多一个标点符号组成
    public static int getLastLineType(Spannable text, int start, int end) {
        Object[] args = {text, new Integer(start), new Integer(end)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 547741)) {
            return (Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 547741);
        }
        // Same walk as CharClassifier.getLastLineType, but with isPunctuationOrSymbol as the
        // punctuation test, so a trailing '%' or '~' counts as another character and gives -1.
        Character hanChar = null;
        Character punctChar = null;
        for (int j = start; j < end; j++) {
            char ch = text.charAt(j);
            if (ch == THIN_SPACE) continue;
            if (CharClassifier.isHan(ch)) {
                if(hanChar != null || punctChar != null ) return -1;
                hanChar = ch;
            } else if (isPunctuationOrSymbol(ch)) {
                if(punctChar != null ) return -1;
                punctChar = ch;
            } else {
                return -1;
            }
        }
        // '好）' → TYPE_CJK_PUNCT, '好。' → TYPE_CJK_MIXED, '好' → TYPE_CJK_ONLY; straight quotes count
        // as closing brackets here.
        if (hanChar != null && punctChar != null){
            return isClosingBracket(punctChar) ? TYPE_CJK_PUNCT : TYPE_CJK_MIXED;
        }
        return hanChar != null ?TYPE_CJK_ONLY : -1;
    }

    public static int skipThinSpacesBackward(Spannable text, int start, int index) {
        Object[] args = {text, new Integer(start), new Integer(index)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5046089)) {
            return (Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5046089);
        }
        // Same rule as CharClassifier.skipThinSpacesBackward, using this class's THIN_SPACE field;
        // callers treat a result below start as nothing left.
        while (index >= start && text.charAt(index) == THIN_SPACE) {
            index--;
        }
        return index;
    }

    // 货币类符号
    public static boolean isCurrency(char c) {
        Object[] args = {new Character(c)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 264687)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 264687);
        }
        return c == '¥' || c == '$' || c == '€' || c == '£' || c == '₹' || c == '₩' || c == '₽' || c == '฿' || c == '$' || c == '₫' || c == '₺' || c == '$';
    }
    // 开括号（含引号）
    public static boolean isOpeningBracket(char c) {
        Object[] args = {new Character(c)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13294314)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13294314);
        }
        // Straight quotes appear both here and in isClosingBracket. They therefore pass the
        // opening-bracket exception in insertLineBreak's scan and also make a last line
        // TYPE_CJK_PUNCT.
        return c == '（' || c == '(' || c == '【' || c == '[' || c == '{' || c == '《' || c == '<' || c == '「' || c == '“' || c == '‘' || c == '"' || c == '\'';
    }
    // 数学运算符
    public static boolean isMathOperator(char c) {
        Object[] args = {new Character(c)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4947586)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4947586);
        }
        return c == '+' || c == '＋' || c == '±' || c == '-' || c == '－' || c == '∓' ||
                c == '−' || c == '×' || c == '∗' || c == '⋅' || c == '⊗' ||
                c == '÷' || c == '/' || c == '⊘' || c == '√' || c == '=' || c == '≈' ||
                c == '≠' || c == '>' || c == '<' || c == '≥' || c == '≤' || c == '\u226e' ||
                c == '\u226f' || c == '→' || c == '∽' || c == '≌' || c == '∥' || c == '⊥' ||
                c == '∝' || c == '∈' || c == '⊆' || c == '⊇' || c == '−' || c == '±' || c == '∓';
    }
    // 括号（包括开括号和闭括号）：
    public static boolean isBracket(char c) {
        Object[] args = {new Character(c)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13367056)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13367056);
        }
        // isBreakable excludes everything in this set, so brackets never block an insertion.
        return isOpeningBracket(c) || isClosingBracket(c);
    }
    // 标点符号（含括号）
    public static boolean isPunctuation(char c) {
        Object[] args = {new Character(c)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11175082)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11175082);
        }
        // Brackets are included, so every bracket is also punctuation; '/' appears here and in
        // isMathOperator.
        return isBracket(c) || c == '、' || c == '.' || c == '。' || c == '?' || c == '？' || c == '!' || c == '！'
                || c == ',' || c == '，' || c == ';' || c == '；' || c == ':' || c == '：' || c == '—' || c == '…'
                || c == '．' || c == '·' || c == '_' || c == '/';
    }
    // 闭括号（含引号）
    public static boolean isClosingBracket(char c) {
        Object[] args = {new Character(c)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1304347)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1304347);
        }
        return c == '）' || c == ')' || c == '】' || c == ']' || c == '}' || c == '》' || c == '>' || c == '」' || c == '”' || c == '’' || c == '\"' || c == '\'';
    }

    public static boolean isPunctuationOrSymbol(char c) {
        Object[] args = {new Character(c)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5535737)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5535737);
        }
        // This is the set insertLineBreak stops at and getLastLineType accepts as the trailing
        // mark. Characters outside it, such as '%', '~' or '@', are treated as neither punctuation
        // nor symbols here.
        return isPunctuation(c) || isMathOperator(c) || isCurrency(c);
    }

}
