/*
 * Holds codec and composite switches that Gson fills from JSON, accepting each flag under either
 * its plain key or an elsa_clipper_ alternate key. The no-argument constructor sets the defaults
 * first, so any key missing from the JSON keeps them: the seven hardware and colour-conversion
 * flags start true, the downgrade, upgrade and record-preview flags start false, and
 * resources_save_dir stays null.
 */
package com.meituan.elsa.bean.config;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class CodecConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-2950100001577511107L);
    }

    public CodecConfig()
    {
        // If PatchProxy reports a patch registered for id 8318145, that patch runs instead and the
        // constructor returns early, so none of the defaults below are assigned.
        if (PatchProxy.isSupport(new Object [0], this, changeQuickRedirect, 8318145)) {
            PatchProxy.accessDispatch(new Object [0], this, changeQuickRedirect, 8318145);
            return;
        }
        // The defaults are set here, not on the field declarations, and Gson builds the object
        // through this constructor. For example, the JSON
        // {"elsa_clipper_enable_hw_decodec_Android": false} yields enable_hw_decodec false, while
        // every other flag keeps the value assigned here.
        this.enable_hw_decodec = true;
        this.enable_hw_encodec = true;
        this.enable_texture_hw_decodec = true;
        this.enable_texture_hw_encodec = true;
        this.enable_decodec_custom_color_format_conversion = true;
        this.enable_encodec_custom_color_format_conversion = true;
        this.enable_multi_thread_shader_texture_export = true;
        this.enable_platform_composite_downgrade = false;
        this.enable_custom_record_preview = false;
        this.enable_device_composite_upgrade = false;
    }
    
    /**
     * Gson reads this flag under either name but writes it only under the value name; the flags
     * below follow the same pattern.
     */
    @SerializedName(alternate = { "elsa_clipper_enable_hw_decodec_Android" }, value = "enable_hw_decodec")
    public boolean enable_hw_decodec;
    @SerializedName(alternate = { "elsa_clipper_enable_hw_encodec_Android" }, value = "enable_hw_encodec")
    public boolean enable_hw_encodec;
    @SerializedName(alternate = { "elsa_clipper_enable_texture_hw_decodec_Android" }, value = "enable_texture_hw_decodec")
    public boolean enable_texture_hw_decodec;
    @SerializedName(alternate = { "elsa_clipper_enable_texture_hw_encodec_Android" }, value = "enable_texture_hw_encodec")
    public boolean enable_texture_hw_encodec;
    @SerializedName(alternate = { "elsa_clipper_enable_decodec_custom_color_format_conversion_Android" }, value = "enable_decodec_custom_color_format_conversion")
    public boolean enable_decodec_custom_color_format_conversion;
    @SerializedName(alternate = { "elsa_clipper_enable_encodec_custom_color_format_conversion_Android" }, value = "enable_encodec_custom_color_format_conversion")
    public boolean enable_encodec_custom_color_format_conversion;
    @SerializedName(alternate = { "elsa_clipper_enable_multi_thread_shader_texture_export_Android" }, value = "enable_multi_thread_shader_texture_export")
    public boolean enable_multi_thread_shader_texture_export;
    @SerializedName(alternate = { "elsa_clipper_enable_platform_composite_downgrade_Android" }, value = "enable_platform_composite_downgrade")
    public boolean enable_platform_composite_downgrade;
    /**
     * Unlike the seven alternates above, this alternate and the next have no _Android suffix.
     */
    @SerializedName(alternate = { "elsa_clipper_enable_device_composite_upgrade" }, value = "enable_device_composite_upgrade")
    public boolean enable_device_composite_upgrade;
    @SerializedName(alternate = { "elsa_clipper_enable_custom_record_preview" }, value = "enable_custom_record_preview")
    public boolean enable_custom_record_preview;
    
    /**
     * Has a single key and no constructor default, so it stays null unless the JSON supplies it.
     */
    @SerializedName("resources_save_dir")
    public String resources_save_dir;
}
