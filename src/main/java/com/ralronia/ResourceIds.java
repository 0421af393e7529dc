/*
 * Declares integer identifier constants, sorted into nested holder classes by the kind their names
 * give: colors, strings, one integer, view ids and layouts. The code only declares values and does
 * not look anything up. Within each nested class every value shares the same upper sixteen bits,
 * and only the low sixteen bits change from field to field. Each field is a static final int set
 * from a literal, so Java treats it as a compile-time constant and copies the number into every
 * class that reads it. Changing a value here therefore takes effect only after those readers are
 * recompiled.
 */
package com.ralronia;

/**
 * Final, so no other class can extend it; it has no fields or methods of its own and only hosts
 * the nested groups. Code reaches a value by its full path, as in ResourceIds.ColorRes.red.
 */
public final class ResourceIds {

    /**
     * Every value in this group lies in 0x7f050000 to 0x7f05008a, and the group tells same-named
     * constants apart from those in the other holders. The numbers rise in the order the fields
     * are written, but with holes, so a new entry cannot be given the next number after its
     * neighbour without checking the whole range.
     */
    public static final class ColorRes {
        /**
         * Many names come in a _dark and a _light pair whose values sit one apart, dark first.
         * Here 0x7f050000 pairs with 0x7f050001, and background_material_dark 0x7f05001f pairs
         * with background_material_light 0x7f050020. Code that picks a value by theme uses the
         * name, never that offset.
         */
        public static final int abc_background_cache_hint_selector_material_dark = 0x7f050000;
        public static final int abc_background_cache_hint_selector_material_light = 0x7f050001;
        public static final int abc_btn_colored_borderless_text_material = 0x7f050002;
        public static final int abc_btn_colored_text_material = 0x7f050003;
        public static final int abc_color_highlight_material = 0x7f050004;
        public static final int abc_hint_foreground_material_dark = 0x7f050005;
        public static final int abc_hint_foreground_material_light = 0x7f050006;
        public static final int abc_input_method_navigation_guard = 0x7f050007;
        public static final int abc_primary_text_disable_only_material_dark = 0x7f050008;
        public static final int abc_primary_text_disable_only_material_light = 0x7f050009;
        public static final int abc_primary_text_material_dark = 0x7f05000a;
        public static final int abc_primary_text_material_light = 0x7f05000b;
        public static final int abc_search_url_text = 0x7f05000c;
        public static final int abc_search_url_text_normal = 0x7f05000d;
        public static final int abc_search_url_text_pressed = 0x7f05000e;
        public static final int abc_search_url_text_selected = 0x7f05000f;
        public static final int abc_secondary_text_material_dark = 0x7f050010;
        public static final int abc_secondary_text_material_light = 0x7f050011;
        /**
         * The six tint entries run without a break from 0x7f050012 to 0x7f050017, matching their
         * alphabetical order.
         */
        public static final int abc_tint_btn_checkable = 0x7f050012;
        public static final int abc_tint_default = 0x7f050013;
        public static final int abc_tint_edittext = 0x7f050014;
        public static final int abc_tint_seek_thumb = 0x7f050015;
        public static final int abc_tint_spinner = 0x7f050016;
        public static final int abc_tint_switch_track = 0x7f050017;
        /**
         * The sequence skips 0x7f050018 here: abc_tint_switch_track ends at 0x...17 and this entry
         * starts at 0x...19.
         */
        public static final int accent_material_dark = 0x7f050019;
        public static final int accent_material_light = 0x7f05001a;
        /**
         * Another hole: background is 0x7f05001b and the next field is 0x7f05001d, so 0x7f05001c
         * is not declared in this group.
         */
        public static final int background = 0x7f05001b;
        public static final int background_floating_material_dark = 0x7f05001d;
        public static final int background_floating_material_light = 0x7f05001e;
        public static final int background_material_dark = 0x7f05001f;
        public static final int background_material_light = 0x7f050020;
        public static final int bright_foreground_disabled_material_dark = 0x7f050022;
        public static final int bright_foreground_disabled_material_light = 0x7f050023;
        public static final int bright_foreground_inverse_material_dark = 0x7f050024;
        public static final int bright_foreground_inverse_material_light = 0x7f050025;
        public static final int bright_foreground_material_dark = 0x7f050026;
        public static final int bright_foreground_material_light = 0x7f050027;
        public static final int button = 0x7f050028;
        public static final int button_material_dark = 0x7f050029;
        public static final int button_material_light = 0x7f05002a;
        public static final int cardview_dark_background = 0x7f05002b;
        public static final int cardview_light_background = 0x7f05002c;
        public static final int cardview_shadow_end_color = 0x7f05002d;
        public static final int cardview_shadow_start_color = 0x7f05002e;
        /**
         * colorAccent is 0x7f05002f and colorPrimary is 0x7f050031, which leaves 0x7f050030 free.
         * Mixed-case names like these sort among the lowercase ones by their letters.
         */
        public static final int colorAccent = 0x7f05002f;
        public static final int colorPrimary = 0x7f050031;
        public static final int colorPrimaryDark = 0x7f050032;
        /**
         * This run of sign-in text colors fills 0x7f050033 to 0x7f05003d with no holes. The five
         * dark entries take 0x33 to 0x37, the five light ones 0x38 to 0x3c, and the tint 0x3d.
         * Unlike the material pairs above, a dark and light entry here are five apart, not one.
         */
        public static final int common_google_signin_btn_text_dark = 0x7f050033;
        public static final int common_google_signin_btn_text_dark_default = 0x7f050034;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f050035;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f050036;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f050037;
        public static final int common_google_signin_btn_text_light = 0x7f050038;
        public static final int common_google_signin_btn_text_light_default = 0x7f050039;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f05003a;
        public static final int common_google_signin_btn_text_light_focused = 0x7f05003b;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f05003c;
        public static final int common_google_signin_btn_tint = 0x7f05003d;
        /**
         * The widest hole in the group: values jump from 0x7f05003d to 0x7f050049, so eleven
         * numbers between them are unused by any field shown.
         */
        public static final int dim_foreground_disabled_material_dark = 0x7f050049;
        public static final int dim_foreground_disabled_material_light = 0x7f05004a;
        public static final int dim_foreground_material_dark = 0x7f05004b;
        public static final int dim_foreground_material_light = 0x7f05004c;
        public static final int error_color_material = 0x7f05004d;
        public static final int foreground_material_dark = 0x7f05004e;
        public static final int foreground_material_light = 0x7f05004f;
        /**
         * Values resume at 0x7f050058 after foreground_material_light at 0x7f05004f.
         */
        public static final int highlighted_text_material_dark = 0x7f050058;
        public static final int highlighted_text_material_light = 0x7f050059;
        /**
         * The palette names are sorted as text, not by their trailing number. So material_grey_50
         * (0x7f050061) comes after material_grey_300 (0x7f050060) and before material_grey_600
         * (0x7f050062).
         */
        public static final int material_blue_grey_800 = 0x7f05005a;
        public static final int material_blue_grey_900 = 0x7f05005b;
        public static final int material_blue_grey_950 = 0x7f05005c;
        public static final int material_deep_teal_200 = 0x7f05005d;
        public static final int material_deep_teal_500 = 0x7f05005e;
        public static final int material_grey_100 = 0x7f05005f;
        public static final int material_grey_300 = 0x7f050060;
        public static final int material_grey_50 = 0x7f050061;
        public static final int material_grey_600 = 0x7f050062;
        public static final int material_grey_800 = 0x7f050063;
        public static final int material_grey_850 = 0x7f050064;
        public static final int material_grey_900 = 0x7f050065;
        /**
         * The md_ entries are one unbroken run from 0x7f050066 to 0x7f05006c; md_btn_selected_dark
         * directly follows md_btn_selected.
         */
        public static final int md_btn_selected = 0x7f050066;
        public static final int md_btn_selected_dark = 0x7f050067;
        public static final int md_divider_black = 0x7f050068;
        public static final int md_divider_white = 0x7f050069;
        public static final int md_edittext_error = 0x7f05006a;
        public static final int md_material_blue_600 = 0x7f05006b;
        public static final int md_material_blue_800 = 0x7f05006c;
        /**
         * Values skip 0x7f05006d and 0x7f05006e between md_material_blue_800 and this entry.
         */
        public static final int notification_action_color_filter = 0x7f05006f;
        public static final int notification_icon_bg_color = 0x7f050070;
        public static final int notification_material_background_media_default_color = 0x7f050071;
        public static final int primary_dark_material_dark = 0x7f050072;
        public static final int primary_dark_material_light = 0x7f050073;
        public static final int primary_material_dark = 0x7f050074;
        public static final int primary_material_light = 0x7f050075;
        public static final int primary_text_default_material_dark = 0x7f050076;
        public static final int primary_text_default_material_light = 0x7f050077;
        public static final int primary_text_disabled_material_dark = 0x7f050078;
        public static final int primary_text_disabled_material_light = 0x7f050079;
        /**
         * A short standalone name placed between the primary_ and ripple_ entries by alphabetical
         * order, with value 0x7f05007a.
         */
        public static final int red = 0x7f05007a;
        public static final int ripple_material_dark = 0x7f05007b;
        public static final int ripple_material_light = 0x7f05007c;
        public static final int secondary_text_default_material_dark = 0x7f05007d;
        public static final int secondary_text_default_material_light = 0x7f05007e;
        public static final int secondary_text_disabled_material_dark = 0x7f05007f;
        public static final int secondary_text_disabled_material_light = 0x7f050080;
        public static final int switch_thumb_disabled_material_dark = 0x7f050081;
        public static final int switch_thumb_disabled_material_light = 0x7f050082;
        public static final int switch_thumb_material_dark = 0x7f050083;
        public static final int switch_thumb_material_light = 0x7f050084;
        public static final int switch_thumb_normal_material_dark = 0x7f050085;
        public static final int switch_thumb_normal_material_light = 0x7f050086;
        public static final int tooltip_background_dark = 0x7f050087;
        public static final int tooltip_background_light = 0x7f050088;
        /**
         * The last color is 0x7f05008a, one past a hole at 0x7f050089 after
         * tooltip_background_light.
         */
        public static final int white = 0x7f05008a;
    }

