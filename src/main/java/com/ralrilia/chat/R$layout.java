/*
 * Layout resource IDs: 186 fields, one per layout, from about_ralrilia at entry 0 to
 * xlistview_header at entry 185. Because the IDs follow name order, layouts that share a prefix
 * get adjacent IDs, such as activity_conversation, its _item and its _title at 14, 15 and 16. Each
 * value is a literal static final int, so Java copies the number into any class that reads it when
 * that class is compiled.
 */
package com.ralrilia.chat;

/**
 * Layout IDs use type byte 0x03. about_ralrilia is 2130903040 = 0x7f030000, and the indexes here
 * run consecutively in name order up to xlistview_header at entry 0xb9.
 */
public final class R$layout {
    public static final int about_ralrilia = 2130903040;
    /**
     * The activity_ names fill entries 1 through 87, the last being activity_wxentry at 2130903127
     * = 0x7f030057.
     */
    public static final int activity_add_moble_contacts = 2130903041;
    public static final int activity_addfriend = 2130903042;
    public static final int activity_addmoble_title = 2130903043;
    public static final int activity_album = 2130903044;
    public static final int activity_album_item = 2130903045;
    public static final int activity_apply_gang = 2130903046;
    public static final int activity_bg_ralrilia = 2130903047;
    public static final int activity_bg_ralrilia_item = 2130903048;
    public static final int activity_cedit_gang_name = 2130903049;
    public static final int activity_cgang_des = 2130903050;
    public static final int activity_cgang_finish = 2130903051;
    /**
     * activity_chat is entry 12, so its ID is 0x7f03000c = 2130903052.
     */
    public static final int activity_chat = 2130903052;
    public static final int activity_complaints = 2130903053;
    public static final int activity_conversation = 2130903054;
    public static final int activity_conversation_item = 2130903055;
    public static final int activity_conversation_title = 2130903056;
    public static final int activity_dialog_delay = 2130903057;
    public static final int activity_dialog_followed = 2130903058;
    public static final int activity_dialog_makesure = 2130903059;
    public static final int activity_faction_detail = 2130903060;
    public static final int activity_faction_manager = 2130903061;
    public static final int activity_feelingat = 2130903062;
    public static final int activity_firstactivity = 2130903063;
    public static final int activity_follow = 2130903064;
    public static final int activity_forged_main = 2130903065;
    /**
     * activity_friends, activity_friends_item and activity_friends_list_item take 26, 27 and 28,
     * because "friends" sorts before "friends_item", which sorts before "friends_list_item".
     */
    public static final int activity_friends = 2130903066;
    public static final int activity_friends_item = 2130903067;
    public static final int activity_friends_list_item = 2130903068;
    public static final int activity_gang_dynamic = 2130903069;
    public static final int activity_gang_set = 2130903070;
    public static final int activity_imgfileadapter = 2130903071;
    public static final int activity_imgfilelist = 2130903072;
    public static final int activity_imgsitem = 2130903073;
    public static final int activity_level = 2130903074;
    /**
     * activity_login is entry 35 = 0x23; activity_login_tencent follows at 36 and activity_main at
     * 37 = 0x25 (2130903077).
     */
    public static final int activity_login = 2130903075;
    public static final int activity_login_tencent = 2130903076;
    public static final int activity_main = 2130903077;
    public static final int activity_me = 2130903078;
    public static final int activity_me_modify = 2130903079;
    public static final int activity_me_new = 2130903080;
    public static final int activity_meiya_friends = 2130903081;
    public static final int activity_message_notice = 2130903082;
    public static final int activity_mind_comment_detail = 2130903083;
    public static final int activity_mind_detail = 2130903084;
    public static final int activity_modifygroupname = 2130903085;
    public static final int activity_mul_chat = 2130903086;
    public static final int activity_my_faction_list = 2130903087;
    public static final int activity_myinfo = 2130903088;
    /**
     * activity_myreplieslist, its _item and its _item_new take entries 49, 50 and 51.
     */
    public static final int activity_myreplieslist = 2130903089;
    public static final int activity_myreplieslist_item = 2130903090;
    public static final int activity_myreplieslist_item_new = 2130903091;
    public static final int activity_new_friendlist = 2130903092;
    public static final int activity_new_shanyou = 2130903093;
    public static final int activity_otherfileshowlist = 2130903094;
    public static final int activity_otherfileshowlist_item = 2130903095;
    public static final int activity_otherinfo = 2130903096;
    public static final int activity_otherinfo_simple = 2130903097;
    public static final int activity_permission_mobile_friends = 2130903098;
    public static final int activity_permissions = 2130903099;
    public static final int activity_photogrally = 2130903100;
    public static final int activity_picshow_item = 2130903101;
    /**
     * activity_ppwinds_makesure (62) and activity_ppwinds_title (63) are separate from
     * layout_ppwinds_makesure at 155, since the prefix decides where each one sorts.
     */
    public static final int activity_ppwinds_makesure = 2130903102;
    public static final int activity_ppwinds_title = 2130903103;
    public static final int activity_publishmns = 2130903104;
    public static final int activity_reg_license = 2130903105;
    public static final int activity_register = 2130903106;
    public static final int activity_report = 2130903107;
    public static final int activity_reset_pwd = 2130903108;
    public static final int activity_say_hello_new = 2130903109;
    public static final int activity_sayhello = 2130903110;
    public static final int activity_select_friends = 2130903111;
    public static final int activity_send_mind = 2130903112;
    public static final int activity_setting = 2130903113;
    public static final int activity_show_big_headimg = 2130903114;
    public static final int activity_show_pic_page = 2130903115;
    public static final int activity_show_pic_page_item = 2130903116;
    public static final int activity_topic = 2130903117;
    public static final int activity_topic_detail = 2130903118;
    public static final int activity_topic_item = 2130903119;
    public static final int activity_web_view = 2130903120;
    /**
     * activity_welcome is entry 81 = 0x51, giving 2130903121.
     */
    public static final int activity_welcome = 2130903121;
    /**
     * activity_womeanfaction and its _child, _list, _list_item and _title variants take the run 82
     * to 86.
     */
    public static final int activity_womeanfaction = 2130903122;
    public static final int activity_womeanfaction_child = 2130903123;
    public static final int activity_womeanfaction_list = 2130903124;
    public static final int activity_womeanfaction_list_item = 2130903125;
    public static final int activity_womeanfaction_title = 2130903126;
    public static final int activity_wxentry = 2130903127;
    public static final int choice_list_item_layout = 2130903128;
    public static final int complaints_list_item = 2130903129;
    public static final int custom_notification = 2130903130;
    public static final int dialogview = 2130903131;
    public static final int dynamic_item = 2130903132;
    public static final int expression_list_item = 2130903133;
    public static final int fellingat = 2130903134;
    public static final int follow_item = 2130903135;
    /**
     * formclient_chat_in is entry 96 = 0x60 and formclient_chat_out entry 97, adjacent because
     * "in" sorts before "out".
     */
    public static final int formclient_chat_in = 2130903136;
    public static final int formclient_chat_out = 2130903137;
    /**
     * Name order gives guide_five 98, guide_four 99, guide_one 100, guide_three 101 and guide_two
     * 102, so the index does not follow the number word in the name.
     */
    public static final int guide_five = 2130903138;
    public static final int guide_four = 2130903139;
    public static final int guide_one = 2130903140;
    public static final int guide_three = 2130903141;
    public static final int guide_two = 2130903142;
    public static final int home_image_list = 2130903143;
    /**
     * item is entry 104 = 0x68, giving 2130903144.
     */
    public static final int item = 2130903144;
    public static final int layout_add_pic = 2130903145;
    public static final int layout_addadminfrom = 2130903146;
    public static final int layout_addfriend_item = 2130903147;
    public static final int layout_addmoble_child = 2130903148;
    public static final int layout_admin_bottom = 2130903149;
    public static final int layout_admin_item = 2130903150;
    public static final int layout_admin_top = 2130903151;
    public static final int layout_changeheadimg_dialog = 2130903152;
    public static final int layout_comment_detail_header = 2130903153;
    /**
     * layout_contacts and its _item, _search, _search_item and _topview variants take the
     * consecutive entries 114 to 118.
     */
    public static final int layout_contacts = 2130903154;
    public static final int layout_contacts_item = 2130903155;
    public static final int layout_contacts_search = 2130903156;
    public static final int layout_contacts_search_item = 2130903157;
    public static final int layout_contacts_topview = 2130903158;
    public static final int layout_conversation_headview = 2130903159;
    /**
     * layout_del_dialog is 120, layout_del_mind_dialog 121 and layout_delimg_dialog 122, while
     * new_layout_del_dialog sorts under "n" and lands at 176.
     */
    public static final int layout_del_dialog = 2130903160;
    public static final int layout_del_mind_dialog = 2130903161;
    public static final int layout_delimg_dialog = 2130903162;
    /**
     * The thirteen layout_dialog_ names run from layout_dialog_album at 123 to layout_dialog_two
     * at 135.
     */
    public static final int layout_dialog_album = 2130903163;
    public static final int layout_dialog_appupdate = 2130903164;
    public static final int layout_dialog_appupdateing = 2130903165;
    public static final int layout_dialog_changesex = 2130903166;
    public static final int layout_dialog_chatcontext = 2130903167;
    public static final int layout_dialog_del_comment = 2130903168;
    public static final int layout_dialog_del_rqs = 2130903169;
    public static final int layout_dialog_makesure = 2130903170;
    public static final int layout_dialog_newflash = 2130903171;
    public static final int layout_dialog_reportgang = 2130903172;
    public static final int layout_dialog_reset = 2130903173;
    public static final int layout_dialog_reset_nickname = 2130903174;
    public static final int layout_dialog_two = 2130903175;
    public static final int layout_faction_member_manager = 2130903176;
    public static final int layout_first_header = 2130903177;
    public static final int layout_friends = 2130903178;
    public static final int layout_guide = 2130903179;
    public static final int layout_have_no = 2130903180;
    public static final int layout_litese = 2130903181;
    public static final int layout_login_dialog = 2130903182;
    public static final int layout_meiyafri_item = 2130903183;
    public static final int layout_minddetail_header = 2130903184;
    public static final int layout_newcomment_item = 2130903185;
    public static final int layout_newfriend_item = 2130903186;
    public static final int layout_no_no = 2130903187;
    public static final int layout_operate_pic = 2130903188;
    public static final int layout_operate_verify = 2130903189;
    public static final int layout_otherfile_showlist_comment = 2130903190;
    public static final int layout_per_moble_child = 2130903191;
    public static final int layout_pop_mul_chat = 2130903192;
    /**
     * layout_ppwindows_modifyheadimg (153) and layout_ppwindows_publish (154) come before
     * layout_ppwinds_makesure (155) because "o" sorts before "s" in "ppwindows" versus "ppwinds".
     */
    public static final int layout_ppwindows_modifyheadimg = 2130903193;
    public static final int layout_ppwindows_publish = 2130903194;
    public static final int layout_ppwinds_makesure = 2130903195;
    public static final int layout_publish_small = 2130903196;
    public static final int layout_pushs_item = 2130903197;
    public static final int layout_radio_dialog = 2130903198;
    public static final int layout_report_gang = 2130903199;
    public static final int layout_setadmin = 2130903200;
    public static final int layout_show_record = 2130903201;
    public static final int layout_show_sound = 2130903202;
    /**
     * layout_toast is entry 163 = 0xa3, while mytoast sorts under "m" and sits at 175 = 0xaf.
     */
    public static final int layout_toast = 2130903203;
    public static final int layout_topdetail_header = 2130903204;
    public static final int layout_topdetail_inputview = 2130903205;
    public static final int layout_upload_contacts_dialog = 2130903206;
    public static final int level_list_item = 2130903207;
    public static final int list_position = 2130903208;
    public static final int message_footer = 2130903209;
    public static final int message_header = 2130903210;
    public static final int mul_remind_layout = 2130903211;
    public static final int my_dialog = 2130903212;
    public static final int my_mind_item = 2130903213;
    public static final int myreplieslist_bottom_item = 2130903214;
    public static final int mytoast = 2130903215;
    public static final int new_layout_del_dialog = 2130903216;
    public static final int popwindow_listview_layout = 2130903217;
    /**
     * pull_to_refresh, refresh_footer and refresh_header take 178, 179 and 180.
     */
    public static final int pull_to_refresh = 2130903218;
    public static final int refresh_footer = 2130903219;
    public static final int refresh_header = 2130903220;
    /**
     * top1, top2 and top3 take 181, 182 and 183, from 2130903221 to 2130903223.
     */
    public static final int top1 = 2130903221;
    public static final int top2 = 2130903222;
    public static final int top3 = 2130903223;
    /**
     * xlistview_footer is entry 184 = 0xb8, one below xlistview_header, the last entry.
     */
    public static final int xlistview_footer = 2130903224;
    public static final int xlistview_header = 2130903225;
}
