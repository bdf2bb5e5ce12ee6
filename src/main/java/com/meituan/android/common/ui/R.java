package com.meituan.android.common.ui;

public final class R
{
    public static final class anim
    {
        public static final int commonui_fade_in = 0x7f050016;
        public static final int commonui_fade_out = 0x7f050017;
        public static final int commonui_mongolia_bottom_popup_window_bottom_in = 0x7f050018;
        public static final int commonui_mongolia_bottom_popup_window_out = 0x7f050019;
        public static final int commonui_mongolia_top_popup_window_bottom_in = 0x7f05001a;
        public static final int commonui_mongolia_top_popup_window_bottom_out = 0x7f05001b;
    }

    public static final class attr
    {
        public static final int drawableLine1 = 0x7f010239;
        public static final int drawableLineSelected1 = 0x7f01023a;
        public static final int drawableThumb1 = 0x7f01023b;
        public static final int lineHeight1 = 0x7f01023c;
        public static final int textGrayColor1 = 0x7f01023d;
        public static final int colorLineDefault = 0x7f01023e;
        public static final int colorLineSelected = 0x7f01023f;
        public static final int drawableLine = 0x7f010240;
        public static final int drawableLineSelected = 0x7f010241;
        public static final int drawableThumb = 0x7f010242;
        public static final int lineHeight = 0x7f010243;
        public static final int collapse_height = 0x7f010244;
        public static final int expand_height = 0x7f010245;
        public static final int normal_color_start = 0x7f010246;
        public static final int normal_tab_width = 0x7f010247;
        public static final int select_color_end = 0x7f010248;
        public static final int select_color_start = 0x7f010249;
        public static final int tab_gap = 0x7f01024a;
        public static final int column_count = 0x7f01024b;
        public static final int title_color = 0x7f01024c;
        public static final int title_textSize = 0x7f01024d;
        public static final int button_icon_padding = 0x7f01024e;
        public static final int itemStyle = 0x7f01024f;
        public static final int tab_background = 0x7f010250;
        public static final int tab_bottomlineColor = 0x7f010251;
        public static final int tab_bottomlineHeight = 0x7f010252;
        public static final int tab_bottomlineVisiable = 0x7f010253;
        public static final int tab_iconMode = 0x7f010254;
        public static final int tab_icon_internal = 0x7f010255;
        public static final int tab_indicatorColor = 0x7f010256;
        public static final int tab_indicatorHeight = 0x7f010257;
        public static final int tab_indicatorMode = 0x7f010258;
        public static final int tab_indicatorVisiable = 0x7f010259;
        public static final int tab_indicatorWidth = 0x7f01025a;
        public static final int tab_layout_mode = 0x7f01025b;
        public static final int tab_maxWidth = 0x7f01025c;
        public static final int tab_minWidth = 0x7f01025d;
        public static final int tab_paddingLeft = 0x7f01025e;
        public static final int tab_paddingRight = 0x7f01025f;
        public static final int tab_popupColumnNumber = 0x7f010260;
        public static final int tab_popupColumnWidth = 0x7f010261;
        public static final int tab_popupDrawable = 0x7f010262;
        public static final int tab_popupHeight = 0x7f010263;
        public static final int tab_popupRowHeight = 0x7f010264;
        public static final int tab_textColorStateList = 0x7f010265;
        public static final int tab_textSize = 0x7f010266;
        public static final int tab_width = 0x7f010267;
        public static final int riv_border = 0x7f010268;
        public static final int riv_borderColor = 0x7f010269;
        public static final int riv_borderWidth = 0x7f01026a;
        public static final int riv_radius = 0x7f01026b;
        public static final int colorTextDefault = 0x7f01026c;
        public static final int colorTextSelected = 0x7f01026d;
        public static final int drawableExtend = 0x7f01026e;
        public static final int drawableExtendBack = 0x7f01026f;
        public static final int drawableExtendSelect = 0x7f010270;
        public static final int drawableExtendSelectBack = 0x7f010271;
        public static final int normal_color_end = 0x7f010272;
        public static final int alphabetPadding = 0x7f010039;
        public static final int aspectRatioHeight = 0x7f01012e;
        public static final int aspectRatioWidth = 0x7f01012d;
        public static final int borderRadius = 0x7f010160;
        public static final int buttonText = 0x7f010122;
        public static final int column = 0x7f0101d3;
        public static final int columnPadding = 0x7f010194;
        public static final int column_divider = 0x7f0101d7;
        public static final int column_divider_size = 0x7f0101d9;
        public static final int column_span = 0x7f0101d5;
        public static final int contentColor = 0x7f010156;
        public static final int contentPaddingMenuView = 0x7f010159;
        public static final int contentSize = 0x7f010155;
        public static final int contentView = 0x7f010184;
        public static final int drawable0 = 0x7f010225;
        public static final int drawable1 = 0x7f010226;
        public static final int drawable2 = 0x7f010227;
        public static final int drawable3 = 0x7f010228;
        public static final int drawable4 = 0x7f010229;
        public static final int drawable5 = 0x7f01022a;
        public static final int drawable6 = 0x7f01022b;
        public static final int edittexttype = 0x7f01015f;
        public static final int elementBackgroundColor = 0x7f01018a;
        public static final int elementDrawable = 0x7f01018b;
        public static final int elementHeight = 0x7f010191;
        public static final int elementPadding = 0x7f010192;
        public static final int elementWidth = 0x7f010190;
        public static final int endColor = 0x7f01018d;
        public static final int fixedAspectRatioImage;
        public static final int headerView = 0x7f010183;
        public static final int horizontalSpace = 0x7f010202;
        public static final int indicatorCount = 0x7f010231;
        public static final int indicatorDrawable = 0x7f01022f;
        public static final int indicatorPadding = 0x7f010230;
        public static final int isHeaderParallax = 0x7f010186;
        public static final int lineSpacing = 0x7f01015b;
        public static final int mainMessage = 0x7f010120;
        public static final int maxRowCount = 0x7f010201;
        public static final int maxStarsCount = 0x7f01018e;
        public static final int maxWidthScale = 0x7f0101fe;
        public static final int menuTitlePadding = 0x7f010158;
        public static final int mtAlphabetViewStyle = 0x7f010145;
        public static final int mtCenter_vertical = 0x7f01015e;
        public static final int mtMenuViewStyle;
        public static final int mtRangeSeekBarStyle = 0x7f010146;
        public static final int mtText_distance = 0x7f01015c;
        public static final int mtText_size = 0x7f01015d;
        public static final int mtUserGrowthViewStyle;
        public static final int nopadding_text = 0x7f010169;
        public static final int nopadding_text_color = 0x7f010167;
        public static final int nopadding_text_size = 0x7f010168;
        public static final int numStarsCount = 0x7f01018f;
        public static final int pageImage = 0x7f01011f;
        public static final int pathColor = 0x7f01003a;
        public static final int pathRadius = 0x7f01003b;
        public static final int pricePadding = 0x7f01015a;
        public static final int priority = 0x7f01016f;
        public static final int priority_layout_gravity = 0x7f010009;
        public static final int progressDrawable = 0x7f01022c;
        public static final int progressDrawablePadding = 0x7f01022e;
        public static final int recommendGridLayout;
        public static final int rfl_border = 0x7f0101a1;
        public static final int rfl_borderColor = 0x7f0101a3;
        public static final int rfl_borderWidth = 0x7f0101a2;
        public static final int rfl_radius = 0x7f0101a0;
        public static final int row = 0x7f0101d4;
        public static final int rowAlign = 0x7f0101ff;
        public static final int rowGravity = 0x7f010200;
        public static final int rowPadding = 0x7f010193;
        public static final int rowSplitParts = 0x7f010204;
        public static final int row_count = 0x7f0101d2;
        public static final int row_divider = 0x7f0101d8;
        public static final int row_divider_size = 0x7f0101da;
        public static final int row_span = 0x7f0101d6;
        public static final int secondaryProgressDrawable = 0x7f01022d;
        public static final int sepPadding = 0x7f010157;
        public static final int shadowColor = 0x7f0101c8;
        public static final int shadowDx = 0x7f0101ca;
        public static final int shadowDy = 0x7f0101cb;
        public static final int shadowRadius = 0x7f0101c9;
        public static final int shadowRx = 0x7f0101cc;
        public static final int shadowRy = 0x7f0101cd;
        public static final int shadowShape = 0x7f0101ce;
        public static final int shadowSide = 0x7f0101cf;
        public static final int spannablegrid_column_count = 0x7f0101d1;
        public static final int startColor = 0x7f01018c;
        public static final int subMessage = 0x7f010121;
        public static final int tagMaxWidth = 0x7f0101fd;
        public static final int tagMultipleMax = 0x7f010205;
        public static final int titleColor = 0x7f010154;
        public static final int titleSize = 0x7f010153;
        public static final int verticalSpace = 0x7f010203;
        public static final int zoomView = 0x7f010185;