    /**
     * String identifiers, all of the form 0x7f0e00xx. The first block is sorted by name and value.
     * After it, fields appear in no numeric order, so position in the file says nothing about a
     * field's value.
     */
    public static final class StringRes {
        /**
         * The lowest string value here is 0x7f0e0004; no field in this group takes 0x7f0e0000 to
         * 0x7f0e0003.
         */
        public static final int abc_action_bar_home_description = 0x7f0e0004;
        public static final int abc_action_bar_up_description = 0x7f0e0005;
        public static final int abc_action_menu_overflow_description = 0x7f0e0006;
        public static final int abc_action_mode_done = 0x7f0e0007;
        public static final int abc_activity_chooser_view_see_all = 0x7f0e0008;
        public static final int abc_activitychooserview_choose_application = 0x7f0e0009;
        public static final int abc_capital_off = 0x7f0e000a;
        public static final int abc_capital_on = 0x7f0e000b;
        /**
         * The twelve font family names fill 0x7f0e000c to 0x7f0e0017 in alphabetical order, from
         * body_1 to title.
         */
        public static final int abc_font_family_body_1_material = 0x7f0e000c;
        public static final int abc_font_family_body_2_material = 0x7f0e000d;
        public static final int abc_font_family_button_material = 0x7f0e000e;
        public static final int abc_font_family_caption_material = 0x7f0e000f;
        public static final int abc_font_family_display_1_material = 0x7f0e0010;
        public static final int abc_font_family_display_2_material = 0x7f0e0011;
        public static final int abc_font_family_display_3_material = 0x7f0e0012;
        public static final int abc_font_family_display_4_material = 0x7f0e0013;
        public static final int abc_font_family_headline_material = 0x7f0e0014;
        public static final int abc_font_family_menu_material = 0x7f0e0015;
        public static final int abc_font_family_subhead_material = 0x7f0e0016;
        public static final int abc_font_family_title_material = 0x7f0e0017;
        public static final int abc_search_hint = 0x7f0e0018;
        public static final int abc_searchview_description_clear = 0x7f0e0019;
        public static final int abc_searchview_description_query = 0x7f0e001a;
        public static final int abc_searchview_description_search = 0x7f0e001b;
        public static final int abc_searchview_description_submit = 0x7f0e001c;
        public static final int abc_searchview_description_voice = 0x7f0e001d;
        public static final int abc_shareactionprovider_share_with = 0x7f0e001e;
        public static final int abc_shareactionprovider_share_with_application = 0x7f0e001f;
        public static final int abc_toolbar_collapse_description = 0x7f0e0020;

