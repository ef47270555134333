/*
 * Maps each drawable resource name to the int ID under which the packaged resource table stores
 * that drawable, so code can ask the platform's resource lookups for an image, shape, selector or
 * animated drawable by constant rather than by string. Every value has the form 0xPPTTEEEE: a
 * package byte of 0x7f, a type byte of 0x08 shared by all 451 fields, and a 16-bit entry index.
 * The fields are sorted by name in plain character order, and the entry index rises by exactly one
 * from each field to the next, running from 0x0007 to 0x01c9. The numbers must match the packaged
 * table entry for entry. A mismatched ID resolves to a different drawable, or lookup fails with
 * Resources.NotFoundException.
 */
package com.syritra.zoo.wt;

/**
 * The class holds only static final int fields with constant initializers, so Java treats each one
 * as a compile-time constant and copies its value into every class that reads it. A class that
 * reads these fields keeps the numbers it was compiled with until it is compiled again. Because
 * the values are bare ints, the type system cannot stop one from being passed where a string,
 * color or layout ID is expected.
 */
public final class R$drawable {
  /**
   * Worked decoding of the first field: 0x7f080007 splits into package 0x7f, type 0x08 and entry
   * 0x0007, which is entry 7. The next field, 0x7f080008, is entry 8, and each later field adds
   * one more.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
  
  public static final int abc_action_bar_item_background_material = 0x7f080008;
  
  public static final int abc_btn_borderless_material = 0x7f080009;
  
  /**
   * Entry 0x000a, that is 10. It sits directly before its _anim variant at 0x000b because a name
   * that is a prefix of a longer name sorts first.
   */
  public static final int abc_btn_check_material = 0x7f08000a;
  
  public static final int abc_btn_check_material_anim = 0x7f08000b;
  
  /**
   * The frame suffixes 000 and 015 are zero-padded, so character order and numeric order agree
   * here and the two entries land at 0x000c and 0x000d. The unpadded zoo_wgt_weather_ names
   * further down do not get the same guarantee.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
  
  public static final int abc_btn_colored_material = 0x7f08000e;
  
  public static final int abc_btn_default_mtrl_shape = 0x7f08000f;
  
  /**
   * The radio group repeats the check group's layout: the base name at 0x0010, then _anim at
   * 0x0011, then the padded 000 and 015 frames at 0x0012 and 0x0013.
   */
  public static final int abc_btn_radio_material = 0x7f080010;
  
  public static final int abc_btn_radio_material_anim = 0x7f080011;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;
  
  public static final int abc_cab_background_internal_bg = 0x7f080016;
  
  public static final int abc_cab_background_top_material = 0x7f080017;
  
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;
  
  public static final int abc_control_background_material = 0x7f080019;
  
  public static final int abc_dialog_material_background = 0x7f08001a;
  
  public static final int abc_edit_text_material = 0x7f08001b;
  
  public static final int abc_ic_ab_back_material = 0x7f08001c;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;
  
  public static final int abc_ic_clear_material = 0x7f08001e;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;
  
  public static final int abc_ic_go_search_api_material = 0x7f080020;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;
  
  public static final int abc_ic_menu_overflow_material = 0x7f080023;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;
  
  public static final int abc_ic_search_api_material = 0x7f080027;
  
  public static final int abc_ic_voice_search_api_material = 0x7f080028;
  
  public static final int abc_item_background_holo_dark = 0x7f080029;
  
  public static final int abc_item_background_holo_light = 0x7f08002a;
  
  public static final int abc_list_divider_material = 0x7f08002b;
  
  public static final int abc_list_divider_mtrl_alpha = 0x7f08002c;
  
  public static final int abc_list_focused_holo = 0x7f08002d;
  
  public static final int abc_list_longpressed_holo = 0x7f08002e;
  
  public static final int abc_list_pressed_holo_dark = 0x7f08002f;
  
  public static final int abc_list_pressed_holo_light = 0x7f080030;
  
