/*
 * Maps each layout resource name to the integer ID that Android's resource system uses to find and
 * inflate it, for example when passed to setContentView or a LayoutInflater call. Every ID follows
 * the standard 0xPPTTEEEE form: package byte 0x7f for the app, type byte 0x0d shared by all layout
 * entries, and a 16-bit entry index. The indices run with no gaps from 0x0000 to 0x00aa in
 * alphabetical name order, giving 171 layouts. The class holds no state and cannot be
 * instantiated, so callers only read its constants.
 */
package ixbeto.secure.proxy;

/**
 * Final with a private constructor, so it acts purely as a namespace of constants; each field is a
 * static final int, so Java copies its value into calling code at compile time, and a caller sees
 * a changed value only after that caller is itself recompiled.
 */
public final class R$layout {
  /**
   * Entries 0x00 through 0x10 carry the _xpopup_ prefix and cover popup containers (attach,
   * bubble, bottom, center, drawer, fullscreen, image viewer, part-shadow, position) plus their
   * list, confirm and loading bodies; each ID must match the packaged resource table, or inflation
   * gets a different layout or throws Resources.NotFoundException.
   */
  public static final int _xpopup_adapter_text = 0x7f0d0000;

  public static final int _xpopup_adapter_text_match = 0x7f0d0001;

  public static final int _xpopup_attach_impl_list = 0x7f0d0002;

  public static final int _xpopup_attach_popup_view = 0x7f0d0003;

  public static final int _xpopup_bottom_impl_list = 0x7f0d0004;

  public static final int _xpopup_bottom_popup_view = 0x7f0d0005;

  public static final int _xpopup_bubble_attach_popup_view = 0x7f0d0006;

  public static final int _xpopup_center_impl_confirm = 0x7f0d0007;

  public static final int _xpopup_center_impl_list = 0x7f0d0008;

  public static final int _xpopup_center_impl_loading = 0x7f0d0009;

  public static final int _xpopup_center_popup_view = 0x7f0d000a;

  public static final int _xpopup_divider = 0x7f0d000b;

  public static final int _xpopup_drawer_popup_view = 0x7f0d000c;

  public static final int _xpopup_fullscreen_popup_view = 0x7f0d000d;

  public static final int _xpopup_image_viewer_popup_view = 0x7f0d000e;

  public static final int _xpopup_partshadow_popup_view = 0x7f0d000f;

  public static final int _xpopup_position_popup_view = 0x7f0d0010;

  /**
   * The abc_ block spans indices 0x11 to 0x2c and holds action bar, menu, alert dialog, search and
   * tooltip layouts; abc_action_bar_title_item at 0x7f0d0011 has entry index 0x11, which is 17,
   * one past the last popup entry at 0x10.
   */
  public static final int abc_action_bar_title_item = 0x7f0d0011;

  public static final int abc_action_bar_up_container = 0x7f0d0012;

  public static final int abc_action_menu_item_layout = 0x7f0d0013;

  public static final int abc_action_menu_layout = 0x7f0d0014;

  public static final int abc_action_mode_bar = 0x7f0d0015;

  public static final int abc_action_mode_close_item_material = 0x7f0d0016;

  public static final int abc_activity_chooser_view = 0x7f0d0017;

  public static final int abc_activity_chooser_view_list_item = 0x7f0d0018;

  public static final int abc_alert_dialog_button_bar_material = 0x7f0d0019;

  public static final int abc_alert_dialog_material = 0x7f0d001a;

  public static final int abc_alert_dialog_title_material = 0x7f0d001b;

  public static final int abc_cascading_menu_item_layout = 0x7f0d001c;

  public static final int abc_dialog_title_material = 0x7f0d001d;

  public static final int abc_expanded_menu_layout = 0x7f0d001e;

  public static final int abc_list_menu_item_checkbox = 0x7f0d001f;

  public static final int abc_list_menu_item_icon = 0x7f0d0020;

  public static final int abc_list_menu_item_layout = 0x7f0d0021;