        /**
         * From here the values stop rising in step with the lines. app_name is 0x7f0e0026, the
         * next field jumps to 0x7f0e00bb, and the one after falls back to 0x7f0e00a3. Finding a
         * free number needs a scan of the whole group, not just the last line.
         */
        public static final int app_name = 0x7f0e0026;
        public static final int unlock_everything_one_purchase = 0x7f0e00bb;
        public static final int s1 = 0x7f0e00a3;
        public static final int s2 = 0x7f0e00a4;
        public static final int s3 = 0x7f0e00a5;
        public static final int s4 = 0x7f0e00a6;
        public static final int s5 = 0x7f0e00a7;
        public static final int s6 = 0x7f0e00a8;
        public static final int s7 = 0x7f0e00a9;
        /**
         * no_ads_des (0x7f0e0076) and no_visual_ads (0x7f0e007b) are paired in the file, but five
         * numbers apart in value.
         */
        public static final int no_ads_des = 0x7f0e0076;
        public static final int no_visual_ads = 0x7f0e007b;


        /**
         * A mixed block of dialog, permission and purchase text identifiers with values from
         * 0x7f0e0024 (allow) to 0x7f0e00c0 (upgrade_to_premium), listed out of numeric order.
         */
        public static final int can_not_find_email = 0x7f0e002d;
        public static final int cancel = 0x7f0e002e;
        public static final int allow = 0x7f0e0024;
        public static final int on_cancel_log_in_fb_message = 0x7f0e0080;
        public static final int on_error_log_in_fb_message = 0x7f0e0081;
        /**
         * rationale_ask and rationale_ask_again hold adjacent values 0x7f0e009c and 0x7f0e009d.
         */
        public static final int rationale_ask = 0x7f0e009c;
        public static final int rationale_ask_again = 0x7f0e009d;
        public static final int send_promo_notification = 0x7f0e00ac;
        public static final int install = 0x7f0e0063;
        public static final int purchase = 0x7f0e0091;
        public static final int upgrade_to_premium = 0x7f0e00c0;
        public static final int ask_contact_permission_explain = 0x7f0e002a;
        public static final int on_cancel_contact_permission_message = 0x7f0e007f;
        public static final int choose_email_dialog_title = 0x7f0e0034;

