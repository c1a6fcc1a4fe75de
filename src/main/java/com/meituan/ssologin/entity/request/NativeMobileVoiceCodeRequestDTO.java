/*
 * Carries a mobile number, country code, voice template type, login name and risk-rule login
 * context for a voice-code request. Three constructors take fewer inputs in turn. The
 * four-argument form leaves loginName null, and the three-argument form also leaves
 * voiceTemplateType at 0. Each constructor first offers its own argument array and id to
 * PatchProxy and assigns fields only when no redirect takes the call. Getters and setters cover
 * mobile, interCode and context.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class NativeMobileVoiceCodeRequestDTO {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String mobile;

    public String interCode;

    /**
     * Stays at the int default of 0 when the object is built through the three-argument
     * constructor.
     */
    public int voiceTemplateType;

    /**
     * Only the five-argument constructor sets this; the other two leave it null.
     */
    public String loginName;

    public RiskRuleLoginContext context;

    static {
        PaladinFacade.recordId(8403583509162179946L);
    }

    public NativeMobileVoiceCodeRequestDTO(String mobile, String interCode, int voiceTemplateType, String loginName, RiskRuleLoginContext context) {
        // The int is boxed to an Integer so it can sit in the Object array passed to PatchProxy.
        Object[] args = {mobile, interCode, new Integer(voiceTemplateType), loginName, context};
        ChangeQuickRedirect redirect = NativeMobileVoiceCodeRequestDTO.changeQuickRedirect;
        // 有热修复补丁时交由补丁处理
        if (PatchProxy.isSupport(args, this, redirect, 10087851)) {
            // A redirected call returns here without touching any field.
            PatchProxy.accessDispatch(args, this, redirect, 10087851);
            return;
        }
        this.mobile = mobile;
        this.interCode = interCode;
        this.voiceTemplateType = voiceTemplateType;
        this.loginName = loginName;
        this.context = context;
    }

    public NativeMobileVoiceCodeRequestDTO(String mobile, String interCode, int voiceTemplateType, RiskRuleLoginContext context) {
        // This overload builds a four-entry array and pairs it with its own method id, different
        // from the five-argument form above.
        Object[] args = {mobile, interCode, new Integer(voiceTemplateType), context};
        ChangeQuickRedirect redirect = NativeMobileVoiceCodeRequestDTO.changeQuickRedirect;
        // 有热修复补丁时交由补丁处理
        if (PatchProxy.isSupport(args, this, redirect, 12594410)) {
            PatchProxy.accessDispatch(args, this, redirect, 12594410);
            return;
        }
        this.mobile = mobile;
        this.interCode = interCode;
        this.voiceTemplateType = voiceTemplateType;
        this.context = context;
    }

    /**
     * Sets only mobile, interCode and context, so voiceTemplateType is 0 and loginName is null
     * afterwards.
     */
    public NativeMobileVoiceCodeRequestDTO(String mobile, String interCode, RiskRuleLoginContext context) {
        Object[] args = {mobile, interCode, context};
        ChangeQuickRedirect redirect = NativeMobileVoiceCodeRequestDTO.changeQuickRedirect;
        // 有热修复补丁时交由补丁处理
        if (PatchProxy.isSupport(args, this, redirect, 3640447)) {
            // On redirect all five fields keep their defaults.
            PatchProxy.accessDispatch(args, this, redirect, 3640447);
            return;
        }
        this.mobile = mobile;
        this.interCode = interCode;
        this.context = context;

    }
    
    public RiskRuleLoginContext getContext() {
        return this.context;
    }

    public String getInterCode() {
        return this.interCode;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setContext(RiskRuleLoginContext context) {
        this.context = context;
    }

    public void setInterCode(String interCode) {
        this.interCode = interCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
