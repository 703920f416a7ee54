/*
 * Holds a fixed table of named int constants, one per field, with no methods and no mutable state;
 * other code reads each value by name as a static field. Most fields are set where they are
 * declared, while twenty-one are blank finals given their values by the static initializer at the
 * end of the class. Names run in alphabetical order and values rise with them, from 2131230727 up
 * to 2131231914, so no two fields here share a value. Reading any blank-final field first runs the
 * static initializer.
 */
package com.ralvivik.elfinbook.elfinbookpaint;

/**
 * The class is final, so no subclass can add fields or shadow these; callers reach each value as
 * DrawableIds.name without needing an instance.
 */
public final class DrawableIds {
  /**
   * The first run, ending at abc_vector_test, takes every value from 2131230727 to 2131230805 in
   * steps of one: 79 fields, 79 values, none skipped. A field with a literal initializer like this
   * one is a constant variable, so it may appear as a switch case label or an annotation value.
   * Classes compiled against it keep the value they saw, so a new number here reaches them only
   * after they are recompiled too.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;

  public static final int abc_action_bar_item_background_material = 2131230728;

  public static final int abc_btn_borderless_material = 2131230729;

  public static final int abc_btn_check_material = 2131230730;

  public static final int abc_btn_check_material_anim = 2131230731;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;

  public static final int abc_btn_colored_material = 2131230734;

  public static final int abc_btn_default_mtrl_shape = 2131230735;

  public static final int abc_btn_radio_material = 2131230736;

  public static final int abc_btn_radio_material_anim = 2131230737;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;

  public static final int abc_cab_background_internal_bg = 2131230742;

  public static final int abc_cab_background_top_material = 2131230743;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230744;

  public static final int abc_control_background_material = 2131230745;

  public static final int abc_dialog_material_background = 2131230746;

  public static final int abc_edit_text_material = 2131230747;

  public static final int abc_ic_ab_back_material = 2131230748;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;

  public static final int abc_ic_clear_material = 2131230750;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;

  public static final int abc_ic_go_search_api_material = 2131230752;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;

  public static final int abc_ic_menu_overflow_material = 2131230755;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;

  public static final int abc_ic_search_api_material = 2131230759;

  public static final int abc_ic_voice_search_api_material = 2131230760;

  public static final int abc_item_background_holo_dark = 2131230761;

  public static final int abc_item_background_holo_light = 2131230762;

  public static final int abc_list_divider_material = 2131230763;

  public static final int abc_list_divider_mtrl_alpha = 2131230764;

  public static final int abc_list_focused_holo = 2131230765;

  public static final int abc_list_longpressed_holo = 2131230766;

  public static final int abc_list_pressed_holo_dark = 2131230767;

  public static final int abc_list_pressed_holo_light = 2131230768;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230769;

  public static final int abc_list_selector_background_transition_holo_light = 2131230770;

  public static final int abc_list_selector_disabled_holo_dark = 2131230771;

  public static final int abc_list_selector_disabled_holo_light = 2131230772;

  public static final int abc_list_selector_holo_dark = 2131230773;

  public static final int abc_list_selector_holo_light = 2131230774;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230775;

  public static final int abc_popup_background_mtrl_mult = 2131230776;

  public static final int abc_ratingbar_indicator_material = 2131230777;

  public static final int abc_ratingbar_material = 2131230778;

  public static final int abc_ratingbar_small_material = 2131230779;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230780;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230783;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230784;

  public static final int abc_seekbar_thumb_material = 2131230785;

  public static final int abc_seekbar_tick_mark_material = 2131230786;

  public static final int abc_seekbar_track_material = 2131230787;

  public static final int abc_spinner_mtrl_am_alpha = 2131230788;

  public static final int abc_spinner_textfield_background_material = 2131230789;

  public static final int abc_star_black_48dp = 2131230790;

  public static final int abc_star_half_black_48dp = 2131230791;

  public static final int abc_switch_thumb_material = 2131230792;

  public static final int abc_switch_track_mtrl_alpha = 2131230793;

  public static final int abc_tab_indicator_material = 2131230794;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230795;

  public static final int abc_text_cursor_material = 2131230796;

  public static final int abc_text_select_handle_left_mtrl = 2131230797;

  public static final int abc_text_select_handle_middle_mtrl = 2131230798;

  public static final int abc_text_select_handle_right_mtrl = 2131230799;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230800;

  public static final int abc_textfield_default_mtrl_alpha = 2131230801;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;

  public static final int abc_textfield_search_material = 2131230804;

  /**
   * This run closes at 2131230805; the next field jumps by 40 to 2131230845, and no field in the
   * class holds any value in between.
   */
  public static final int abc_vector_test = 2131230805;