        /**
         * The eighteen entries from here to common_signin_button_text_long fill 0x7f0e0037 to
         * 0x7f0e0048 with no holes, each one more than the line before.
         */
        public static final int common_google_play_services_enable_button = 0x7f0e0037;
        public static final int common_google_play_services_enable_text = 0x7f0e0038;
        public static final int common_google_play_services_enable_title = 0x7f0e0039;
        public static final int common_google_play_services_install_button = 0x7f0e003a;
        public static final int common_google_play_services_install_text = 0x7f0e003b;
        public static final int common_google_play_services_install_title = 0x7f0e003c;
        public static final int common_google_play_services_notification_channel_name = 0x7f0e003d;
        public static final int common_google_play_services_notification_ticker = 0x7f0e003e;
        public static final int common_google_play_services_unknown_issue = 0x7f0e003f;
        public static final int common_google_play_services_unsupported_text = 0x7f0e0040;
        public static final int common_google_play_services_update_button = 0x7f0e0041;
        public static final int common_google_play_services_update_text = 0x7f0e0042;
        public static final int common_google_play_services_update_title = 0x7f0e0043;
        public static final int common_google_play_services_updating_text = 0x7f0e0044;
        public static final int common_google_play_services_wear_update_text = 0x7f0e0045;
        public static final int common_open_on_phone = 0x7f0e0046;
        public static final int common_signin_button_text = 0x7f0e0047;
        public static final int common_signin_button_text_long = 0x7f0e0048;

        /**
         * The two fallback channel labels sit six apart, at 0x7f0e0052 and 0x7f0e0058.
         */
        public static final int fcm_fallback_notification_channel_label = 0x7f0e0052;
        public static final int gcm_fallback_notification_channel_label = 0x7f0e0058;
        public static final int search_menu_title = 0x7f0e00ab;

        /**
         * title_settings_dialog stands alone at 0x7f0e00b9, just below unlock_everything_for at
         * 0x7f0e00ba.
         */
        public static final int title_settings_dialog = 0x7f0e00b9;

        /**
         * A second unordered block, of sharing, price and discount text. The three
         * share_..._firebase entries fall at 0x7f0e00b0 to 0x7f0e00b2 but appear in the file in
         * falling order.
         */
        public static final int status_bar_notification_info_overflow = 0x7f0e00b6;
        public static final int share_more_people_firebase = 0x7f0e00b2;
        public static final int share_firebase_message = 0x7f0e00b1;
        public static final int share_firebase_failed_message = 0x7f0e00b0;
        public static final int firebase_invite_title = 0x7f0e0054;
        /**
         * old_price (0x7f0e007e) sits one below on_cancel_contact_permission_message (0x7f0e007f)
         * declared further up, so numbers in these later blocks interleave with the earlier ones.
         */
        public static final int old_price = 0x7f0e007e;
        /**
         * get_promo_code (0x7f0e005b) and get_discount (0x7f0e005a) are adjacent values written in
         * reverse order.
         */
        public static final int get_promo_code = 0x7f0e005b;
        public static final int get_discount = 0x7f0e005a;
        public static final int discount_message = 0x7f0e004c;
        public static final int share_to_facebook = 0x7f0e00b4;
        /**
         * share_facebook_message (0x7f0e00af) directly precedes share_firebase_failed_message
         * (0x7f0e00b0) in value, though they are declared apart.
         */
        public static final int share_facebook_message = 0x7f0e00af;
        public static final int purchase_successfully_notification = 0x7f0e0092;
        /**
         * unlock_everything_for is 0x7f0e00ba and unlock_everything_one_purchase is 0x7f0e00bb,
         * one apart despite being declared far apart.
         */
        public static final int unlock_everything_for = 0x7f0e00ba;

    }

    /**
     * Holds a single identifier, 0x7f110001, with an upper half unlike any other group.
     */
    public static final class IntegerRes {
        public static final int default_remote_config_lib = 0x7f110001;
    }

    /**
     * View id constants, all of the form 0x7f08xxxx and running from 0x7f080000 to 0x7f080141. The
     * fields are split into three blocks: the first two are each sorted by name and value, and the
     * third is not. Merged and sorted by name, the three blocks form one rising sequence.
     */
    public static final class IdRes {