        static
        {
            fixedAspectRatioImage = 0x7f010237;
            mtMenuViewStyle = 0x7f010144;
            mtUserGrowthViewStyle = 0x7f010143;
            recommendGridLayout = 0x7f010238;
        }
    }

    public static final class color
    {
        public static final int commonui_action_bar_tab_selector_default_color = 0x7f0e0033;
        public static final int commonui_action_bar_tab_text_selector_default = 0x7f0e0129;
        public static final int commonui_alphabet_view_path_color;
        public static final int commonui_alphabet_view_text_color;
        public static final int commonui_ancillary_messages_color = 0x7f0e0036;
        public static final int commonui_black2;
        public static final int commonui_button_gray_disable = 0x7f0e0038;
        public static final int commonui_button_gray_normal = 0x7f0e0039;
        public static final int commonui_button_gray_press = 0x7f0e003a;
        public static final int commonui_button_green_disable = 0x7f0e003b;
        public static final int commonui_button_green_normal = 0x7f0e003c;
        public static final int commonui_button_green_press = 0x7f0e003d;
        public static final int commonui_button_linetype_banner_text_blackcolor = 0x7f0e012a;
        public static final int commonui_button_linetype_banner_text_greencolor = 0x7f0e012b;
        public static final int commonui_button_linetype_c1 = 0x7f0e003e;
        public static final int commonui_button_linetype_c2 = 0x7f0e003f;
        public static final int commonui_button_linetype_text_color = 0x7f0e012c;
        public static final int commonui_button_red_disable = 0x7f0e0040;
        public static final int commonui_button_red_normal = 0x7f0e0041;
        public static final int commonui_button_red_press = 0x7f0e0042;
        public static final int commonui_button_yellow_disable = 0x7f0e0043;
        public static final int commonui_button_yellow_normal = 0x7f0e0044;
        public static final int commonui_button_yellow_press = 0x7f0e0045;
        public static final int commonui_color_303030 = 0x7f0e0046;
        public static final int commonui_content_color = 0x7f0e0047;
        public static final int commonui_dialog_button_color_selector = 0x7f0e012d;
        public static final int commonui_dialog_button_disable = 0x7f0e0048;
        public static final int commonui_dialog_layout_background_color = 0x7f0e0049;
        public static final int commonui_editext_button_click = 0x7f0e004a;
        public static final int commonui_editext_button_normal = 0x7f0e004b;
        public static final int commonui_editext_button_text_color = 0x7f0e004c;
        public static final int commonui_editext_hint_text_color;
        public static final int commonui_editext_pay_text_color;
        public static final int commonui_editext_text_color;
        public static final int commonui_editext_warning_color;
        public static final int commonui_light_green = 0x7f0e0051;
        public static final int commonui_link_color = 0x7f0e0052;
        public static final int commonui_list_item_golden = 0x7f0e0053;
        public static final int commonui_menu_view_content_color;
        public static final int commonui_menu_view_title_color;
        public static final int commonui_mongolia_popup_window_bg = 0x7f0e0056;
        public static final int commonui_msg_color = 0x7f0e0057;
        public static final int commonui_orange = 0x7f0e0058;
        public static final int commonui_secondary_message_replace_color = 0x7f0e0059;
        public static final int commonui_secondary_messages_color = 0x7f0e005a;
        public static final int commonui_tab_bottomline_color = 0x7f0e005b;
        public static final int commonui_tab_indicator_color = 0x7f0e005c;
        public static final int commonui_tab_popup_background_color = 0x7f0e005d;
        public static final int commonui_tab_text_selecter_color_default = 0x7f0e012e;
        public static final int commonui_title_color = 0x7f0e005e;
        public static final int commonui_title_replace_color = 0x7f0e005f;
        public static final int commonui_transparent = 0x7f0e0060;
        public static final int commonui_unusable_color = 0x7f0e0061;
        public static final int commonui_user_growth_view_text_color;
        public static final int commonui_warning_content_color = 0x7f0e0063;
        public static final int commonui_white = 0x7f0e0064;
        public static final int commonui_yellow_text_color = 0x7f0e0065;

        static
        {
            commonui_alphabet_view_path_color = 0x7f0e0034;
            commonui_alphabet_view_text_color = 0x7f0e0035;
            commonui_black2 = 0x7f0e0037;
            commonui_editext_hint_text_color = 0x7f0e004d;
            commonui_editext_pay_text_color = 0x7f0e004e;
            commonui_editext_text_color = 0x7f0e004f;
            commonui_editext_warning_color = 0x7f0e0050;
            commonui_menu_view_content_color = 0x7f0e0054;
            commonui_menu_view_title_color = 0x7f0e0055;
            commonui_user_growth_view_text_color = 0x7f0e0062;
        }
    }

