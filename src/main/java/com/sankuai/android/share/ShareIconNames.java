/*
 * Keeps a fixed table of icon image file names for the share entries. Entries are looked up by row
 * and by column, where column 0 and column 1 are the two colour variants named in the comment
 * below.
 */
package com.sankuai.android.share;

public class ShareIconNames {

    // 这里的二维字符是icon图片名，{白，黑｝，部分图片因为不需要区分，只对应一个图片
    public static final String[][] shareIconNames = new String[][] {
            {"share_ic_base_share_weixin.webp", "share_ic_base_share_weixin_b.webp"},
            {"share_ic_base_share_weixin_circle.webp", "share_ic_base_share_weixin_circle_b.webp"},
            {"share_ic_base_weixin_mini_program.webp", "share_ic_base_weixin_mini_program_b.webp"},
            {"share_ic_base_share_qq.webp", "share_ic_base_share_qq_b.webp"},
            {"share_ic_base_share_qzone.webp", "share_ic_base_share_qzone_b.webp"},
            {"share_ic_base_generate_poster.webp", "share_ic_base_generate_poster.webp"},
            {"share_ic_base_save_poster.webp", "share_ic_base_save_poster.webp"},
            {"share_ic_base_share_copy.webp", "share_ic_base_share_copy.webp"},
            {"share_ic_base_share_feedback.webp", "share_ic_base_share_feedback.webp"},
            {"share_ic_base_share_micar.webp", "share_ic_base_share_micar.webp"},
            {"share_ic_base_share_more.webp", "share_ic_base_share_more.webp"},
            {"share_ic_base_share_password.webp", "share_ic_base_share_password.webp"},
            {"share_ic_base_share_report.webp", "share_ic_base_share_report.webp"}};
}
