/*
 * Holds numeric error codes and converts an ApiException2 into an MSI ApiErrors value. Only codes
 * 800000500, 800000501 and 800000600 through 800000606 are translated. Every other code, including
 * the font codes here, yields null, so the caller must handle an untranslated error.
 */
package com.meituan.msc.modules.api.msi;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.modules.api.ApiException2;
import com.meituan.msi.api.ApiErrors;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ErrorCodes {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(917434127166484841L);
    }

    /**
     * Codes without a case in toMsiError, so it does not translate them.
     */
    public static int ERROR_CODE_1 = 100100100;
    public static int ERROR_CODE_2 = 101100100;
    public static int ERROR_CODE_3 = 103102106;
    public static int ERROR_CODE_4 = 103102107;
    public static int ERROR_CODE_5 = 104100100;
    public static int ERROR_CODE_6 = 104100101;
    public static int ERROR_CODE_7 = 105101100;
    public static int ERROR_CODE_8 = 105102100;
    public static int ERROR_CODE_9 = 105102101;
    public static int ERROR_CODE_10 = 105102102;
    public static int ERROR_CODE_11 = 105102103;
    public static int ERROR_CODE_12 = 105102104;
    public static int ERROR_CODE_13 = 105103100;
    public static int ERROR_CODE_14 = 105104100;
    public static int ERROR_CODE_15 = 105105100;
    public static int ERROR_CODE_16 = 105106100;
    public static int ERROR_CODE_17 = 105114100;
    public static int ERROR_CODE_18 = 105115100;
    public static int ERROR_CODE_19 = 105116100;
    public static int ERROR_CODE_20 = 105116100;
    public static int ERROR_CODE_21 = 106100100;
    public static int ERROR_CODE_22 = 110100100;
    public static int ERROR_CODE_23 = 110100101;
    public static int ERROR_CODE_24 = 110100102;
    public static int ERROR_CODE_25 = 112101100;
    public static int ERROR_CODE_26 = 112102100;
    public static int ERROR_CODE_27 = 112103100;
    public static int ERROR_CODE_28 = 112104100;

    /** Codes of the container's own failures (font loading and internal state). */
    public static int INTERNAL_CONTEXT_NULL = 800000500;
    public static int INVALID_FONT_PATH = 800000201;
    public static int FONT_PATH_ERROR = 800000202;
    public static int FONT_FILE_ERROR = 800000203;
    public static int FONT_MODULE_NULL = 800000500;

    /**
     * Converts by error code alone and does not consult the exception's message or other fields.
     * For example, a code of 800000603 returns ApiErrors.fromCode(800000603), while 800000201
     * (INVALID_FONT_PATH) falls to the default branch and returns null.
     */
    public static ApiErrors toMsiError(ApiException2 e) {
        Object[] args = {e};
        ChangeQuickRedirect redirect = ErrorCodes.changeQuickRedirect;
        // When PatchProxy reports a patch for this method id, its result replaces the body below.
        if (PatchProxy.isSupport(args, null, redirect, 5353146)) {
            return (ApiErrors) PatchProxy.accessDispatch(args, null, redirect, 5353146);
        }
        // A null exception yields null rather than throwing.
        if (e == null) {
            return null;
        }

        int code = e.getErrorCode();
        switch (code) {
            case 800000600:
            case 800000601:
            case 800000602:
            case 800000603:
            case 800000604:
            case 800000605:
            case 800000606:
                return ApiErrors.fromCode(code);
            // INTERNAL_CONTEXT_NULL and FONT_MODULE_NULL share 800000500, so both become business
            // errors through bizError instead of fromCode.
            case 800000500:
            case 800000501:
                return ApiErrors.bizError(code);
            default:
                return null;
        }
    }

}
