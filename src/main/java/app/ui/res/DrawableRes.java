/*
 * Holds a fixed table of named integer identifiers as public static final int fields, with no
 * methods and no instance state. Most fields are compile-time constants, so callers compile their
 * values directly into their own code; changing a value here only takes effect once those callers
 * are recompiled. Two fields are blank finals filled in by the static initializer at the bottom,
 * so callers read them at run time instead. Across the whole file the values rise strictly from
 * top to bottom, so no two fields share a value.
 */
package app.ui.res;

/**
 * Everything is static, so callers read fields as DrawableRes.name; the class declares no
 * constructor of its own and keeps no per-instance data.
 */
public final class DrawableRes {
    /**
     * From this line down to abc_spinner_textfield_background_material the values go up by exactly
     * one per line, 2131230727 through 2131230789, which is 63 consecutive numbers.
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
    /**
     * The sequence skips here, from 2131230789 to 2131230792; no field in this class holds
     * 2131230790 or 2131230791.
     */
    public static final int abc_switch_thumb_material = 2131230792;
    public static final int abc_switch_track_mtrl_alpha = 2131230793;
    public static final int abc_tab_indicator_material = 2131230794;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
    public static final int abc_text_cursor_material = 2131230796;
    /**
     * Another skip, from 2131230796 to 2131230800, leaving three values unused by this class.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230800;
    public static final int abc_textfield_default_mtrl_alpha = 2131230801;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;
    public static final int abc_textfield_search_material = 2131230804;
    public static final int abc_vector_test = 2131230805;
    /**
     * The values jump from 2131230805 to 2131230934, so numeric order holds but neighbouring
     * fields are not always adjacent numbers.
     */
    public static final int avd_hide_password = 2131230934;
    public static final int avd_show_password = 2131230935;
    /**
     * The btn_checkbox_ group takes 2131230954 through 2131230957 without a break; the btn_radio_
     * group that follows starts after a skip of four, at 2131230961.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230954;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230955;
    public static final int btn_checkbox_unchecked_mtrl = 2131230956;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230957;
    public static final int btn_radio_off_mtrl = 2131230961;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230962;
    public static final int btn_radio_on_mtrl = 2131230963;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230964;
    /**
     * The design_ fields take five consecutive values, 2131231001 through 2131231005.
     */
    public static final int design_fab_background = 2131231001;
    public static final int design_ic_visibility = 2131231002;
    public static final int design_ic_visibility_off = 2131231003;
    public static final int design_password_eye = 2131231004;
    public static final int design_snackbar_background = 2131231005;
    /**
     * The values jump from 2131231005 to 2131231413 before this group of four consecutive values.
     */
    public static final int ic_mtrl_checked_circle = 2131231413;
    public static final int ic_mtrl_chip_checked_black = 2131231414;
    public static final int ic_mtrl_chip_checked_circle = 2131231415;
    public static final int ic_mtrl_chip_close_circle = 2131231416;
    public static final int mtrl_dialog_background = 2131231495;
    public static final int mtrl_dropdown_arrow = 2131231496;
    public static final int mtrl_ic_arrow_drop_down = 2131231497;
    public static final int mtrl_ic_arrow_drop_up = 2131231498;
    public static final int mtrl_ic_cancel = 2131231499;
    public static final int mtrl_ic_error = 2131231500;
    /**
     * Skips 2131231501, so the three values from here continue at 2131231502.
     */
    public static final int mtrl_popupmenu_background = 2131231502;
    public static final int mtrl_popupmenu_background_dark = 2131231503;
    public static final int mtrl_tabs_default_indicator = 2131231504;
    /**
     * From here through notify_panel_notification_icon_bg the values run unbroken from 2131231513
     * to 2131231525.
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
     * The qmui_ block covers 2131231554 through 2131231586. Two of its values come from the static
     * initializer rather than from a line in this list, and the block has no other gap.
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
    /**
     * Blank final with no initializer; the compiler requires exactly one assignment, which the
     * static block makes. Its value, 2131231569, falls between
     * qmui_icon_quick_action_more_arrow_right at 2131231568 and qmui_icon_switch_checked at
     * 2131231570, so the ascending order still holds.
     */
    public static final int qmui_icon_scroll_bar;
    public static final int qmui_icon_switch_checked = 2131231570;
    public static final int qmui_icon_switch_normal = 2131231571;
    public static final int qmui_icon_tip_new = 2131231572;
    /**
     * Also a blank final, set in the static block to 2131231573, between qmui_icon_tip_new at
     * 2131231572 and qmui_popup_arrow_down at 2131231574. Because it is not a constant variable,
     * it cannot be used as a switch case label or an annotation argument, unlike the fields around
     * it.
     */
    public static final int qmui_icon_topbar_back;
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
     * After qmui_tips_point at 2131231586 the values jump to 2131231883, and then again to
     * 2131231893 for the next field.
     */
    public static final int test_custom_background = 2131231883;
    /**
     * This field and the next take consecutive values, 2131231893 and 2131231894, the highest in
     * the class.
     */
    public static final int tooltip_frame_dark = 2131231893;
    public static final int tooltip_frame_light = 2131231894;

    // Assigned at class initialization, so these two are not inlined as compile-time constants
    static {
        // Runs once, when the class is initialized. A read of this field or the next one from
        // another class triggers that initialization, while a read of any constant field does not,
        // because its value was already copied in at compile time.
        qmui_icon_scroll_bar = 2131231569;
        // Each blank final must be assigned exactly once on every path through the static
        // initializer. Removing this line or assigning the field a second time is a compile error,
        // not a run-time fault.
        qmui_icon_topbar_back = 2131231573;
    }
}