  /**
   * Names that share a long prefix differ only at their last word, and dark sorts before light, so
   * each dark/light pair takes two adjacent entries. For example, 0x0031 is dark and 0x0032 is
   * light.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080031;
  
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080032;
  
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080033;
  
  public static final int abc_list_selector_disabled_holo_light = 0x7f080034;
  
  public static final int abc_list_selector_holo_dark = 0x7f080035;
  
  public static final int abc_list_selector_holo_light = 0x7f080036;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080037;
  
  public static final int abc_popup_background_mtrl_mult = 0x7f080038;
  
  public static final int abc_ratingbar_indicator_material = 0x7f080039;
  
  public static final int abc_ratingbar_material = 0x7f08003a;
  
  public static final int abc_ratingbar_small_material = 0x7f08003b;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003c;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003d;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003e;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08003f;
  
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080040;
  
  public static final int abc_seekbar_thumb_material = 0x7f080041;
  
  public static final int abc_seekbar_tick_mark_material = 0x7f080042;
  
  public static final int abc_seekbar_track_material = 0x7f080043;
  
  public static final int abc_spinner_mtrl_am_alpha = 0x7f080044;
  
  public static final int abc_spinner_textfield_background_material = 0x7f080045;
  
  public static final int abc_star_black_48dp = 0x7f080046;
  
  public static final int abc_star_half_black_48dp = 0x7f080047;
  
  public static final int abc_switch_thumb_material = 0x7f080048;
  
  public static final int abc_switch_track_mtrl_alpha = 0x7f080049;
  
  public static final int abc_tab_indicator_material = 0x7f08004a;
  
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004b;
  
  public static final int abc_text_cursor_material = 0x7f08004c;
  
  public static final int abc_text_select_handle_left_mtrl = 0x7f08004d;
  
  public static final int abc_text_select_handle_middle_mtrl = 0x7f08004e;
  
  public static final int abc_text_select_handle_right_mtrl = 0x7f08004f;
  
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080050;
  
  public static final int abc_textfield_default_mtrl_alpha = 0x7f080051;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080052;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080053;
  
  public static final int abc_textfield_search_material = 0x7f080054;
  
  public static final int abc_vector_test = 0x7f080055;
  
  /**
   * The hide and show names sort by the letter after avd_, h before s. That gives the hide
   * drawable entry 0x0056 and the show drawable 0x0057.
   */
  public static final int avd_hide_password = 0x7f080056;
  
  public static final int avd_show_password = 0x7f080057;
  
  public static final int bd_bg_blur_white = 0x7f080058;
  
  public static final int bd_bg_square_round_corner_blue = 0x7f080059;
  
  public static final int bd_progress_bar_horizontal_blue = 0x7f08005a;
  
  public static final int bd_rsp_big_red_heart = 0x7f08005b;
  
  public static final int bd_rsp_small_red_heart = 0x7f08005c;
  
  /**
   * The short prefixes bd_, bg_ and btn_ fall in character order: bd_ at 0x0058–0x005c, bg_ at
   * 0x005d, then btn_ from 0x005e on.
   */
  public static final int bg_appointment_reminder = 0x7f08005d;
  
  public static final int btn_bg_blue = 0x7f08005e;
  
  public static final int btn_bg_creative = 0x7f08005f;
  
  public static final int btn_bg_red = 0x7f080060;
  
  /**
   * The four checkbox names sort as checked, checked_to_unchecked, unchecked,
   * unchecked_to_checked. Each still-state name is followed by its transition name, at entries
   * 0x0061 through 0x0064.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f080061;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080062;
  
  public static final int btn_checkbox_unchecked_mtrl = 0x7f080063;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080064;
  
  /**
   * The radio off/on group follows the same ordering, 0x0065 through 0x0068: off, off_to_on, on,
   * on_to_off.
   */
  public static final int btn_radio_off_mtrl = 0x7f080065;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080066;
  
  public static final int btn_radio_on_mtrl = 0x7f080067;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080068;
  
  /**
   * The common_ group runs from 0x0069 to 0x0079. Within it, names that differ only by a trailing
   * 2 or _light sit next to their shorter form.
   */
  public static final int common_bottom_menu_bg_white = 0x7f080069;
  
  public static final int common_btn_bg_gray = 0x7f08006a;
  
  /**
   * Entry 0x006b comes directly after common_btn_bg_gray at 0x006a, because the shorter name is a
   * prefix of this one and sorts first.
   */
  public static final int common_btn_bg_gray2 = 0x7f08006b;
  
  public static final int common_btn_bg_purple = 0x7f08006c;
  
  public static final int common_btn_bg_purple2 = 0x7f08006d;
  
  public static final int common_btn_bg_purple_light = 0x7f08006e;
  
  public static final int common_btn_bg_purple_light2 = 0x7f08006f;
  
  public static final int common_btn_bg_red = 0x7f080070;
  
  public static final int common_btn_bg_white = 0x7f080071;
  
  public static final int common_gray_corner_bg = 0x7f080072;
  
  public static final int common_mini_plus_blue = 0x7f080073;
  
  public static final int common_mini_plus_yellow = 0x7f080074;
  
  public static final int common_mini_ring_blue = 0x7f080075;
  
  public static final int common_mini_ring_purple = 0x7f080076;
  
  public static final int common_open_type_select_corner_bg = 0x7f080077;
  
  public static final int common_purple_corner_bg = 0x7f080078;
  
  public static final int common_white_corner_bg = 0x7f080079;
  
  /**
   * The design_ group takes entries 0x007a through 0x007e. Note that visibility at 0x007b precedes
   * visibility_off at 0x007c by the prefix rule.
   */
  public static final int design_fab_background = 0x7f08007a;
  
  public static final int design_ic_visibility = 0x7f08007b;
  
  public static final int design_ic_visibility_off = 0x7f08007c;
  
  public static final int design_password_eye = 0x7f08007d;
  
  public static final int design_snackbar_background = 0x7f08007e;
  
  public static final int dislike_icon = 0x7f08007f;
  
  /**
   * The gdt_ group spans 0x0080 to 0x0098. Its names with express_ and native_ infixes are
   * interleaved with its plain names purely by character order, not grouped by kind.
   */
  public static final int gdt_ic_back = 0x7f080080;
  
