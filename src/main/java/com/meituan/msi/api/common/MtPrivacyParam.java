/*
 * Holds the _mt privacy block shared by requests: a scene token, a type and two option flags.
 */
package com.meituan.msi.api.common;

import com.meituan.msi.annotations.MsiSupport;

/** Privacy part (_mt) of a request: the scene token the permission check is made for, and options. */
@MsiSupport
public class MtPrivacyParam {
    public String sceneToken;
    public String type;
    public boolean dealSpecialTel;
    public boolean needKeepView;
}