        /**
         * action0 is 0x7f080006 because the six uppercase names in the second block take
         * 0x7f080000 to 0x7f080005, sorting ahead of any lowercase name.
         */
        public static final int action0 = 0x7f080006;
        public static final int action_bar = 0x7f080007;
        public static final int action_bar_activity_content = 0x7f080008;
        public static final int action_bar_container = 0x7f080009;
        public static final int action_bar_root = 0x7f08000a;
        public static final int action_bar_spinner = 0x7f08000b;
        public static final int action_bar_subtitle = 0x7f08000c;
        public static final int action_bar_title = 0x7f08000d;
        public static final int action_container = 0x7f08000e;
        public static final int action_context_bar = 0x7f08000f;
        public static final int action_divider = 0x7f080010;
        public static final int action_image = 0x7f080011;
        public static final int action_menu_divider = 0x7f080012;
        public static final int action_menu_presenter = 0x7f080013;
        public static final int action_mode_bar = 0x7f080014;
        public static final int action_mode_bar_stub = 0x7f080015;
        public static final int action_mode_close_button = 0x7f080016;
        public static final int action_text = 0x7f08001b;
        public static final int actions = 0x7f08001c;
        public static final int activity_chooser_view_content = 0x7f08001d;
        /**
         * add is 0x7f080027, and the next higher values, 0x7f080028 and 0x7f080029, belong to
         * adjust_height and adjust_width in the second block.
         */
        public static final int add = 0x7f080027;
        public static final int alertTitle = 0x7f08002a;
        public static final int always = 0x7f08002c;
        public static final int async = 0x7f08002f;
        public static final int blocking = 0x7f080033;
        public static final int bottom = 0x7f080034;
        public static final int buttonPanel = 0x7f08003f;
        public static final int cancel_action = 0x7f080040;
        public static final int center = 0x7f080041;
        public static final int checkbox = 0x7f080045;
        public static final int chronometer = 0x7f080046;
        public static final int contentPanel = 0x7f08004c;
        public static final int custom = 0x7f08004e;
        public static final int customPanel = 0x7f08004f;
        public static final int decor_content_parent = 0x7f080051;
        public static final int default_activity_button = 0x7f080052;
        public static final int edit_query = 0x7f080069;
        public static final int end = 0x7f08006a;
        public static final int expand_activities_button = 0x7f08006f;
        public static final int expanded_menu = 0x7f080070;
        public static final int forever = 0x7f080075;
        public static final int home = 0x7f080078;
        public static final int homeAsUp = 0x7f080079;
        public static final int horizontal = 0x7f08007a;
        public static final int icon = 0x7f08007b;
        public static final int icon_group = 0x7f08007c;
        public static final int icon_only = 0x7f08007d;
        public static final int image = 0x7f08007f;
        /**
         * A worked case of the merged order: info 0x...80, italic 0x...82,
         * item_touch_helper_previous_elevation 0x...83, then iv_ad_block, iv_app_icon, iv_close,
         * iv_icon, layout_button, layout_content and layout_rootview, up to left 0x...96 and light
         * 0x...97. These come from all three blocks and rise with their names.
         */
        public static final int info = 0x7f080080;
        /**
         * line1 is 0x7f080098 and line3 is 0x7f080099: adjacent values, with no line2 field
         * between them.
         */
        public static final int line1 = 0x7f080098;
        public static final int line3 = 0x7f080099;
        public static final int listMode = 0x7f08009b;
        public static final int list_item = 0x7f08009c;
        /**
         * The sixteen md_ ids fill 0x7f08009f to 0x7f0800ae without holes, in alphabetical order,
         * so md_buttonDefaultNegative is the lowest and md_titleFrame the highest.
         */
        public static final int md_buttonDefaultNegative = 0x7f08009f;
        public static final int md_buttonDefaultNeutral = 0x7f0800a0;
        public static final int md_buttonDefaultPositive = 0x7f0800a1;
        public static final int md_content = 0x7f0800a2;
        public static final int md_contentListViewFrame = 0x7f0800a3;
        public static final int md_contentRecyclerView = 0x7f0800a4;
        public static final int md_contentScrollView = 0x7f0800a5;
        public static final int md_control = 0x7f0800a6;
        public static final int md_customViewFrame = 0x7f0800a7;
        public static final int md_icon = 0x7f0800a8;
        public static final int md_label = 0x7f0800a9;
        public static final int md_minMax = 0x7f0800aa;
        public static final int md_promptCheckbox = 0x7f0800ab;
        public static final int md_root = 0x7f0800ac;
        public static final int md_title = 0x7f0800ad;
        public static final int md_titleFrame = 0x7f0800ae;
        public static final int media_actions = 0x7f0800af;
        public static final int message = 0x7f0800ba;
        public static final int middle = 0x7f0800bb;
        public static final int multiply = 0x7f0800bd;
        /**
         * The five os_bgimage_notif_ ids take 0x7f0800ca to 0x7f0800ce in a row.
         */
        public static final int os_bgimage_notif_bgimage = 0x7f0800ca;
        public static final int os_bgimage_notif_bgimage_align_layout = 0x7f0800cb;
        public static final int os_bgimage_notif_bgimage_right_aligned = 0x7f0800cc;
        public static final int os_bgimage_notif_body = 0x7f0800cd;
        public static final int os_bgimage_notif_title = 0x7f0800ce;
        public static final int parentPanel = 0x7f0800d2;
        public static final int progress_circular = 0x7f0800d6;
        public static final int progress_horizontal = 0x7f0800d7;
        public static final int radio = 0x7f0800da;
        public static final int screen = 0x7f0800e5;
        /**
         * The two scroll indicators are adjacent (0x7f0800e7 down, 0x7f0800e8 up), followed by
         * scrollView at 0x7f0800e9.
         */
        public static final int scrollIndicatorDown = 0x7f0800e7;
        public static final int scrollIndicatorUp = 0x7f0800e8;
        public static final int scrollView = 0x7f0800e9;
        /**
         * The search_ ids run from 0x7f0800eb to 0x7f0800f4 without a gap, ten entries sorted by
         * name.
         */
        public static final int search_badge = 0x7f0800eb;
        public static final int search_bar = 0x7f0800ec;
        public static final int search_button = 0x7f0800ed;
        public static final int search_close_btn = 0x7f0800ee;
        public static final int search_edit_frame = 0x7f0800ef;
        public static final int search_go_btn = 0x7f0800f0;
        public static final int search_mag_icon = 0x7f0800f1;
        public static final int search_plate = 0x7f0800f2;
        public static final int search_src_text = 0x7f0800f3;
        public static final int search_voice_btn = 0x7f0800f4;
        public static final int select_dialog_listview = 0x7f0800f5;
        public static final int shortcut = 0x7f0800f6;
        public static final int showCustom = 0x7f0800f7;
        public static final int showHome = 0x7f0800f8;
        public static final int showTitle = 0x7f0800f9;
        /**
         * src_atop, src_in and src_over are 0x7f080102 to 0x7f080104; the values before them,
         * 0x7f0800fe and 0x7f0800ff, belong to spacer and split_action_bar in the second block.
         */
        public static final int src_atop = 0x7f080102;
        public static final int src_in = 0x7f080103;
        public static final int src_over = 0x7f080104;
        public static final int submenuarrow = 0x7f080108;
        public static final int submit_area = 0x7f080109;
        public static final int tabMode = 0x7f08010a;
        public static final int textSpacerNoButtons = 0x7f08010f;
        public static final int textSpacerNoTitle = 0x7f080110;
        public static final int title = 0x7f080116;
        public static final int title_template = 0x7f080118;
        public static final int toolbar = 0x7f080119;
        public static final int top = 0x7f08011a;
        public static final int topPanel = 0x7f08011b;
        public static final int useLogo = 0x7f080139;
        public static final int withText = 0x7f08013f;
        /**
         * wrap_content, 0x7f080141, is the highest id in the group.
         */
        public static final int wrap_content = 0x7f080141;