  public static final int abc_list_menu_item_radio = 0x7f0d0022;

  public static final int abc_popup_menu_header_item_layout = 0x7f0d0023;

  public static final int abc_popup_menu_item_layout = 0x7f0d0024;

  public static final int abc_screen_content_include = 0x7f0d0025;

  public static final int abc_screen_simple = 0x7f0d0026;

  public static final int abc_screen_simple_overlay_action_mode = 0x7f0d0027;

  public static final int abc_screen_toolbar = 0x7f0d0028;

  public static final int abc_search_dropdown_item_icons_2line = 0x7f0d0029;

  public static final int abc_search_view = 0x7f0d002a;

  public static final int abc_select_dialog_material = 0x7f0d002b;

  public static final int abc_tooltip = 0x7f0d002c;

  /**
   * activity_main sits at entry 0x2d (45), directly after abc_tooltip at 0x2c, because entries are
   * numbered alphabetically with no gaps; an ID's value therefore says nothing about a layout's
   * role, and code should use the named constant rather than the literal.
   */
  public static final int activity_main = 0x7f0d002d;

  /**
   * custom_dialog takes 0x2e, placed between activity_main and the design_ block purely by sort
   * order.
   */
  public static final int custom_dialog = 0x7f0d002e;

  /**
   * The design_ block runs from 0x2f to 0x3d and covers bottom navigation items, the bottom sheet
   * dialog, snackbars, tab icon and text, navigation menu rows and text input start and end icons.
   */
  public static final int design_bottom_navigation_item = 0x7f0d002f;

  public static final int design_bottom_sheet_dialog = 0x7f0d0030;

  public static final int design_layout_snackbar = 0x7f0d0031;

  public static final int design_layout_snackbar_include = 0x7f0d0032;

  public static final int design_layout_tab_icon = 0x7f0d0033;

  public static final int design_layout_tab_text = 0x7f0d0034;

  public static final int design_menu_item_action_area = 0x7f0d0035;

  public static final int design_navigation_item = 0x7f0d0036;

  public static final int design_navigation_item_header = 0x7f0d0037;

  public static final int design_navigation_item_separator = 0x7f0d0038;

  public static final int design_navigation_item_subheader = 0x7f0d0039;

  public static final int design_navigation_menu = 0x7f0d003a;

  public static final int design_navigation_menu_item = 0x7f0d003b;

  public static final int design_text_input_end_icon = 0x7f0d003c;

  public static final int design_text_input_start_icon = 0x7f0d003d;

  /**
   * dialog_loading at 0x3e and the fragment_ entries at 0x40 to 0x43 (connect, connect result,
   * privacy, splash) are named like the app's own screens, next to activity_main and item_ip.
   */
  public static final int dialog_loading = 0x7f0d003e;

  public static final int expand_button = 0x7f0d003f;

  public static final int fragment_connect = 0x7f0d0040;

  public static final int fragment_connect_result = 0x7f0d0041;

  public static final int fragment_privacy = 0x7f0d0042;

  public static final int fragment_splash = 0x7f0d0043;

  public static final int image_frame = 0x7f0d0044;

  /**
   * item_ip has entry 0x45, decimal 69, following image_frame at 0x44.
   */
  public static final int item_ip = 0x7f0d0045;

  /**
   * The four libraries_social_licenses_ layouts (0x46 to 0x49) and the two license_menu_activity_
   * states at 0x4a and 0x4b cover a license list, its loading view and its empty view.
   */
  public static final int libraries_social_licenses_license = 0x7f0d0046;

  public static final int libraries_social_licenses_license_activity = 0x7f0d0047;

  public static final int libraries_social_licenses_license_loading = 0x7f0d0048;

  public static final int libraries_social_licenses_license_menu_activity = 0x7f0d0049;

  public static final int license_menu_activity_loading = 0x7f0d004a;

  public static final int license_menu_activity_no_licenses = 0x7f0d004b;