  public static final int gdt_ic_browse = 0x7f080081;
  
  public static final int gdt_ic_download = 0x7f080082;
  
  public static final int gdt_ic_enter_fullscreen = 0x7f080083;
  
  public static final int gdt_ic_exit_fullscreen = 0x7f080084;
  
  public static final int gdt_ic_express_back_to_port = 0x7f080085;
  
  public static final int gdt_ic_express_close = 0x7f080086;
  
  public static final int gdt_ic_express_enter_fullscreen = 0x7f080087;
  
  public static final int gdt_ic_express_pause = 0x7f080088;
  
  public static final int gdt_ic_express_play = 0x7f080089;
  
  public static final int gdt_ic_express_volume_off = 0x7f08008a;
  
  public static final int gdt_ic_express_volume_on = 0x7f08008b;
  
  public static final int gdt_ic_native_back = 0x7f08008c;
  
  public static final int gdt_ic_native_download = 0x7f08008d;
  
  public static final int gdt_ic_native_volume_off = 0x7f08008e;
  
  public static final int gdt_ic_native_volume_on = 0x7f08008f;
  
  public static final int gdt_ic_pause = 0x7f080090;
  
  public static final int gdt_ic_play = 0x7f080091;
  
  public static final int gdt_ic_progress_thumb_normal = 0x7f080092;
  
  public static final int gdt_ic_replay = 0x7f080093;
  
  public static final int gdt_ic_seekbar_background = 0x7f080094;
  
  public static final int gdt_ic_seekbar_progress = 0x7f080095;
  
  public static final int gdt_ic_video_detail_close = 0x7f080096;
  
  public static final int gdt_ic_volume_off = 0x7f080097;
  
  public static final int gdt_ic_volume_on = 0x7f080098;
  
  public static final int home_exit_toast_bg = 0x7f080099;
  
  /**
   * Every ic_ name, from 0x009a to 0x00b0, comes before every icon_ name, from 0x00b1 on. At the
   * third character, '_' (0x5f) sorts below 'o' (0x6f).
   */
  public static final int ic_appointment_reminder = 0x7f08009a;
  
  public static final int ic_clock_black_24dp = 0x7f08009b;
  
  public static final int ic_cloudy = 0x7f08009c;
  
  public static final int ic_dialog_logoff = 0x7f08009d;
  
  public static final int ic_free_tag = 0x7f08009e;
  
  public static final int ic_home_exit = 0x7f08009f;
  
  public static final int ic_keyboard_black_24dp = 0x7f0800a0;
  
  /**
   * ic_launcher (0x00a1) and icon_launcher (0x00ba) are separate entries with different IDs.
   * Swapping one constant for the other changes which drawable is loaded.
   */
  public static final int ic_launcher = 0x7f0800a1;
  
  public static final int ic_launcher_background = 0x7f0800a2;
  
  public static final int ic_launcher_foreground = 0x7f0800a3;
  
  public static final int ic_logoff = 0x7f0800a4;
  
  public static final int ic_m3_chip_check = 0x7f0800a5;
  
  public static final int ic_m3_chip_checked_circle = 0x7f0800a6;
  
  public static final int ic_m3_chip_close = 0x7f0800a7;
  
  public static final int ic_mtrl_checked_circle = 0x7f0800a8;
  
  public static final int ic_mtrl_chip_checked_black = 0x7f0800a9;
  
  public static final int ic_mtrl_chip_checked_circle = 0x7f0800aa;
  
  public static final int ic_mtrl_chip_close_circle = 0x7f0800ab;
  
  public static final int ic_partly_cloudy = 0x7f0800ac;
  
  public static final int ic_rainy = 0x7f0800ad;
  
  public static final int ic_recommend = 0x7f0800ae;
  
  public static final int ic_stat_bd_notif_download = 0x7f0800af;
  
  public static final int ic_sunny = 0x7f0800b0;
  
  public static final int icon_bubble = 0x7f0800b1;
  
  public static final int icon_bubble_select = 0x7f0800b2;
  
  /**
   * The three close names share the prefix icon_close. The bare name comes first at 0x00b3, then
   * _btn at 0x00b4, then _press at 0x00b5, since b sorts before p.
   */
  public static final int icon_close = 0x7f0800b3;
  
  public static final int icon_close_btn = 0x7f0800b4;
  
  public static final int icon_close_press = 0x7f0800b5;
  
  public static final int icon_confirm = 0x7f0800b6;
  
  public static final int icon_effect = 0x7f0800b7;
  
  public static final int icon_flower = 0x7f0800b8;
  
  public static final int icon_flower_select = 0x7f0800b9;
  
  public static final int icon_launcher = 0x7f0800ba;
  
  public static final int icon_lockscreen = 0x7f0800bb;
  
  /**
   * icon_no_effect (0x00bc) does not sit beside icon_effect (0x00b7). Sorting uses the full name,
   * so the no_ prefix places it among the n names.
   */
  public static final int icon_no_effect = 0x7f0800bc;
  
  public static final int icon_no_effect_press = 0x7f0800bd;
  
  public static final int icon_preview = 0x7f0800be;
  
