/*
 * Holds an immutable pair of a number and its unit. A Point value is one for which both isPercent
 * and isAuto answer false.
 */
package com.meituan.android.recce.props;

/**
 * A layout dimension from a Recce style: a number with its unit (points, percent, or auto).
 */
public final class RecceViewProps {
    public enum ValueType {
        Point,
        Percent,
        Auto
    }

    private final float value;
    private final ValueType type;

    public RecceViewProps(float value, ValueType type) {
        this.value = value;
        // type is not checked, so a null type also reads as neither percent nor auto.
        this.type = type;
    }

    public float getValue() {
        return value;
    }

    public boolean isPercent() {
        return type == ValueType.Percent;
    }

    public boolean isAuto() {
        return type == ValueType.Auto;
    }
}