  public static final int account_premium_icon_selected = 2131230845;

  /**
   * add_complect has no initializer, so it is a blank final that the static initializer must
   * assign exactly once, or the class does not compile. Its value, 2131230852, lies between its
   * neighbours 2131230845 and 2131230934. Because it is not a constant variable, it cannot serve
   * as a switch case label or annotation value, and reading it from another class triggers
   * initialization of this one.
   */
  public static final int add_complect;

  /**
   * The jump from add_complect's 2131230852 to 2131230934 is 82, and no field here uses any value
   * in that range.
   */
  public static final int avd_hide_password = 2131230934;

  public static final int avd_show_password = 2131230935;

  public static final int bottom_shadow = 2131230951;

  /**
   * Starting from bottom_shadow at 2131230951, the values rise by one through btn_colored_primary
   * at 2131230959, nine fields in a row.
   */
  public static final int brvah_sample_footer_loading = 2131230952;

  public static final int brvah_sample_footer_loading_progress = 2131230953;

  public static final int btn_checkbox_checked_mtrl = 2131230954;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230955;

  public static final int btn_checkbox_unchecked_mtrl = 2131230956;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230957;

  public static final int btn_colored_material = 2131230958;

  public static final int btn_colored_primary = 2131230959;

  /**
   * btn_radio_off_mtrl is 2131230961, so 2131230960 is held by no field; 2131230965 and 2131230967
   * are skipped in the same way just below.
   */
  public static final int btn_radio_off_mtrl = 2131230961;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131230962;

  public static final int btn_radio_on_mtrl = 2131230963;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131230964;

  public static final int btn_white_material = 2131230966;

  public static final int btn_white_round_rectangle = 2131230968;

  /**
   * cancel_sel_image_selector, card_shadow and circle_bg take 2131230969 to 2131230971, continuing
   * directly from btn_white_round_rectangle at 2131230968.
   */
  public static final int cancel_sel_image_selector = 2131230969;

  public static final int card_shadow = 2131230970;

  public static final int circle_bg = 2131230971;

  /**
   * From default_scroll_handle_bottom at 2131230997 to design_snackbar_background at 2131231005,
   * nine fields take nine consecutive values.
   */
  public static final int default_scroll_handle_bottom = 2131230997;

  public static final int default_scroll_handle_left = 2131230998;

  public static final int default_scroll_handle_right = 2131230999;

  public static final int default_scroll_handle_top = 2131231000;

  public static final int design_fab_background = 2131231001;

  public static final int design_ic_visibility = 2131231002;

  public static final int design_ic_visibility_off = 2131231003;

  public static final int design_password_eye = 2131231004;

  public static final int design_snackbar_background = 2131231005;

  public static final int dot_green = 2131231015;

  /**
   * drag_point_locked_shape and drag_point_shape are blank finals that get 2131231016 and
   * 2131231017 in the static initializer. With dot_green at 2131231015 and edit_btn at 2131231018,
   * they complete a run of four consecutive values split across the two declaration styles, so the
   * declarations alone do not show the full sequence.
   */
  public static final int drag_point_locked_shape;

  public static final int drag_point_shape;

  public static final int edit_btn = 2131231018;

  /**
   * After edit_btn at 2131231018 the values jump by 65 to 2131231083, then by 56 and 5 over the
   * next two fields.
   */
  public static final int file_sheet_icon_delete = 2131231083;

  public static final int general_navi_icon_return = 2131231139;

  public static final int gold_4raidus_btn = 2131231144;

  /**
   * The values in this stretch skip 2131231361, 2131231363 and 2131231364. They rise by one only
   * from 2131231365 to 2131231372.
   */
  public static final int ic_action = 2131231359;

  public static final int ic_arc = 2131231360;

  public static final int ic_back = 2131231362;

  public static final int ic_circle = 2131231365;

  public static final int ic_circle_center = 2131231366;

  public static final int ic_clock_black_24dp = 2131231367;

  public static final int ic_code_block = 2131231368;

  public static final int ic_code_review = 2131231369;

  public static final int ic_compasses = 2131231370;

