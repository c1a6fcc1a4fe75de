/*
 * Holds the look and the switches for the passport login and sign-up screens, and builds them in
 * two stages. A ThemeConfigBuilder created from a Context first fills each field with a
 * resource-based or fixed default. Callers then override some fields through chained setters or
 * direct field writes and call build(), whose ThemeConfig constructor copies every builder field
 * into the new object. Screens read the result through the plain getters and the alias getters,
 * several of which map many names onto one field. The two action maps are handed over by
 * reference, so a built config and its builder share them.
 */
package com.meituan.epassport.base.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;

import com.rentenia.android.sellermp.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedHashMap;
import java.util.Map;

public class ThemeConfig {
    /**
     * Redirect slot passed to PatchProxy by the constructor; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Resolved ARGB color int, not a resource id; when the builder is created, it also seeds both
     * privacy link colors.
     */
    public int themeColor;
    /**
     * State-dependent color list resolved from a color resource by default, so the captcha control
     * can change color per view state.
     */
    public ColorStateList captchaColor;
    public boolean agreementEnabled;
    /**
     * Drawable value as returned by PaladinFacade.recordResult, not a color; seven alias getters
     * below read this one field.
     */
    public int defaultButtonBg;
    public LoginMode loginMode;
    public int backIcon;
    public int selectedItemBg;
    public int tabNormalColor;
    public boolean tabVisible;
    public boolean passwordLoginEnabled;
    public boolean privacyChecked;
    public int buttonTextColor;
    public int textColor;
    public boolean captchaEnabled;
    public int privacyButtonBg;
    /**
     * Label-to-listener map in the order the builder first received each label; getPrivacyLinks
     * exposes this same map.
     */
    public Map<String, View.OnClickListener> leftActions;
    /**
     * Resource id that stays 0 unless the builder's setTitleRes is called, because the builder
     * constructor never assigns it.
     */
    public int titleRes;
    public String separator;
    public Map<String, View.OnClickListener> rightActions;
    public int subtitleRes;
    public String subSeparator;
    public String extraText;
    public boolean forgetPwdVisible;
    public boolean registerVisible;
    /**
     * Color int read straight from the builder's public field rather than through a static
     * accessor; the value is the same either way.
     */
    public int privacyLinkColor;
    public int alternatePrivacyLinkColor;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(3596236958910844264L);
    }

    public ThemeConfig(ThemeConfigBuilder builder) {
        // When PatchProxy reports a redirect for this constructor, the redirected code runs
        // instead and none of the assignments below take place.
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, 11061107)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, 11061107);
            return;
        }
        // Primitive and String fields are snapshots, so builder changes made after build() do not
        // reach this object.
        this.themeColor = ThemeConfigBuilder.getThemeColor(builder);
        this.captchaColor = ThemeConfigBuilder.getCaptchaColor(builder);
        this.agreementEnabled = ThemeConfigBuilder.isAgreementEnabled(builder);
        this.defaultButtonBg = ThemeConfigBuilder.getDefaultButtonBg(builder);
        this.loginMode = ThemeConfigBuilder.getLoginMode(builder);
        this.backIcon = ThemeConfigBuilder.getBackIcon(builder);
        this.selectedItemBg = ThemeConfigBuilder.getSelectedItemBg(builder);
        this.tabNormalColor = ThemeConfigBuilder.getTabNormalColor(builder);
        this.tabVisible = ThemeConfigBuilder.isTabVisible(builder);
        this.passwordLoginEnabled = ThemeConfigBuilder.isPasswordLoginEnabled(builder);
        this.privacyChecked = ThemeConfigBuilder.isPrivacyChecked(builder);
        this.buttonTextColor = ThemeConfigBuilder.getButtonTextColor(builder);
        this.textColor = ThemeConfigBuilder.getTextColor(builder);
        this.captchaEnabled = ThemeConfigBuilder.isCaptchaEnabled(builder);
        this.privacyButtonBg = ThemeConfigBuilder.getPrivacyButtonBg(builder);
        // Both maps are the builder's own LinkedHashMap instances, so actions added to the builder
        // after build() also appear in this config.
        this.leftActions = ThemeConfigBuilder.getLeftActions(builder);
        this.titleRes = ThemeConfigBuilder.getTitleRes(builder);
        this.separator = ThemeConfigBuilder.getSeparator(builder);
        this.rightActions = ThemeConfigBuilder.getRightActions(builder);
        this.subtitleRes = ThemeConfigBuilder.getSubtitleRes(builder);
        this.subSeparator = ThemeConfigBuilder.getSubSeparator(builder);
        this.extraText = ThemeConfigBuilder.getExtraText(builder);
        this.forgetPwdVisible = ThemeConfigBuilder.isForgetPwdVisible(builder);
        this.registerVisible = ThemeConfigBuilder.isRegisterVisible(builder);
        this.privacyLinkColor = builder.privacyLinkColor;
        this.alternatePrivacyLinkColor = builder.alternatePrivacyLinkColor;
    }

    public int getThemeColor() {
        return this.themeColor;
    }

    public ColorStateList getCaptchaColor() {
        return this.captchaColor;
    }

    public boolean isAgreementEnabled() {
        return this.agreementEnabled;
    }

    public int getDefaultButtonBg() {
        return this.defaultButtonBg;
    }

    public LoginMode getLoginMode() {
        return this.loginMode;
    }

    public int getBackIcon() {
        return this.backIcon;
    }

    public int getSelectedItemBg() {
        return this.selectedItemBg;
    }

    public int getTabNormalColor() {
        return this.tabNormalColor;
    }

    public boolean isTabVisible() {
        return this.tabVisible;
    }

    public boolean isPasswordLoginEnabled() {
        return this.passwordLoginEnabled;
    }

    public boolean isPrivacyChecked() {
        return this.privacyChecked;
    }

    public int getButtonTextColor() {
        return this.buttonTextColor;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public boolean isCaptchaEnabled() {
        return this.captchaEnabled;
    }

    public int getPrivacyButtonBg() {
        return this.privacyButtonBg;
    }

    public Map<String, View.OnClickListener> getLeftActions() {
        return this.leftActions;
    }

    public int getTitleRes() {
        return this.titleRes;
    }

    public String getSeparator() {
        return this.separator;
    }

    public Map<String, View.OnClickListener> getRightActions() {
        return this.rightActions;
    }

    public int getSubtitleRes() {
        return this.subtitleRes;
    }

    public String getSubSeparator() {
        return this.subSeparator;
    }

    public String getExtraText() {
        return this.extraText;
    }

    public boolean isForgetPwdVisible() {
        return this.forgetPwdVisible;
    }

    public boolean isRegisterVisible() {
        return this.registerVisible;
    }

    // Names under which the SDK's screens read the fields above.
    public int getPrimaryColor() { return themeColor; }
    /**
     * Together with getPrimaryColor, these three getters return themeColor, so a single
     * setThemeColor call changes the primary, button, register-text and action-bar right-text
     * colors at once.
     */
    public int getButtonColor() { return themeColor; }
    public int getRegisterTextColor() { return themeColor; }
    public int getActionBarRightTextColor() { return themeColor; }
    public ColorStateList getThemeColors() { return captchaColor; }
    /**
     * The action bar background reads buttonTextColor, white by builder default, and its title
     * reads textColor, opaque black by default.
     */
    public int getActionBarColor() { return buttonTextColor; }
    public int getActionBarTitleColor() { return textColor; }
    /**
     * Seven getters resolve to defaultButtonBg, so setDefaultButtonBg covers the login, confirm
     * and generic background lookups together.
     */
    public int getButtonBackground() { return defaultButtonBg; }
    public int getButtonBackgroundRes() { return defaultButtonBg; }
    public int getButtonBackgroundResource() { return defaultButtonBg; }
    public int getLoginButtonBackground() { return defaultButtonBg; }
    public int getConfirmButtonBackground() { return defaultButtonBg; }
    public int getBackgroundRes() { return defaultButtonBg; }
    public int getBackgroundResId() { return defaultButtonBg; }
    public int getBackIconRes() { return backIcon; }
    public int getSelectedIconRes() { return selectedItemBg; }
    public int getCheckBoxBackground() { return privacyButtonBg; }
    public int getCheckBoxBackgroundRes() { return privacyButtonBg; }
    public LoginMode getLoginType() { return loginMode; }
    /**
     * Both privacy-check getters report agreementEnabled, which defaults to true; privacyChecked
     * is a separate field that defaults to false.
     */
    public boolean isPrivacyCheckEnabled() { return agreementEnabled; }
    public boolean isPrivacyCheckRequired() { return agreementEnabled; }
    /**
     * passwordLoginEnabled has no builder setter and no constructor default, so this returns false
     * unless the builder's public field is written directly.
     */
    public boolean isRememberPassword() { return passwordLoginEnabled; }
    public boolean isVoiceLoginEnabled() { return captchaEnabled; }
    public boolean isRegisterEnabled() { return registerVisible; }
    public boolean isForgotOldPasswordEnabled() { return forgetPwdVisible; }
    /**
     * All four phone-inactive getters mirror tabVisible, which is true by default.
     */
    public boolean isPhoneInactiveEnabled() { return tabVisible; }
    public boolean isPhoneOutOfServiceVisible() { return tabVisible; }
    public boolean showPhoneInactive() { return tabVisible; }
    public boolean showPhoneInactiveEntry() { return tabVisible; }
    public String getFindManagerTips() { return extraText; }
    /**
     * Returns the live shared map, not a copy, so changes made through it reach the builder and
     * every config built from it.
     */
    public Map<String, View.OnClickListener> getPrivacyLinks() { return leftActions; }
    public Map<String, View.OnClickListener> getAlternatePrivacyLinks() { return rightActions; }
    public String getPrivacySeparator() { return separator; }
    public String getAlternatePrivacySeparator() { return subSeparator; }
    public int getPrivacyLinkColor() { return privacyLinkColor; }
    public int getAlternatePrivacyLinkColor() { return alternatePrivacyLinkColor; }

    /**
     * Mutable source for ThemeConfig. Its fields are public, and writing them directly is the only
     * way to change the many settings that have no setter, such as tabVisible, captchaEnabled,
     * separator or extraText.
     */
    public static class ThemeConfigBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int themeColor;
        public ColorStateList captchaColor;
        public boolean agreementEnabled;
        public int defaultButtonBg;
        public LoginMode loginMode;
        public int backIcon;
        public int selectedItemBg;
        public int tabNormalColor;
        public boolean tabVisible;
        public boolean passwordLoginEnabled;
        public boolean privacyChecked;
        public int buttonTextColor;
        public int textColor;
        public boolean captchaEnabled;
        public int privacyButtonBg;
        public Map<String, View.OnClickListener> leftActions;
        public int titleRes;
        public String separator;
        public Map<String, View.OnClickListener> rightActions;
        public int subtitleRes;
        public String subSeparator;
        public String extraText;
        public boolean forgetPwdVisible;
        public boolean registerVisible;
        public int privacyLinkColor;
        public int alternatePrivacyLinkColor;

        public ThemeConfigBuilder(Context context) {
            // If a redirect handles this constructor, none of the defaults below are applied and
            // both maps stay null.
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 10315818)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 10315818);
                return;
            }
            // The maps are created before any add call can use them. LinkedHashMap keeps labels in
            // the order they were first added.
            this.leftActions = new LinkedHashMap();
            this.rightActions = new LinkedHashMap();
            // ContextCompat.getColor resolves the resource to an ARGB int now, using the given
            // context; a later change of context or resources does not update the value.
            this.themeColor = ContextCompat.getColor(context, R.color.epassport_theme_color);
            this.captchaColor = ContextCompat.getColorStateList(context, R.color.epassport_sign_up_color_get_captcha);
            this.agreementEnabled = true;
            // Drawable ids pass through PaladinFacade.recordResult rather than being stored as raw R values.
            this.defaultButtonBg = com.meituan.android.paladin.PaladinFacade.recordResult(R.drawable.epassport_default_btn_bg);
            this.loginMode = LoginMode.ACCOUNT_MOBILE;
            this.backIcon = com.meituan.android.paladin.PaladinFacade.recordResult(R.drawable.epassport_back);
            this.selectedItemBg = com.meituan.android.paladin.PaladinFacade.recordResult(R.drawable.epassport_list_item_selected);
            this.tabNormalColor = ContextCompat.getColor(context, R.color.epassport_login_tab_normal);
            this.tabVisible = true;
            this.buttonTextColor = ContextCompat.getColor(context, R.color.epassport_white);
            // MEASURED_STATE_MASK equals 0xFF000000, which, read as a color int, is opaque black.
            this.textColor = ViewCompat.MEASURED_STATE_MASK;
            this.privacyButtonBg = com.meituan.android.paladin.PaladinFacade.recordResult(R.drawable.epassport_signup_privacy_btn);
            this.captchaEnabled = true;
            this.privacyChecked = false;
            // Both separators default to the ideographic comma. extraText, titleRes and
            // subtitleRes stay at null or 0 because they are not assigned here.
            this.separator = "、";
            this.subSeparator = "、";
            this.forgetPwdVisible = true;
            this.registerVisible = true;
            // The link colors copy themeColor as it was resolved above. For example, calling
            // setThemeColor(0xFF00AA00) later leaves both link colors at the resource color unless
            // their own setters are also called.
            this.privacyLinkColor = this.themeColor;
            this.alternatePrivacyLinkColor = this.themeColor;
        }

        /**
         * The plain setters store the value unchecked and return this for chaining. A later call
         * overwrites an earlier one.
         */
        public ThemeConfigBuilder setPrivacyLinkColor(int color) {
            this.privacyLinkColor = color;
            return this;
        }

        public ThemeConfigBuilder setAlternatePrivacyLinkColor(int color) {
            this.alternatePrivacyLinkColor = color;
            return this;
        }

        public ThemeConfigBuilder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public ThemeConfigBuilder setDefaultButtonBg(int defaultButtonBg) {
            this.defaultButtonBg = defaultButtonBg;
            return this;
        }

        /**
         * There is no null check, so a null mode reaches ThemeConfig.getLoginMode and getLoginType
         * unchanged.
         */
        public ThemeConfigBuilder setLoginMode(LoginMode loginMode) {
            this.loginMode = loginMode;
            return this;
        }

        public ThemeConfigBuilder setTitleRes(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public ThemeConfigBuilder setSubtitleRes(int subtitleRes) {
            this.subtitleRes = subtitleRes;
            return this;
        }

        public ThemeConfigBuilder setPrivacyButtonBg(int privacyButtonBg) {
            this.privacyButtonBg = privacyButtonBg;
            return this;
        }

        public ThemeConfigBuilder addLeftAction(String label, View.OnClickListener onClickListener) {
            // A redirect here returns its own builder result and skips the insert below.
            if (PatchProxy.isSupport(new Object[]{label, onClickListener}, this, changeQuickRedirect, 10380044)) {
                return (ThemeConfigBuilder) PatchProxy.accessDispatch(new Object[]{label, onClickListener}, this, changeQuickRedirect, 10380044);
            }
            // Entries with a null or empty label, or with a null listener, are dropped silently. A
            // repeated label replaces the earlier listener but keeps its first position; adding A,
            // B and then A again iterates as A, B, with the newest listener for A.
            if (!TextUtils.isEmpty(label) && onClickListener != null) {
                this.leftActions.put(label, onClickListener);
            }
            return this;
        }

        public ThemeConfigBuilder addRightAction(String label, View.OnClickListener onClickListener) {
            if (PatchProxy.isSupport(new Object[]{label, onClickListener}, this, changeQuickRedirect, 10747331)) {
                return (ThemeConfigBuilder) PatchProxy.accessDispatch(new Object[]{label, onClickListener}, this, changeQuickRedirect, 10747331);
            }
            // Follows the same filtering and duplicate rules as addLeftAction, but for the second
            // map.
            if (!TextUtils.isEmpty(label) && onClickListener != null) {
                this.rightActions.put(label, onClickListener);
            }
            return this;
        }

        // Static accessors read by ThemeConfig's constructor.
        public static int getThemeColor(ThemeConfigBuilder builder) {
            return builder.themeColor;
        }

        public static ColorStateList getCaptchaColor(ThemeConfigBuilder builder) {
            return builder.captchaColor;
        }

        public static boolean isPrivacyChecked(ThemeConfigBuilder builder) {
            return builder.privacyChecked;
        }

        public static int getButtonTextColor(ThemeConfigBuilder builder) {
            return builder.buttonTextColor;
        }

        public static int getTextColor(ThemeConfigBuilder builder) {
            return builder.textColor;
        }

        public static boolean isCaptchaEnabled(ThemeConfigBuilder builder) {
            return builder.captchaEnabled;
        }

        public static int getPrivacyButtonBg(ThemeConfigBuilder builder) {
            return builder.privacyButtonBg;
        }

        /**
         * Returns a raw Map, so the constructor's assignment to Map<String, View.OnClickListener>
         * compiles as an unchecked conversion.
         */
        public static Map getLeftActions(ThemeConfigBuilder builder) {
            return builder.leftActions;
        }

        public static int getTitleRes(ThemeConfigBuilder builder) {
            return builder.titleRes;
        }

        public static String getSeparator(ThemeConfigBuilder builder) {
            return builder.separator;
        }

        public static Map getRightActions(ThemeConfigBuilder builder) {
            return builder.rightActions;
        }

        public static int getSubtitleRes(ThemeConfigBuilder builder) {
            return builder.subtitleRes;
        }

        public static boolean isAgreementEnabled(ThemeConfigBuilder builder) {
            return builder.agreementEnabled;
        }

        public static String getSubSeparator(ThemeConfigBuilder builder) {
            return builder.subSeparator;
        }

        public static String getExtraText(ThemeConfigBuilder builder) {
            return builder.extraText;
        }

        public static boolean isForgetPwdVisible(ThemeConfigBuilder builder) {
            return builder.forgetPwdVisible;
        }

        public static boolean isRegisterVisible(ThemeConfigBuilder builder) {
            return builder.registerVisible;
        }

        public static int getDefaultButtonBg(ThemeConfigBuilder builder) {
            return builder.defaultButtonBg;
        }

        public static LoginMode getLoginMode(ThemeConfigBuilder builder) {
            return builder.loginMode;
        }

        public static int getBackIcon(ThemeConfigBuilder builder) {
            return builder.backIcon;
        }

        public static int getSelectedItemBg(ThemeConfigBuilder builder) {
            return builder.selectedItemBg;
        }

        public static int getTabNormalColor(ThemeConfigBuilder builder) {
            return builder.tabNormalColor;
        }

        public static boolean isTabVisible(ThemeConfigBuilder builder) {
            return builder.tabVisible;
        }

        public static boolean isPasswordLoginEnabled(ThemeConfigBuilder builder) {
            return builder.passwordLoginEnabled;
        }

        public ThemeConfig build() {
            // A redirect may return a different config, in which case no new ThemeConfig is built
            // from this builder.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15876638)) {
                return (ThemeConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15876638);
            }
            // Each call builds a new ThemeConfig from the builder's current state. Configs built
            // from the same builder share its action maps.
            return new ThemeConfig(this);
        }
    }
}
