/*
 * Dimension resource IDs with type byte 0x07: activity_horizontal_margin is 2131165184 =
 * 0x7f070000, entry 0, and chatPageTitleFontSize at 2131165241 = 0x7f070039, entry 57, is the
 * highest of the 58 fields. The fields are listed by name while the indexes follow another order,
 * so adjacent lines are not adjacent IDs. Each value is a literal static final int, which Java
 * copies into callers when they are compiled.
 */
package com.ralrilia.chat;

public final class R$dimen {
    public static final int activity_horizontal_margin = 2131165184;
    public static final int activity_vertical_margin = 2131165185;
    public static final int add_friend_text_margin_left = 2131165203;
    /**
     * Index order here is bottom_tab_font_size 2, bottom_tab_padding_up 3,
     * bottom_tab_padding_drawable 4, so padding_up comes before padding_drawable by ID even though
     * it is listed after it.
     */
    public static final int bottom_tab_font_size = 2131165186;
    public static final int bottom_tab_padding_drawable = 2131165188;
    public static final int bottom_tab_padding_up = 2131165187;
    public static final int chatPageTitleFontSize = 2131165241;
    public static final int chat_dot_margin_lr = 2131165214;
    public static final int chat_dot_wh = 2131165213;
    public static final int chat_edittext_margin_top = 2131165208;
    public static final int chat_edittext_size = 2131165216;
    /**
     * chat_expression_columns (36 = 0x24) and chat_expression_rows (37 = 0x25) share the dimension
     * type with the margins around them, at IDs 2131165220 and 2131165221.
     */
    public static final int chat_expression_columns = 2131165220;
    public static final int chat_expression_rows = 2131165221;
    public static final int chat_expression_wh = 2131165215;
    public static final int chat_gv_padding_bt = 2131165218;
    public static final int chat_gv_padding_lr = 2131165217;
    public static final int chat_gv_spacing = 2131165219;
    public static final int chat_img_btn_maring_tb = 2131165207;
    public static final int chat_img_btn_wh = 2131165206;
    public static final int chat_ll_expression_height = 2131165211;
    public static final int chat_msg_listview_item_face_wh = 2131165226;
    public static final int chat_msg_listview_item_main_margin = 2131165225;
    /**
     * chat_msg_listview_item_msg_textsize is entry 43 and the _true variant entry 44, two distinct
     * IDs.
     */
    public static final int chat_msg_listview_item_msg_textsize = 2131165227;
    public static final int chat_msg_listview_item_msg_textsize_true = 2131165228;
    public static final int chat_msg_listview_item_send_time_h = 2131165223;
    public static final int chat_msg_listview_item_send_time_textsize = 2131165224;
    public static final int chat_send_btn_textxize = 2131165210;
    public static final int chat_send_btn_width = 2131165209;
    public static final int chat_vp_id_height = 2131165212;
    public static final int common_content_margin = 2131165205;
    public static final int cx_friend_text_margin_left = 2131165204;
    public static final int expression_list_item_iv_wh = 2131165222;
    /**
     * friend_text_margin_left is 18, add_friend_text_margin_left 19 and cx_friend_text_margin_left
     * 20, in a row by index despite being far apart in the listing.
     */
    public static final int friend_text_margin_left = 2131165202;
    public static final int iv_topic_headimg = 2131165233;
    public static final int marginBottom = 2131165239;
    public static final int marginTop = 2131165238;
    /**
     * The four nickname widths take consecutive entries: max 45, mid 46, min 47 and more_min 48,
     * from 2131165229 to 2131165232.
     */
    public static final int nickname_max_width = 2131165229;
    public static final int nickname_mid_width = 2131165230;
    public static final int nickname_min_width = 2131165231;
    public static final int nickname_more_min_width = 2131165232;
    public static final int publish_intent_label_margin_left = 2131165195;
    public static final int publish_intent_label_margin_right = 2131165196;
    public static final int publish_intent_line_min_height = 2131165197;
    public static final int publish_intent_line_pading_top = 2131165198;
    public static final int reg_info_label_margin_left = 2131165191;
    public static final int reg_info_label_margin_right = 2131165192;
    public static final int reg_info_line_min_height = 2131165193;
    public static final int reg_info_line_pading_top = 2131165194;
    public static final int reg_label_margin_right = 2131165190;
    public static final int reg_label_width = 2131165189;
    public static final int reward_checkbox_margin_left = 2131165201;
    public static final int reward_checkbox_margin_right = 2131165200;
    public static final int reward_checkbox_margin_top_bottom = 2131165199;
    /**
     * titlesize is entry 53, followed by marginTop 54, marginBottom 55 and visitFontSize 56 before
     * the last entry, chatPageTitleFontSize at 57.
     */
    public static final int titlesize = 2131165237;
    public static final int topic_item_margin_top = 2131165236;
    public static final int tv_topic_content = 2131165235;
    public static final int tv_topic_nickname = 2131165234;
    public static final int visitFontSize = 2131165240;
}
