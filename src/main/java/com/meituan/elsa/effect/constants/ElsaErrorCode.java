/*
 * Gives each engine result an int code: zero for success and negative values for handle and
 * argument errors.
 */
package com.meituan.elsa.effect.constants;

/** Result codes of the effect engine calls. */
public enum ElsaErrorCode {
    ELSA_ERROR_SUCCESS(0), ELSA_ERROR_INVALID_HANDLE(-1), ELSA_ERROR_INVALID_ARGUMENT(-2);

    private final int code;

    ElsaErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
