/*
 * Holds a fixed table of named int constants and nothing else: no methods run, no state changes,
 * and no instance can be made, so the whole public surface is static reads. Callers get a number
 * by naming a field, for example tt_mute gives 0x7f080138. The names fall into prefix groups
 * (abc_, btn_, gdt_, ic_launcher_, notification_, tooltip_, tt_, ttdownloader_), and the values
 * climb strictly in the same alphabetical order as the names. Because the values are strictly
 * increasing, every constant is distinct from every other, so any one of them can serve as a
 * unique key for its name.
 */
package com.qz.unionads;

/**
 * Being final, the class cannot be subclassed, so no subclass can add to or shadow these
 * constants. Every field is a compile-time constant of type int. The Java compiler copies such a
 * value straight into any class that reads it, so after a value here is changed, each class that
 * uses it has to be recompiled or it keeps the old number. The same rule lets the fields serve as
 * case labels in a switch statement.
 */
public final class R$drawable {
  /**
   * All values in this class share the upper half 0x7f08 and differ only in the low 16 bits. This
   * first run, from 0x7f080007 here through abc_vector_test at 0x7f08005c, has no holes: 86 names
   * take the 86 numbers 0x07 to 0x5c in order, so within the run each name is one more than the
   * name above it.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
  public static final int abc_action_bar_item_background_material = 0x7f080008;
  public static final int abc_btn_borderless_material = 0x7f080009;
  public static final int abc_btn_check_material = 0x7f08000a;
  public static final int abc_btn_check_material_anim = 0x7f08000b;
  /**
   * Names that differ only in a numeric suffix, such as _000 and _015 here, still sort as text,
   * and their values follow that text order: 0x7f08000c, then 0x7f08000d.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
  public static final int abc_btn_colored_material = 0x7f08000e;
  public static final int abc_btn_default_mtrl_shape = 0x7f08000f;
  public static final int abc_btn_radio_material = 0x7f080010;
  public static final int abc_btn_radio_material_anim = 0x7f080011;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
  /**
   * The 00001 and 00012 suffixes sort as text, not by numeric size. The values follow the same
   * order, 0x7f080014 and then 0x7f080015.
   */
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
  public static final int abc_ic_star_black_16dp = 0x7f080028;
  public static final int abc_ic_star_black_36dp = 0x7f080029;
  public static final int abc_ic_star_black_48dp = 0x7f08002a;
  public static final int abc_ic_star_half_black_16dp = 0x7f08002b;
  public static final int abc_ic_star_half_black_36dp = 0x7f08002c;
  public static final int abc_ic_star_half_black_48dp = 0x7f08002d;
  public static final int abc_ic_voice_search_api_material = 0x7f08002e;
  public static final int abc_item_background_holo_dark = 0x7f08002f;
  public static final int abc_item_background_holo_light = 0x7f080030;
  public static final int abc_list_divider_material = 0x7f080031;
  public static final int abc_list_divider_mtrl_alpha = 0x7f080032;
  public static final int abc_list_focused_holo = 0x7f080033;
  public static final int abc_list_longpressed_holo = 0x7f080034;
  public static final int abc_list_pressed_holo_dark = 0x7f080035;
  public static final int abc_list_pressed_holo_light = 0x7f080036;
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080037;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080038;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080039;
  public static final int abc_list_selector_disabled_holo_light = 0x7f08003a;
  public static final int abc_list_selector_holo_dark = 0x7f08003b;
  public static final int abc_list_selector_holo_light = 0x7f08003c;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;
  public static final int abc_popup_background_mtrl_mult = 0x7f08003e;
  public static final int abc_ratingbar_indicator_material = 0x7f08003f;
  public static final int abc_ratingbar_material = 0x7f080040;
  public static final int abc_ratingbar_small_material = 0x7f080041;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080045;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080046;
  public static final int abc_seekbar_thumb_material = 0x7f080047;
  public static final int abc_seekbar_tick_mark_material = 0x7f080048;
  public static final int abc_seekbar_track_material = 0x7f080049;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f08004a;
  public static final int abc_spinner_textfield_background_material = 0x7f08004b;
  public static final int abc_switch_thumb_material = 0x7f08004c;
  public static final int abc_switch_track_mtrl_alpha = 0x7f08004d;
  public static final int abc_tab_indicator_material = 0x7f08004e;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004f;
  public static final int abc_text_cursor_material = 0x7f080050;
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080051;
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f080052;
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080053;
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080054;
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080055;
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080056;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080057;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f080058;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;
  public static final int abc_textfield_search_material = 0x7f08005b;
  /**
   * The last entry of the first unbroken run. The next value, on the line below, is 0x7f080070,
   * twenty above this one (0x5c to 0x70). No ID in this class should be worked out by adding an
   * offset to a neighbour; read each one from its own field.
   */
  public static final int abc_vector_test = 0x7f08005c;
  /**
   * The btn_ names form two short unbroken runs. The checkbox run covers 0x7f080070 to 0x7f080073.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f080070;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080071;
  public static final int btn_checkbox_unchecked_mtrl = 0x7f080072;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080073;
  /**
   * The radio run starts at 0x7f080077, four above the last checkbox value 0x7f080073, and then
   * counts up without a break to 0x7f08007a.
   */
  public static final int btn_radio_off_mtrl = 0x7f080077;
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080078;
  public static final int btn_radio_on_mtrl = 0x7f080079;
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08007a;
  /**
   * The gdt_ group is one unbroken run of 24 names, 0x7f080093 through 0x7f0800aa. Its first value
   * is 25 above the last btn_ value (0x7a to 0x93).
   */
  public static final int gdt_ic_back = 0x7f080093;
  public static final int gdt_ic_browse = 0x7f080094;
  public static final int gdt_ic_download = 0x7f080095;
  public static final int gdt_ic_enter_fullscreen = 0x7f080096;
  public static final int gdt_ic_exit_fullscreen = 0x7f080097;
  public static final int gdt_ic_express_back_to_port = 0x7f080098;
  public static final int gdt_ic_express_close = 0x7f080099;
  public static final int gdt_ic_express_enter_fullscreen = 0x7f08009a;
  public static final int gdt_ic_express_pause = 0x7f08009b;
  public static final int gdt_ic_express_play = 0x7f08009c;
  public static final int gdt_ic_express_volume_off = 0x7f08009d;
  /**
   * Paired names such as volume_off and volume_on, or pause and play, are separate constants with
   * adjacent values: 0x7f08009d and 0x7f08009e. Nothing in this class links the two or switches
   * between them. Any pairing is done by the code that reads them.
   */
  public static final int gdt_ic_express_volume_on = 0x7f08009e;
  public static final int gdt_ic_native_back = 0x7f08009f;
  public static final int gdt_ic_native_download = 0x7f0800a0;
  public static final int gdt_ic_native_volume_off = 0x7f0800a1;
  public static final int gdt_ic_native_volume_on = 0x7f0800a2;
  public static final int gdt_ic_pause = 0x7f0800a3;
  public static final int gdt_ic_play = 0x7f0800a4;
  public static final int gdt_ic_progress_thumb_normal = 0x7f0800a5;
  public static final int gdt_ic_replay = 0x7f0800a6;
  public static final int gdt_ic_seekbar_background = 0x7f0800a7;
  public static final int gdt_ic_seekbar_progress = 0x7f0800a8;
  public static final int gdt_ic_volume_off = 0x7f0800a9;
  public static final int gdt_ic_volume_on = 0x7f0800aa;
  /**
   * These two ic_launcher_ names take 0x7f0800b3 and 0x7f0800b4, nine above the end of the gdt_
   * run.
   */
  public static final int ic_launcher_background = 0x7f0800b3;
  public static final int ic_launcher_foreground = 0x7f0800b4;
  /**
   * Twelve notification-related names, from notification_action_background through
   * notify_panel_notification_icon_bg, take the unbroken range 0x7f0800df to 0x7f0800ea. notify_
   * sorts after notification_, so the last value belongs to it.
   */
  public static final int notification_action_background = 0x7f0800df;
  public static final int notification_bg = 0x7f0800e0;
  public static final int notification_bg_low = 0x7f0800e1;
  public static final int notification_bg_low_normal = 0x7f0800e2;
  public static final int notification_bg_low_pressed = 0x7f0800e3;
  public static final int notification_bg_normal = 0x7f0800e4;
  public static final int notification_bg_normal_pressed = 0x7f0800e5;
  public static final int notification_icon_background = 0x7f0800e6;
  public static final int notification_template_icon_bg = 0x7f0800e7;
  public static final int notification_template_icon_low_bg = 0x7f0800e8;
  public static final int notification_tile_bg = 0x7f0800e9;
  public static final int notify_panel_notification_icon_bg = 0x7f0800ea;
  /**
   * From here down to the final field, 134 names take the 134 numbers 0x7f0800f9 through
   * 0x7f08017e with no gap. The tooltip_, tt_ and ttdownloader_ groups meet end to end:
   * tooltip_frame_light is 0x7f0800fa and tt_ad_backup_bk, the next line, is 0x7f0800fb.
   */
  public static final int tooltip_frame_dark = 0x7f0800f9;
  public static final int tooltip_frame_light = 0x7f0800fa;
  /**
   * The tt_ group is the largest in the table. It runs from 0x7f0800fb up to
   * tt_white_lefterbackicon_titlebar_press at 0x7f080173.
   */
  public static final int tt_ad_backup_bk = 0x7f0800fb;
  public static final int tt_ad_backup_bk2 = 0x7f0800fc;
  public static final int tt_ad_cover_btn_begin_bg = 0x7f0800fd;
  public static final int tt_ad_cover_btn_draw_begin_bg = 0x7f0800fe;
  /**
   * Names with long shared stems still keep strict text order.
   * tt_ad_download_progress_bar_horizontal, at 0x7f0800ff, is followed by tt_ad_logo, at
   * 0x7f080100. The low byte wraps from ff to 00 while the count goes on by one.
   */
  public static final int tt_ad_download_progress_bar_horizontal = 0x7f0800ff;
  public static final int tt_ad_logo = 0x7f080100;
  public static final int tt_ad_logo_background = 0x7f080101;
  public static final int tt_ad_logo_reward_full = 0x7f080102;
  public static final int tt_ad_logo_small = 0x7f080103;
  public static final int tt_ad_logo_small_rectangle = 0x7f080104;
  public static final int tt_ad_skip_btn_bg = 0x7f080105;
  public static final int tt_app_detail_back_btn = 0x7f080106;
  public static final int tt_app_detail_bg = 0x7f080107;
  public static final int tt_app_detail_black = 0x7f080108;
  public static final int tt_app_detail_info = 0x7f080109;
  public static final int tt_appdownloader_action_bg = 0x7f08010a;
  public static final int tt_appdownloader_action_new_bg = 0x7f08010b;
  public static final int tt_appdownloader_ad_detail_download_progress = 0x7f08010c;
  public static final int tt_appdownloader_detail_download_success_bg = 0x7f08010d;
  public static final int tt_appdownloader_download_progress_bar_horizontal = 0x7f08010e;
  public static final int tt_appdownloader_download_progress_bar_horizontal_new = 0x7f08010f;
  public static final int tt_appdownloader_download_progress_bar_horizontal_night = 0x7f080110;
  public static final int tt_back_video = 0x7f080111;
  public static final int tt_backup_btn_1 = 0x7f080112;
  public static final int tt_backup_btn_2 = 0x7f080113;
  public static final int tt_browser_download_selector = 0x7f080114;
  public static final int tt_browser_progress_style = 0x7f080115;
  public static final int tt_circle_solid_mian = 0x7f080116;
  public static final int tt_close_move_detail = 0x7f080117;
  public static final int tt_close_move_details_normal = 0x7f080118;
  public static final int tt_close_move_details_pressed = 0x7f080119;
  public static final int tt_comment_tv = 0x7f08011a;
  public static final int tt_common_download_bg = 0x7f08011b;
  public static final int tt_common_download_btn_bg = 0x7f08011c;
  public static final int tt_custom_dialog_bg = 0x7f08011d;
  public static final int tt_detail_video_btn_bg = 0x7f08011e;
  /**
   * Names such as tt_dislike_bottom_seletor and tt_titlebar_close_seletor are written exactly as
   * they are declared. Any code that refers to them must use that exact spelling.
   */
  public static final int tt_dislike_bottom_seletor = 0x7f08011f;
  public static final int tt_dislike_cancle_bg_selector = 0x7f080120;
  public static final int tt_dislike_dialog_bg = 0x7f080121;
  public static final int tt_dislike_flowlayout_tv_bg = 0x7f080122;
  public static final int tt_dislike_icon = 0x7f080123;
  public static final int tt_dislike_icon2 = 0x7f080124;
  public static final int tt_dislike_middle_seletor = 0x7f080125;
  public static final int tt_dislike_son_tag = 0x7f080126;
  public static final int tt_dislike_top_bg = 0x7f080127;
  public static final int tt_dislike_top_seletor = 0x7f080128;
  public static final int tt_download_btn_bg = 0x7f080129;
  public static final int tt_download_corner_bg = 0x7f08012a;
  public static final int tt_download_dialog_btn_bg = 0x7f08012b;
  public static final int tt_draw_back_bg = 0x7f08012c;
  public static final int tt_enlarge_video = 0x7f08012d;
  public static final int tt_forward_video = 0x7f08012e;
  public static final int tt_install_bk = 0x7f08012f;
  public static final int tt_install_btn_bk = 0x7f080130;
  public static final int tt_leftbackbutton_titlebar_photo_preview = 0x7f080131;
  public static final int tt_leftbackicon_selector = 0x7f080132;
  public static final int tt_leftbackicon_selector_for_dark = 0x7f080133;
  public static final int tt_lefterbackicon_titlebar = 0x7f080134;
  public static final int tt_lefterbackicon_titlebar_for_dark = 0x7f080135;
  public static final int tt_lefterbackicon_titlebar_press = 0x7f080136;
  public static final int tt_lefterbackicon_titlebar_press_for_dark = 0x7f080137;
  public static final int tt_mute = 0x7f080138;
  public static final int tt_mute_btn_bg = 0x7f080139;
  public static final int tt_new_pause_video = 0x7f08013a;
  public static final int tt_new_pause_video_press = 0x7f08013b;
  public static final int tt_new_play_video = 0x7f08013c;
  public static final int tt_normalscreen_loading = 0x7f08013d;
  public static final int tt_open_app_detail_download_btn_bg = 0x7f08013e;
  public static final int tt_open_app_detail_list_item = 0x7f08013f;
  public static final int tt_play_movebar_textpage = 0x7f080140;
  public static final int tt_playable_btn_bk = 0x7f080141;
  public static final int tt_playable_l_logo = 0x7f080142;
  public static final int tt_playable_progress_style = 0x7f080143;
  public static final int tt_refreshing_video_textpage = 0x7f080144;
  public static final int tt_refreshing_video_textpage_normal = 0x7f080145;
  public static final int tt_refreshing_video_textpage_pressed = 0x7f080146;
  public static final int tt_reward_countdown_bg = 0x7f080147;
  public static final int tt_reward_dislike_icon = 0x7f080148;
  public static final int tt_reward_full_new_bar_bg = 0x7f080149;
  public static final int tt_reward_full_new_bar_btn_bg = 0x7f08014a;
  public static final int tt_reward_full_video_backup_btn_bg = 0x7f08014b;
  public static final int tt_reward_video_download_btn_bg = 0x7f08014c;
  public static final int tt_right_arrow = 0x7f08014d;
  public static final int tt_seek_progress = 0x7f08014e;
  public static final int tt_seek_thumb = 0x7f08014f;
  public static final int tt_seek_thumb_fullscreen = 0x7f080150;
  public static final int tt_seek_thumb_fullscreen_press = 0x7f080151;
  /**
   * The _selector, _normal and _press variants of a name are separate constants.
   * tt_seek_thumb_fullscreen_selector is 0x7f080152 and tt_seek_thumb_normal is 0x7f080153.
   * Nothing here ties one to another, so any selection between them is made by the code that reads
   * the values.
   */
  public static final int tt_seek_thumb_fullscreen_selector = 0x7f080152;
  public static final int tt_seek_thumb_normal = 0x7f080153;
  public static final int tt_seek_thumb_press = 0x7f080154;
  public static final int tt_shadow_btn_back = 0x7f080155;
  public static final int tt_shadow_btn_back_withoutnight = 0x7f080156;
  public static final int tt_shadow_fullscreen_top = 0x7f080157;
  public static final int tt_shadow_lefterback_titlebar = 0x7f080158;
  public static final int tt_shadow_lefterback_titlebar_press = 0x7f080159;
  public static final int tt_shadow_lefterback_titlebar_press_withoutnight = 0x7f08015a;
  public static final int tt_shadow_lefterback_titlebar_withoutnight = 0x7f08015b;
  public static final int tt_shrink_fullscreen = 0x7f08015c;
  public static final int tt_shrink_video = 0x7f08015d;
  public static final int tt_skip_text_bg = 0x7f08015e;
  public static final int tt_splash_ad_logo = 0x7f08015f;
  public static final int tt_splash_mute = 0x7f080160;
  public static final int tt_splash_unmute = 0x7f080161;
  public static final int tt_star_empty_bg = 0x7f080162;
  public static final int tt_star_full_bg = 0x7f080163;
  public static final int tt_stop_movebar_textpage = 0x7f080164;
  public static final int tt_suggestion_logo = 0x7f080165;
  public static final int tt_titlebar_close_drawable = 0x7f080166;
  public static final int tt_titlebar_close_for_dark = 0x7f080167;
  public static final int tt_titlebar_close_press = 0x7f080168;
  public static final int tt_titlebar_close_press_for_dark = 0x7f080169;
  public static final int tt_titlebar_close_seletor = 0x7f08016a;
  public static final int tt_titlebar_close_seletor_for_dark = 0x7f08016b;
  public static final int tt_unmute = 0x7f08016c;
  public static final int tt_video_black_desc_gradient = 0x7f08016d;
  public static final int tt_video_close_drawable = 0x7f08016e;
  public static final int tt_video_loading_progress_bar = 0x7f08016f;
  public static final int tt_video_progress_drawable = 0x7f080170;
  public static final int tt_video_traffic_continue_play_bg = 0x7f080171;
  public static final int tt_white_lefterbackicon_titlebar = 0x7f080172;
  public static final int tt_white_lefterbackicon_titlebar_press = 0x7f080173;
  /**
   * The ttdownloader_ group follows tt_ in text order because the next character, d, sorts after
   * the underscore. It takes the last eleven values, 0x7f080174 to 0x7f08017e, continuing the
   * unbroken run begun at tooltip_frame_dark.
   */
  public static final int ttdownloader_bg_appinfo_btn = 0x7f080174;
  public static final int ttdownloader_bg_appinfo_dialog = 0x7f080175;
  public static final int ttdownloader_bg_button_blue_corner = 0x7f080176;
  public static final int ttdownloader_bg_kllk_btn1 = 0x7f080177;
  public static final int ttdownloader_bg_kllk_btn2 = 0x7f080178;
  public static final int ttdownloader_bg_transparent = 0x7f080179;
  public static final int ttdownloader_bg_white_corner = 0x7f08017a;
  public static final int ttdownloader_dash_line = 0x7f08017b;
  public static final int ttdownloader_icon_back_arrow = 0x7f08017c;
  public static final int ttdownloader_icon_download = 0x7f08017d;
  /**
   * The highest value in the table. Together with 0x7f080007 on the first field it marks the span
   * every constant here lies within, though not every number in that span is used.
   */
  public static final int ttdownloader_icon_yes = 0x7f08017e;

  /**
   * The private constructor keeps any code outside this class from making an instance. Combined
   * with the final class, this leaves the static fields as the only way to use the class.
   */
  private R$drawable() {}
}
