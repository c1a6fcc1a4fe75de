/*
 * Plain data holder for share-poster options, with public fields and no methods; it carries no
 * logic, so defaults come from Java's field defaults, false for the flags and null for the
 * strings, which matches the defaults the field comments state.
 */
package com.meituan.msi.addapter.share;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class SharePosterConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    //海报样式相关

    //是否隐藏原来的标题,默认为false,不隐藏
    public boolean isHideMainTitie;
    //主标题,支持富文本(糯什)和普通文本(设置myposter就使用)
    public String mainTitle;
    //副标题,支持富文本(糯什)和普通文本(设置myposter就使用)
    public String posterTitle;
    //海报二维码链接
    public String qrCodeJumpUrl;
    //二维码描述
    public String qrCodeDesc;
    //是否显示二维码-默认不显示
    public boolean showQrCode;
    //是否海报样式生效，如果为false，则不使用自定义海报样式
    public boolean customPoster;
    //是否直接调用渲染，可以快速拿到海报预览--test
    public boolean directPoster;
    //logo地址
    public String logoImageUrl;
    //自定义大图
    public String imageUrl;

    static {
        PaladinFacade.recordId(-3086749500738663794L);
    }
}
