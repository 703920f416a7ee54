/*
 * Maps each of 431 names to a fixed int so the rest of the program can refer to these numeric
 * identifiers by name. The class has no instance state and no methods, and every member is a
 * public static final int. Most values are written next to their declaration, which makes them
 * compile-time constants. Seven are declared blank and are filled in by the static initializer at
 * the bottom, which runs once when the class is first initialized. Across the whole table the
 * values strictly increase in declaration order, and no value repeats.
 */
package com.ralvivik.elfinbook.elfinbookpaint;

/**
 * Marked final, so no subclass can add or shadow entries. No constructor is written, so Java
 * supplies a public no-argument one. An instance can therefore be created, but it carries nothing
 * of its own, and callers read every entry through the class name. For example,
 * ColorResourceIds.blue yields 2131099696.
 */
public final class ColorResourceIds {
    /**
     * Smallest value in the table, 2131099652. Each later field holds a larger number than the
     * field declared above it. To keep that order, a new entry must get a value that falls between
     * its neighbours and is not already taken. Nothing in this class checks either condition, at
     * compile time or at run time.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099652;
    public static final int abc_background_cache_hint_selector_material_light = 2131099653;
    public static final int abc_btn_colored_borderless_text_material = 2131099654;
    public static final int abc_btn_colored_text_material = 2131099655;
    public static final int abc_color_highlight_material = 2131099656;
    public static final int abc_decor_view_status_guard = 2131099657;
    public static final int abc_decor_view_status_guard_light = 2131099658;
    public static final int abc_hint_foreground_material_dark = 2131099659;
    public static final int abc_hint_foreground_material_light = 2131099660;
    public static final int abc_primary_text_disable_only_material_dark = 2131099661;
    public static final int abc_primary_text_disable_only_material_light = 2131099662;
    public static final int abc_primary_text_material_dark = 2131099663;
    public static final int abc_primary_text_material_light = 2131099664;
    public static final int abc_search_url_text = 2131099665;
    public static final int abc_search_url_text_normal = 2131099666;
    public static final int abc_search_url_text_pressed = 2131099667;
    public static final int abc_search_url_text_selected = 2131099668;
    public static final int abc_secondary_text_material_dark = 2131099669;
    public static final int abc_secondary_text_material_light = 2131099670;
    public static final int abc_tint_btn_checkable = 2131099671;
    public static final int abc_tint_default = 2131099672;
    public static final int abc_tint_edittext = 2131099673;
    public static final int abc_tint_seek_thumb = 2131099674;
    public static final int abc_tint_spinner = 2131099675;
    public static final int abc_tint_switch_track = 2131099676;
    public static final int accent_material_dark = 2131099677;
    public static final int accent_material_light = 2131099678;
    public static final int alphaWhite = 2131099679;
    public static final int androidx_core_ripple_material_light = 2131099680;
    public static final int androidx_core_secondary_text_default_material_light = 2131099681;
    /**
     * Blank final with no initializer here. The static block below assigns it 2131099682, which
     * sits between 2131099681 on the line above and 2131099683 on the line below, so the ascending
     * order holds. Because this is not a constant variable, the Java compiler does not copy its
     * value into classes that read it. Those classes load the field at run time, and their first
     * read triggers initialization of this class.
     */
    public static final int arc_prev_color;
    public static final int background_floating_material_dark = 2131099683;
    public static final int background_floating_material_light = 2131099684;
    public static final int background_material_dark = 2131099685;
    public static final int background_material_light = 2131099686;
    public static final int bgColor_actionsheet_cancel_nor = 2131099687;
    public static final int bgColor_alert_button_press = 2131099688;
    public static final int bgColor_alertview_alert = 2131099689;
    public static final int bgColor_alertview_alert_start = 2131099690;
    public static final int bgColor_divier = 2131099691;
    public static final int bgColor_guide = 2131099692;
    public static final int bgColor_overlay = 2131099693;
    public static final int bgColor_shooting = 2131099694;
    /**
     * Filled in by the static block with 2131099695, between bgColor_shooting (2131099694) and
     * blue (2131099696). Since it is not a compile-time constant, it cannot be used as a switch
     * case label or as an annotation element value. For example, case ColorResourceIds.blue
     * compiles, but case ColorResourceIds.black does not.
     */
    public static final int black;
    public static final int blue = 2131099696;
    public static final int blue_color_picker = 2131099697;
    public static final int bright_foreground_disabled_material_dark = 2131099698;
    public static final int bright_foreground_disabled_material_light = 2131099699;
    public static final int bright_foreground_inverse_material_dark = 2131099700;
    public static final int bright_foreground_inverse_material_light = 2131099701;
    public static final int bright_foreground_material_dark = 2131099702;
    public static final int bright_foreground_material_light = 2131099703;
    public static final int brown_color_picker = 2131099704;
    public static final int btn_filled_blue_bg_disabled = 2131099705;
    public static final int btn_filled_blue_bg_normal = 2131099706;
    public static final int btn_filled_blue_bg_pressed = 2131099707;
    public static final int btn_ghost_blue_border_disabled = 2131099708;
    public static final int btn_ghost_blue_border_normal = 2131099709;
    public static final int btn_ghost_blue_border_pressed = 2131099710;
    public static final int btn_ghost_blue_text_disabled = 2131099711;
    public static final int btn_ghost_blue_text_normal = 2131099712;
    public static final int btn_ghost_blue_text_pressed = 2131099713;
    public static final int button_material_dark = 2131099714;
    public static final int button_material_light = 2131099715;
    public static final int cardview_dark_background = 2131099716;
    public static final int cardview_light_background = 2131099717;
    public static final int cardview_shadow_end_color = 2131099718;
    public static final int cardview_shadow_start_color = 2131099719;
    public static final int checkbox_themeable_attribute_color = 2131099720;
    public static final int colorAccent = 2131099721;
    public static final int colorBlack = 2131099722;
    public static final int colorDivider = 2131099723;
    public static final int colorGray = 2131099724;
    public static final int colorPrimary = 2131099725;
    public static final int colorPrimaryDark = 2131099726;
    public static final int colorPrimarySelected = 2131099727;
    public static final int colorText = 2131099728;
    public static final int colorWhite = 2131099729;
    /**
     * The value simply continues the running sequence: colorWhite holds 2131099729 and this field
     * holds 2131099730. The characters in a field's name play no part in its number, so the name
     * alone never tells a reader what value it carries.
     */
    public static final int color_002ABC = 2131099730;
    public static final int color_00A312 = 2131099731;
    public static final int color_00ffffff = 2131099732;
    public static final int color_0cd9c5 = 2131099733;
    public static final int color_0dcbb8 = 2131099734;
    public static final int color_0dcbd8 = 2131099735;
    public static final int color_222222 = 2131099736;
    public static final int color_303838 = 2131099737;
    public static final int color_303855 = 2131099738;
    public static final int color_33333333 = 2131099739;
    public static final int color_3964F9 = 2131099740;
    public static final int color_3a3a3a = 2131099741;
    public static final int color_404040 = 2131099742;
    public static final int color_44000000 = 2131099743;
    public static final int color_4d000000 = 2131099744;
    public static final int color_4d4d4d = 2131099745;
    public static final int color_56C50A = 2131099746;
    public static final int color_6600000 = 2131099747;
    public static final int color_666666 = 2131099748;
    public static final int color_666b4640 = 2131099749;
    public static final int color_66ffffff = 2131099750;
    public static final int color_6b4606 = 2131099751;
    public static final int color_774c01 = 2131099752;
    public static final int color_800dcbb8 = 2131099753;
    public static final int color_808080 = 2131099754;
    public static final int color_815d20 = 2131099755;
    public static final int color_868686 = 2131099756;
    public static final int color_88000000 = 2131099757;
    public static final int color_88edd09d = 2131099758;
    public static final int color_898989 = 2131099759;
    public static final int color_8b8b8b = 2131099760;
    public static final int color_979797 = 2131099761;
    public static final int color_999999 = 2131099762;
    public static final int color_9d9d9d = 2131099763;
    public static final int color_9eeae3 = 2131099764;
    public static final int color_AD0200 = 2131099765;
    public static final int color_F6514F = 2131099766;
    public static final int color_a7b6b6 = 2131099767;
    public static final int color_b0b0b0 = 2131099768;
    public static final int color_b4b4b4 = 2131099769;
    public static final int color_bababa = 2131099770;
    /**
     * Third of the seven fields set in the static block, which gives it 2131099771. That is one
     * above color_bababa (2131099770) and one below color_bcbcbc (2131099772). Its value must stay
     * distinct from every other field here. A collision would still compile, but two names would
     * then yield the same number, and nothing in the class would report it.
     */
    public static final int color_background_dark;
    public static final int color_bcbcbc = 2131099772;
    public static final int color_black_alpha_50 = 2131099773;
    public static final int color_black_alpha_60 = 2131099774;
    public static final int color_black_alpha_80 = 2131099775;
    public static final int color_c0c0c0 = 2131099776;
    public static final int color_ce932b = 2131099777;
    public static final int color_cecece = 2131099778;
    public static final int color_cfcfcf = 2131099779;
    public static final int color_d1d1d1 = 2131099780;
    public static final int color_d5ecff = 2131099781;
    public static final int color_d8d8d8 = 2131099782;
    public static final int color_d99724 = 2131099783;
    public static final int color_dbdbdb = 2131099784;
    public static final int color_dcdcdc = 2131099785;
    public static final int color_e2e2e2 = 2131099786;
    public static final int color_e4e4e4 = 2131099787;
    public static final int color_e6e6e6 = 2131099788;
    public static final int color_e8e8e8 = 2131099789;
    public static final int color_ebebeb = 2131099790;
    public static final int color_edd09d = 2131099791;
    public static final int color_efefef = 2131099792;
    public static final int color_eff4f4 = 2131099793;
    public static final int color_f1f1f1 = 2131099794;
    public static final int color_f2f2f2 = 2131099795;
    public static final int color_f4f4f4 = 2131099796;
    public static final int color_f5f5f5 = 2131099797;
    public static final int color_f66940 = 2131099798;
    /**
     * The values stop being contiguous here. color_f66940 holds 2131099798 and this field holds
     * 2131099800, so 2131099799 belongs to no name in this class. As a result, the number of
     * entries cannot be found by subtracting the first value from the last.
     */
    public static final int color_f7d292 = 2131099800;
    public static final int color_f85728 = 2131099801;
    public static final int color_f9f9f9 = 2131099802;
    public static final int color_ff8a44 = 2131099803;
    public static final int color_ff9e00 = 2131099804;
    public static final int color_ffd100 = 2131099805;
    public static final int color_ffd307 = 2131099806;
    public static final int color_ffe8e1 = 2131099807;
    public static final int color_fff7e9 = 2131099808;
    public static final int color_login_button = 2131099809;
    /**
     * Set to 2131099811 by the static block. The field above holds 2131099809 and the field below
     * holds 2131099837, so 2131099810 has no name here, and neither do the 25 numbers from
     * 2131099812 through 2131099836. A number that falls inside the table's range is therefore no
     * proof that some field carries it.
     */
    public static final int color_writing_pad_critical;
    public static final int cursor_strech_triangle = 2131099837;
    public static final int design_bottom_navigation_shadow_color = 2131099838;
    public static final int design_box_stroke_color = 2131099839;
    public static final int design_dark_default_color_background = 2131099840;
    public static final int design_dark_default_color_error = 2131099841;
    public static final int design_dark_default_color_on_background = 2131099842;
    public static final int design_dark_default_color_on_error = 2131099843;
    public static final int design_dark_default_color_on_primary = 2131099844;
    public static final int design_dark_default_color_on_secondary = 2131099845;
    public static final int design_dark_default_color_on_surface = 2131099846;
    public static final int design_dark_default_color_primary = 2131099847;
    public static final int design_dark_default_color_primary_dark = 2131099848;
    public static final int design_dark_default_color_primary_variant = 2131099849;
    public static final int design_dark_default_color_secondary = 2131099850;
    public static final int design_dark_default_color_secondary_variant = 2131099851;
    public static final int design_dark_default_color_surface = 2131099852;
    public static final int design_default_color_background = 2131099853;
    public static final int design_default_color_error = 2131099854;
    public static final int design_default_color_on_background = 2131099855;
    public static final int design_default_color_on_error = 2131099856;
    public static final int design_default_color_on_primary = 2131099857;
    public static final int design_default_color_on_secondary = 2131099858;
    public static final int design_default_color_on_surface = 2131099859;
    public static final int design_default_color_primary = 2131099860;
    public static final int design_default_color_primary_dark = 2131099861;
    public static final int design_default_color_primary_variant = 2131099862;
    public static final int design_default_color_secondary = 2131099863;
    public static final int design_default_color_secondary_variant = 2131099864;
    public static final int design_default_color_surface = 2131099865;
    public static final int design_error = 2131099866;
    public static final int design_fab_shadow_end_color = 2131099867;
    public static final int design_fab_shadow_mid_color = 2131099868;
    public static final int design_fab_shadow_start_color = 2131099869;
    public static final int design_fab_stroke_end_inner_color = 2131099870;
    public static final int design_fab_stroke_end_outer_color = 2131099871;
    public static final int design_fab_stroke_top_inner_color = 2131099872;
    public static final int design_fab_stroke_top_outer_color = 2131099873;
    public static final int design_icon_tint = 2131099874;
    public static final int design_snackbar_background_color = 2131099875;
    public static final int dim_foreground_disabled_material_dark = 2131099876;
    public static final int dim_foreground_disabled_material_light = 2131099877;
    public static final int dim_foreground_material_dark = 2131099878;
    public static final int dim_foreground_material_light = 2131099879;
    public static final int drag_point_color = 2131099880;
    public static final int drag_point_locked_color = 2131099881;
    /**
     * The sequence jumps from 2131099881 on drag_point_locked_color to 2131099885, so 2131099882
     * through 2131099884 are not assigned to any field in this class.
     */
    public static final int error_color_material_dark = 2131099885;
    public static final int error_color_material_light = 2131099886;
    public static final int foreground_material_dark = 2131099887;
    public static final int foreground_material_light = 2131099888;
    public static final int gray_100 = 2131099889;
    public static final int gray_400 = 2131099890;
    public static final int gray_600 = 2131099891;
    public static final int green = 2131099892;
    public static final int green_color_picker = 2131099893;
    public static final int grep_border = 2131099894;
    public static final int grey_line = 2131099895;
    public static final int grey_seek_bar_progress = 2131099896;
    public static final int highlighted_text_material_dark = 2131099897;
    public static final int highlighted_text_material_light = 2131099898;
    public static final int hint_color = 2131099899;
    /**
     * The static block assigns 2131099900, and the next inline value is 2131099902, so 2131099901
     * goes unnamed. As with the other six blank finals, the declaration and the assignment live
     * apart. Renaming or deleting this field means editing both places. A blank static final must
     * be definitely assigned exactly once in a static initializer, and assigning to an undeclared
     * name is an error, so a one-sided edit stops the class from compiling.
     */
    public static final int image_controller_color;
    public static final int light_blue_400 = 2131099902;
    public static final int light_blue_500 = 2131099903;
    public static final int light_blue_600 = 2131099904;
    public static final int material_blue_grey_800 = 2131099905;
    public static final int material_blue_grey_900 = 2131099906;
    public static final int material_blue_grey_950 = 2131099907;
    public static final int material_cursor_color = 2131099908;
    public static final int material_deep_teal_200 = 2131099909;
    public static final int material_deep_teal_500 = 2131099910;
    public static final int material_grey_100 = 2131099911;
    public static final int material_grey_300 = 2131099912;
    public static final int material_grey_50 = 2131099913;
    public static final int material_grey_600 = 2131099914;
    public static final int material_grey_800 = 2131099915;
    public static final int material_grey_850 = 2131099916;
    public static final int material_grey_900 = 2131099917;
    public static final int material_on_background_disabled = 2131099918;
    public static final int material_on_background_emphasis_high_type = 2131099919;
    public static final int material_on_background_emphasis_medium = 2131099920;
    public static final int material_on_primary_disabled = 2131099921;
    public static final int material_on_primary_emphasis_high_type = 2131099922;
    public static final int material_on_primary_emphasis_medium = 2131099923;
    public static final int material_on_surface_disabled = 2131099924;
    public static final int material_on_surface_emphasis_high_type = 2131099925;
    public static final int material_on_surface_emphasis_medium = 2131099926;
    public static final int material_on_surface_stroke = 2131099927;
    public static final int material_slider_active_tick_marks_color = 2131099928;
    public static final int material_slider_active_track_color = 2131099929;
    public static final int material_slider_halo_color = 2131099930;
    public static final int material_slider_inactive_tick_marks_color = 2131099931;
    public static final int material_slider_inactive_track_color = 2131099932;
    public static final int material_slider_thumb_color = 2131099933;
    public static final int material_timepicker_button_background = 2131099934;
    public static final int material_timepicker_button_stroke = 2131099935;
    public static final int material_timepicker_clock_text_color = 2131099936;
    public static final int material_timepicker_clockface = 2131099937;
    public static final int material_timepicker_modebutton_tint = 2131099938;
    /**
     * Skips from 2131099938 to 2131099941, leaving two numbers without a name.
     */
    public static final int mtrl_btn_bg_color_selector = 2131099941;
    public static final int mtrl_btn_ripple_color = 2131099942;
    public static final int mtrl_btn_stroke_color_selector = 2131099943;
    public static final int mtrl_btn_text_btn_bg_color_selector = 2131099944;
    public static final int mtrl_btn_text_btn_ripple_color = 2131099945;
    public static final int mtrl_btn_text_color_disabled = 2131099946;
    public static final int mtrl_btn_text_color_selector = 2131099947;
    public static final int mtrl_btn_transparent_bg_color = 2131099948;
    public static final int mtrl_calendar_item_stroke_color = 2131099949;
    public static final int mtrl_calendar_selected_range = 2131099950;
    public static final int mtrl_card_view_foreground = 2131099951;
    public static final int mtrl_card_view_ripple = 2131099952;
    public static final int mtrl_chip_background_color = 2131099953;
    public static final int mtrl_chip_close_icon_tint = 2131099954;
    public static final int mtrl_chip_surface_color = 2131099955;
    public static final int mtrl_chip_text_color = 2131099956;
    public static final int mtrl_choice_chip_background_color = 2131099957;
    public static final int mtrl_choice_chip_ripple_color = 2131099958;
    public static final int mtrl_choice_chip_text_color = 2131099959;
    public static final int mtrl_error = 2131099960;
    public static final int mtrl_fab_bg_color_selector = 2131099961;
    public static final int mtrl_fab_icon_text_color_selector = 2131099962;
    public static final int mtrl_fab_ripple_color = 2131099963;
    public static final int mtrl_filled_background_color = 2131099964;
    public static final int mtrl_filled_icon_tint = 2131099965;
    public static final int mtrl_filled_stroke_color = 2131099966;
    public static final int mtrl_indicator_text_color = 2131099967;
    /**
     * Skips from 2131099967 to 2131099972, leaving four numbers without a name.
     */
    public static final int mtrl_navigation_item_background_color = 2131099972;
    public static final int mtrl_navigation_item_icon_tint = 2131099973;
    public static final int mtrl_navigation_item_text_color = 2131099974;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 2131099975;
    public static final int mtrl_on_surface_ripple_color = 2131099976;
    public static final int mtrl_outlined_icon_tint = 2131099977;
    public static final int mtrl_outlined_stroke_color = 2131099978;
    public static final int mtrl_popupmenu_overlay_color = 2131099979;
    public static final int mtrl_scrim_color = 2131099980;
    public static final int mtrl_tabs_colored_ripple_color = 2131099981;
    public static final int mtrl_tabs_icon_color_selector = 2131099982;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131099983;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131099984;
    public static final int mtrl_tabs_ripple_color = 2131099985;
    public static final int mtrl_text_btn_text_color_selector = 2131099986;
    public static final int mtrl_textinput_default_box_stroke_color = 2131099987;
    public static final int mtrl_textinput_disabled_color = 2131099988;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131099989;
    public static final int mtrl_textinput_focused_box_stroke_color = 2131099990;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131099991;
    public static final int notification_action_color_filter = 2131099992;
    public static final int notification_icon_bg_color = 2131099993;
    public static final int notification_material_background_media_default_color = 2131099994;
    public static final int orange_color_picker = 2131099995;
    public static final int paper_line_color = 2131099996;
    public static final int paper_setting_camera_border = 2131099997;
    /**
     * Skips from 2131099997 to 2131099999, leaving one number without a name.
     */
    public static final int possible_result_points = 2131099999;
    /**
     * The sequence rolls from 2131099999 to 2131100000 here. Every value in the table stays below
     * Integer.MAX_VALUE (2147483647), so each fits in an int without overflow and stays positive.
     * A plain numeric comparison therefore keeps the same order as the declarations.
     */
    public static final int primary_dark_material_dark = 2131100000;
    public static final int primary_dark_material_light = 2131100001;
    public static final int primary_material_dark = 2131100002;
    public static final int primary_material_light = 2131100003;
    public static final int primary_text_default_material_dark = 2131100004;
    public static final int primary_text_default_material_light = 2131100005;
    public static final int primary_text_disabled_material_dark = 2131100006;
    public static final int primary_text_disabled_material_light = 2131100007;
    public static final int purple_200 = 2131100008;
    public static final int purple_500 = 2131100009;
    public static final int purple_700 = 2131100010;
    public static final int qmui_btn_blue_bg = 2131100011;
    public static final int qmui_btn_blue_border = 2131100012;
    public static final int qmui_btn_blue_text = 2131100013;
    public static final int qmui_config_color_10_pure_black = 2131100014;
    public static final int qmui_config_color_10_white = 2131100015;
    public static final int qmui_config_color_15_pure_black = 2131100016;
    public static final int qmui_config_color_15_white = 2131100017;
    public static final int qmui_config_color_25_pure_black = 2131100018;
    public static final int qmui_config_color_25_white = 2131100019;
    public static final int qmui_config_color_50_blue = 2131100020;
    public static final int qmui_config_color_50_pure_black = 2131100021;
    public static final int qmui_config_color_50_white = 2131100022;
    public static final int qmui_config_color_60_pure_black = 2131100023;
    public static final int qmui_config_color_75_pure_black = 2131100024;
    public static final int qmui_config_color_75_white = 2131100025;
    public static final int qmui_config_color_background = 2131100026;
    public static final int qmui_config_color_background_pressed = 2131100027;
    public static final int qmui_config_color_black = 2131100028;
    public static final int qmui_config_color_blue = 2131100029;
    public static final int qmui_config_color_gray_1 = 2131100030;
    public static final int qmui_config_color_gray_2 = 2131100031;
    public static final int qmui_config_color_gray_3 = 2131100032;
    public static final int qmui_config_color_gray_4 = 2131100033;
    public static final int qmui_config_color_gray_5 = 2131100034;
    public static final int qmui_config_color_gray_6 = 2131100035;
    public static final int qmui_config_color_gray_7 = 2131100036;
    public static final int qmui_config_color_gray_8 = 2131100037;
    public static final int qmui_config_color_gray_9 = 2131100038;
    public static final int qmui_config_color_link = 2131100039;
    public static final int qmui_config_color_pressed = 2131100040;
    public static final int qmui_config_color_pure_black = 2131100041;
    public static final int qmui_config_color_red = 2131100042;
    public static final int qmui_config_color_separator = 2131100043;
    public static final int qmui_config_color_separator_darken = 2131100044;
    public static final int qmui_config_color_transparent = 2131100045;
    public static final int qmui_config_color_white = 2131100046;
    public static final int qmui_drawable_color_list_pressed = 2131100047;
    public static final int qmui_drawable_color_list_separator = 2131100048;
    public static final int qmui_s_link_color = 2131100049;
    public static final int qmui_s_list_item_text_color = 2131100050;
    public static final int qmui_s_switch_text_color = 2131100051;
    public static final int qmui_s_transparent = 2131100052;
    public static final int qmui_topbar_text_color = 2131100053;
    public static final int radiobutton_themeable_attribute_color = 2131100054;
    public static final int red = 2131100055;
    public static final int redSearch = 2131100056;
    public static final int red_color_picker = 2131100057;
    public static final int red_orange_color_picker = 2131100058;
    public static final int result_view = 2131100059;
    public static final int ripple_material_dark = 2131100060;
    public static final int ripple_material_light = 2131100061;
    public static final int rubber_color = 2131100062;
    public static final int secondary_text_default_material_dark = 2131100063;
    public static final int secondary_text_default_material_light = 2131100064;
    public static final int secondary_text_disabled_material_dark = 2131100065;
    public static final int secondary_text_disabled_material_light = 2131100066;
    public static final int select_color_1 = 2131100067;
    /**
     * Declared between select_color_1 (2131100067) and select_color_2 (2131100069) with
     * 2131100068. The numbers follow the character order of the names, so "10" sorts before "2".
     * They do not follow the numeric value of the trailing digits.
     */
    public static final int select_color_10 = 2131100068;
    public static final int select_color_2 = 2131100069;
    public static final int select_color_3 = 2131100070;
    public static final int select_color_4 = 2131100071;
    public static final int select_color_5 = 2131100072;
    public static final int select_color_6 = 2131100073;
    public static final int select_color_7 = 2131100074;
    public static final int select_color_8 = 2131100075;
    public static final int select_color_9 = 2131100076;
    /**
     * Skips from 2131100076 to 2131100080, leaving three numbers without a name.
     */
    public static final int setting_fragment_bg = 2131100080;
    public static final int setting_line_color = 2131100081;
    public static final int sky_blue_color_picker = 2131100082;
    public static final int success_color = 2131100083;
    public static final int switch_thumb_disabled_material_dark = 2131100084;
    public static final int switch_thumb_disabled_material_light = 2131100085;
    public static final int switch_thumb_material_dark = 2131100086;
    public static final int switch_thumb_material_light = 2131100087;
    public static final int switch_thumb_normal_material_dark = 2131100088;
    public static final int switch_thumb_normal_material_light = 2131100089;
    public static final int teal_200 = 2131100090;
    public static final int teal_700 = 2131100091;
    public static final int test_mtrl_calendar_day = 2131100092;
    public static final int test_mtrl_calendar_day_selected = 2131100093;
    public static final int textBlack = 2131100094;
    public static final int textColor_actionsheet_msg = 2131100095;
    public static final int textColor_actionsheet_title = 2131100096;
    public static final int textColor_alert_button_cancel = 2131100097;
    public static final int textColor_alert_button_destructive = 2131100098;
    public static final int textColor_alert_button_others = 2131100099;
    public static final int textColor_alert_msg = 2131100100;
    public static final int textColor_alert_title = 2131100101;
    public static final int textPrimary = 2131100102;
    public static final int text_background = 2131100103;
    public static final int text_black = 2131100104;
    public static final int text_box_kit = 2131100105;
    /**
     * Sixth statically assigned field: the block gives it 2131100106, between text_box_kit
     * (2131100105) and text_gray (2131100107). Classes that read it fetch the value at run time.
     * Classes that read an inline constant such as text_gray have the number compiled in. So after
     * a value change, only readers of the blank finals pick up the new number without being
     * recompiled themselves.
     */
    public static final int text_drag_corner_color;
    public static final int text_gray = 2131100107;
    public static final int text_gray_color = 2131100108;
    public static final int text_white = 2131100109;
    public static final int tintColor = 2131100110;
    public static final int tool_bg = 2131100111;
    public static final int tooltip_background_dark = 2131100112;
    public static final int tooltip_background_light = 2131100113;
    public static final int transparent = 2131100114;
    /**
     * Skips from 2131100114 to 2131100118, leaving three numbers without a name.
     */
    public static final int viewfinder_mask = 2131100118;
    public static final int violet_color_picker = 2131100119;
    public static final int warning_color = 2131100120;
    public static final int white = 2131100121;
    /**
     * Last of the seven blank finals, set to 2131100123. white above holds 2131100121, so
     * 2131100122 has no name here, and writing_pad_intro_bg_grey below continues at 2131100124.
     */
    public static final int writing_pad_bg_color;
    public static final int writing_pad_intro_bg_grey = 2131100124;
    public static final int yellow = 2131100125;
    public static final int yellow_color_picker = 2131100126;
    /**
     * Largest value in the table, 2131100127. The range from 2131099652 up to here spans 476
     * numbers. With 431 fields declared, 45 numbers inside that range map to no name, which
     * matches the gaps counted along the way.
     */
    public static final int yellow_green_color_picker = 2131100127;

    static {
        // The first assignment matches the first blank declaration, arc_prev_color. The remaining
        // lines follow the same top-to-bottom order as the fields above, which makes it easy to
        // check that each blank final is paired with exactly one value.
        arc_prev_color = 2131099682;
        black = 2131099695;
        color_background_dark = 2131099771;
        color_writing_pad_critical = 2131099811;
        image_controller_color = 2131099900;
        text_drag_corner_color = 2131100106;
        // Final step of initialization. Once it completes, every one of the 431 fields holds its
        // permanent value, and further reads of the statically assigned entries return these
        // numbers without running the block again.
        writing_pad_bg_color = 2131100123;
    }
}