  public static final int ic_content = 2131231371;

  public static final int ic_coordinate = 2131231372;

  /**
   * The ic_format fields fill 2131231380 through 2131231404 with no gaps, 25 fields in all. A
   * field added among them would need a value not already used here, since every number in that
   * range is taken.
   */
  public static final int ic_format_align_center = 2131231380;

  public static final int ic_format_align_justify = 2131231381;

  public static final int ic_format_align_left = 2131231382;

  public static final int ic_format_align_right = 2131231383;

  public static final int ic_format_bold = 2131231384;

  public static final int ic_format_h1 = 2131231385;

  public static final int ic_format_h2 = 2131231386;

  public static final int ic_format_h3 = 2131231387;

  public static final int ic_format_h4 = 2131231388;

  public static final int ic_format_h5 = 2131231389;

  public static final int ic_format_h6 = 2131231390;

  public static final int ic_format_indent_decrease = 2131231391;

  public static final int ic_format_indent_increase = 2131231392;

  public static final int ic_format_italic = 2131231393;

  public static final int ic_format_line_spacing = 2131231394;

  public static final int ic_format_list_bulleted = 2131231395;

  public static final int ic_format_list_numbered = 2131231396;

  public static final int ic_format_para = 2131231397;

  public static final int ic_format_quote = 2131231398;

  public static final int ic_format_strikethrough = 2131231399;

  public static final int ic_format_subscript = 2131231400;

  public static final int ic_format_superscript = 2131231401;

  public static final int ic_format_text_bg_clolr = 2131231402;

  public static final int ic_format_text_color = 2131231403;

  public static final int ic_format_underlined = 2131231404;

  /**
   * ic_insert_link is 2131231406, so 2131231405 is held by no field. From here to ic_number_axis
   * at 2131231417, twelve fields take twelve consecutive values.
   */
  public static final int ic_insert_link = 2131231406;

  public static final int ic_insert_photo = 2131231407;

  public static final int ic_keyboard_black_24dp = 2131231408;

  public static final int ic_launcher_background = 2131231409;

  public static final int ic_launcher_foreground = 2131231410;

  public static final int ic_line = 2131231411;

  public static final int ic_line_height = 2131231412;

  public static final int ic_mtrl_checked_circle = 2131231413;

  public static final int ic_mtrl_chip_checked_black = 2131231414;

  public static final int ic_mtrl_chip_checked_circle = 2131231415;

  public static final int ic_mtrl_chip_close_circle = 2131231416;

  public static final int ic_number_axis = 2131231417;

  /**
   * The values over the next few fields jump by 3, 4 and then 1, so ic_oval, ic_rect and ic_redo
   * are not adjacent numbers.
   */
  public static final int ic_oval = 2131231420;

  public static final int ic_rect = 2131231424;

  public static final int ic_redo = 2131231425;

  public static final int ic_remove = 2131231426;

  public static final int ic_rotate = 2131231427;

  public static final int ic_selected = 2131231428;

  public static final int ic_table = 2131231439;

  public static final int ic_trapezium = 2131231443;

  public static final int ic_triangle = 2131231444;

  public static final int ic_undo = 2131231445;

  public static final int icon_arrow = 2131231452;

  public static final int icon_line = 2131231453;

  /**
   * locked_sel_image_selector is a blank final set to 2131231464 in the static initializer. That
   * places it between icon_line at 2131231453 and material_cursor_drawable at 2131231468, the same
   * order as the names.
   */
  public static final int locked_sel_image_selector;

  /**
   * The material fields take ten consecutive values, 2131231468 through 2131231477.
   */
  public static final int material_cursor_drawable = 2131231468;

  public static final int material_ic_calendar_black_24dp = 2131231469;

  public static final int material_ic_clear_black_24dp = 2131231470;

  public static final int material_ic_edit_black_24dp = 2131231471;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231472;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231473;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231474;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231475;

  public static final int material_ic_menu_arrow_down_black_24dp = 2131231476;

  public static final int material_ic_menu_arrow_up_black_24dp = 2131231477;

  /**
   * The mtrl fields take 2131231495 through 2131231500. The value 2131231501 is skipped, and then
   * 2131231502 through 2131231504 follow.
   */
  public static final int mtrl_dialog_background = 2131231495;

  public static final int mtrl_dropdown_arrow = 2131231496;

  public static final int mtrl_ic_arrow_drop_down = 2131231497;

