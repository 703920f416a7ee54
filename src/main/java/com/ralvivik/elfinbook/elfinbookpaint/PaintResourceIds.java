/*
 * Holds named int identifiers as public static final fields, with no methods and no instance
 * state, for other code to read by name. Most fields get their value in the declaration, which
 * makes them compile-time constants that the compiler copies into each class that uses them. The
 * rest are blank finals given their value once in the static block at the end. Those are read from
 * this class at run time, after it has been initialized, and cannot appear as switch case labels
 * or annotation values.
 */
package com.ralvivik.elfinbook.elfinbookpaint;

/**
 * Declared final, so it cannot be subclassed; no constructor is declared, so Java supplies a
 * public no-argument one, though an instance carries nothing beyond the static fields.
 */
public final class PaintResourceIds {

    /**
     * Inline constant: a caller such as switch (id) { case PaintResourceIds.account_icon_arrow:
     * ... } compiles, and the caller's class keeps its own copy of 2131623936, so changing the
     * value here only reaches callers that are recompiled.
     */
    public static final int account_icon_arrow = 2131623936;


    public static final int account_navi_icon_instructions = 2131623937;


    public static final int brush = 2131623940;


    public static final int cancel_sel_image_normal = 2131623941;


    public static final int cancel_sel_image_pressed = 2131623942;


    /**
     * Blank final: with no initializer here, the static block must assign it exactly once, or the
     * class will not compile.
     */
    public static final int file_icon_beta;

    public static final int file_icon_content;

    /**
     * Though it sits among blank finals, this one is inline; a field's kind depends only on
     * whether its declaration has an initializer, not on where it is listed.
     */
    public static final int file_icon_diamond = 2131623952;


    public static final int file_icon_fold;

    public static final int file_icon_thumbnail24;

    public static final int file_icon_unfold;

    /**
     * These five are inline constants whose values rise in declaration order with gaps, e.g.
     * 2131623970 then 2131623972; nothing in this class relies on either the gaps or the order.
     */
    public static final int file_navi_icon_more_preview = 2131623970;
    public static final int file_navi_icon_postil = 2131623972;
    public static final int file_navi_icon_save_w = 2131623974;
    public static final int file_navi_icon_share = 2131623976;
    public static final int file_navi_icon_thumbnail_preview = 2131623977;


    public static final int file_sheet_icon_delete = 2131623981;

    public static final int file_sheet_icon_info = 2131623982;

    public static final int file_sheet_icon_move = 2131623983;

    public static final int file_sheet_icon_rename = 2131623984;

    public static final int file_sheet_icon_skipto = 2131623986;


    public static final int file_tab_icon_share = 2131623997;


    public static final int general_navi_icon_close = 2131624002;


    public static final int general_navi_icon_close32_w = 2131624003;


    public static final int general_sheet_icon_close = 2131624005;


    /**
     * Read by this exact name; a blank final is linked at run time, so renaming it leaves any
     * caller compiled against the old name failing with NoSuchFieldError instead of a compile
     * error, while inline constants keep working in old callers through their copied value.
     */
    public static final int gerenal_icon_scrollbar;


    public static final int highlighter = 2131624022;


    public static final int highlighter_bak;


    public static final int ic_launcher = 2131624024;


    public static final int ic_launcher_round = 2131624025;


    public static final int locked_sel_arc_image_normal = 2131624028;


    public static final int locked_sel_arc_image_pressed = 2131624029;


    public static final int navibar_icon_create = 2131624038;


    public static final int navibar_icon_delete = 2131624039;


    public static final int navibar_icon_eraser = 2131624040;


    public static final int navibar_icon_eraser_s = 2131624041;


    public static final int navibar_icon_fluorescent = 2131624042;


    /**
     * Another class reading this field does so with a run-time field access, which first triggers
     * initialization of this class and so runs the static block before the value is seen.
     */
    public static final int navibar_icon_fluorescent_real;