    public static final class dimen
    {
        public static final int commonui_popup_menu_view_arrow_width = 0x7f0900dc;
        public static final int commonui_tab_tips_text_size = 0x7f0900dd;
        public static final int commonui_action_bar_ll_search_box_h = 0x7f090069;
        public static final int commonui_action_bar_size = 0x7f09006a;
        public static final int commonui_alphabet_view_alphabet_padding;
        public static final int commonui_alphabet_view_path_radius;
        public static final int commonui_alphabet_view_text_size;
        public static final int commonui_bottomsheets_image_margin_top = 0x7f09006e;
        public static final int commonui_bottomsheets_image_width = 0x7f09006f;
        public static final int commonui_bottomsheets_listitem_image_height = 0x7f090070;
        public static final int commonui_bottomsheets_listitem_text_size = 0x7f090071;
        public static final int commonui_bottomsheets_listitem_title_paddingleft = 0x7f090072;
        public static final int commonui_bottomsheets_listitem_title_size = 0x7f090073;
        public static final int commonui_bottomsheets_recycleview_marginbottom = 0x7f090074;
        public static final int commonui_bottomsheets_recycleview_verticalspacing = 0x7f090075;
        public static final int commonui_bottomsheets_text_padding_top = 0x7f090076;
        public static final int commonui_bottomsheets_text_size = 0x7f090077;
        public static final int commonui_bottomsheets_title_height = 0x7f090078;
        public static final int commonui_bottomsheets_title_text_size = 0x7f090079;
        public static final int commonui_edittext_anonymous_margin = 0x7f09007a;
        public static final int commonui_edittext_clear_icon_size = 0x7f09007b;
        public static final int commonui_edittext_height = 0x7f09007c;
        public static final int commonui_edittext_outside_padding_right = 0x7f09007d;
        public static final int commonui_edittext_outside_padding_top = 0x7f09007e;
        public static final int commonui_edittext_padding_left;
        public static final int commonui_edittext_padding_right;
        public static final int commonui_edittext_pay_hint_padding_top;
        public static final int commonui_edittext_pay_hint_text_size;
        public static final int commonui_edittext_pay_padding_right;
        public static final int commonui_edittext_pay_padding_top;
        public static final int commonui_edittext_pay_text_size;
        public static final int commonui_edittext_right_hint_textsize = 0x7f090086;
        public static final int commonui_edittext_right_textsize = 0x7f090087;
        public static final int commonui_edittext_textsize;
        public static final int commonui_edittext_width = 0x7f090089;
        public static final int commonui_listselector_item_height = 0x7f09008a;
        public static final int commonui_menu_view_content_padding;
        public static final int commonui_menu_view_line_spacing;
        public static final int commonui_menu_view_price_padding;
        public static final int commonui_menu_view_sep_padding;
        public static final int commonui_menu_view_text_size;
        public static final int commonui_menu_view_title_padding;
        public static final int commonui_range_seek_bar_title_text_size = 0x7f090091;
        public static final int commonui_range_seek_bar_title_top_padding = 0x7f090092;
        public static final int commonui_tab_height = 0x7f090093;
        public static final int commonui_tab_indicator_height = 0x7f090094;
        public static final int commonui_tab_text_size = 0x7f090095;
        public static final int commonui_tab_width = 0x7f090096;
        public static final int commonui_text_size_h1 = 0x7f090097;
        public static final int commonui_text_size_h10 = 0x7f090098;
        public static final int commonui_text_size_h11 = 0x7f090099;
        public static final int commonui_text_size_h12 = 0x7f09009a;
        public static final int commonui_text_size_h2 = 0x7f09009b;
        public static final int commonui_text_size_h3 = 0x7f09009c;
        public static final int commonui_text_size_h4 = 0x7f09009d;
        public static final int commonui_text_size_h5 = 0x7f09009e;
        public static final int commonui_text_size_h6 = 0x7f09009f;
        public static final int commonui_text_size_h7 = 0x7f0900a0;
        public static final int commonui_text_size_h8 = 0x7f0900a1;
        public static final int commonui_text_size_h9 = 0x7f0900a2;
        public static final int commonui_user_growth_view_drawable_padding;
        public static final int commonui_user_growth_view_indicator_padding;
        public static final int commonui_user_growth_view_progress_drawable_padding;
        public static final int commonui_user_growth_view_text_size;
        public static final int default_column_padding;
        public static final int default_rangeseekbar_line_height = 0x7f0900d9;
        public static final int default_rangeseekbar_text_size = 0x7f0900da;
        public static final int default_row_padding;

        static
        {
            commonui_alphabet_view_alphabet_padding = 0x7f09006b;
            commonui_alphabet_view_path_radius = 0x7f09006c;
            commonui_alphabet_view_text_size = 0x7f09006d;
            commonui_edittext_padding_left = 0x7f09007f;
            commonui_edittext_padding_right = 0x7f090080;
            commonui_edittext_pay_hint_padding_top = 0x7f090081;
            commonui_edittext_pay_hint_text_size = 0x7f090082;
            commonui_edittext_pay_padding_right = 0x7f090083;
            commonui_edittext_pay_padding_top = 0x7f090084;
            commonui_edittext_pay_text_size = 0x7f090085;
            commonui_edittext_textsize = 0x7f090088;
            commonui_menu_view_content_padding = 0x7f09008b;
            commonui_menu_view_line_spacing = 0x7f09008c;
            commonui_menu_view_price_padding = 0x7f09008d;
            commonui_menu_view_sep_padding = 0x7f09008e;
            commonui_menu_view_text_size = 0x7f09008f;
            commonui_menu_view_title_padding = 0x7f090090;
            commonui_user_growth_view_drawable_padding = 0x7f0900a3;
            commonui_user_growth_view_indicator_padding = 0x7f0900a4;
            commonui_user_growth_view_progress_drawable_padding = 0x7f0900a5;
            commonui_user_growth_view_text_size = 0x7f0900a6;
            default_column_padding = 0x7f0900d8;
            default_row_padding = 0x7f0900db;
        }
    }