  public static final int icon_snow = 0x7f0800bf;
  
  public static final int icon_snow_select = 0x7f0800c0;
  
  public static final int icon_tips = 0x7f0800c1;
  
  public static final int login_btn_gradient_bg = 0x7f0800c2;
  
  public static final int login_logo_bg_white = 0x7f0800c3;
  
  /**
   * The m3_ group, 0x00c4 to 0x00cb, sorts ahead of material_ because '3' (0x33) is lower than any
   * letter.
   */
  public static final int m3_appbar_background = 0x7f0800c4;
  
  public static final int m3_popupmenu_background_overlay = 0x7f0800c5;
  
  public static final int m3_radiobutton_ripple = 0x7f0800c6;
  
  public static final int m3_selection_control_ripple = 0x7f0800c7;
  
  public static final int m3_tabs_background = 0x7f0800c8;
  
  public static final int m3_tabs_line_indicator = 0x7f0800c9;
  
  public static final int m3_tabs_rounded_line_indicator = 0x7f0800ca;
  
  public static final int m3_tabs_transparent_background = 0x7f0800cb;
  
  public static final int material_cursor_drawable = 0x7f0800cc;
  
  public static final int material_ic_calendar_black_24dp = 0x7f0800cd;
  
  public static final int material_ic_clear_black_24dp = 0x7f0800ce;
  
  public static final int material_ic_edit_black_24dp = 0x7f0800cf;
  
  /**
   * The four keyboard_arrow names order by the word after arrow_: left, next, previous, right.
   * That gives entries 0x00d0 to 0x00d3, not a left/right pair followed by a previous/next pair.
   */
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0800d0;
  
  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0800d1;
  
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0800d2;
  
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0800d3;
  
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0800d4;
  
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0800d5;
  
  public static final int mini_tab_text_normal_bg = 0x7f0800d6;
  
  public static final int mini_tab_text_select_bg = 0x7f0800d7;
  
  public static final int mtrl_dialog_background = 0x7f0800d8;
  
  public static final int mtrl_dropdown_arrow = 0x7f0800d9;
  
  public static final int mtrl_ic_arrow_drop_down = 0x7f0800da;
  
  public static final int mtrl_ic_arrow_drop_up = 0x7f0800db;
  
  public static final int mtrl_ic_cancel = 0x7f0800dc;
  
  public static final int mtrl_ic_error = 0x7f0800dd;
  
  public static final int mtrl_navigation_bar_item_background = 0x7f0800de;
  
  public static final int mtrl_popupmenu_background = 0x7f0800df;
  
  public static final int mtrl_popupmenu_background_overlay = 0x7f0800e0;
  
  public static final int mtrl_tabs_default_indicator = 0x7f0800e1;
  
  public static final int navigation_empty_icon = 0x7f0800e2;
  
  /**
   * The notification_ entries run from 0x00e3 to 0x00ed. notify_panel_ then follows at 0x00ee,
   * since "notific" sorts before "notify" at the sixth character.
   */
  public static final int notification_action_background = 0x7f0800e3;
  
  public static final int notification_bg = 0x7f0800e4;
  
  public static final int notification_bg_low = 0x7f0800e5;
  
  public static final int notification_bg_low_normal = 0x7f0800e6;
  
  public static final int notification_bg_low_pressed = 0x7f0800e7;
  
  public static final int notification_bg_normal = 0x7f0800e8;
  
  public static final int notification_bg_normal_pressed = 0x7f0800e9;
  
  public static final int notification_icon_background = 0x7f0800ea;
  
  public static final int notification_template_icon_bg = 0x7f0800eb;
  
  public static final int notification_template_icon_low_bg = 0x7f0800ec;
  
  public static final int notification_tile_bg = 0x7f0800ed;
  
  public static final int notify_panel_notification_icon_bg = 0x7f0800ee;
  
  public static final int option_background = 0x7f0800ef;
  
  /**
   * The option_background group keeps the base name at 0x00ef, ahead of its _circle_lb and
   * _circle_rt variants at 0x00f0 and 0x00f1.
   */
  public static final int option_background_circle_lb = 0x7f0800f0;
  
  public static final int option_background_circle_rt = 0x7f0800f1;
  
  public static final int preview_launcher = 0x7f0800f2;
  
  public static final int preview_lockscreen = 0x7f0800f3;
  
  public static final int sample_footer_loading = 0x7f0800f4;
  
  public static final int sample_footer_loading_progress = 0x7f0800f5;
  
  public static final int selector_pickerview_btn = 0x7f0800f6;
  
  public static final int test_custom_background = 0x7f0800f7;
  
  public static final int test_level_drawable = 0x7f0800f8;
  
  public static final int tooltip_frame_dark = 0x7f0800f9;
  
  public static final int tooltip_frame_light = 0x7f0800fa;
  
  public static final int tt_ad_cover_btn_begin_bg = 0x7f0800fb;
  
  public static final int tt_appdownloader_action_bg = 0x7f0800fc;
  
  public static final int tt_appdownloader_action_new_bg = 0x7f0800fd;
  
  public static final int tt_appdownloader_ad_detail_download_progress = 0x7f0800fe;
  
