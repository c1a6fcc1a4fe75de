/*
 * Turns text into a string of letters for search: a character that encodes to two or more bytes is
 * mapped to a letter through a dictionary of GB2312 codes and initials, and a single-byte
 * character is kept as it is. loadDictionary fills the shared codes and initials lists on a
 * background thread from an asset, and toPinyin, firstLetter and getPinyin read those lists. Until
 * loading finishes, a lookup of a two-byte character yields nothing, so toPinyin drops that
 * character. Any load or parse failure clears enabled, after which toPinyin returns null and
 * loadDictionary does nothing.
 */
package com.sankuai.meituan.switchtestenv;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.android.jarvis.Jarvis;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description: 将汉字转换为拼音的辅助类
 */
public class CharacterParser {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(2861445911548164593L);
    }

    /**
     * Parallel lists in which codes.get(i) pairs with initials.get(i); getPinyin reads them
     * without locking.
     */
    public static volatile List<Integer> codes;
    public static volatile List<String> initials;
    public static volatile boolean enabled = true;

    public static String firstLetter(String keyword) {
        String pinyin = getPinyin(keyword);
        return TextUtils.isEmpty(pinyin) ? null : String.valueOf(pinyin.charAt(0));
    }

    public static String getPinyin(String keyword) {
        String initial = null;
        int code = gbCode(keyword);
        // A code from 1 to 159 is returned as the character itself. Zero, which gbCode returns on
        // failure, goes to the dictionary lookup like a two-byte code.
        if (code > 0 && code < 160) {
            return String.valueOf((char) code);
        } else if (codes != null && codes.size() > 0) {
            // Scans from the end and takes the last entry whose code does not exceed the
            // character's code. That entry is the start of the enclosing range only when codes
            // ascend. With no such entry, the result stays null.
            for (int index = codes.size() - 1; index >= 0; index--) {
                if (codes.get(index) <= code) {
                    initial = initials.get(index);
                    break;
                }
            }
        }
        return initial;
    }

    public static int gbCode(String keyword) {
        int Code = 0;
        try {
            byte[] bytes = keyword.getBytes("gb2312");
            // Only one or two bytes are accepted; any other length or encoding error is swallowed
            // and the method returns 0.
            if (bytes == null || bytes.length > 2 || bytes.length <= 0) {
                throw new RuntimeException("illegal resource string");
            }
            if (bytes.length == 1) {
                Code = bytes[0];
            }
            // The bytes are signed, so the formula reduces to 256*b0 + b1 + 256. For example,
            // bytes -80 and -95 give -20480 - 95 + 256 = -20319, so two-byte characters get
            // negative codes.
            if (bytes.length == 2) {
                int code1 = (bytes[0] + 256) * 256;
                int code2 = bytes[1] + 256;
                Code = code1 + code2 - 65536;
            }
        } catch (Exception ignored) {
        }
        return Code;
    }

    /**
     * 将中文识别为拼音/简单地将英文、数字转成它们本身
     */
    public static String toPinyin(String context) {
        if (!enabled) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0, length = context.length(); i < length; i++) {
            String ss = context.substring(i, i + 1);
            String s;
            // The byte length in the platform default charset decides the branch; a multi-byte
            // character becomes its first letter, or is dropped if none is found.
            if (ss.getBytes().length >= 2) {//中文
                s = firstLetter(ss);
            } else {
                s = String.valueOf(ss.charAt(0));
            }
            if (!TextUtils.isEmpty(s)) {
                builder.append(s);
            }
        }
        return builder.toString();
    }

    public static void loadDictionary(final Context context) {
        if (!enabled) {
            return;
        }
        // Reloads only when the lists are missing, empty or of unequal length, so calls after a
        // successful load do nothing.
        if (codes == null || initials == null || codes.size() <= 0 || initials.size() != codes.size()) {
            Jarvis.newThread("switchtestenv-CharacterParser", new Runnable() {
                @Override
                public void run() {
                    String content = null;
                    try {
                        InputStream inputStream = context.getAssets().open(com.meituan.android.paladin.PaladinFacade.recordLoadedFile("pinyin"));
                        byte[] buffer = new byte[inputStream.available()];

                        inputStream.read(buffer);
                        content = new String(buffer, "utf8");
                    } catch (Exception e) {
                        enabled = false;
                    }
                    if (content == null) {
                        return;
                    }

                    try {
                        // Each entry is a minus sign, digits without a leading zero, a comma and
                        // lowercase letters; the code keeps its minus sign so it compares with
                        // gbCode's negative two-byte values.
                        Pattern p = Pattern.compile("-[1-9]\\d*,[a-z]+");
                        Matcher m = p.matcher(content);
                        // The lists are filled locally and published only when complete,
                        // initials before codes.
                        List<Integer> newCodes = new ArrayList<>();
                        List<String> newInitials = new ArrayList<>();
                        while (m.find()) {
                            String group = m.group();
                            String[] values = group.split(",");
                            newCodes.add(Integer.valueOf(values[0]));
                            newInitials.add(values[1]);
                        }
                        // Codes are written last because getPinyin tests codes before reading
                        // initials; a reader that sees the new codes through the volatile write
                        // also sees the matching initials.
                        initials = newInitials;
                        codes = newCodes;
                    } catch (Exception e) {
                        enabled = false;
                        // Setting codes to null makes getPinyin skip the lookup entirely.
                        codes = null;
                        initials = null;
                    }
                }
            }).start();
        }
    }
}
