/*
 * Maps a fixed set of drawable-style names to distinct int values, one public static field per
 * name, with no methods or other logic. Names are declared in alphabetical order and their values
 * rise strictly with that order, from 2131230768 to 2131231290, with gaps between several runs.
 * Callers only read these fields by name; nothing here computes, validates or links the values.
 */
package com.google.android.material;

/**
 * Because the class is abstract and declares only static fields, its members are reached through
 * the class name and never through an instance. The fields are not final, so they are not
 * compile-time constants. Readers fetch the current value at run time, any assignment anywhere
 * changes it for every later reader, and the fields cannot serve as switch case labels.
 */
public abstract class DrawableIds {
    /**
     * The abc_ entries form one unbroken run where each value is one more than the previous. For
     * example, abc_ab_share_pack_mtrl_alpha is 2131230768 and
     * abc_action_bar_item_background_material is 2131230769, continuing up to abc_vector_test at
     * 2131230846.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131230768;
    public static int abc_action_bar_item_background_material = 2131230769;
    public static int abc_btn_borderless_material = 2131230770;
    public static int abc_btn_check_material = 2131230771;
    public static int abc_btn_check_material_anim = 2131230772;
    public static int abc_btn_check_to_on_mtrl_000 = 2131230773;
    public static int abc_btn_check_to_on_mtrl_015 = 2131230774;
    public static int abc_btn_colored_material = 2131230775;
    public static int abc_btn_default_mtrl_shape = 2131230776;
    public static int abc_btn_radio_material = 2131230777;
    public static int abc_btn_radio_material_anim = 2131230778;
    public static int abc_btn_radio_to_on_mtrl_000 = 2131230779;
    public static int abc_btn_radio_to_on_mtrl_015 = 2131230780;
    public static int abc_btn_switch_to_on_mtrl_00001 = 2131230781;
    public static int abc_btn_switch_to_on_mtrl_00012 = 2131230782;
    public static int abc_cab_background_internal_bg = 2131230783;
    public static int abc_cab_background_top_material = 2131230784;
    public static int abc_cab_background_top_mtrl_alpha = 2131230785;
    public static int abc_control_background_material = 2131230786;
    public static int abc_dialog_material_background = 2131230787;
    public static int abc_edit_text_material = 2131230788;
    public static int abc_ic_ab_back_material = 2131230789;
    public static int abc_ic_arrow_drop_right_black_24dp = 2131230790;
    public static int abc_ic_clear_material = 2131230791;
    public static int abc_ic_commit_search_api_mtrl_alpha = 2131230792;
    public static int abc_ic_go_search_api_material = 2131230793;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230794;
    public static int abc_ic_menu_cut_mtrl_alpha = 2131230795;
    public static int abc_ic_menu_overflow_material = 2131230796;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230797;
    public static int abc_ic_menu_selectall_mtrl_alpha = 2131230798;
    public static int abc_ic_menu_share_mtrl_alpha = 2131230799;
    public static int abc_ic_search_api_material = 2131230800;
    public static int abc_ic_voice_search_api_material = 2131230801;
    public static int abc_item_background_holo_dark = 2131230802;
    public static int abc_item_background_holo_light = 2131230803;
    public static int abc_list_divider_material = 2131230804;
    public static int abc_list_divider_mtrl_alpha = 2131230805;
    public static int abc_list_focused_holo = 2131230806;
    public static int abc_list_longpressed_holo = 2131230807;
    public static int abc_list_pressed_holo_dark = 2131230808;
    public static int abc_list_pressed_holo_light = 2131230809;
    public static int abc_list_selector_background_transition_holo_dark = 2131230810;
    public static int abc_list_selector_background_transition_holo_light = 2131230811;
    public static int abc_list_selector_disabled_holo_dark = 2131230812;
    public static int abc_list_selector_disabled_holo_light = 2131230813;
    public static int abc_list_selector_holo_dark = 2131230814;
    public static int abc_list_selector_holo_light = 2131230815;
    public static int abc_menu_hardkey_panel_mtrl_mult = 2131230816;
    public static int abc_popup_background_mtrl_mult = 2131230817;
    public static int abc_ratingbar_indicator_material = 2131230818;
    public static int abc_ratingbar_material = 2131230819;
    public static int abc_ratingbar_small_material = 2131230820;
    public static int abc_scrubber_control_off_mtrl_alpha = 2131230821;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230822;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230823;
    public static int abc_scrubber_primary_mtrl_alpha = 2131230824;
    public static int abc_scrubber_track_mtrl_alpha = 2131230825;
    public static int abc_seekbar_thumb_material = 2131230826;
    public static int abc_seekbar_tick_mark_material = 2131230827;
    public static int abc_seekbar_track_material = 2131230828;
    public static int abc_spinner_mtrl_am_alpha = 2131230829;
    public static int abc_spinner_textfield_background_material = 2131230830;
    public static int abc_star_black_48dp = 2131230831;
    public static int abc_star_half_black_48dp = 2131230832;
    public static int abc_switch_thumb_material = 2131230833;
    public static int abc_switch_track_mtrl_alpha = 2131230834;
    public static int abc_tab_indicator_material = 2131230835;
    public static int abc_tab_indicator_mtrl_alpha = 2131230836;
    public static int abc_text_cursor_material = 2131230837;
    public static int abc_text_select_handle_left_mtrl = 2131230838;
    public static int abc_text_select_handle_middle_mtrl = 2131230839;
    public static int abc_text_select_handle_right_mtrl = 2131230840;
    public static int abc_textfield_activated_mtrl_alpha = 2131230841;
    public static int abc_textfield_default_mtrl_alpha = 2131230842;
    public static int abc_textfield_search_activated_mtrl_alpha = 2131230843;
    public static int abc_textfield_search_default_mtrl_alpha = 2131230844;
    public static int abc_textfield_search_material = 2131230845;
    public static int abc_vector_test = 2131230846;
    /**
     * The run breaks here: avd_hide_password is 2131230892, which is 46 above abc_vector_test's
     * 2131230846. Neighbouring names therefore do not always hold adjacent values, so an id must
     * be read from its own field and never derived by adding an offset to another.
     */
    public static int avd_hide_password = 2131230892;
    public static int avd_show_password = 2131230893;
    /**
     * The eight btn_ entries run without gaps from 2131230943 to 2131230950. Each "to" animation
     * name, such as btn_radio_off_to_on_mtrl_animation at 2131230948, has a value separate from
     * both of its end-state names.
     */
    public static int btn_checkbox_checked_mtrl = 2131230943;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230944;
    public static int btn_checkbox_unchecked_mtrl = 2131230945;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230946;
    public static int btn_radio_off_mtrl = 2131230947;
    public static int btn_radio_off_to_on_mtrl_animation = 2131230948;
    public static int btn_radio_on_mtrl = 2131230949;
    public static int btn_radio_on_to_off_mtrl_animation = 2131230950;
    /**
     * The five design_ entries are consecutive, from 2131231006 to 2131231010, after a gap of 55
     * following btn_radio_on_to_off_mtrl_animation.
     */
    public static int design_fab_background = 2131231006;
    public static int design_ic_visibility = 2131231007;
    public static int design_ic_visibility_off = 2131231008;
    public static int design_password_eye = 2131231009;
    public static int design_snackbar_background = 2131231010;
    /**
     * The ic_ group is split into small runs with gaps between them. For example,
     * ic_arrow_back_black_24 is 2131231022 but the next entry, ic_call_answer, is 2131231028. Each
     * call icon is directly followed by its _low variant, one value higher.
     */
    public static int ic_arrow_back_black_24 = 2131231022;
    public static int ic_call_answer = 2131231028;
    public static int ic_call_answer_low = 2131231029;
    public static int ic_call_answer_video = 2131231030;
    public static int ic_call_answer_video_low = 2131231031;
    public static int ic_call_decline = 2131231032;
    public static int ic_call_decline_low = 2131231033;
    /**
     * The run jumps again here, from ic_call_decline_low at 2131231033 to ic_clear_black_24 at
     * 2131231040.
     */
    public static int ic_clear_black_24 = 2131231040;
    public static int ic_clock_black_24dp = 2131231041;
    public static int ic_keyboard_black_24dp = 2131231050;
    public static int ic_m3_chip_check = 2131231051;
    public static int ic_m3_chip_checked_circle = 2131231052;
    public static int ic_m3_chip_close = 2131231053;
    public static int ic_mtrl_checked_circle = 2131231054;
    public static int ic_mtrl_chip_checked_black = 2131231055;
    public static int ic_mtrl_chip_checked_circle = 2131231056;
    public static int ic_mtrl_chip_close_circle = 2131231057;
    public static int ic_search_black_24 = 2131231066;
    /**
     * indeterminate_static stands alone at 2131231074, between ic_search_black_24 at 2131231066
     * and the m3_ run that starts at 2131231078.
     */
    public static int indeterminate_static = 2131231074;
    /**
     * The eleven m3_ entries are consecutive, from 2131231078 to 2131231088.
     */
    public static int m3_avd_hide_password = 2131231078;
    public static int m3_avd_show_password = 2131231079;
    public static int m3_bottom_sheet_drag_handle = 2131231080;
    public static int m3_password_eye = 2131231081;
    public static int m3_popupmenu_background_overlay = 2131231082;
    public static int m3_radiobutton_ripple = 2131231083;
    public static int m3_selection_control_ripple = 2131231084;
    public static int m3_tabs_background = 2131231085;
    public static int m3_tabs_line_indicator = 2131231086;
    public static int m3_tabs_rounded_line_indicator = 2131231087;
    public static int m3_tabs_transparent_background = 2131231088;
    /**
     * The material_ entries run from 2131231090 to 2131231099 without gaps, and 2131231089 does
     * not appear anywhere in the class.
     */
    public static int material_cursor_drawable = 2131231090;
    public static int material_ic_calendar_black_24dp = 2131231091;
    public static int material_ic_clear_black_24dp = 2131231092;
    public static int material_ic_edit_black_24dp = 2131231093;
    public static int material_ic_keyboard_arrow_left_black_24dp = 2131231094;
    public static int material_ic_keyboard_arrow_next_black_24dp = 2131231095;
    public static int material_ic_keyboard_arrow_previous_black_24dp = 2131231096;
    public static int material_ic_keyboard_arrow_right_black_24dp = 2131231097;
    public static int material_ic_menu_arrow_down_black_24dp = 2131231098;
    public static int material_ic_menu_arrow_up_black_24dp = 2131231099;
    /**
     * The mtrl_ group is the longest unbroken run, with 37 entries from 2131231101 to 2131231137,
     * each one above the one before.
     */
    public static int mtrl_bottomsheet_drag_handle = 2131231101;
    public static int mtrl_checkbox_button = 2131231102;
    /**
     * Transition names whose states are reversed keep separate values. For example,
     * mtrl_checkbox_button_checked_unchecked is 2131231103 while
     * mtrl_checkbox_button_unchecked_checked is 2131231111, so swapping the word order selects a
     * different field.
     */
    public static int mtrl_checkbox_button_checked_unchecked = 2131231103;
    public static int mtrl_checkbox_button_icon = 2131231104;
    public static int mtrl_checkbox_button_icon_checked_indeterminate = 2131231105;
    public static int mtrl_checkbox_button_icon_checked_unchecked = 2131231106;
    public static int mtrl_checkbox_button_icon_indeterminate_checked = 2131231107;
    public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231108;
    public static int mtrl_checkbox_button_icon_unchecked_checked = 2131231109;
    public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231110;
    public static int mtrl_checkbox_button_unchecked_checked = 2131231111;
    public static int mtrl_dialog_background = 2131231112;
    public static int mtrl_dropdown_arrow = 2131231113;
    public static int mtrl_ic_arrow_drop_down = 2131231114;
    public static int mtrl_ic_arrow_drop_up = 2131231115;
    public static int mtrl_ic_cancel = 2131231116;
    public static int mtrl_ic_check_mark = 2131231117;
    public static int mtrl_ic_checkbox_checked = 2131231118;
    public static int mtrl_ic_checkbox_unchecked = 2131231119;
    public static int mtrl_ic_error = 2131231120;
    public static int mtrl_ic_indeterminate = 2131231121;
    public static int mtrl_navigation_bar_item_background = 2131231122;
    public static int mtrl_popupmenu_background = 2131231123;
    public static int mtrl_popupmenu_background_overlay = 2131231124;
    /**
     * The ten mtrl_switch_thumb entries span 2131231125 to 2131231134. Here too the word order
     * matters: mtrl_switch_thumb_checked_pressed is 2131231127 but
     * mtrl_switch_thumb_pressed_checked is 2131231130.
     */
    public static int mtrl_switch_thumb = 2131231125;
    public static int mtrl_switch_thumb_checked = 2131231126;
    public static int mtrl_switch_thumb_checked_pressed = 2131231127;
    public static int mtrl_switch_thumb_checked_unchecked = 2131231128;
    public static int mtrl_switch_thumb_pressed = 2131231129;
    public static int mtrl_switch_thumb_pressed_checked = 2131231130;
    public static int mtrl_switch_thumb_pressed_unchecked = 2131231131;
    public static int mtrl_switch_thumb_unchecked = 2131231132;
    public static int mtrl_switch_thumb_unchecked_checked = 2131231133;
    public static int mtrl_switch_thumb_unchecked_pressed = 2131231134;
    public static int mtrl_switch_track = 2131231135;
    public static int mtrl_switch_track_decoration = 2131231136;
    public static int mtrl_tabs_default_indicator = 2131231137;
    /**
     * navigation_empty_icon at 2131231138 directly follows mtrl_tabs_default_indicator at
     * 2131231137, even though it is not part of the mtrl_ names.
     */
    public static int navigation_empty_icon = 2131231138;
    /**
     * The notification and notify entries form one consecutive run of thirteen values, from
     * 2131231163 to 2131231175.
     */
    public static int notification_action_background = 2131231163;
    public static int notification_bg = 2131231164;
    public static int notification_bg_low = 2131231165;
    public static int notification_bg_low_normal = 2131231166;
    public static int notification_bg_low_pressed = 2131231167;
    public static int notification_bg_normal = 2131231168;
    public static int notification_bg_normal_pressed = 2131231169;
    public static int notification_icon_background = 2131231170;
    public static int notification_oversize_large_icon_bg = 2131231171;
    public static int notification_template_icon_bg = 2131231172;
    public static int notification_template_icon_low_bg = 2131231173;
    public static int notification_tile_bg = 2131231174;
    public static int notify_panel_notification_icon_bg = 2131231175;
    /**
     * test_level_drawable is 2131231287 and tooltip_frame_dark is 2131231289, so 2131231288 has no
     * name in this class. Since every value listed is distinct, any value here maps back to
     * exactly one field name as long as no field is reassigned.
     */
    public static int test_level_drawable = 2131231287;
    /**
     * The two tooltip frames are a consecutive pair, dark at 2131231289 and light at 2131231290,
     * and they close the list with its highest value.
     */
    public static int tooltip_frame_dark = 2131231289;
    public static int tooltip_frame_light = 2131231290;
}