  /**
   * Entry 0x00ff is 255. The next field, 0x7f080100, is entry 256: the count carries into the
   * upper byte of the 16-bit entry field while the package and type bytes stay 0x7f and 0x08.
   */
  public static final int tt_appdownloader_detail_download_success_bg = 0x7f0800ff;
  
  public static final int tt_appdownloader_download_progress_bar_horizontal = 0x7f080100;
  
  public static final int tt_appdownloader_download_progress_bar_horizontal_new = 0x7f080101;
  
  public static final int tt_appdownloader_download_progress_bar_horizontal_night = 0x7f080102;
  
  /**
   * tt_mute (0x0103) sits between the tt_appdownloader_ names and the ttdownloader_ names. At the
   * third character, '_' sorts below 'd'.
   */
  public static final int tt_mute = 0x7f080103;
  
  public static final int ttdownloader_bg_appinfo_btn = 0x7f080104;
  
  public static final int ttdownloader_bg_appinfo_dialog = 0x7f080105;
  
  public static final int ttdownloader_bg_button_blue_corner = 0x7f080106;
  
  public static final int ttdownloader_bg_kllk_btn1 = 0x7f080107;
  
  public static final int ttdownloader_bg_kllk_btn2 = 0x7f080108;
  
  public static final int ttdownloader_bg_transparent = 0x7f080109;
  
  public static final int ttdownloader_bg_white_corner = 0x7f08010a;
  
  public static final int ttdownloader_dash_line = 0x7f08010b;
  
  public static final int ttdownloader_icon_back_arrow = 0x7f08010c;
  
  public static final int ttdownloader_icon_download = 0x7f08010d;
  
  public static final int ttdownloader_icon_yes = 0x7f08010e;
  
  /**
   * The umeng_union_ group covers entries 0x010f through 0x0128. The numbered mark names run mark,
   * mark2, mark3, mark4 at 0x011e–0x0121, so markN equals mark + N − 1 only for single-digit N.
   */
  public static final int umeng_union_close = 0x7f08010f;
  
  public static final int umeng_union_close2 = 0x7f080110;
  
  public static final int umeng_union_download_bg_shape = 0x7f080111;
  
  public static final int umeng_union_download_btn_bg_shape = 0x7f080112;
  
  public static final int umeng_union_download_done = 0x7f080113;
  
  public static final int umeng_union_download_down_arrow = 0x7f080114;
  
  public static final int umeng_union_download_icon = 0x7f080115;
  
  public static final int umeng_union_download_pause = 0x7f080116;
  
  public static final int umeng_union_download_refresh = 0x7f080117;
  
  public static final int umeng_union_download_resume = 0x7f080118;
  
  public static final int umeng_union_error = 0x7f080119;
  
  public static final int umeng_union_floating_admark = 0x7f08011a;
  
  public static final int umeng_union_floating_close = 0x7f08011b;
  
  public static final int umeng_union_lp_back = 0x7f08011c;
  
  public static final int umeng_union_lp_close = 0x7f08011d;
  
  public static final int umeng_union_mark = 0x7f08011e;
  
  public static final int umeng_union_mark2 = 0x7f08011f;
  
  public static final int umeng_union_mark3 = 0x7f080120;
  
  public static final int umeng_union_mark4 = 0x7f080121;
  
  public static final int umeng_union_notification_pgbar = 0x7f080122;
  
  public static final int umeng_union_pgbar = 0x7f080123;
  
  public static final int umeng_union_sound_off = 0x7f080124;
  
  public static final int umeng_union_sound_on = 0x7f080125;
  
  public static final int umeng_union_splash_action = 0x7f080126;
  
  public static final int umeng_union_splash_shake = 0x7f080127;
  
  public static final int umeng_union_splash_skip_shape = 0x7f080128;
  
  public static final int wallpaper_detail_tips = 0x7f080129;
  
  /**
   * Each zoo_ pair with suffixes _0 and _1 takes two adjacent entries. This holds for bubble
   * (0x012a, 0x012b), sakura (0x0140, 0x0141) and snowflake (0x0142, 0x0143).
   */
  public static final int zoo_bubble_0 = 0x7f08012a;
  
  public static final int zoo_bubble_1 = 0x7f08012b;
  
  public static final int zoo_category_tab_text_bg_selecter = 0x7f08012c;
  
  public static final int zoo_custom_progress_bar = 0x7f08012d;
  
  public static final int zoo_dialog_bg_red_selecter = 0x7f08012e;
  
  public static final int zoo_edit_cancel_icon = 0x7f08012f;
  
  public static final int zoo_edit_def_cloud_icon = 0x7f080130;
  
  public static final int zoo_edit_def_color_icon = 0x7f080131;
  
  public static final int zoo_edit_def_pic_icon = 0x7f080132;
  
  public static final int zoo_edit_default_icon = 0x7f080133;
  
  public static final int zoo_edit_empty_color_icon = 0x7f080134;
  
  public static final int zoo_edit_forbid_icon = 0x7f080135;
  
  public static final int zoo_edit_icon_bg = 0x7f080136;
  
