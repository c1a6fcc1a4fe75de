/*
 * Builds typed errors either from an explicit type or by classifying the number in typeOf. Every
 * factory goes through the private constructor, and the public constructor also records the
 * provider's innerCode. getLevel maps the type to an ErrLevel. toString prints innerCode only when
 * it is non-zero.
 */
package com.meituan.msi.api;

import com.meituan.msi.bean.MsiException;

/**
 * MSI error of a failed call: a type (system, API/parameter, business, environment) and an error number.
 * Numbers 1xxxx are system errors, 2xxxx API errors, 5xxxx framework/environment errors.
 */
public class ApiErrors implements IError {
    public static final int TYPE_SYSTEM = 1;
    public static final int TYPE_API = 2;
    public static final int TYPE_BIZ = 3;
    public static final int TYPE_ENV = 4;

    public int type;
    public int code;
    /** Code reported by the provider behind the API, 0 when none. */
    public int innerCode;
    public Throwable cause;

    private ApiErrors(int type, int code, boolean typed) {
        this.type = type;
        this.code = code;
    }

    /** An error with the provider's own code kept beside the MSI error number. */
    public ApiErrors(int innerCode, int code) {
        // The type is derived from code, not innerCode: new ApiErrors(404, 20001) is TYPE_API with
        // innerCode 404.
        this(typeOf(code), code, true);
        this.innerCode = innerCode;
    }

    static int typeOf(int code) {
        // Checked from the top down: 50000 and above is ENV, 20000 to 29999 is API, and 10000 to
        // 19999 is SYSTEM. Everything else, including 30000 to 49999, 0 and negatives, is BIZ. For
        // example, 10500 gives TYPE_SYSTEM and 42000 gives TYPE_BIZ.
        if (code >= 50000) {
            return TYPE_ENV;
        }
        if (code >= 20000 && code < 30000) {
            return TYPE_API;
        }
        if (code >= 10000 && code < 20000) {
            return TYPE_SYSTEM;
        }
        return TYPE_BIZ;
    }

    /** Error whose type follows from its number. */
    public static ApiErrors fromCode(int code) {
        return new ApiErrors(typeOf(code), code, true);
    }

    /** Error of an explicit type (TYPE_SYSTEM, TYPE_API, TYPE_BIZ, TYPE_ENV). */
    public static ApiErrors withType(int type, int code) {
        return new ApiErrors(type, code, true);
    }

    public static ApiErrors apiError(int code) {
        return new ApiErrors(TYPE_API, code, true);
    }

    public static ApiErrors systemError(int code) {
        return new ApiErrors(TYPE_SYSTEM, code, true);
    }

    public static ApiErrors bizError(int code) {
        return new ApiErrors(TYPE_BIZ, code, true);
    }

    public static ApiErrors envError(int code) {
        return new ApiErrors(TYPE_ENV, code, true);
    }

    /** The error number an MsiException carries, else the given default. */
    public static ApiErrors fromException(MsiException e, ApiErrors defaultError) {
        if (e != null && e.errno != 0) {
            // An errno of 0 means the exception carries no MSI number, so the default is returned.
            // A zero errorType falls back to classifying errno.
            return new ApiErrors(e.errorType != 0 ? e.errorType : typeOf(e.errno), e.errno, true);
        }
        return defaultError;
    }

    public static ApiErrors withCause(Throwable cause, ApiErrors error) {
        // Mutates and returns the given instance, so a shared ApiErrors object carries this cause
        // for every later user.
        error.cause = cause;
        return error;
    }

    @Override
    public int getLevel() {
        // ENV and SYSTEM errors are serious and API errors are general; BIZ and any unknown type
        // are ignorable.
        switch (type) {
            case TYPE_ENV:
                return ErrLevel.SERIOUS;
            case TYPE_SYSTEM:
                return ErrLevel.SERIOUS;
            case TYPE_API:
                return ErrLevel.GENERAL;
            default:
                return ErrLevel.IGNORABLE;
        }
    }

    @Override
    public int getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "ApiErrors{type=" + type + ", code=" + code + (innerCode != 0 ? ", innerCode=" + innerCode : "") + "}";
    }
}