    public static final class drawable
    {
        public static final int commonui_gridselector_item_background = 0x7f02018e;
        public static final int commonui_layeredselector_tab_icon_down = 0x7f02018f;
        public static final int commonui_layeredselector_tab_icon_up = 0x7f020190;
        public static final int commonui_listselector_item_icon = 0x7f020191;
        public static final int commonui_listselector_item_layered1_background = 0x7f020192;
        public static final int commonui_tab_tips_extend = 0x7f020193;
        public static final int commonui_tab_tips_extend_back = 0x7f020194;
        public static final int commonui_tab_tips_select_extend = 0x7f020195;
        public static final int commonui_tab_tips_select_extend_back = 0x7f020196;
        public static final int commonui_tab_tips_textview_bg = 0x7f020197;
        public static final int commonui_update_anim_left = 0x7f020198;
        public static final int commonui_update_anim_person = 0x7f020199;
        public static final int commonui_update_anim_right = 0x7f02019a;
        public static final int commonui_action_bar_bg_search_box = 0x7f020072;
        public static final int commonui_action_bar_bg_tab_selector_default = 0x7f020073;
        public static final int commonui_action_bar_ic_arrow_left = 0x7f020074;
        public static final int commonui_action_bar_ic_arrow_right;
        public static final int commonui_action_bar_ic_location = 0x7f020076;
        public static final int commonui_action_bar_ic_search = 0x7f020077;
        public static final int commonui_actionbar_white_background = 0x7f020078;
        public static final int commonui_btn_edit_normal;
        public static final int commonui_btn_edit_pressed;
        public static final int commonui_button_bar_bottom_background1 = 0x7f02007b;
        public static final int commonui_button_bar_bottom_background2 = 0x7f02007c;
        public static final int commonui_button_facetype_gray_background1 = 0x7f02007d;
        public static final int commonui_button_facetype_gray_background2 = 0x7f02007e;
        public static final int commonui_button_facetype_green_background1 = 0x7f02007f;
        public static final int commonui_button_facetype_green_background2 = 0x7f020080;
        public static final int commonui_button_facetype_red_background1 = 0x7f020081;
        public static final int commonui_button_facetype_red_background2 = 0x7f020082;
        public static final int commonui_button_facetype_yellow_background1 = 0x7f020083;
        public static final int commonui_button_facetype_yellow_background2 = 0x7f020084;
        public static final int commonui_button_linetype_background1 = 0x7f020085;
        public static final int commonui_button_linetype_background2 = 0x7f020086;
        public static final int commonui_button_linetype_banner_background = 0x7f020087;
        public static final int commonui_button_linetype_imageview = 0x7f020088;
        public static final int commonui_circle_checked_button_selected = 0x7f020089;
        public static final int commonui_dialog_background = 0x7f02008a;
        public static final int commonui_dialog_checkbox_normal = 0x7f02008b;
        public static final int commonui_dialog_checkbox_selected = 0x7f02008c;
        public static final int commonui_dialog_list_checkbox = 0x7f02008d;
        public static final int commonui_editext_clear;
        public static final int commonui_edittext_comment_style;
        public static final int commonui_edittext_container_style;
        public static final int commonui_edittext_cornor;
        public static final int commonui_edittext_multitext_style = 0x7f020092;
        public static final int commonui_edittext_right_inside_button_click_shape = 0x7f020093;
        public static final int commonui_edittext_right_inside_button_selector;
        public static final int commonui_edittext_right_inside_button_shape = 0x7f020095;
        public static final int commonui_empty_page_button_bg = 0x7f020096;
        public static final int commonui_empty_page_button_bg_click = 0x7f020097;
        public static final int commonui_empty_page_button_bg_selector = 0x7f020098;
        public static final int commonui_empty_page_network_error = 0x7f020099;
        public static final int commonui_ic_clear_disabled = 0x7f02009a;
        public static final int commonui_ic_clear_enabled = 0x7f02009b;
        public static final int commonui_ic_global_arrow_right = 0x7f02009c;
        public static final int commonui_ic_search_clear;
        public static final int commonui_ic_user_growth_0;
        public static final int commonui_ic_user_growth_1;
        public static final int commonui_ic_user_growth_2;
        public static final int commonui_ic_user_growth_3;
        public static final int commonui_ic_user_growth_4;
        public static final int commonui_ic_user_growth_5;
        public static final int commonui_ic_user_growth_6;
        public static final int commonui_overlay = 0x7f0200a5;
        public static final int commonui_pop_btn_hide = 0x7f0200a6;
        public static final int commonui_pop_btn_show = 0x7f0200a7;
        public static final int commonui_pull_image = 0x7f0200a8;
        public static final int commonui_range_seekbar_line = 0x7f0200a9;
        public static final int commonui_range_seekbar_slide_block = 0x7f0200aa;
        public static final int commonui_range_seekbar_thumb = 0x7f0200ab;
        public static final int commonui_rangeseekbar_line_selected = 0x7f0200ac;
        public static final int commonui_rangeseekbar_node = 0x7f0200ad;
        public static final int commonui_rangeseekbar_node_edge = 0x7f0200ae;
        public static final int commonui_rangeseekbar_node_middle = 0x7f0200af;
        public static final int commonui_right_arrow = 0x7f0200b0;
        public static final int commonui_rmb_icon;
        public static final int commonui_sale_promotion_background;
        public static final int commonui_sales_promotion_text = 0x7f0200b3;
        public static final int commonui_selector_circle_image_normal = 0x7f0200b4;
        public static final int commonui_selector_circle_image_selected = 0x7f0200b5;
        public static final int commonui_selector_square_image_normal = 0x7f0200b6;
        public static final int commonui_selector_square_image_selected = 0x7f0200b7;
        public static final int commonui_square_checked_button_selected = 0x7f0200b8;
        public static final int commonui_user_growth_indicator;
        public static final int commonui_user_growth_progress;
        public static final int commonui_user_growth_secondary_progress;
        public static final int ic_clear;
        public static final int rangeseekbar_horizontal_divider = 0x7f02018d;

        static
        {
            commonui_action_bar_ic_arrow_right = 0x7f020075;
            commonui_btn_edit_normal = 0x7f020079;
            commonui_btn_edit_pressed = 0x7f02007a;
            commonui_editext_clear = 0x7f02008e;
            commonui_edittext_comment_style = 0x7f02008f;
            commonui_edittext_container_style = 0x7f020090;
            commonui_edittext_cornor = 0x7f020091;
            commonui_edittext_right_inside_button_selector = 0x7f020094;
            commonui_ic_search_clear = 0x7f02009d;
            commonui_ic_user_growth_0 = 0x7f02009e;
            commonui_ic_user_growth_1 = 0x7f02009f;
            commonui_ic_user_growth_2 = 0x7f0200a0;
            commonui_ic_user_growth_3 = 0x7f0200a1;
            commonui_ic_user_growth_4 = 0x7f0200a2;
            commonui_ic_user_growth_5 = 0x7f0200a3;
            commonui_ic_user_growth_6 = 0x7f0200a4;
            commonui_rmb_icon = 0x7f0200b1;
            commonui_sale_promotion_background = 0x7f0200b2;
            commonui_user_growth_indicator = 0x7f0200b9;
            commonui_user_growth_progress = 0x7f0200ba;
            commonui_user_growth_secondary_progress = 0x7f0200bb;
            ic_clear = 0x7f0200d4;
        }
    }

