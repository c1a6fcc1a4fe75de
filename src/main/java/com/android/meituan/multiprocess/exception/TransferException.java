/*
 * Checked exception for values that no registered transfer can handle. formatMessage builds the
 * standard message, and isTransferMessage recognises that message from its text alone.
 */
package com.android.meituan.multiprocess.exception;

public class TransferException extends Exception {


    public TransferException(String showMessage) {
        super(showMessage);
    }

    public static TransferException create(String className) {
        return new TransferException(formatMessage(className));
    }

    public static String formatMessage(String className) {
        return String.format("the %s can not transfer!!!, please implement it's TypeTransfer", className);
    }

    /**
     * Matches on the fixed suffix only, so any class name passes, and null yields false.
     */
    public static boolean isTransferMessage(String errorMessage) {
        return errorMessage != null && errorMessage.endsWith("can not transfer!!!, please implement it's TypeTransfer");
    }

}