  public static final int zoo_edit_new_icon = 0x7f080137;
  
  public static final int zoo_home_tab_indicator = 0x7f080138;
  
  public static final int zoo_my_wgt_item_icon_bg = 0x7f080139;
  
  public static final int zoo_option_gradient_bg_blue = 0x7f08013a;
  
  public static final int zoo_option_gradient_bg_pink = 0x7f08013b;
  
  public static final int zoo_option_group_bg_blue = 0x7f08013c;
  
  public static final int zoo_option_group_bg_pink = 0x7f08013d;
  
  public static final int zoo_reward_code_edit_bg = 0x7f08013e;
  
  public static final int zoo_ring_purple = 0x7f08013f;
  
  public static final int zoo_sakura_0 = 0x7f080140;
  
  public static final int zoo_sakura_1 = 0x7f080141;
  
  public static final int zoo_snowflake_0 = 0x7f080142;
  
  public static final int zoo_snowflake_1 = 0x7f080143;
  
  public static final int zoo_top_corners_bg = 0x7f080144;
  
  /**
   * The off and on backgrounds sort as off then on, giving 0x0145 and 0x0146. Code that picks one
   * by a boolean has to map it explicitly, since neither follows from the other by a fixed offset
   * in a way the names make obvious.
   */
  public static final int zoo_unlock_self_bg_off = 0x7f080145;
  
  public static final int zoo_unlock_self_bg_on = 0x7f080146;
  
  public static final int zoo_video_first = 0x7f080147;
  
  public static final int zoo_video_pause = 0x7f080148;
  
  public static final int zoo_video_play = 0x7f080149;
  
  public static final int zoo_video_play_pre = 0x7f08014a;
  
  /**
   * All zoo_wgt_ names, 0x014b to 0x01c3, come before all zoo_wt_ names, 0x01c4 to 0x01c9. The
   * sixth character decides it, 'g' before 't'.
   */
  public static final int zoo_wgt_app_shortcut_bg_4x2 = 0x7f08014b;
  
  public static final int zoo_wgt_app_shortcut_item_bg = 0x7f08014c;
  
  public static final int zoo_wgt_back = 0x7f08014d;
  
  public static final int zoo_wgt_bgcolor_panel_bg = 0x7f08014e;
  
  public static final int zoo_wgt_cancel_button_bg = 0x7f08014f;
  
  public static final int zoo_wgt_car_code = 0x7f080150;
  
  public static final int zoo_wgt_card_item_bt_bg = 0x7f080151;
  
  public static final int zoo_wgt_check_box = 0x7f080152;
  
  public static final int zoo_wgt_clock_black_spot = 0x7f080153;
  
  public static final int zoo_wgt_clock_yellow_spot = 0x7f080154;
  
  public static final int zoo_wgt_close = 0x7f080155;
  
  public static final int zoo_wgt_cursor = 0x7f080156;
  
  public static final int zoo_wgt_daily_shortcut_bg_4x2 = 0x7f080157;
  
  /**
   * The size suffixes sort by their characters, so 2x2 precedes 4x2, and 4x2 precedes 4x4 and 4x6.
   * That gives this 2x2 background 0x0158 and the 4x2 one 0x0159.
   */
  public static final int zoo_wgt_dark_bg_2x2 = 0x7f080158;
  
  public static final int zoo_wgt_dark_bg_4x2 = 0x7f080159;
  
  public static final int zoo_wgt_dial_icon = 0x7f08015a;
  
  public static final int zoo_wgt_dialclock_bg = 0x7f08015b;
  
  public static final int zoo_wgt_dialclock_bg_2x2 = 0x7f08015c;
  
  public static final int zoo_wgt_dialog_bg = 0x7f08015d;
  
  public static final int zoo_wgt_dialog_thumbnail_bg = 0x7f08015e;
  
  public static final int zoo_wgt_digitalclock_bg = 0x7f08015f;
  
  public static final int zoo_wgt_digitalclock_cross_bar = 0x7f080160;
  
  public static final int zoo_wgt_digitalclock_square_bg = 0x7f080161;
  
  public static final int zoo_wgt_dtclock_text_bg = 0x7f080162;
  
  public static final int zoo_wgt_dy = 0x7f080163;
  
  public static final int zoo_wgt_edit_bgset_bg = 0x7f080164;
  
  public static final int zoo_wgt_edit_bgset_item_bg = 0x7f080165;
  
  public static final int zoo_wgt_edit_bgset_item_selected_bg = 0x7f080166;
  
  public static final int zoo_wgt_edit_title_bg = 0x7f080167;
  
  public static final int zoo_wgt_edit_white_bg = 0x7f080168;
  
  public static final int zoo_wgt_empty_color = 0x7f080169;
  
  public static final int zoo_wgt_favinfo_bg_2x2 = 0x7f08016a;
  
  public static final int zoo_wgt_favinfo_content_bg = 0x7f08016b;
  
  public static final int zoo_wgt_favinfo_tips_icon = 0x7f08016c;
  
  public static final int zoo_wgt_gray_indicator = 0x7f08016d;
  
  public static final int zoo_wgt_hotcity_item_bg = 0x7f08016e;
  
