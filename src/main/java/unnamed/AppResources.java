/*
 * Declares integer identifiers named after drawables, layouts and views, grouped into three nested
 * classes so code can refer to them by name. Every field is a static final int set to a literal,
 * so the compiler copies each value into the code that reads it, and a changed value reaches
 * callers only when they are recompiled. No two values in the file are equal, so any of them can
 * sit together as case labels in one switch. The values must match the identifiers the app's
 * resources are built with, and nothing here checks that.
 */
package unnamed;

public final class AppResources {
    /**
     * Drawable identifiers, with names in alphabetical order and values rising along with them.
     */
    public static final class DrawableIds {
        /**
         * The exo_ entries down to exo_notification_stop take one unbroken run of values,
         * 2131165325 to 2131165352, each one above the last.
         */
        public static final int exo_controls_fastforward = 2131165325;
        public static final int exo_controls_fullscreen_enter = 2131165326;
        public static final int exo_controls_fullscreen_exit = 2131165327;
        public static final int exo_controls_next = 2131165328;
        public static final int exo_controls_pause = 2131165329;
        public static final int exo_controls_play = 2131165330;
        public static final int exo_controls_previous = 2131165331;
        public static final int exo_controls_repeat_all = 2131165332;
        public static final int exo_controls_repeat_off = 2131165333;
        public static final int exo_controls_repeat_one = 2131165334;
        public static final int exo_controls_rewind = 2131165335;
        public static final int exo_controls_shuffle = 2131165336;
        public static final int exo_edit_mode_logo = 2131165337;
        public static final int exo_icon_fastforward = 2131165338;
        public static final int exo_icon_next = 2131165339;
        public static final int exo_icon_pause = 2131165340;
        public static final int exo_icon_play = 2131165341;
        public static final int exo_icon_previous = 2131165342;
        public static final int exo_icon_rewind = 2131165343;
        public static final int exo_icon_stop = 2131165344;
        public static final int exo_notification_fastforward = 2131165345;
        public static final int exo_notification_next = 2131165346;
        public static final int exo_notification_pause = 2131165347;
        public static final int exo_notification_play = 2131165348;
        public static final int exo_notification_previous = 2131165349;
        public static final int exo_notification_rewind = 2131165350;
        public static final int exo_notification_small_icon = 2131165351;
        public static final int exo_notification_stop = 2131165352;
        /**
         * The mad_ entries form a second unbroken run, 2131165398 to 2131165415.
         */
        public static final int mad_btn_back_selector = 2131165398;
        public static final int mad_btn_round_selector = 2131165399;
        public static final int mad_cta_selector = 2131165400;
        public static final int mad_ic_app_download = 2131165401;
        public static final int mad_ic_clear_white_24dp = 2131165402;
        public static final int mad_ic_get_it_on_gp = 2131165403;
        public static final int mad_ic_google_play = 2131165404;
        public static final int mad_ic_info_outline_black_24dp = 2131165405;
        public static final int mad_ic_pause_black_24dp = 2131165406;
        public static final int mad_ic_play_arrow_black_24dp = 2131165407;
        public static final int mad_ic_shadow_bottom = 2131165408;
        public static final int mad_ic_volume_off_black_24dp = 2131165409;
        public static final int mad_ic_volume_up_black_24dp = 2131165410;
        public static final int mad_shape_adchoices_background = 2131165411;
        public static final int mad_shape_attribute = 2131165412;
        public static final int mad_shape_background = 2131165413;
        public static final int mad_shape_icon_ad = 2131165414;
        public static final int mad_shape_skip_ad = 2131165415;
        /**
         * The notification entries form a third run, 2131165419 to 2131165430; a new drawable must
         * take a value not already used in any of these runs.
         */
        public static final int notification_action_background = 2131165419;
        public static final int notification_bg = 2131165420;
        public static final int notification_bg_low = 2131165421;
        public static final int notification_bg_low_normal = 2131165422;
        public static final int notification_bg_low_pressed = 2131165423;
        public static final int notification_bg_normal = 2131165424;
        public static final int notification_bg_normal_pressed = 2131165425;
        public static final int notification_icon_background = 2131165426;
        public static final int notification_template_icon_bg = 2131165427;
        public static final int notification_template_icon_low_bg = 2131165428;
        public static final int notification_tile_bg = 2131165429;
        public static final int notify_panel_notification_icon_bg = 2131165430;
    }

