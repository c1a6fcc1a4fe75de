/*
 * Response bean holding a code reader card. The Keep annotation stops code shrinking from renaming
 * or removing it.
 */
package com.meituan.android.edfu.mbar.netservice.bean;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;

@Keep
public class CodeResult {

    private CodeReaderCard codeReaderCards;

    static {
        PaladinFacade.recordId(-7459708248715718790L);
    }

    public CodeReaderCard getCodeReaderCards() {
        return null;
    }

    public void setCodeReaderCards(CodeReaderCard codeReaderCards) {
    }

    public static class CodeReaderCard {
    }
}
