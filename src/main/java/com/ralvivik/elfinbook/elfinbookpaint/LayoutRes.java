/*
 * Republishes the writing pad module's layout resource ids as constants with the same names as
 * their R.layout fields, so LayoutRes.x and R.layout.x give the same int. Each field copies one R
 * value when the class is initialized. There is no other logic, and the private constructor
 * prevents instances. The numbers are assigned by the resource build, so they must not be
 * hardcoded or stored across builds.
 */
package com.ralvivik.elfinbook.elfinbookpaint;

/** The pad's layout resource ids, under the names its classes use. */
public final class LayoutRes {
  /**
   * Each R.layout name comes from the layout's file name. Renaming or deleting the file breaks the
   * matching line here, while callers keep using the field name on the left.
   */
  public static final int activity_elfin_writting_pad = R.layout.activity_elfin_writting_pad;

  /**
   * A separate layout with its own id from activity_elfin_writting_pad; callers pick one by the
   * constant they pass.
   */
  public static final int activity_new_writing_pad = R.layout.activity_new_writing_pad;

  public static final int activity_pdf_preview_demo = R.layout.activity_pdf_preview_demo;

  public static final int activity_pdfsingle_preview = R.layout.activity_pdfsingle_preview;

  public static final int activity_pdfthumbnail = R.layout.activity_pdfthumbnail;

  public static final int activity_rich_editor = R.layout.activity_rich_editor;

  public static final int adapter_sticker_data = R.layout.adapter_sticker_data;

  public static final int adapter_sticker_navi = R.layout.adapter_sticker_navi;

  public static final int bottom_sheet_pen = R.layout.bottom_sheet_pen;

  public static final int fragment_edit_hyperlink = R.layout.fragment_edit_hyperlink;

  public static final int fragment_edit_table = R.layout.fragment_edit_table;

  public static final int fragment_font_setting = R.layout.fragment_font_setting;

  public static final int fragment_paint_setting = R.layout.fragment_paint_setting;

  public static final int fragment_params = R.layout.fragment_params;

  public static final int fragment_pdf_catalogue = R.layout.fragment_pdf_catalogue;

  public static final int fragment_pdf_thumbnail = R.layout.fragment_pdf_thumbnail;

  /**
   * The include_* entries are ordinary layout resources too, reached through this class in the
   * same way as the rest.
   */
  public static final int include_eraser_option = R.layout.include_eraser_option;

  public static final int include_paper_option = R.layout.include_paper_option;

  public static final int include_paper_orientation = R.layout.include_paper_orientation;

  public static final int include_pen_option = R.layout.include_pen_option;

  public static final int include_thumbnail_list = R.layout.include_thumbnail_list;

  public static final int include_view_geometry = R.layout.include_view_geometry;

  public static final int include_writing_setting = R.layout.include_writing_setting;

  public static final int item_drag_point_view = R.layout.item_drag_point_view;

  public static final int item_font_setting = R.layout.item_font_setting;

  public static final int item_paper_thumbnail = R.layout.item_paper_thumbnail;

  public static final int item_preview_viewpager = R.layout.item_preview_viewpager;

  public static final int item_tool_pen = R.layout.item_tool_pen;

  public static final int item_tool_eraser = R.layout.item_tool_eraser;

  public static final int item_tool_common = R.layout.item_tool_common;

  public static final int iv_landscape = R.layout.iv_landscape;

  public static final int layout_area_option_float = R.layout.layout_area_option_float;

  public static final int layout_floating_arc_view = R.layout.layout_floating_arc_view;

  public static final int layout_geometry_option_float = R.layout.layout_geometry_option_float;

  public static final int pdf_catalogue_item = R.layout.pdf_catalogue_item;

  /**
   * popupwindow, the popwindow_* entries and undo_popwindow are each separate layouts; their
   * prefixes are file names and must match the R fields exactly.
   */
  public static final int popupwindow = R.layout.popupwindow;

  public static final int popwindow_loading = R.layout.popwindow_loading;

  /**
   * popwindow_sticker, its _new variant and the two _pad variants below are four distinct layouts
   * with four distinct ids.
   */
  public static final int popwindow_sticker = R.layout.popwindow_sticker;

  public static final int popwindow_sticker_new = R.layout.popwindow_sticker_new;

  public static final int popwindow_sticker_pad = R.layout.popwindow_sticker_pad;

  public static final int popwindow_sticker_pad_new = R.layout.popwindow_sticker_pad_new;

  public static final int undo_popwindow = R.layout.undo_popwindow;

  public static final int view_area_rect = R.layout.view_area_rect;

  public static final int view_color_palette = R.layout.view_color_palette;

  /**
   * view_eraser_option and view_eraser_option_pad are two separate layouts. The same pairing with
   * a _pad suffix recurs for geometry, paper orientation, pen option and writing setting.
   */
  public static final int view_eraser_option = R.layout.view_eraser_option;

  public static final int view_eraser_option_pad = R.layout.view_eraser_option_pad;

  public static final int view_geometry = R.layout.view_geometry;

  public static final int view_geometry_option_view = R.layout.view_geometry_option_view;

  public static final int view_geometry_pad = R.layout.view_geometry_pad;

  public static final int view_hand_writing_pointer = R.layout.view_hand_writing_pointer;

  public static final int view_image_controller = R.layout.view_image_controller;

  public static final int view_image_widget = R.layout.view_image_widget;

  public static final int view_new_editor_text = R.layout.view_new_editor_text;

  public static final int view_pad_root = R.layout.view_pad_root;

  public static final int view_paper_orientation = R.layout.view_paper_orientation;

  public static final int view_paper_orientation_pad = R.layout.view_paper_orientation_pad;

  public static final int view_paper_style = R.layout.view_paper_style;

  public static final int view_pdf_navigation = R.layout.view_pdf_navigation;

  public static final int view_pdf_page_indicator = R.layout.view_pdf_page_indicator;

  public static final int view_pen_option = R.layout.view_pen_option;

  public static final int view_pen_option_pad = R.layout.view_pen_option_pad;

  public static final int view_pen_params = R.layout.view_pen_params;

  public static final int view_photo_editor_image = R.layout.view_photo_editor_image;

  public static final int view_photo_editor_text = R.layout.view_photo_editor_text;

  public static final int view_pointer = R.layout.view_pointer;

  public static final int view_text_align = R.layout.view_text_align;

  public static final int view_text_color = R.layout.view_text_color;

  public static final int view_text_controller = R.layout.view_text_controller;

  public static final int view_text_kit_box = R.layout.view_text_kit_box;

  /**
   * view_text_kit_box_new and view_text_style_new are separate resources beside their base
   * layouts, so a change to one file does not carry over to the other.
   */
  public static final int view_text_kit_box_new = R.layout.view_text_kit_box_new;

  public static final int view_text_style = R.layout.view_text_style;

  public static final int view_text_style_new = R.layout.view_text_style_new;

  public static final int view_write_pad = R.layout.view_write_pad;

  public static final int view_writing_setting = R.layout.view_writing_setting;

  public static final int view_writing_setting_pad = R.layout.view_writing_setting_pad;

  /**
   * Private and empty: the class only holds constants and is never instantiated.
   */
  private LayoutRes() {
  }
}