  public static final int mtrl_ic_arrow_drop_up = 2131231498;

  public static final int mtrl_ic_cancel = 2131231499;

  public static final int mtrl_ic_error = 2131231500;

  public static final int mtrl_popupmenu_background = 2131231502;

  public static final int mtrl_popupmenu_background_dark = 2131231503;

  public static final int mtrl_tabs_default_indicator = 2131231504;

  public static final int navibar_icon_pen = 2131231509;

  public static final int navibar_icon_pen_s = 2131231510;

  /**
   * navigation_empty_icon at 2131231513 starts a run that continues without gaps through
   * notify_panel_notification_icon_bg at 2131231525, thirteen values in all.
   */
  public static final int navigation_empty_icon = 2131231513;

  public static final int notification_action_background = 2131231514;

  public static final int notification_bg = 2131231515;

  public static final int notification_bg_low = 2131231516;

  public static final int notification_bg_low_normal = 2131231517;

  public static final int notification_bg_low_pressed = 2131231518;

  public static final int notification_bg_normal = 2131231519;

  public static final int notification_bg_normal_pressed = 2131231520;

  public static final int notification_icon_background = 2131231521;

  public static final int notification_template_icon_bg = 2131231522;

  public static final int notification_template_icon_low_bg = 2131231523;

  public static final int notification_tile_bg = 2131231524;

  public static final int notify_panel_notification_icon_bg = 2131231525;

  /**
   * paint_progressbar and paint_shape_loading_view_holder_bg take 2131231527 and 2131231528;
   * pen_texture skips to 2131231530.
   */
  public static final int paint_progressbar = 2131231527;

  public static final int paint_shape_loading_view_holder_bg = 2131231528;

  public static final int pen_texture = 2131231530;

  /**
   * The qmui fields run from 2131231554 to 2131231586, 33 fields on 33 consecutive values.
   */
  public static final int qmui_divider = 2131231554;

  public static final int qmui_divider_bottom_bitmap = 2131231555;

  public static final int qmui_divider_top_bitmap = 2131231556;

  public static final int qmui_icon_checkbox_checked = 2131231557;

  public static final int qmui_icon_checkbox_normal = 2131231558;

  public static final int qmui_icon_checkmark = 2131231559;

  public static final int qmui_icon_chevron = 2131231560;

  public static final int qmui_icon_notify_done = 2131231561;

  public static final int qmui_icon_notify_error = 2131231562;

  public static final int qmui_icon_notify_info = 2131231563;

  public static final int qmui_icon_popup_close = 2131231564;

  public static final int qmui_icon_popup_close_with_bg = 2131231565;

  public static final int qmui_icon_pull_down = 2131231566;

  public static final int qmui_icon_quick_action_more_arrow_left = 2131231567;

  public static final int qmui_icon_quick_action_more_arrow_right = 2131231568;

  public static final int qmui_icon_scroll_bar = 2131231569;

  public static final int qmui_icon_switch_checked = 2131231570;

  public static final int qmui_icon_switch_normal = 2131231571;

  public static final int qmui_icon_tip_new = 2131231572;

  public static final int qmui_icon_topbar_back = 2131231573;

  public static final int qmui_popup_arrow_down = 2131231574;

  public static final int qmui_popup_bg = 2131231575;

  public static final int qmui_s_checkbox = 2131231576;

  public static final int qmui_s_icon_switch = 2131231577;

  public static final int qmui_s_list_item_bg_1 = 2131231578;

  public static final int qmui_s_list_item_bg_2 = 2131231579;

  public static final int qmui_s_switch_thumb = 2131231580;

  public static final int qmui_s_switch_track = 2131231581;

  public static final int qmui_switch_thumb = 2131231582;

  public static final int qmui_switch_thumb_checked = 2131231583;

  public static final int qmui_switch_track = 2131231584;

  public static final int qmui_switch_track_checked = 2131231585;

  public static final int qmui_tips_point = 2131231586;

  /**
   * right_coners_rect and round_blank_shape are blank finals that get 2131231668 and 2131231673 in
   * the static initializer. They sit on either side of the round_background_shape pair at
   * 2131231670 and 2131231671, with 2131231669 and 2131231672 held by no field.
   */
  public static final int right_coners_rect;

  public static final int round_background_shape = 2131231670;

  public static final int round_background_shape_oringe = 2131231671;

  public static final int round_blank_shape;

  public static final int round_rectangle_blue = 2131231678;