  /**
   * The material_ block, 0x4c to 0x59, holds chip input, clock face, period toggle and time picker
   * layouts, including a landscape variant of the period toggle.
   */
  public static final int material_chip_input_combo = 0x7f0d004c;

  public static final int material_clock_display = 0x7f0d004d;

  public static final int material_clock_display_divider = 0x7f0d004e;

  public static final int material_clock_period_toggle = 0x7f0d004f;

  public static final int material_clock_period_toggle_land = 0x7f0d0050;

  public static final int material_clockface_textview = 0x7f0d0051;

  public static final int material_clockface_view = 0x7f0d0052;

  public static final int material_radial_view_group = 0x7f0d0053;

  public static final int material_textinput_timepicker = 0x7f0d0054;

  public static final int material_time_chip = 0x7f0d0055;

  public static final int material_time_input = 0x7f0d0056;

  public static final int material_timepicker = 0x7f0d0057;

  public static final int material_timepicker_dialog = 0x7f0d0058;

  public static final int material_timepicker_textinput_display = 0x7f0d0059;

  /**
   * The mtrl_ block runs from 0x5a to 0x76 and covers alert dialogs, calendar day, month and year
   * cells, snackbars, navigation rail items and date picker headers and text input.
   */
  public static final int mtrl_alert_dialog = 0x7f0d005a;

  public static final int mtrl_alert_dialog_actions = 0x7f0d005b;

  public static final int mtrl_alert_dialog_title = 0x7f0d005c;

  public static final int mtrl_alert_select_dialog_item = 0x7f0d005d;

  public static final int mtrl_alert_select_dialog_multichoice = 0x7f0d005e;

  public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0d005f;

  public static final int mtrl_calendar_day = 0x7f0d0060;

  public static final int mtrl_calendar_day_of_week = 0x7f0d0061;

  public static final int mtrl_calendar_days_of_week = 0x7f0d0062;

  public static final int mtrl_calendar_horizontal = 0x7f0d0063;

  public static final int mtrl_calendar_month = 0x7f0d0064;

  public static final int mtrl_calendar_month_labeled = 0x7f0d0065;

  public static final int mtrl_calendar_month_navigation = 0x7f0d0066;

  public static final int mtrl_calendar_months = 0x7f0d0067;

  public static final int mtrl_calendar_vertical = 0x7f0d0068;

  public static final int mtrl_calendar_year = 0x7f0d0069;

  public static final int mtrl_layout_snackbar = 0x7f0d006a;

  public static final int mtrl_layout_snackbar_include = 0x7f0d006b;

  public static final int mtrl_navigation_rail_item = 0x7f0d006c;

  public static final int mtrl_picker_actions = 0x7f0d006d;

  public static final int mtrl_picker_dialog = 0x7f0d006e;

  public static final int mtrl_picker_fullscreen = 0x7f0d006f;

  public static final int mtrl_picker_header_dialog = 0x7f0d0070;

  public static final int mtrl_picker_header_fullscreen = 0x7f0d0071;

  public static final int mtrl_picker_header_selection_text = 0x7f0d0072;

  public static final int mtrl_picker_header_title_text = 0x7f0d0073;

  public static final int mtrl_picker_header_toggle = 0x7f0d0074;

  public static final int mtrl_picker_text_input_date = 0x7f0d0075;

  public static final int mtrl_picker_text_input_date_range = 0x7f0d0076;

  /**
   * The notification_ entries, 0x77 to 0x85, hold action buttons and template parts for standard,
   * media and custom notifications, including chronometer and time parts.
   */
  public static final int notification_action = 0x7f0d0077;

  public static final int notification_action_tombstone = 0x7f0d0078;

  public static final int notification_media_action = 0x7f0d0079;

  public static final int notification_media_cancel_action = 0x7f0d007a;

  public static final int notification_template_big_media = 0x7f0d007b;

  public static final int notification_template_big_media_custom = 0x7f0d007c;

  public static final int notification_template_big_media_narrow = 0x7f0d007d;

