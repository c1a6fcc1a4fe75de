/*
 * Filters environment data by a search string. filterTree walks the environment tree and keeps the
 * highest nodes whose names contain the text. filterRules keeps the ModuleEnv rules whose URLs
 * contain the query's letter form, or whose module name matches the query directly or by letters
 * from CharacterParser. A null or empty query returns the input list itself, not a copy.
 */
package com.sankuai.meituan.switchtestenv;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class EnvSearchFilter {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-3257667929178655287L);
    }

    public static boolean matchRule(SwitchTestEnvManager.ModuleEnv rule, String pinyin, String normalText) {
        if (rule == null) {
            return false;
        }

        // URLs are compared with the letter form of the query. ASCII passes through toPinyin
        // unchanged, so "api" matches any URL containing "api". When CharacterParser is disabled,
        // pinyin is null and only the plain module-name check can match.
        if (containsIgnoreCase(pinyin, rule.envHttpUrl)) {
            return true;
        }

        if (containsIgnoreCase(pinyin, rule.envHttpsUrl)) {
            return true;
        }

        if (containsIgnoreCase(pinyin, rule.prodHttpUrl)) {
            return true;
        }

        if (containsIgnoreCase(pinyin, rule.prodHttpsUrl)) {
            return true;
        }

        if (containsIgnoreCase(pinyin, rule.effectUrl)) {
            return true;
        }

        if (matchPinyin(pinyin, rule.moduleName)) {
            return true;
        }

        if (containsIgnoreCase(normalText, rule.moduleName)) {
            return true;
        }
        return false;
    }

    /**
     * The first argument is the text searched for and the second is the text searched in. A null
     * or empty value on either side gives false.
     */
    public static boolean containsIgnoreCase(String pinyin, String text) {
        if (TextUtils.isEmpty(pinyin) || TextUtils.isEmpty(text)) {
            return false;
        }
        return text.toLowerCase().contains(pinyin.toLowerCase());
    }

    public static boolean matchPinyin(String context, String moduleName) {
        // Both sides are converted: each multi-byte character in the query becomes one letter, and
        // that string is looked for in the module name converted the same way.
        return containsIgnoreCase(context, CharacterParser.toPinyin(moduleName));
    }

    public static List<SwitchTestEnvManager.ModuleEnv> filterRules(CharSequence key, List<SwitchTestEnvManager.ModuleEnv> rawRules) {
        if (key == null) {
            return rawRules;
        }
        String text = key.toString();
        if (TextUtils.isEmpty(text)) {
            return rawRules;
        }
        String pinyin = CharacterParser.toPinyin(text);

        List<SwitchTestEnvManager.ModuleEnv> matchResult = new ArrayList<>();
        if (rawRules != null && rawRules.size() > 0) {
            for (SwitchTestEnvManager.ModuleEnv rule : rawRules) {
                if (matchRule(rule, pinyin, text)) {
                    matchResult.add(rule);
                }
            }
        }
        return matchResult;
    }

    public static List<SwitchTestEnvManager.EnvNode> filterTree(CharSequence key, List<SwitchTestEnvManager.EnvNode> rawRules) {
        if (key == null) {
            return rawRules;
        }
        String text = key.toString();
        if (TextUtils.isEmpty(text)) {
            return rawRules;
        }

        List<SwitchTestEnvManager.EnvNode> matchResult = new ArrayList<>();
        if (rawRules != null && rawRules.size() > 0) {
            for (SwitchTestEnvManager.EnvNode node : rawRules) {
                collectMatches(text, node, matchResult);
            }
        }
        return matchResult;
    }

    public static void collectMatches(String text, SwitchTestEnvManager.EnvNode node, List<SwitchTestEnvManager.EnvNode> matchResult) {
        if (node == null) {
            return;
        }
        // A matching node is added whole and its children are not visited. Otherwise the search
        // descends, so matching descendants are added in their parent's place. Only the raw text
        // is compared here, not pinyin.
        if (!TextUtils.isEmpty(node.name) && containsIgnoreCase(text, node.name)) {
            matchResult.add(node);
        } else {
            if (node.children != null && node.children.size() > 0) {
                for (SwitchTestEnvManager.EnvNode child : node.children) {
                    collectMatches(text, child, matchResult);
                }
            }
        }
    }
}