    public static final class id
    {
        public static final int alpha_overlay = 0x7f0f0313;
        public static final int commit = 0x7f0f0314;
        public static final int first_column = 0x7f0f0315;
        public static final int reset = 0x7f0f0316;
        public static final int second_column = 0x7f0f0317;
        public static final int third_column = 0x7f0f0318;
        public static final int adjust = 0x7f0f0111;
        public static final int all = 0x7f0f00dc;
        public static final int basic = 0x7f0f00ef;
        public static final int basic_clear = 0x7f0f00f0;
        public static final int basic_title = 0x7f0f00f1;
        public static final int bottom = 0x7f0f00d0;
        public static final int bottom_container = 0x7f0f0266;
        public static final int button;
        public static final int button_container = 0x7f0f025d;
        public static final int center = 0x7f0f00d1;
        public static final int center_horizontal = 0x7f0f00a3;
        public static final int checkbox;
        public static final int clear_title = 0x7f0f00f2;
        public static final int comment = 0x7f0f00f3;
        public static final int content = 0x7f0f025c;
        public static final int device = 0x7f0f010e;
        public static final int image;
        public static final int image_title = 0x7f0f00f4;
        public static final int inside_right_warning = 0x7f0f00f5;
        public static final int iv_address_icon = 0x7f0f024f;
        public static final int iv_location = 0x7f0f0257;
        public static final int iv_search_icon = 0x7f0f0258;
        public static final int largetext = 0x7f0f00f6;
        public static final int left = 0x7f0f00a4;
        public static final int ll_tab1 = 0x7f0f0250;
        public static final int ll_tab2 = 0x7f0f0253;
        public static final int loading_item_count;
        public static final int loading_item_progress;
        public static final int main_message;
        public static final int message = 0x7f0f0143;
        public static final int mteditext_relative_container;
        public static final int mtedittext_inside_left_textview;
        public static final int mtedittext_inside_right_button;
        public static final int mtedittext_inside_right_textview;
        public static final int mtedittext_main_content;
        public static final int mtedittext_outside_right_textview;
        public static final int mtedittext_right_container;
        public static final int mtedittext_right_view;
        public static final int mtedittext_title;
        public static final int multiline = 0x7f0f00f7;
        public static final int multiline_all_hint = 0x7f0f00f8;
        public static final int multiline_comment = 0x7f0f00f9;
        public static final int multiline_hint = 0x7f0f00fa;
        public static final int multiline_hint_border = 0x7f0f00fb;
        public static final int negative_button = 0x7f0f025f;
        public static final int outside_right_warning = 0x7f0f00fc;
        public static final int oval = 0x7f0f010a;
        public static final int parent = 0x7f0f010f;
        public static final int pay = 0x7f0f00fd;
        public static final int positive_button = 0x7f0f025e;
        public static final int promotion_detail_text = 0x7f0f026f;
        public static final int promotion_festival = 0x7f0f026e;
        public static final int rectangle = 0x7f0f010b;
        public static final int right = 0x7f0f00a5;
        public static final int sales_promotion_container = 0x7f0f026d;
        public static final int scrollview;
        public static final int sub_message;
        public static final int text;
        public static final int title = 0x7f0f0071;
        public static final int top = 0x7f0f00d6;
        public static final int tv_address_text = 0x7f0f024e;
        public static final int tv_location = 0x7f0f0256;
        public static final int tv_search_text = 0x7f0f0259;
        public static final int tv_tab1_text = 0x7f0f0251;
        public static final int tv_tab2_text = 0x7f0f0254;
        public static final int unspecific = 0x7f0f0110;
        public static final int v_tab1_underline = 0x7f0f0252;
        public static final int v_tab2_underline = 0x7f0f0255;

        static
        {
            button = 0x7f0f026c;
            checkbox = 0x7f0f012b;
            image = 0x7f0f0117;
            loading_item_count = 0x7f0f025a;
            loading_item_progress = 0x7f0f025b;
            main_message = 0x7f0f026a;
            mteditext_relative_container = 0x7f0f0260;
            mtedittext_inside_left_textview = 0x7f0f0267;
            mtedittext_inside_right_button = 0x7f0f0268;
            mtedittext_inside_right_textview = 0x7f0f0263;
            mtedittext_main_content = 0x7f0f0265;
            mtedittext_outside_right_textview = 0x7f0f0269;
            mtedittext_right_container = 0x7f0f0262;
            mtedittext_right_view = 0x7f0f0264;
            mtedittext_title = 0x7f0f0261;
            scrollview = 0x7f0f0066;
            sub_message = 0x7f0f026b;
            text = 0x7f0f006d;
        }
    }

    public static final class integer
    {
        public static final int commonui_user_growth_view_indicator_count;
        public static final int default_aspect_ratio_height;
        public static final int default_aspect_ratio_width;

        static
        {
            commonui_user_growth_view_indicator_count = 0x7f0d0006;
            default_aspect_ratio_height = 0x7f0d0008;
            default_aspect_ratio_width = 0x7f0d0009;
        }
    }

    public static final class layout
    {
        public static final int commonui_layeredselector_container_footer = 0x7f040106;
        public static final int commonui_selector_layout = 0x7f040107;
        public static final int commonui_action_bar_address_title = 0x7f04004c;
        public static final int commonui_action_bar_double_tab = 0x7f04004d;
        public static final int commonui_action_bar_location = 0x7f04004e;
        public static final int commonui_action_bar_search_box = 0x7f04004f;
        public static final int commonui_count_loading_item;
        public static final int commonui_dialog_list_textview = 0x7f040051;
        public static final int commonui_dialog_list_view;
        public static final int commonui_dialog_unified_layout = 0x7f040053;
        public static final int commonui_editext;
        public static final int commonui_empty_page;
        public static final int commonui_sales_promotion_layout;

        static
        {
            commonui_count_loading_item = 0x7f040050;
            commonui_dialog_list_view = 0x7f040052;
            commonui_editext = 0x7f040054;
            commonui_empty_page = 0x7f040055;
            commonui_sales_promotion_layout = 0x7f040056;
        }
    }

    public static final class string
    {
        public static final int commonui_dialog_layout_message = 0x7f0a004b;
        public static final int commonui_dialog_layout_negative_button = 0x7f0a004c;
        public static final int commonui_dialog_layout_positive_button = 0x7f0a004d;
        public static final int commonui_editext_anonymous;
        public static final int commonui_editext_anonymoused;
        public static final int commonui_editext_comment;
        public static final int commonui_editext_hint;
        public static final int commonui_editext_left_behind_hint;
        public static final int commonui_editext_outside_warning;
        public static final int commonui_editext_pay_hint;
        public static final int commonui_editext_pay_title;
        public static final int commonui_editext_right_below_hint;
        public static final int commonui_editext_title;
        public static final int commonui_editext_warning;
        public static final int commonui_empty_page_check_network_settings_please = 0x7f0a0059;
        public static final int commonui_empty_page_network_error = 0x7f0a005a;
        public static final int commonui_empty_page_retry = 0x7f0a005b;
        public static final int commonui_range_seek_bar_title = 0x7f0a005c;