  public static final int zoo_wgt_hotcity_item_select_bg = 0x7f08016f;
  
  public static final int zoo_wgt_hotnews_dy_icon = 0x7f080170;
  
  /**
   * The four hotnews item icons take consecutive entries 0x0171 to 0x0174. Because their digits
   * are single and sorted, icon0 + 3 equals icon3 here: 0x0171 + 3 = 0x0174.
   */
  public static final int zoo_wgt_hotnews_item_icon0_2x2 = 0x7f080171;
  
  public static final int zoo_wgt_hotnews_item_icon1_2x2 = 0x7f080172;
  
  public static final int zoo_wgt_hotnews_item_icon2_2x2 = 0x7f080173;
  
  public static final int zoo_wgt_hotnews_item_icon3_2x2 = 0x7f080174;
  
  public static final int zoo_wgt_hotnews_light_bg_2x2 = 0x7f080175;
  
  /**
   * The top_bg0 through top_bg3 names likewise take consecutive entries 0x0176 to 0x0179.
   */
  public static final int zoo_wgt_hotnews_top_bg0 = 0x7f080176;
  
  public static final int zoo_wgt_hotnews_top_bg1 = 0x7f080177;
  
  public static final int zoo_wgt_hotnews_top_bg2 = 0x7f080178;
  
  public static final int zoo_wgt_hotnews_top_bg3 = 0x7f080179;
  
  public static final int zoo_wgt_hotnews_tt_icon = 0x7f08017a;
  
  public static final int zoo_wgt_hotnews_update = 0x7f08017b;
  
  public static final int zoo_wgt_hotnews_weibo_icon = 0x7f08017c;
  
  public static final int zoo_wgt_hotnews_zh_icon = 0x7f08017d;
  
  /**
   * The hour-hand list goes from the bare name at 0x017e straight to _2 through _6 at 0x017f
   * through 0x0183. So hour_hand_N equals hour_hand + N − 1 for N from 2 to 6. For example, _4 is
   * 0x017e + 3 = 0x0181.
   */
  public static final int zoo_wgt_hour_hand = 0x7f08017e;
  
  public static final int zoo_wgt_hour_hand_2 = 0x7f08017f;
  
  public static final int zoo_wgt_hour_hand_3 = 0x7f080180;
  
  public static final int zoo_wgt_hour_hand_4 = 0x7f080181;
  
  public static final int zoo_wgt_hour_hand_5 = 0x7f080182;
  
  public static final int zoo_wgt_hour_hand_6 = 0x7f080183;
  
  public static final int zoo_wgt_location = 0x7f080184;
  
  public static final int zoo_wgt_love_black_bg = 0x7f080185;
  
  /**
   * The minute hands follow the same pattern from 0x0186 to 0x018b. For example, min_hand_6 is
   * 0x0186 + 5 = 0x018b.
   */
  public static final int zoo_wgt_min_hand = 0x7f080186;
  
  public static final int zoo_wgt_min_hand_2 = 0x7f080187;
  
  public static final int zoo_wgt_min_hand_3 = 0x7f080188;
  
  public static final int zoo_wgt_min_hand_4 = 0x7f080189;
  
  public static final int zoo_wgt_min_hand_5 = 0x7f08018a;
  
  public static final int zoo_wgt_min_hand_6 = 0x7f08018b;
  
  public static final int zoo_wgt_note_bg_2x2 = 0x7f08018c;
  
  public static final int zoo_wgt_note_bg_4x2 = 0x7f08018d;
  
  public static final int zoo_wgt_note_edit_button = 0x7f08018e;
  
  public static final int zoo_wgt_note_top_bg_2x2 = 0x7f08018f;
  
  public static final int zoo_wgt_note_top_bg_4x2 = 0x7f080190;
  
  public static final int zoo_wgt_pic_bg = 0x7f080191;
  
  /**
   * The three default pictures take 0x0192, 0x0193 and 0x0194 for 2x2, 4x2 and 4x4. There is no
   * 4x6 here, unlike the s_bg and s_prev groups below.
   */
  public static final int zoo_wgt_pic_default_2x2 = 0x7f080192;
  
  public static final int zoo_wgt_pic_default_4x2 = 0x7f080193;
  
  public static final int zoo_wgt_pic_default_4x4 = 0x7f080194;
  
  public static final int zoo_wgt_purple_circle = 0x7f080195;
  
  public static final int zoo_wgt_purple_frame_bg = 0x7f080196;
  
  public static final int zoo_wgt_purple_indicator = 0x7f080197;
  
  public static final int zoo_wgt_purple_no_solid_bg = 0x7f080198;
  
  public static final int zoo_wgt_reset_icon = 0x7f080199;
  
  /**
   * The four s_bg sizes take 0x019a to 0x019d. The matching s_prev sizes take 0x019e to 0x01a1, so
   * each preview is its background + 4; for example, 4x4 gives 0x019c + 4 = 0x01a0. Both groups
   * precede the save_ names because '_' sorts below 'a'.
   */
  public static final int zoo_wgt_s_bg_2x2 = 0x7f08019a;
  
