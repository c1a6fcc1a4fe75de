/*
 * Links each effect kind to an int id and a server name, and looks up the id by name.
 */
package com.meituan.elsa.constants;

/** Effect kinds: the native type id and the ability name the effect server uses for it. */
public enum EffectType {
    BeautyEffect(0, "beauty"),
    AnimateEffect(1, "animate");

    private final int type;
    private final String value;

    EffectType(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    /** Type id of an ability name; a name that is no known effect maps to the beauty type. */
    public static int getType(String value) {
        // Scans the constants in declaration order; "animate" gives 1, while null or any unknown
        // name gives the beauty id 0 instead of failing.
        for (EffectType t : values()) {
            if (t.value.equals(value)) {
                return t.type;
            }
        }
        return BeautyEffect.type;
    }
}