        /**
         * The second block, sorted on its own from ALT at 0x7f080000 to wide at 0x7f08013e. Its
         * values fill holes left by the first block, as in ALT to SYM taking 0x00 to 0x05 right
         * before action0 at 0x06.
         */
        public static final int ALT = 0x7f080000;
        public static final int CTRL = 0x7f080001;
        public static final int FUNCTION = 0x7f080002;
        public static final int META = 0x7f080003;
        public static final int SHIFT = 0x7f080004;
        public static final int SYM = 0x7f080005;
        public static final int adjust_height = 0x7f080028;
        public static final int adjust_width = 0x7f080029;
        public static final int auto = 0x7f080030;
        public static final int beginning = 0x7f080032;
        public static final int circular = 0x7f080047;
        public static final int collapseActionView = 0x7f08004a;
        public static final int dark = 0x7f080050;
        public static final int disableHome = 0x7f080066;
        public static final int dynamic = 0x7f080068;
        public static final int end_padder = 0x7f08006b;
        /**
         * ifRoom (0x7f08007e) falls between icon_only (0x7f08007d) and image (0x7f08007f) of the
         * first block.
         */
        public static final int ifRoom = 0x7f08007e;
        public static final int italic = 0x7f080082;
        public static final int item_touch_helper_previous_elevation = 0x7f080083;
        public static final int left = 0x7f080096;
        public static final int light = 0x7f080097;
        public static final int never = 0x7f0800c1;
        public static final int none = 0x7f0800c2;
        public static final int normal = 0x7f0800c3;
        /**
         * The three notification_ entries here are one run, 0x7f0800c4 to 0x7f0800c6, directly
         * after none (0x...c2) and normal (0x...c3).
         */
        public static final int notification_background = 0x7f0800c4;
        public static final int notification_main_column = 0x7f0800c5;
        public static final int notification_main_column_container = 0x7f0800c6;
        public static final int right = 0x7f0800dc;
        public static final int right_icon = 0x7f0800dd;
        public static final int right_side = 0x7f0800de;
        public static final int spacer = 0x7f0800fe;
        public static final int split_action_bar = 0x7f0800ff;
        public static final int standard = 0x7f080105;
        public static final int start = 0x7f080106;
        public static final int status_bar_latest_event_content = 0x7f080107;
        public static final int tag_transition_group = 0x7f08010c;
        /**
         * text and text2 are 0x7f08010d and 0x7f08010e; textSpacerNoButtons in the first block
         * follows at 0x7f08010f.
         */
        public static final int text = 0x7f08010d;
        public static final int text2 = 0x7f08010e;
        public static final int time = 0x7f080115;
        public static final int titleDividerNoCustom = 0x7f080117;
        public static final int uniform = 0x7f080137;
        public static final int up = 0x7f080138;
        public static final int wide = 0x7f08013e;