    /**
     * Layout identifiers, again ordered by name, with values rising in three unbroken runs.
     */
    public static final class LayoutIds {
        /**
         * The exo_ layouts run one apart from 2131427421 to 2131427426.
         */
        public static final int exo_list_divider = 2131427421;
        public static final int exo_playback_control_view = 2131427422;
        public static final int exo_player_control_view = 2131427423;
        public static final int exo_player_view = 2131427424;
        public static final int exo_simple_player_view = 2131427425;
        public static final int exo_track_selection_dialog = 2131427426;
        /**
         * The mad_ layouts run one apart from 2131427431 to 2131427440.
         */
        public static final int mad_button_large = 2131427431;
        public static final int mad_button_medium = 2131427432;
        public static final int mad_dialog_adchoice_view = 2131427433;
        public static final int mad_layout_banner = 2131427434;
        public static final int mad_layout_interstitial = 2131427435;
        public static final int mad_layout_interstitial2 = 2131427436;
        public static final int mad_layout_native = 2131427437;
        public static final int mad_layout_native_banner = 2131427438;
        public static final int mad_media_view = 2131427439;
        public static final int mad_playback_control_view = 2131427440;
        /**
         * The notification layouts run one apart from 2131427443 to 2131427457.
         */
        public static final int notification_action = 2131427443;
        public static final int notification_action_tombstone = 2131427444;
        public static final int notification_media_action = 2131427445;
        public static final int notification_media_cancel_action = 2131427446;
        public static final int notification_template_big_media = 2131427447;
        public static final int notification_template_big_media_custom = 2131427448;
        public static final int notification_template_big_media_narrow = 2131427449;
        public static final int notification_template_big_media_narrow_custom = 2131427450;
        public static final int notification_template_custom_big = 2131427451;
        public static final int notification_template_icon_group = 2131427452;
        public static final int notification_template_lines_media = 2131427453;
        public static final int notification_template_media = 2131427454;
        public static final int notification_template_media_custom = 2131427455;
        public static final int notification_template_part_chronometer = 2131427456;
        public static final int notification_template_part_time = 2131427457;
    }

    /**
     * View identifiers ordered by name, with values strictly rising, so every value here is
     * distinct; most neighbours are not one apart.
     */
    public static final class ViewIds {
        public static final int action0 = 2131230726;
        public static final int action_container = 2131230734;
        public static final int action_divider = 2131230736;
        public static final int action_image = 2131230737;
        public static final int action_text = 2131230744;
        public static final int actions = 2131230745;
        public static final int ad_unit = 2131230748;
        public static final int async = 2131230757;
        public static final int blocking = 2131230761;
        public static final int cancel_action = 2131230786;
        public static final int chronometer = 2131230791;
        public static final int end_padder = 2131230823;
        /**
         * The exo_ views are the exception: they run one apart from 2131230827 to 2131230848.
         */
        public static final int exo_artwork = 2131230827;
        public static final int exo_buffering = 2131230828;
        public static final int exo_content_frame = 2131230829;
        public static final int exo_controller = 2131230830;
        public static final int exo_controller_placeholder = 2131230831;
        public static final int exo_controller_view = 2131230832;
        public static final int exo_duration = 2131230833;
        public static final int exo_error_message = 2131230834;
        public static final int exo_ffwd = 2131230835;
        public static final int exo_next = 2131230836;
        public static final int exo_overlay = 2131230837;
        public static final int exo_pause = 2131230838;
        public static final int exo_play = 2131230839;
        public static final int exo_position = 2131230840;
        public static final int exo_prev = 2131230841;
        public static final int exo_progress = 2131230842;
        public static final int exo_repeat_toggle = 2131230843;
        public static final int exo_rew = 2131230844;
        public static final int exo_shuffle = 2131230845;
        public static final int exo_shutter = 2131230846;
        public static final int exo_subtitles = 2131230847;
        public static final int exo_track_selection_view = 2131230848;
        public static final int fill = 2131230851;
        public static final int fit = 2131230855;
        public static final int fixed_height = 2131230857;
        public static final int fixed_width = 2131230858;
        public static final int forever = 2131230859;
        public static final int icon = 2131230865;
        public static final int icon_group = 2131230866;
        public static final int info = 2131230873;
        public static final int italic = 2131230874;
        public static final int line1 = 2131230880;
        public static final int line3 = 2131230881;
        /**
         * The mad_ views also run one apart, from 2131230884 to 2131230902.
         */
        public static final int mad_ad_body = 2131230884;
        public static final int mad_ad_cta = 2131230885;
        public static final int mad_ad_icon = 2131230886;
        public static final int mad_ad_image = 2131230887;
        public static final int mad_ad_sponsored = 2131230888;
        public static final int mad_ad_stars = 2131230889;
        public static final int mad_ad_title = 2131230890;
        public static final int mad_ad_title2 = 2131230891;
        public static final int mad_back = 2131230892;
        public static final int mad_bottom_vew = 2131230893;
        public static final int mad_child_player_view = 2131230894;
        public static final int mad_frame_icon = 2131230895;
        public static final int mad_get_app = 2131230896;
        public static final int mad_media_view = 2131230897;
        public static final int mad_player_view = 2131230898;
        public static final int mad_scroll_view = 2131230899;
        public static final int mad_skip_ad = 2131230900;
        public static final int mad_volume_off = 2131230901;
        public static final int mad_volume_up = 2131230902;
        public static final int media_actions = 2131230904;
        public static final int none = 2131230934;
        public static final int normal = 2131230935;
        public static final int notification_background = 2131230936;
        public static final int notification_main_column = 2131230937;
        public static final int notification_main_column_container = 2131230938;
        public static final int right_icon = 2131230953;
        public static final int right_side = 2131230954;
        public static final int status_bar_latest_event_content = 2131230994;
        public static final int surface_view = 2131230998;
        public static final int tag_transition_group = 2131231001;
        public static final int text = 2131231004;
        public static final int text2 = 2131231005;
        public static final int texture_view = 2131231019;
        public static final int time = 2131231020;
        public static final int title = 2131231021;
        public static final int top_view = 2131231027;
        public static final int zoom = 2131231045;
    }
}