    public static final int navibar_icon_fluorescent_s;


    public static final int navibar_icon_fluorescent_silhouette;


    public static final int navibar_icon_instructions = 2131624046;


    public static final int navibar_icon_more_g = 2131624048;


    public static final int navibar_icon_neutral = 2131624049;


    public static final int navibar_icon_neutral_s;


    public static final int navibar_icon_pen = 2131624051;


    public static final int navibar_icon_pen_real;


    public static final int navibar_icon_pen_s;


    public static final int navibar_icon_pen_silhouette;


    public static final int navibar_icon_pic = 2131624055;


    public static final int navibar_icon_pic_s;


    public static final int navibar_icon_return_g = 2131624057;


    public static final int navibar_icon_rotate = 2131624058;
    public static final int navibar_icon_word = 2131624059;
    public static final int navibar_icon_word_s = 2131624060;
    /**
     * The tablet_icon_ fields are split across both kinds: this run is inline, while some declared
     * further down, such as tablet_icon_paint, are blank finals set in the static block.
     */
    public static final int tablet_icon_help = 2131624161;
    public static final int tablet_icon_left = 2131624164;
    public static final int tablet_icon_left_dis = 2131624165;
    public static final int tablet_icon_packup = 2131624170;
    public static final int tablet_icon_redo = 2131624184;
    public static final int tablet_icon_right = 2131624185;
    public static final int tablet_icon_right_dis = 2131624186;
    public static final int tablet_icon_rotate = 2131624187;
    public static final int tablet_icon_shape_arrow = 2131624188;
    public static final int tablet_icon_shape_circle = 2131624189;
    public static final int tablet_icon_shape_circle2 = 2131624190;
    public static final int tablet_icon_shape_coordinate = 2131624191;
    public static final int tablet_icon_shape_coordinate2 = 2131624192;
    public static final int tablet_icon_shape_dashcurve = 2131624193;
    public static final int tablet_icon_shape_dashline = 2131624194;
    public static final int tablet_icon_shape_line = 2131624195;
    public static final int tablet_icon_shape_rectangle = 2131624196;
    public static final int tablet_icon_shape_rhombus = 2131624197;
    public static final int tablet_icon_shape_trapezoid = 2131624198;
    public static final int tablet_icon_shape_triangle = 2131624199;
    public static final int tablet_icon_share = 2131624200;
    public static final int tablet_icon_slider = 2131624201;
    public static final int tablet_icon_triangle = 2131624203;
    public static final int tablet_icon_triangle_o = 2131624204;
    public static final int tablet_icon_triangle_or = 2131624205;
    public static final int tablet_icon_triangle_text = 2131624206;
    public static final int tablet_icon_triangle_text_up = 2131624207;
    public static final int tablet_icon_unfold = 2131624208;
    public static final int tablet_navi_icon_copy = 2131624219;
    public static final int tablet_navi_icon_create = 2131624220;
    public static final int tablet_navi_icon_createsticker = 2131624221;
    public static final int tablet_navi_icon_more = 2131624222;
    public static final int tablet_navi_icon_redo = 2131624223;
    public static final int tablet_navi_icon_set = 2131624224;
    public static final int tablet_navi_icon_thumbnail = 2131624225;
    public static final int tablet_navi_icon_undo = 2131624226;
    public static final int tablet_navi_icon_view = 2131624227;
    public static final int tablet_sheet_icon_direction = 2131624228;
    public static final int tablet_sheet_icon_pen = 2131624229;
    public static final int tablet_sheet_icon_strokeeraser = 2131624230;
    public static final int tablet_sheet_icon_template = 2131624231;
    public static final int tablet_sticker_icon_add = 2131624232;
    public static final int tablet_sticker_icon_set = 2131624237;
    public static final int tablet_sticker_icon_store = 2131624238;
    public static final int unlocked_sel_arc_image_normal = 2131624252;
    public static final int unlocked_sel_arc_image_pressed = 2131624253;
    /**
     * pen_texture is a blank final while its neighbours pen_texture_bak and pen_texture_option are
     * inline, so only those two can serve as case labels.
     */
    public static final int pen_texture;
    public static final int pen_texture_bak = 2131624063;
    public static final int pen_texture_option = 2131624064;
    public static final int sure_sel_arc_image_normal = 2131624145;
    public static final int sure_sel_arc_image_pressed = 2131624146;
    public static final int sure_sel_image_normal = 2131624147;
    public static final int sure_sel_image_pressed = 2131624148;
    public static final int tabbar_icon_delete = 2131624149;
    public static final int tabbar_icon_rotate = 2131624150;
    public static final int tablet_icon_blank = 2131624151;
    public static final int tablet_icon_camera = 2131624152;
    /**
     * tablet_icon_close is blank and tablet_icon_close_2 inline; the same split holds for
     * tablet_icon_dot, tablet_icon_keyboard and tablet_icon_line against their _new or _s
     * partners, so check the declaration before using one where a constant expression is required.
     */
    public static final int tablet_icon_close;
    public static final int tablet_icon_close_2 = 2131624154;
    public static final int tablet_icon_dot;
    public static final int tablet_icon_dot_new = 2131624156;
    public static final int tablet_icon_edit = 2131624157;
    public static final int tablet_icon_enter = 2131624158;
    public static final int tablet_icon_enter_dis = 2131624159;
    public static final int tablet_icon_grid = 2131624160;
    public static final int tablet_icon_keyboard;
    public static final int tablet_icon_keyboard_s = 2131624163;
    public static final int tablet_icon_line;
    public static final int tablet_icon_line_new = 2131624167;
    /**
     * From here to the end of the list every field is a blank final, and the static block assigns
     * them in this same order.
     */
    public static final int tablet_icon_neutral_real;
    public static final int tablet_icon_neutral_silhouette;
    public static final int tablet_icon_paint;
    public static final int tablet_icon_paint_s;
    public static final int tablet_icon_paragraph;
    public static final int tablet_icon_paragraph_all;
    public static final int tablet_icon_paragraph_all_s;
    public static final int tablet_icon_paragraph_center;
    public static final int tablet_icon_paragraph_center_s;
    public static final int tablet_icon_paragraph_left;
    public static final int tablet_icon_paragraph_left_s;
    public static final int tablet_icon_paragraph_right;
    public static final int tablet_icon_paragraph_right_s;
    public static final int tablet_icon_paragraph_s;
    public static final int tablet_icon_textbox;
    public static final int tablet_icon_word;
    public static final int tablet_icon_word_b;
    public static final int tablet_icon_word_b_s;
    public static final int tablet_icon_word_i;
    public static final int tablet_icon_word_i_s;
    public static final int tablet_icon_word_s;
    public static final int tablet_icon_word_t;
    public static final int tablet_icon_word_t_s;
    public static final int tablet_icon_word_u;
    public static final int tablet_icon_word_u_s;
    public static final int tablet_sticker_icon_collect;
    public static final int tablet_tool_icon_shape_arrow;
    public static final int tablet_tool_icon_shape_circle;
    public static final int tablet_tool_icon_shape_circle2;
    public static final int tablet_tool_icon_shape_coordinate;
    public static final int tablet_tool_icon_shape_coordinate2;
    public static final int tablet_tool_icon_shape_dashcurve;
    public static final int tablet_tool_icon_shape_dashline;
    public static final int tablet_tool_icon_shape_line;
    public static final int tablet_tool_icon_shape_rectangle;
    public static final int tablet_tool_icon_shape_rhombus;
    public static final int tablet_tool_icon_shape_trapezoid;
    public static final int tablet_tool_icon_shape_triangle;
    /**
     * Last blank final; any new field declared without an initializer also needs its own
     * assignment in the static block.
     */
    public static final int tablet_tool_icon_sticker;