        /**
         * The third block lists its fields in no numeric order. Each value still fits the merged
         * alphabetical sequence: layout_rootview 0x...95 sits just below left 0x...96.
         */
        public static final int layout_rootview = 0x7f080095;
        public static final int layout_content = 0x7f08008f;
        public static final int iv_icon = 0x7f080089;
        public static final int layout_button = 0x7f08008d;
        public static final int iv_close = 0x7f080087;
        public static final int tv_description = 0x7f080124;
        /**
         * btn_action 0x7f080035, btn_old_price 0x...38 and btn_purchase 0x...3b sort just after
         * bottom (0x...34) and before buttonPanel (0x...3f).
         */
        public static final int btn_action = 0x7f080035;
        public static final int tv_message = 0x7f08012a;
        public static final int btn_purchase = 0x7f08003b;
        /**
         * tv_discount_price is 0x7f080125, one above tv_description at 0x7f080124 declared a few
         * lines up.
         */
        public static final int tv_discount_price = 0x7f080125;
        public static final int iv_app_icon = 0x7f080085;
        public static final int tv_original_price = 0x7f080130;
        public static final int btn_old_price = 0x7f080038;
        public static final int iv_ad_block = 0x7f080084;
        /**
         * tv_ad is the lowest tv_ value, 0x7f080122.
         */
        public static final int tv_ad = 0x7f080122;
        public static final int tv_unlock_everything = 0x7f080135;
        public static final int tv_no_ads_desc = 0x7f08012d;
        /**
         * tv_no_visual_ads is 0x7f08012f and tv_original_price (0x7f080130) follows it in value
         * though declared earlier.
         */
        public static final int tv_no_visual_ads = 0x7f08012f;
    }


    /**
     * Layout identifiers of the form 0x7f0a00xx, each separated by a blank line. The entries rise
     * in value up to support_simple_spinner_dropdown_item. The last three are out of order and
     * fill holes below it.
     */
    public static final class LayoutRes {

        /**
         * The twenty-seven abc_ layouts take every value from 0x7f0a0000 to 0x7f0a001a, each one
         * more than the entry above.
         */
        public static final int abc_action_bar_title_item = 0x7f0a0000;

        public static final int abc_action_bar_up_container = 0x7f0a0001;

        public static final int abc_action_menu_item_layout = 0x7f0a0002;

        public static final int abc_action_menu_layout = 0x7f0a0003;

        public static final int abc_action_mode_bar = 0x7f0a0004;

        public static final int abc_action_mode_close_item_material = 0x7f0a0005;

        public static final int abc_activity_chooser_view = 0x7f0a0006;

        public static final int abc_activity_chooser_view_list_item = 0x7f0a0007;

        public static final int abc_alert_dialog_button_bar_material = 0x7f0a0008;

        public static final int abc_alert_dialog_material = 0x7f0a0009;

        public static final int abc_alert_dialog_title_material = 0x7f0a000a;

        public static final int abc_dialog_title_material = 0x7f0a000b;

        public static final int abc_expanded_menu_layout = 0x7f0a000c;

        public static final int abc_list_menu_item_checkbox = 0x7f0a000d;

        public static final int abc_list_menu_item_icon = 0x7f0a000e;

        public static final int abc_list_menu_item_layout = 0x7f0a000f;

        public static final int abc_list_menu_item_radio = 0x7f0a0010;

        public static final int abc_popup_menu_header_item_layout = 0x7f0a0011;

        public static final int abc_popup_menu_item_layout = 0x7f0a0012;

