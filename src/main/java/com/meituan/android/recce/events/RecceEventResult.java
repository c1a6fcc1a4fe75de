/*
 * Outcome of a host event call: either a result string or an exception. Each constructor sets only
 * one and leaves the other null, and the dispatcher's panic results use the exception form.
 */
package com.meituan.android.recce.events;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.exception.RecceException;

public class RecceEventResult {
    static {
        PaladinFacade.recordId(-5232930350692259024L);
    }

    public RecceException exception;
    public String result;

    public RecceEventResult(String result) {
        this.result = result;
    }

    public RecceEventResult(RecceException exception) {
        this.exception = exception;
    }

    public RecceException getException() {
        return exception;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "RecceEventResult{" +
                "recceException=" + exception +
                ", result='" + result + '\'' +
                '}';
    }
}