        static
        {
            commonui_editext_anonymous = 0x7f0a004e;
            commonui_editext_anonymoused = 0x7f0a004f;
            commonui_editext_comment = 0x7f0a0050;
            commonui_editext_hint = 0x7f0a0051;
            commonui_editext_left_behind_hint = 0x7f0a0052;
            commonui_editext_outside_warning = 0x7f0a0053;
            commonui_editext_pay_hint = 0x7f0a0054;
            commonui_editext_pay_title = 0x7f0a0055;
            commonui_editext_right_below_hint = 0x7f0a0056;
            commonui_editext_title = 0x7f0a0057;
            commonui_editext_warning = 0x7f0a0058;
        }
    }

    public static final class style
    {
        public static final int MongoliaPopupWindowAnimation = 0x7f0b00ea;
        public static final int MtDialogButtonStyle = 0x7f0b00eb;
        public static final int MtDialogStyle = 0x7f0b00ec;
    }

    public static final class styleable
    {
        public static final int[] HotelRangeSeekBar = {
            0x01010095, 0x01010098, 0x7f010239, 0x7f01023a, 0x7f01023b, 0x7f01023c, 0x7f01023d
        };
        public static final int HotelRangeSeekBar_android_textSize = 0;
        public static final int HotelRangeSeekBar_android_textColor = 1;
        public static final int HotelRangeSeekBar_drawableLine1 = 2;
        public static final int HotelRangeSeekBar_drawableLineSelected1 = 3;
        public static final int HotelRangeSeekBar_drawableThumb1 = 4;
        public static final int HotelRangeSeekBar_lineHeight1 = 5;
        public static final int HotelRangeSeekBar_textGrayColor1 = 6;
        public static final int[] MTRangeSeekBar = {
            0x01010095, 0x01010098, 0x7f01023e, 0x7f01023f, 0x7f010240, 0x7f010241, 0x7f010242, 0x7f010243
        };
        public static final int MTRangeSeekBar_android_textSize = 0;
        public static final int MTRangeSeekBar_android_textColor = 1;
        public static final int MTRangeSeekBar_colorLineDefault = 2;
        public static final int MTRangeSeekBar_colorLineSelected = 3;
        public static final int MTRangeSeekBar_drawableLine = 4;
        public static final int MTRangeSeekBar_drawableLineSelected = 5;
        public static final int MTRangeSeekBar_drawableThumb = 6;
        public static final int MTRangeSeekBar_lineHeight = 7;
        public static final int[] MtElasticTabBar = {
            0x7f010244, 0x7f010245, 0x7f010246, 0x7f010247, 0x7f010248, 0x7f010249, 0x7f01024a, 0x7f010272
        };
        public static final int MtElasticTabBar_collapse_height = 0;
        public static final int MtElasticTabBar_expand_height = 1;
        public static final int MtElasticTabBar_normal_color_start = 2;
        public static final int MtElasticTabBar_normal_tab_width = 3;
        public static final int MtElasticTabBar_select_color_end = 4;
        public static final int MtElasticTabBar_select_color_start = 5;
        public static final int MtElasticTabBar_tab_gap = 6;
        public static final int MtElasticTabBar_normal_color_end = 7;
        public static final int[] MtGridSelector = {
            0x7f01024b, 0x7f01024c, 0x7f01024d
        };
        public static final int MtGridSelector_column_count = 0;
        public static final int MtGridSelector_title_color = 1;
        public static final int MtGridSelector_title_textSize = 2;
        public static final int[] MtIconButton = {
            0x7f01024e
        };
        public static final int MtIconButton_button_icon_padding = 0;
        public static final int[] MtListItem = {
            0x7f01024f
        };
        public static final int MtListItem_itemStyle = 0;
        public static final int[] MtTabLayout = {
            0x7f010250, 0x7f010251, 0x7f010252, 0x7f010253, 0x7f010254, 0x7f010255, 0x7f010256, 0x7f010257, 0x7f010258, 0x7f010259, 0x7f01025a, 0x7f01025b, 0x7f01025c, 0x7f01025d, 0x7f01025e, 0x7f01025f, 0x7f010260, 0x7f010261, 0x7f010262, 0x7f010263, 0x7f010264, 0x7f010265, 0x7f010266, 0x7f010267
        };
        public static final int MtTabLayout_tab_background = 0;
        public static final int MtTabLayout_tab_bottomlineColor = 1;
        public static final int MtTabLayout_tab_bottomlineHeight = 2;
        public static final int MtTabLayout_tab_bottomlineVisiable = 3;
        public static final int MtTabLayout_tab_iconMode = 4;
        public static final int MtTabLayout_tab_icon_internal = 5;
        public static final int MtTabLayout_tab_indicatorColor = 6;
        public static final int MtTabLayout_tab_indicatorHeight = 7;
        public static final int MtTabLayout_tab_indicatorMode = 8;
        public static final int MtTabLayout_tab_indicatorVisiable = 9;
        public static final int MtTabLayout_tab_indicatorWidth = 10;
        public static final int MtTabLayout_tab_layout_mode = 11;
        public static final int MtTabLayout_tab_maxWidth = 12;
        public static final int MtTabLayout_tab_minWidth = 13;
        public static final int MtTabLayout_tab_paddingLeft = 14;
        public static final int MtTabLayout_tab_paddingRight = 15;
        public static final int MtTabLayout_tab_popupColumnNumber = 16;
        public static final int MtTabLayout_tab_popupColumnWidth = 17;
        public static final int MtTabLayout_tab_popupDrawable = 18;
        public static final int MtTabLayout_tab_popupHeight = 19;
        public static final int MtTabLayout_tab_popupRowHeight = 20;
        public static final int MtTabLayout_tab_textColorStateList = 21;
        public static final int MtTabLayout_tab_textSize = 22;
        public static final int MtTabLayout_tab_width = 23;
        public static final int[] RoundImageView = {
            0x7f010268, 0x7f010269, 0x7f01026a, 0x7f01026b
        };
        public static final int RoundImageView_riv_border = 0;
        public static final int RoundImageView_riv_borderColor = 1;
        public static final int RoundImageView_riv_borderWidth = 2;
        public static final int RoundImageView_riv_radius = 3;
        public static final int[] TabTipsLayout = {
            0x01010095, 0x7f01026c, 0x7f01026d, 0x7f01026e, 0x7f01026f, 0x7f010270, 0x7f010271
        };
        public static final int TabTipsLayout_android_textSize = 0;
        public static final int TabTipsLayout_colorTextDefault = 1;
        public static final int TabTipsLayout_colorTextSelected = 2;
        public static final int TabTipsLayout_drawableExtend = 3;
        public static final int TabTipsLayout_drawableExtendBack = 4;
        public static final int TabTipsLayout_drawableExtendSelect = 5;
        public static final int TabTipsLayout_drawableExtendSelectBack = 6;
        public static final int[] AlphabetView = {
            0x01010095, 0x01010098, 0x7f010039, 0x7f01003a, 0x7f01003b
        };
        public static final int AlphabetView_alphabetPadding;
        public static final int AlphabetView_android_textColor;
        public static final int AlphabetView_android_textSize;
        public static final int AlphabetView_pathColor;
        public static final int AlphabetView_pathRadius;
        public static final int[] EmptyPage = {
            0x7f01011f, 0x7f010120, 0x7f010121, 0x7f010122
        };
        public static final int EmptyPage_buttonText;
        public static final int EmptyPage_mainMessage;
        public static final int EmptyPage_pageImage;
        public static final int EmptyPage_subMessage;
        public static final int[] FixedAspectRatioImageView = {
            0x7f01012d, 0x7f01012e
        };
        public static final int FixedAspectRatioImageView_aspectRatioHeight;
        public static final int FixedAspectRatioImageView_aspectRatioWidth;
        public static final int[] MTWidget = {
            0x7f010143, 0x7f010144, 0x7f010145, 0x7f010146
        };
        public static final int MTWidget_mtAlphabetViewStyle;
        public static final int MTWidget_mtMenuViewStyle = 0x00000001;
        public static final int MTWidget_mtRangeSeekBarStyle = 0x00000003;
        public static final int MTWidget_mtUserGrowthViewStyle = 0x00000000;
        public static final int[] MenuView = {
            0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e, 0x0101012f, 0x01010130, 0x01010131, 0x7f010151, 0x7f010152, 0x7f010153, 
            0x7f010154, 0x7f010155, 0x7f010156, 0x7f010157, 0x7f010158, 0x7f010159, 0x7f01015a, 0x7f01015b
        };
        public static final int MenuView_contentColor;
        public static final int MenuView_contentPaddingMenuView;
        public static final int MenuView_contentSize;
        public static final int MenuView_lineSpacing;
        public static final int MenuView_menuTitlePadding;
        public static final int MenuView_pricePadding;
        public static final int MenuView_sepPadding;
        public static final int MenuView_titleColor;
        public static final int MenuView_titleSize;
        public static final int[] MtAlphabeticBar = {
            0x7f01015c, 0x7f01015d, 0x7f01015e
        };
        public static final int MtAlphabeticBar_mtCenter_vertical;
        public static final int MtAlphabeticBar_mtText_distance;
        public static final int MtAlphabeticBar_mtText_size;
        public static final int[] MtEditText = {
            0x7f01015f
        };
        public static final int MtEditText_edittexttype;
        public static final int[] MtRoundImageView = {
            0x7f010160
        };
        public static final int MtRoundImageView_borderRadius = 0x00000000;
        public static final int[] NoDefaultPaddingTextView = {
            0x7f010167, 0x7f010168, 0x7f010169
        };
        public static final int NoDefaultPaddingTextView_nopadding_text;
        public static final int NoDefaultPaddingTextView_nopadding_text_color;
        public static final int NoDefaultPaddingTextView_nopadding_text_size;
        public static final int[] PriorityLinearLayout = {
            0x7f01016f
        };
        public static final int[] PriorityLinearLayout_Layout = {
            0x7f010009
        };
        public static final int PriorityLinearLayout_Layout_priority_layout_gravity;
        public static final int PriorityLinearLayout_priority;
        public static final int[] PullToZoomView = {
            0x7f010183, 0x7f010184, 0x7f010185, 0x7f010186
        };
        public static final int PullToZoomView_contentView;
        public static final int PullToZoomView_headerView;
        public static final int PullToZoomView_isHeaderParallax;
        public static final int PullToZoomView_zoomView;
        public static final int[] RatingLinearGradientBar = {
            0x7f01018a, 0x7f01018b, 0x7f01018c, 0x7f01018d, 0x7f01018e, 0x7f01018f, 0x7f010190, 0x7f010191, 0x7f010192
        };
        public static final int RatingLinearGradientBar_elementBackgroundColor;
        public static final int RatingLinearGradientBar_elementDrawable;
        public static final int RatingLinearGradientBar_elementHeight;
        public static final int RatingLinearGradientBar_elementPadding;
        public static final int RatingLinearGradientBar_elementWidth;
        public static final int RatingLinearGradientBar_endColor;
        public static final int RatingLinearGradientBar_maxStarsCount;
        public static final int RatingLinearGradientBar_numStarsCount;
        public static final int RatingLinearGradientBar_startColor;
        public static final int[] RecommendGridLayout = {
            0x7f010193, 0x7f010194
        };
        public static final int RecommendGridLayout_columnPadding;
        public static final int RecommendGridLayout_rowPadding;
        public static final int[] RoundFrameLayout = {
            0x7f0101a0, 0x7f0101a1, 0x7f0101a2, 0x7f0101a3
        };
        public static final int RoundFrameLayout_rfl_border;
        public static final int RoundFrameLayout_rfl_borderColor;
        public static final int RoundFrameLayout_rfl_borderWidth;
        public static final int RoundFrameLayout_rfl_radius;
        public static final int[] ShadowLayout = {
            0x7f0101c8, 0x7f0101c9, 0x7f0101ca, 0x7f0101cb, 0x7f0101cc, 0x7f0101cd, 0x7f0101ce, 0x7f0101cf
        };
        public static final int ShadowLayout_shadowColor;
        public static final int ShadowLayout_shadowDx;
        public static final int ShadowLayout_shadowDy;
        public static final int ShadowLayout_shadowRadius;
        public static final int ShadowLayout_shadowRx;
        public static final int ShadowLayout_shadowRy;
        public static final int ShadowLayout_shadowShape;
        public static final int ShadowLayout_shadowSide;
        public static final int[] SpannableGridLayout = {
            0x7f0101d1, 0x7f0101d2, 0x7f0101d3, 0x7f0101d4, 0x7f0101d5, 0x7f0101d6, 0x7f0101d7, 0x7f0101d8, 0x7f0101d9, 0x7f0101da
        };
        public static final int SpannableGridLayout_column;
        public static final int SpannableGridLayout_column_divider;
        public static final int SpannableGridLayout_column_divider_size;
        public static final int SpannableGridLayout_column_span;
        public static final int SpannableGridLayout_row;
        public static final int SpannableGridLayout_row_count;
        public static final int SpannableGridLayout_row_divider;
        public static final int SpannableGridLayout_row_divider_size;
        public static final int SpannableGridLayout_row_span;
        public static final int SpannableGridLayout_spannablegrid_column_count;
        public static final int[] TagsLayout = {
            0x7f0101fd, 0x7f0101fe, 0x7f0101ff, 0x7f010200, 0x7f010201, 0x7f010202, 0x7f010203, 0x7f010204, 0x7f010205
        };
        public static final int TagsLayout_horizontalSpace;
        public static final int TagsLayout_maxRowCount;
        public static final int TagsLayout_maxWidthScale;
        public static final int TagsLayout_rowAlign;
        public static final int TagsLayout_rowGravity;
        public static final int TagsLayout_rowSplitParts;
        public static final int TagsLayout_tagMaxWidth;
        public static final int TagsLayout_tagMultipleMax;
        public static final int TagsLayout_verticalSpace;
        public static final int[] UserGrowthView = {
            0x01010095, 0x01010098, 0x01010171, 0x7f010225, 0x7f010226, 0x7f010227, 0x7f010228, 0x7f010229, 0x7f01022a, 0x7f01022b, 
            0x7f01022c, 0x7f01022d, 0x7f01022e, 0x7f01022f, 0x7f010230, 0x7f010231
        };
        public static final int UserGrowthView_android_drawablePadding;
        public static final int UserGrowthView_android_textColor;
        public static final int UserGrowthView_android_textSize;
        public static final int UserGrowthView_drawable0;
        public static final int UserGrowthView_drawable1;
        public static final int UserGrowthView_drawable2;
        public static final int UserGrowthView_drawable3;
        public static final int UserGrowthView_drawable4;
        public static final int UserGrowthView_drawable5;
        public static final int UserGrowthView_drawable6;
        public static final int UserGrowthView_indicatorCount;
        public static final int UserGrowthView_indicatorDrawable;
        public static final int UserGrowthView_indicatorPadding;
        public static final int UserGrowthView_progressDrawable;
        public static final int UserGrowthView_progressDrawablePadding;
        public static final int UserGrowthView_secondaryProgressDrawable;
        public static final int[] Widget = {
            0x7f010237, 0x7f010238
        };
        public static final int Widget_fixedAspectRatioImage = 0x00000000;
        public static final int Widget_recommendGridLayout = 0x00000001;