  public static final int round_rectangle_white = 2131231679;

  public static final int rounded_border_tv = 2131231681;

  public static final int rubber_shape = 2131231682;

  /**
   * The jump from rubber_shape's 2131231682 to seekbar_progress at 2131231729 is 47.
   */
  public static final int seekbar_progress = 2131231729;

  /**
   * selector_border_dark is a blank final set to 2131231733, one below selector_border_primary's
   * 2131231734.
   */
  public static final int selector_border_dark;

  public static final int selector_border_primary = 2131231734;

  public static final int selector_check = 2131231736;

  /**
   * From selector_icon_geometry at 2131231740 to selector_primary_corner_4 at 2131231748, nine
   * fields take nine consecutive values.
   */
  public static final int selector_icon_geometry = 2131231740;

  public static final int selector_icon_pen_collect = 2131231741;

  public static final int selector_icon_pen_delete = 2131231742;

  public static final int selector_icon_redo = 2131231743;

  public static final int selector_icon_redo_dis = 2131231744;

  public static final int selector_icon_undo_dis = 2131231745;

  public static final int selector_navi_icon_undo = 2131231746;

  public static final int selector_primary_border = 2131231747;

  public static final int selector_primary_corner_4 = 2131231748;

  public static final int selector_stylus = 2131231750;

  public static final int selector_tablet_icon_minus = 2131231751;

  public static final int selector_tablet_icon_plus = 2131231752;

  /**
   * selector_tablet_tool_icon_lasso is a blank final that gets 2131231753, the value after
   * selector_tablet_icon_plus at 2131231752. That extends the run that starts at selector_stylus,
   * 2131231750.
   */
  public static final int selector_tablet_tool_icon_lasso;

  /**
   * The shape fields have wide gaps between them; for example shape_cursor_strech is 2131231778
   * and the next field, shape_icon_dash_line, is 2131231787.
   */
  public static final int shape_area_black_alpha_80_corner_4 = 2131231767;

  public static final int shape_bg_pdf_page_indicator = 2131231768;

  public static final int shape_border_corner_15 = 2131231770;

  public static final int shape_border_grey_corner_4 = 2131231772;

  public static final int shape_cursor_strech = 2131231778;

  public static final int shape_icon_dash_line = 2131231787;

  public static final int shape_icon_dash_line_1px = 2131231788;

  public static final int shape_orange_dot = 2131231793;

  public static final int shape_orange_dot_border = 2131231794;

  public static final int shape_pad_border_corner_13 = 2131231795;

  public static final int shape_page_bg = 2131231796;

  public static final int shape_page_indicator = 2131231797;

  /**
   * shape_page_round_border is a blank final that gets 2131231798. It fills the only gap between
   * shape_page_indicator at 2131231797 and shape_paper_select at 2131231799.
   */
  public static final int shape_page_round_border;

  public static final int shape_paper_select = 2131231799;

  /**
   * shape_round_border and shape_round_border_grey are blank finals set to 2131231802 and
   * 2131231809. They are not adjacent, and both fall below shape_white_corner_2 at 2131231827.
   */
  public static final int shape_round_border;

  public static final int shape_round_border_grey;

  public static final int shape_white_corner_2 = 2131231827;

  public static final int shape_white_corner_4 = 2131231828;

  public static final int sticker_list_selected = 2131231841;

  public static final int sure_sel_arc_image_selector = 2131231842;

  public static final int sure_sel_image_selector = 2131231843;

  /**
   * These four tablet icons are blank finals set to 2131231849 through 2131231852. Together with
   * the literal fields that follow, they start an unbroken run up to text_grey_round_border_36dp
   * at 2131231887, 39 values in all.
   */
  public static final int tablet_icon_addcolor;

  public static final int tablet_icon_addsucceed;

  public static final int tablet_icon_colordisk;

  public static final int tablet_icon_colorwheel;

  public static final int tablet_icon_enter = 2131231853;

  public static final int tablet_icon_left = 2131231854;

  public static final int tablet_icon_minus = 2131231855;

  public static final int tablet_icon_packup = 2131231856;

  public static final int tablet_icon_pen_collect = 2131231857;

  public static final int tablet_icon_pen_delete = 2131231858;

  public static final int tablet_icon_plus = 2131231859;

  public static final int tablet_icon_redo = 2131231860;

  public static final int tablet_icon_redo_dis = 2131231861;