  public static final int notification_template_big_media_narrow_custom = 0x7f0d007e;

  public static final int notification_template_custom_big = 0x7f0d007f;

  public static final int notification_template_icon_group = 0x7f0d0080;

  public static final int notification_template_lines_media = 0x7f0d0081;

  public static final int notification_template_media = 0x7f0d0082;

  public static final int notification_template_media_custom = 0x7f0d0083;

  public static final int notification_template_part_chronometer = 0x7f0d0084;

  public static final int notification_template_part_time = 0x7f0d0085;

  /**
   * The preference_ block, 0x86 to 0x95, covers preference rows, categories, dialogs, list
   * fragments and checkbox, seekbar and switch widgets, several with a separate material variant.
   */
  public static final int preference = 0x7f0d0086;

  public static final int preference_category = 0x7f0d0087;

  public static final int preference_category_material = 0x7f0d0088;

  public static final int preference_dialog_edittext = 0x7f0d0089;

  public static final int preference_dropdown = 0x7f0d008a;

  public static final int preference_dropdown_material = 0x7f0d008b;

  public static final int preference_information = 0x7f0d008c;

  public static final int preference_information_material = 0x7f0d008d;

  public static final int preference_list_fragment = 0x7f0d008e;

  public static final int preference_material = 0x7f0d008f;

  public static final int preference_recyclerview = 0x7f0d0090;

  public static final int preference_widget_checkbox = 0x7f0d0091;

  public static final int preference_widget_seekbar = 0x7f0d0092;

  public static final int preference_widget_seekbar_material = 0x7f0d0093;

  public static final int preference_widget_switch = 0x7f0d0094;

  public static final int preference_widget_switch_compat = 0x7f0d0095;

  /**
   * The select_dialog_ entries and the spinner dropdown item fill 0x96 to 0x99.
   */
  public static final int select_dialog_item_material = 0x7f0d0096;

  public static final int select_dialog_multichoice_material = 0x7f0d0097;

  public static final int select_dialog_singlechoice_material = 0x7f0d0098;

  public static final int support_simple_spinner_dropdown_item = 0x7f0d0099;

  /**
   * The test_ entries, 0x9a to 0xa3, are chip, checkbox, radio button, navigation bar and toolbar
   * layouts named for tests.
   */
  public static final int test_action_chip = 0x7f0d009a;

  public static final int test_chip_zero_corner_radius = 0x7f0d009b;

  public static final int test_design_checkbox = 0x7f0d009c;

  public static final int test_design_radiobutton = 0x7f0d009d;

  public static final int test_navigation_bar_item_layout = 0x7f0d009e;

  public static final int test_reflow_chipgroup = 0x7f0d009f;

  public static final int test_toolbar = 0x7f0d00a0;

  public static final int test_toolbar_custom_background = 0x7f0d00a1;

  public static final int test_toolbar_elevation = 0x7f0d00a2;

  public static final int test_toolbar_surface = 0x7f0d00a3;

  /**
   * The five text_view_ entries, 0xa4 to 0xa8, differ by where line height comes from: appearance,
   * layout, style, theme, or none at all.
   */
  public static final int text_view_with_line_height_from_appearance = 0x7f0d00a4;

  public static final int text_view_with_line_height_from_layout = 0x7f0d00a5;

  public static final int text_view_with_line_height_from_style = 0x7f0d00a6;

  public static final int text_view_with_theme_line_height = 0x7f0d00a7;

  public static final int text_view_without_line_height = 0x7f0d00a8;

  /**
   * toast_layout takes 0xa9, next to last in sort order.
   */
  public static final int toast_layout = 0x7f0d00a9;

  /**
   * toolbar_light_dark holds the highest index, 0xaa (170), so the 171 layout IDs span 0x7f0d0000
   * to 0x7f0d00aa.
   */
  public static final int toolbar_light_dark = 0x7f0d00aa;

  /**
   * Private so the class is never instantiated; all access goes through its static fields.
   */
  private R$layout() {
  }
}