        static
        {
            AlphabetView_alphabetPadding = 0x00000002;
            AlphabetView_android_textColor = 0x00000001;
            AlphabetView_android_textSize = 0x00000000;
            AlphabetView_pathColor = 0x00000003;
            AlphabetView_pathRadius = 0x00000004;
            EmptyPage_buttonText = 0x00000003;
            EmptyPage_mainMessage = 0x00000001;
            EmptyPage_pageImage = 0x00000000;
            EmptyPage_subMessage = 0x00000002;
            FixedAspectRatioImageView_aspectRatioHeight = 0x00000001;
            FixedAspectRatioImageView_aspectRatioWidth = 0x00000000;
            MTWidget_mtAlphabetViewStyle = 0x00000002;
            MenuView_contentColor = 0x0000000c;
            MenuView_contentPaddingMenuView = 0x0000000f;
            MenuView_contentSize = 0x0000000b;
            MenuView_lineSpacing = 0x00000011;
            MenuView_menuTitlePadding = 0x0000000e;
            MenuView_pricePadding = 0x00000010;
            MenuView_sepPadding = 0x0000000d;
            MenuView_titleColor = 0x0000000a;
            MenuView_titleSize = 0x00000009;
            MtAlphabeticBar_mtCenter_vertical = 0x00000002;
            MtAlphabeticBar_mtText_distance = 0x00000000;
            MtAlphabeticBar_mtText_size = 0x00000001;
            MtEditText_edittexttype = 0x00000000;
            NoDefaultPaddingTextView_nopadding_text = 0x00000002;
            NoDefaultPaddingTextView_nopadding_text_color = 0x00000000;
            NoDefaultPaddingTextView_nopadding_text_size = 0x00000001;
            PriorityLinearLayout_Layout_priority_layout_gravity = 0x00000000;
            PriorityLinearLayout_priority = 0;
            PullToZoomView_contentView = 0x00000001;
            PullToZoomView_headerView = 0x00000000;
            PullToZoomView_isHeaderParallax = 0x00000003;
            PullToZoomView_zoomView = 0x00000002;
            RatingLinearGradientBar_elementBackgroundColor = 0;
            RatingLinearGradientBar_elementDrawable = 1;
            RatingLinearGradientBar_elementHeight = 7;
            RatingLinearGradientBar_elementPadding = 8;
            RatingLinearGradientBar_elementWidth = 6;
            RatingLinearGradientBar_endColor = 3;
            RatingLinearGradientBar_maxStarsCount = 4;
            RatingLinearGradientBar_numStarsCount = 5;
            RatingLinearGradientBar_startColor = 2;
            RecommendGridLayout_columnPadding = 1;
            RecommendGridLayout_rowPadding = 0;
            RoundFrameLayout_rfl_border = 1;
            RoundFrameLayout_rfl_borderColor = 3;
            RoundFrameLayout_rfl_borderWidth = 2;
            RoundFrameLayout_rfl_radius = 0;
            ShadowLayout_shadowColor = 0;
            ShadowLayout_shadowDx = 2;
            ShadowLayout_shadowDy = 3;
            ShadowLayout_shadowRadius = 1;
            ShadowLayout_shadowRx = 4;
            ShadowLayout_shadowRy = 5;
            ShadowLayout_shadowShape = 6;
            ShadowLayout_shadowSide = 7;
            SpannableGridLayout_column = 0x00000002;
            SpannableGridLayout_column_divider = 0x00000006;
            SpannableGridLayout_column_divider_size = 0x00000008;
            SpannableGridLayout_column_span = 0x00000004;
            SpannableGridLayout_row = 0x00000003;
            SpannableGridLayout_row_count = 0x00000001;
            SpannableGridLayout_row_divider = 0x00000007;
            SpannableGridLayout_row_divider_size = 0x00000009;
            SpannableGridLayout_row_span = 0x00000005;
            SpannableGridLayout_spannablegrid_column_count = 0x00000000;
            TagsLayout_horizontalSpace = 0x00000005;
            TagsLayout_maxRowCount = 0x00000004;
            TagsLayout_maxWidthScale = 0x00000001;
            TagsLayout_rowAlign = 0x00000002;
            TagsLayout_rowGravity = 0x00000003;
            TagsLayout_rowSplitParts = 0x00000007;
            TagsLayout_tagMaxWidth = 0x00000000;
            TagsLayout_tagMultipleMax = 0x00000008;
            TagsLayout_verticalSpace = 0x00000006;
            UserGrowthView_android_drawablePadding = 0x00000002;
            UserGrowthView_android_textColor = 0x00000001;
            UserGrowthView_android_textSize = 0x00000000;
            UserGrowthView_drawable0 = 0x00000003;
            UserGrowthView_drawable1 = 0x00000004;
            UserGrowthView_drawable2 = 0x00000005;
            UserGrowthView_drawable3 = 0x00000006;
            UserGrowthView_drawable4 = 0x00000007;
            UserGrowthView_drawable5 = 0x00000008;
            UserGrowthView_drawable6 = 0x00000009;
            UserGrowthView_indicatorCount = 0x0000000f;
            UserGrowthView_indicatorDrawable = 0x0000000d;
            UserGrowthView_indicatorPadding = 0x0000000e;
            UserGrowthView_progressDrawable = 0x0000000a;
            UserGrowthView_progressDrawablePadding = 0x0000000c;
            UserGrowthView_secondaryProgressDrawable = 0x0000000b;
        }
    }


}
