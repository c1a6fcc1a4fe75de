/*
 * Maps the flash property string to a torch mode by exact, case-sensitive matching, so "Auto",
 * "TORCH" or null all give OFF.
 */
package com.meituan.msi.api.component.camera.cameralmode.options;

/** The "flash" property: "auto", "on", "off" or "torch" (always lit); anything else counts as off. */
public enum TorchMode {
    AUTO,
    ON,
    OFF,
    TORCH;

    public static TorchMode fromString(String flash) {
        if ("auto".equals(flash)) {
            return AUTO;
        }
        if ("on".equals(flash)) {
            return ON;
        }
        if ("torch".equals(flash)) {
            return TORCH;
        }
        return OFF;
    }
}
