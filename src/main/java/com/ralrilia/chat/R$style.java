/*
 * Holds the app's style resource ids as int constants, one per theme, dialog, animation or widget
 * style, for code that hands them to Android calls.
 */
package com.ralrilia.chat;

/**
 * As static final ints with constant values, these are inlined into every class that reads them,
 * so a changed value takes effect only after those classes are rebuilt.
 */
public final class R$style {
    /**
     * Listed by name, not by value: the 27 ids are distinct and fill the range from 2131361792 to
     * 2131361818 without gaps.
     */
    public static final int AnimFade = 2131361799;
    public static final int Anim_style2 = 2131361800;
    public static final int AppBaseTheme = 2131361792;
    public static final int AppTheme = 2131361793;
    public static final int DelDialog = 2131361816;
    public static final int DialogStyle = 2131361815;
    public static final int MyCheckBox = 2131361795;
    public static final int MyCheckBoxSet = 2131361808;
    public static final int MyDialog = 2131361802;
    public static final int MyDialogStyle = 2131361804;
    public static final int MyRadioButton = 2131361796;
    public static final int PopupAnimation = 2131361805;
    public static final int ProgressBar_Mini = 2131361807;
    public static final int QzoneCheckBoxSet = 2131361810;
    public static final int SinaCheckBoxSet = 2131361811;
    public static final int VoiceCheckBoxSet = 2131361809;
    public static final int WechatCheckBoxSet = 2131361812;
    public static final int bg_main_search_2 = 2131361818;
    public static final int bg_main_search_2_devide = 2131361817;
    public static final int chat_content_date_style = 2131361801;
    public static final int cuspRecordBgStyle = 2131361814;
    public static final int dialog = 2131361803;
    public static final int feelingcheckbox = 2131361813;
    public static final int item_press_style = 2131361797;
    public static final int myradiobuttonstyle = 2131361798;
    public static final int mystyle = 2131361794;
    public static final int text_message_show = 2131361806;
}