  public static final int tablet_icon_redo_pop = 2131231862;

  public static final int tablet_icon_reference_open = 2131231863;

  /**
   * tablet_icon_remove is a blank final that gets 2131231864. It fills the slot between
   * tablet_icon_reference_open at 2131231863 and tablet_icon_right at 2131231865.
   */
  public static final int tablet_icon_remove;

  public static final int tablet_icon_right = 2131231865;

  public static final int tablet_icon_slider = 2131231866;

  public static final int tablet_icon_undo = 2131231867;

  public static final int tablet_icon_undo_dis = 2131231868;

  public static final int tablet_icon_undo_pop = 2131231869;

  public static final int tablet_icon_unfold = 2131231870;

  public static final int tablet_navi_icon_create = 2131231871;

  public static final int tablet_navi_icon_done = 2131231872;

  public static final int tablet_navi_icon_more = 2131231873;

  public static final int tablet_navi_icon_redo = 2131231874;

  public static final int tablet_navi_icon_thumbnail = 2131231875;

  public static final int tablet_navi_icon_undo = 2131231876;

  public static final int tablet_tool_icon_lasso = 2131231877;

  public static final int tablet_tool_icon_lasso_s = 2131231878;

  /**
   * tablet_tool_icon_pic, tablet_tool_icon_shape and tablet_tool_icon_text are blank finals that
   * get 2131231879 through 2131231881. They follow tablet_tool_icon_lasso_s at 2131231878 and
   * precede test at 2131231882.
   */
  public static final int tablet_tool_icon_pic;

  public static final int tablet_tool_icon_shape;

  public static final int tablet_tool_icon_text;

  public static final int test = 2131231882;

  public static final int test_custom_background = 2131231883;

  /**
   * text_bg_shape is a blank final that gets 2131231884, between test_custom_background at
   * 2131231883 and text_bg_shape_dash_gap at 2131231885.
   */
  public static final int text_bg_shape;

  public static final int text_bg_shape_dash_gap = 2131231885;

  public static final int text_grey_round_border = 2131231886;

  public static final int text_grey_round_border_36dp = 2131231887;

  /**
   * text_seek_tickmark is 2131231889, so 2131231888 is held by no field and the 39-value run ends
   * just before it.
   */
  public static final int text_seek_tickmark = 2131231889;

  /**
   * The tooltip and top fields take 2131231893, 2131231894, 2131231896 and 2131231897, with
   * 2131231895 unused.
   */
  public static final int tooltip_frame_dark = 2131231893;

  public static final int tooltip_frame_light = 2131231894;

  public static final int top_radius12_white = 2131231896;

  public static final int top_shadow_2radius = 2131231897;

  /**
   * unlocked_sel_image_selector holds the largest value in the class, 2131231914, set in the
   * static initializer 17 above top_shadow_2radius.
   */
  public static final int unlocked_sel_image_selector;

  static {
    // Each statement here is the one and only write to its blank final, as the language requires:
    // a missing or second assignment does not compile. The block runs once, when the class is
    // initialized. Its statements only store literals and none reads another field, so their order
    // does not change any result.
    add_complect = 2131230852;
    drag_point_locked_shape = 2131231016;
    drag_point_shape = 2131231017;
    locked_sel_image_selector = 2131231464;
    right_coners_rect = 2131231668;
    round_blank_shape = 2131231673;
    selector_border_dark = 2131231733;
    selector_tablet_tool_icon_lasso = 2131231753;
    shape_page_round_border = 2131231798;
    shape_round_border = 2131231802;
    shape_round_border_grey = 2131231809;
    // The four tablet_icon assignments give consecutive values, 2131231849 to 2131231852. A new
    // blank final placed among them would need a value outside that range, because every number
    // between is taken.
    tablet_icon_addcolor = 2131231849;
    tablet_icon_addsucceed = 2131231850;
    tablet_icon_colordisk = 2131231851;
    tablet_icon_colorwheel = 2131231852;
    tablet_icon_remove = 2131231864;
    tablet_tool_icon_pic = 2131231879;
    tablet_tool_icon_shape = 2131231880;
    tablet_tool_icon_text = 2131231881;
    text_bg_shape = 2131231884;
    // The assignments follow the same name order as the declarations, and their values rise with
    // it, ending at the largest value in the class. A blank final added above needs its own line
    // here at the matching place.
    unlocked_sel_image_selector = 2131231914;
  }
}