        public static final int abc_screen_content_include = 0x7f0a0013;

        public static final int abc_screen_simple = 0x7f0a0014;

        public static final int abc_screen_simple_overlay_action_mode = 0x7f0a0015;

        public static final int abc_screen_toolbar = 0x7f0a0016;

        public static final int abc_search_dropdown_item_icons_2line = 0x7f0a0017;

        public static final int abc_search_view = 0x7f0a0018;

        public static final int abc_select_dialog_material = 0x7f0a0019;

        public static final int abc_tooltip = 0x7f0a001a;

        /**
         * The next declared value after abc_tooltip at 0x7f0a001a is 0x7f0a0030. The numbers in
         * between are used only in part, by the final three fields.
         */
        public static final int dialog_discount_layout = 0x7f0a0030;

        /**
         * The nineteen md_ layouts fill 0x7f0a003a to 0x7f0a004c without a hole, from
         * md_dialog_basic to md_stub_titleframe_lesspadding.
         */
        public static final int md_dialog_basic = 0x7f0a003a;

        public static final int md_dialog_basic_check = 0x7f0a003b;

        public static final int md_dialog_custom = 0x7f0a003c;

        public static final int md_dialog_input = 0x7f0a003d;

        public static final int md_dialog_input_check = 0x7f0a003e;

        public static final int md_dialog_list = 0x7f0a003f;

        public static final int md_dialog_list_check = 0x7f0a0040;

        public static final int md_dialog_progress = 0x7f0a0041;

        public static final int md_dialog_progress_indeterminate = 0x7f0a0042;

        public static final int md_dialog_progress_indeterminate_horizontal = 0x7f0a0043;

        public static final int md_listitem = 0x7f0a0044;

        public static final int md_listitem_multichoice = 0x7f0a0045;

        public static final int md_listitem_singlechoice = 0x7f0a0046;

        public static final int md_stub_actionbuttons = 0x7f0a0047;

        public static final int md_stub_progress = 0x7f0a0048;

        public static final int md_stub_progress_indeterminate = 0x7f0a0049;

        public static final int md_stub_progress_indeterminate_horizontal = 0x7f0a004a;

        public static final int md_stub_titleframe = 0x7f0a004b;

        public static final int md_stub_titleframe_lesspadding = 0x7f0a004c;

        /**
         * The fifteen notification_ layouts fill 0x7f0a004e to 0x7f0a005c in a row. 0x7f0a004d,
         * between this run and the md_ run, is not declared here.
         */
        public static final int notification_action = 0x7f0a004e;

        public static final int notification_action_tombstone = 0x7f0a004f;

        public static final int notification_media_action = 0x7f0a0050;

        public static final int notification_media_cancel_action = 0x7f0a0051;

        public static final int notification_template_big_media = 0x7f0a0052;

        public static final int notification_template_big_media_custom = 0x7f0a0053;

        public static final int notification_template_big_media_narrow = 0x7f0a0054;

        public static final int notification_template_big_media_narrow_custom = 0x7f0a0055;

        public static final int notification_template_custom_big = 0x7f0a0056;

        public static final int notification_template_icon_group = 0x7f0a0057;

        public static final int notification_template_lines_media = 0x7f0a0058;

        public static final int notification_template_media = 0x7f0a0059;

        public static final int notification_template_media_custom = 0x7f0a005a;

        public static final int notification_template_part_chronometer = 0x7f0a005b;

        public static final int notification_template_part_time = 0x7f0a005c;

        /**
         * 0x7f0a005e, leaving 0x7f0a005d and then 0x7f0a005f to 0x7f0a0061 undeclared before the
         * select_dialog_ run.
         */
        public static final int onesignal_bgimage_notif_layout = 0x7f0a005e;

        /**
         * The three select_dialog_ layouts are consecutive, 0x7f0a0062 to 0x7f0a0064.
         */
        public static final int select_dialog_item_material = 0x7f0a0062;

        public static final int select_dialog_multichoice_material = 0x7f0a0063;

        public static final int select_dialog_singlechoice_material = 0x7f0a0064;

        public static final int support_simple_spinner_dropdown_item = 0x7f0a0066;

        /**
         * campaign_promo_view (0x7f0a0021) lies in the hole between abc_tooltip and
         * dialog_discount_layout, so it sorts ahead of entries declared far above it.
         */
        public static final int campaign_promo_view = 0x7f0a0021;
        /**
         * activity_base_discount, 0x7f0a001b, is the first value after the abc_ run ends at
         * 0x7f0a001a.
         */
        public static final int activity_base_discount = 0x7f0a001b;
        /**
         * layout_item_view, 0x7f0a0037, also falls in the hole, below md_dialog_basic at
         * 0x7f0a003a.
         */
        public static final int layout_item_view = 0x7f0a0037;
    }
}