  public static final int zoo_wgt_s_bg_4x2 = 0x7f08019b;
  
  public static final int zoo_wgt_s_bg_4x4 = 0x7f08019c;
  
  public static final int zoo_wgt_s_bg_4x6 = 0x7f08019d;
  
  public static final int zoo_wgt_s_prev_2x2 = 0x7f08019e;
  
  public static final int zoo_wgt_s_prev_4x2 = 0x7f08019f;
  
  public static final int zoo_wgt_s_prev_4x4 = 0x7f0801a0;
  
  public static final int zoo_wgt_s_prev_4x6 = 0x7f0801a1;
  
  public static final int zoo_wgt_save_bt_img = 0x7f0801a2;
  
  public static final int zoo_wgt_save_button_bg = 0x7f0801a3;
  
  public static final int zoo_wgt_save_button_bg_2 = 0x7f0801a4;
  
  /**
   * Only _2, _5 and _6 follow the bare second-hand name, at 0x01a5 through 0x01a8. So
   * second_hand_5 is 0x01a7, the base + 2, and the hour and minute formula does not apply. Base +
   * 4 would be 0x01a9, which is zoo_wgt_share_button_bg1.
   */
  public static final int zoo_wgt_second_hand = 0x7f0801a5;
  
  public static final int zoo_wgt_second_hand_2 = 0x7f0801a6;
  
  public static final int zoo_wgt_second_hand_5 = 0x7f0801a7;
  
  public static final int zoo_wgt_second_hand_6 = 0x7f0801a8;
  
  public static final int zoo_wgt_share_button_bg1 = 0x7f0801a9;
  
  public static final int zoo_wgt_share_button_bg2 = 0x7f0801aa;
  
  public static final int zoo_wgt_share_tips_bg = 0x7f0801ab;
  
  public static final int zoo_wgt_share_video = 0x7f0801ac;
  
  public static final int zoo_wgt_share_wechat = 0x7f0801ad;
  
  public static final int zoo_wgt_success_img = 0x7f0801ae;
  
  public static final int zoo_wgt_today_bg = 0x7f0801af;
  
  public static final int zoo_wgt_transparent_dial = 0x7f0801b0;
  
  public static final int zoo_wgt_ttr_close = 0x7f0801b1;
  
  public static final int zoo_wgt_up = 0x7f0801b2;
  
  /**
   * The weather names sort as text: 0, 1, 10, 11, 12, 13, 14, 2, 3 up to 9. So weather_N is not
   * weather_0 + N. For N = 2 that sum gives 0x01b3 + 2 = 0x01b5, which is weather_10; the real
   * weather_2 is 0x01ba.
   */
  public static final int zoo_wgt_weather_0 = 0x7f0801b3;
  
  public static final int zoo_wgt_weather_1 = 0x7f0801b4;
  
  public static final int zoo_wgt_weather_10 = 0x7f0801b5;
  
  public static final int zoo_wgt_weather_11 = 0x7f0801b6;
  
  public static final int zoo_wgt_weather_12 = 0x7f0801b7;
  
  public static final int zoo_wgt_weather_13 = 0x7f0801b8;
  
  public static final int zoo_wgt_weather_14 = 0x7f0801b9;
  
  /**
   * Entry 0x01ba holds weather_2, the first single-digit name after the two-digit run. Mapping a
   * weather number to a drawable therefore needs an explicit table from each number to its
   * constant.
   */
  public static final int zoo_wgt_weather_2 = 0x7f0801ba;
  
  public static final int zoo_wgt_weather_3 = 0x7f0801bb;
  
  public static final int zoo_wgt_weather_4 = 0x7f0801bc;
  
  public static final int zoo_wgt_weather_5 = 0x7f0801bd;
  
  public static final int zoo_wgt_weather_6 = 0x7f0801be;
  
  public static final int zoo_wgt_weather_7 = 0x7f0801bf;
  
  public static final int zoo_wgt_weather_8 = 0x7f0801c0;
  
  public static final int zoo_wgt_weather_9 = 0x7f0801c1;
  
  /**
   * weather_update sorts after weather_9 because 'u' (0x75) is higher than '9' (0x39). It lands at
   * 0x01c2, inside the weather block though it is not one of the numbered names.
   */
  public static final int zoo_wgt_weather_update = 0x7f0801c2;
  
  public static final int zoo_wgt_white_indicator = 0x7f0801c3;
  
  public static final int zoo_wt_appointment_bg = 0x7f0801c4;
  
  public static final int zoo_wt_appointment_circle_tl = 0x7f0801c5;
  
  public static final int zoo_wt_appointment_circle_tr = 0x7f0801c6;
  
  public static final int zoo_wt_appointment_time_bg = 0x7f0801c7;
  
  public static final int zoo_wt_appointment_unappoint_bg = 0x7f0801c8;
  
  /**
   * The last field is entry 0x01c9, which is 457. Counting from the first entry, 457 − 7 + 1 =
   * 451, the number of fields in this class, which confirms that the entries step by one without
   * gaps.
   */
  public static final int zoo_wt_top_tab_bg = 0x7f0801c9;
}