    static {
        // Assigns each blank final exactly once, in declaration order; no assignment reads another
        // field, so reordering these lines changes nothing, but leaving one out or assigning one
        // twice is a compile error.
        file_icon_beta = 2131623949;
        file_icon_content = 2131623950;
        file_icon_fold = 2131623953;
        file_icon_thumbnail24 = 2131623964;
        file_icon_unfold = 2131623965;
        gerenal_icon_scrollbar = 2131624006;
        highlighter_bak = 2131624023;
        navibar_icon_fluorescent_real = 2131624043;
        navibar_icon_fluorescent_s = 2131624044;
        navibar_icon_fluorescent_silhouette = 2131624045;
        navibar_icon_neutral_s = 2131624050;
        navibar_icon_pen_real = 2131624052;
        navibar_icon_pen_s = 2131624053;
        navibar_icon_pen_silhouette = 2131624054;
        navibar_icon_pic_s = 2131624056;
        // Values here are written out directly, not derived from each other; pen_texture gets
        // 2131624062, one below pen_texture_bak's inline 2131624063, and nothing enforces that
        // spacing.
        pen_texture = 2131624062;
        tablet_icon_close = 2131624153;
        tablet_icon_dot = 2131624155;
        tablet_icon_keyboard = 2131624162;
        tablet_icon_line = 2131624166;
        tablet_icon_neutral_real = 2131624168;
        tablet_icon_neutral_silhouette = 2131624169;
        tablet_icon_paint = 2131624171;
        tablet_icon_paint_s = 2131624172;
        tablet_icon_paragraph = 2131624173;
        tablet_icon_paragraph_all = 2131624174;
        tablet_icon_paragraph_all_s = 2131624175;
        tablet_icon_paragraph_center = 2131624176;
        tablet_icon_paragraph_center_s = 2131624177;
        tablet_icon_paragraph_left = 2131624178;
        tablet_icon_paragraph_left_s = 2131624179;
        tablet_icon_paragraph_right = 2131624180;
        tablet_icon_paragraph_right_s = 2131624181;
        tablet_icon_paragraph_s = 2131624182;
        tablet_icon_textbox = 2131624202;
        tablet_icon_word = 2131624209;
        tablet_icon_word_b = 2131624210;
        tablet_icon_word_b_s = 2131624211;
        tablet_icon_word_i = 2131624212;
        tablet_icon_word_i_s = 2131624213;
        tablet_icon_word_s = 2131624214;
        tablet_icon_word_t = 2131624215;
        tablet_icon_word_t_s = 2131624216;
        tablet_icon_word_u = 2131624217;
        tablet_icon_word_u_s = 2131624218;
        // The only tablet_sticker_ field set here; the other tablet_sticker_ fields are inline.
        tablet_sticker_icon_collect = 2131624233;
        tablet_tool_icon_shape_arrow = 2131624239;
        tablet_tool_icon_shape_circle = 2131624240;
        tablet_tool_icon_shape_circle2 = 2131624241;
        tablet_tool_icon_shape_coordinate = 2131624242;
        tablet_tool_icon_shape_coordinate2 = 2131624243;
        tablet_tool_icon_shape_dashcurve = 2131624244;
        tablet_tool_icon_shape_dashline = 2131624245;
        tablet_tool_icon_shape_line = 2131624246;
        tablet_tool_icon_shape_rectangle = 2131624247;
        tablet_tool_icon_shape_rhombus = 2131624248;
        tablet_tool_icon_shape_trapezoid = 2131624249;
        tablet_tool_icon_shape_triangle = 2131624250;
        // The block references no other class, so initializing this one triggers no other class's
        // initialization and cannot run into an initialization cycle.
        tablet_tool_icon_sticker = 2131624251;
    }
}
