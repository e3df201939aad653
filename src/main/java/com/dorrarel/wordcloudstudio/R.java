package com.dorrarel.wordcloudstudio;

public final class R {
    private R() {}

    public static final class anim {
        public static final int slide_down = 0x7f01002c;
        public static final int slide_up = 0x7f01002d;
        private anim() {}
    }

    public static final class color {
        public static final int black = 0x7f050021;
        public static final int button_default_color = 0x7f05002c;
        public static final int button_focused_color = 0x7f05002d;
        public static final int button_pressed_color = 0x7f050030;
        public static final int config_bar_bg = 0x7f050035;
        public static final int od_accent = 0x7f0502d8;
        public static final int od_accent_soft = 0x7f0502d9;
        public static final int od_bg = 0x7f0502da;
        public static final int od_border = 0x7f0502db;
        public static final int od_fg = 0x7f0502dc;
        public static final int od_muted = 0x7f0502dd;
        public static final int od_purple = 0x7f0502de;
        public static final int od_red = 0x7f0502df;
        public static final int od_success = 0x7f0502e0;
        public static final int od_surface = 0x7f0502e1;
        public static final int od_warn = 0x7f0502e2;
        public static final int purple_200 = 0x7f0502eb;
        public static final int purple_500 = 0x7f0502ec;
        public static final int purple_700 = 0x7f0502ed;
        public static final int teal_200 = 0x7f0502fa;
        public static final int teal_700 = 0x7f0502fb;
        public static final int white = 0x7f0502fe;
        private color() {}
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f060051;
        public static final int activity_vertical_margin = 0x7f060052;
        private dimen() {}
    }

    public static final class drawable {
        public static final int action_button_bg = 0x7f070078;
        public static final int add_button_bg = 0x7f070079;
        public static final int analyze_button_bg = 0x7f07007a;
        public static final int apply_button_bg = 0x7f07007b;
        public static final int cancel_button_bg = 0x7f070086;
        public static final int clear_button_bg = 0x7f070087;
        public static final int color_swatch_bg = 0x7f070088;
        public static final int config_button_bg = 0x7f070089;
        public static final int config_card_bg = 0x7f07008a;
        public static final int config_chip_bg = 0x7f07008b;
        public static final int config_icon_btn_bg = 0x7f07008c;
        public static final int edit = 0x7f070092;
        public static final int edit_text_bg = 0x7f070093;
        public static final int fab_circle_blue = 0x7f070094;
        public static final int fab_circle_green = 0x7f070095;
        public static final int fab_circle_orange = 0x7f070096;
        public static final int fab_circle_purple = 0x7f070097;
        public static final int fab_circle_red = 0x7f070098;
        public static final int ic_add = 0x7f070099;
        public static final int ic_close = 0x7f07009d;
        public static final int ic_crown = 0x7f07009e;
        public static final int ic_dashboard_black_24dp = 0x7f07009f;
        public static final int ic_delete = 0x7f0700a0;
        public static final int ic_edit = 0x7f0700a1;
        public static final int ic_help = 0x7f0700a2;
        public static final int ic_home_black_24dp = 0x7f0700a3;
        public static final int ic_image = 0x7f0700a4;
        public static final int ic_launcher_background = 0x7f0700a6;
        public static final int ic_launcher_foreground = 0x7f0700a7;
        public static final int ic_mask = 0x7f0700ab;
        public static final int ic_notifications_black_24dp = 0x7f0700b0;
        public static final int ic_refresh = 0x7f0700b1;
        public static final int ic_save = 0x7f0700b2;
        public static final int ic_share = 0x7f0700b4;
        public static final int ic_stop = 0x7f0700b5;
        public static final int ic_video = 0x7f0700b6;
        public static final int ic_zoom_in = 0x7f0700b7;
        public static final int ic_zoom_out = 0x7f0700b8;
        public static final int od_btn_primary = 0x7f070101;
        public static final int od_btn_secondary = 0x7f070102;
        public static final int od_card_bg = 0x7f070103;
        public static final int preview_card_bg = 0x7f070104;
        public static final int tab_button_bg = 0x7f070105;
        public static final int wd = 0x7f070109;
        public static final int wordcloud = 0x7f07010a;
        public static final int zoom_button_bar_bg = 0x7f07010b;
        private drawable() {}
    }

    public static final class id {
        public static final int action_bar = 0x7f080033;
        public static final int add_word = 0x7f080047;
        public static final int analyze_text = 0x7f08004d;
        public static final int apply_changes = 0x7f080052;
        public static final int brush_label = 0x7f08006b;
        public static final int brush_size = 0x7f08006c;
        public static final int btn_add = 0x7f08006d;
        public static final int btn_apply = 0x7f08006e;
        public static final int btn_bg_color = 0x7f08006f;
        public static final int btn_bg_image = 0x7f080070;
        public static final int btn_cancel = 0x7f080071;
        public static final int btn_clear = 0x7f080072;
        public static final int btn_clear_all = 0x7f080073;
        public static final int btn_close = 0x7f080074;
        public static final int btn_color_palette = 0x7f080075;
        public static final int btn_custom_mask = 0x7f080076;
        public static final int btn_data = 0x7f080077;
        public static final int btn_done = 0x7f080078;
        public static final int btn_drawing = 0x7f080079;
        public static final int btn_eraser = 0x7f08007a;
        public static final int btn_export = 0x7f08007b;
        public static final int btn_font = 0x7f08007c;
        public static final int btn_gallery = 0x7f08007d;
        public static final int btn_help = 0x7f08007e;
        public static final int btn_next = 0x7f08007f;
        public static final int btn_pick = 0x7f080080;
        public static final int btn_prev = 0x7f080081;
        public static final int btn_remove = 0x7f080082;
        public static final int btn_restore = 0x7f080083;
        public static final int btn_retry = 0x7f080084;
        public static final int btn_search = 0x7f080085;
        public static final int btn_server_mask = 0x7f080086;
        public static final int btn_shape = 0x7f080087;
        public static final int btn_share = 0x7f080088;
        public static final int btn_transform = 0x7f080089;
        public static final int btn_undo = 0x7f08008a;
        public static final int btn_video = 0x7f08008b;
        public static final int btn_vip = 0x7f08008c;
        public static final int btn_zoom_in = 0x7f08008d;
        public static final int btn_zoom_out = 0x7f08008e;
        public static final int btn_zoom_reset = 0x7f08008f;
        public static final int cancel_edit = 0x7f080094;
        public static final int clear_all = 0x7f0800a2;
        public static final int clear_text = 0x7f0800a3;
        public static final int color_grid = 0x7f0800a9;
        public static final int config_bar = 0x7f0800ab;
        public static final int content_container = 0x7f0800b1;
        public static final int delete_button = 0x7f0800c1;
        public static final int delete_word = 0x7f0800c2;
        public static final int draw_canvas = 0x7f0800db;
        public static final int empty_state = 0x7f0800e5;
        public static final int error_state = 0x7f0800eb;
        public static final int export_csv = 0x7f0800ef;
        public static final int fit_contain = 0x7f0800fa;
        public static final int fit_cover = 0x7f0800fb;
        public static final int fit_repeat = 0x7f0800fc;
        public static final int fit_row = 0x7f0800fd;
        public static final int fit_stretch = 0x7f0800fe;
        public static final int font_list = 0x7f080102;
        public static final int font_search = 0x7f080103;
        public static final int frequency_input = 0x7f080106;
        public static final int frequency_text = 0x7f080107;
        public static final int gallery_grid = 0x7f08010a;
        public static final int height_seekbar = 0x7f080115;
        public static final int height_text = 0x7f080116;
        public static final int import_csv = 0x7f080123;
        public static final int input_h = 0x7f080127;
        public static final int input_tag = 0x7f080128;
        public static final int input_w = 0x7f080129;
        public static final int key_text_view = 0x7f080130;
        public static final int label_blur = 0x7f080131;
        public static final int label_frames = 0x7f080132;
        public static final int label_opacity = 0x7f080133;
        public static final int label_page = 0x7f080134;
        public static final int label_title = 0x7f080135;
        public static final int label_video = 0x7f080136;
        public static final int loading_state = 0x7f080141;
        public static final int main_container = 0x7f080144;
        public static final int mask_grid = 0x7f080146;
        public static final int mask_search = 0x7f080147;
        public static final int opacity_label = 0x7f080197;
        public static final int opacity_slider = 0x7f080198;
        public static final int palette_container = 0x7f0801ab;
        public static final int paste_text = 0x7f0801b2;
        public static final int paywall_animation = 0x7f0801b5;
        public static final int paywall_loading = 0x7f0801b6;
        public static final int paywall_loading_hint = 0x7f0801b7;
        public static final int paywall_webview = 0x7f0801b8;
        public static final int preview = 0x7f0801bf;
        public static final int preview_container = 0x7f0801c0;
        public static final int preview_hint = 0x7f0801c1;
        public static final int progress_bar = 0x7f0801c2;
        public static final int remove_stop_words = 0x7f0801c8;
        public static final int size_list = 0x7f0801f1;
        public static final int size_selector_container = 0x7f0801f2;
        public static final int slider_blur = 0x7f0801f6;
        public static final int slider_opacity = 0x7f0801f7;
        public static final int tab_text_input = 0x7f080216;
        public static final int tab_word_list = 0x7f080217;
        public static final int text_input = 0x7f08022c;
        public static final int text_input_tab = 0x7f080230;
        public static final int value_text_view = 0x7f08024c;
        public static final int video_preview = 0x7f08024e;
        public static final int width_seekbar = 0x7f080258;
        public static final int width_text = 0x7f080259;
        public static final int word_cloud_web = 0x7f08025d;
        public static final int word_input = 0x7f08025e;
        public static final int word_list_recycler = 0x7f08025f;
        public static final int word_list_tab = 0x7f080260;
        public static final int word_text = 0x7f080261;
        private id() {}
    }

    public static final class layout {
        public static final int activity_main = 0x7f0b001c;
        public static final int dialog_bg_image = 0x7f0b002f;
        public static final int dialog_color_picker = 0x7f0b0030;
        public static final int dialog_draw_board = 0x7f0b0031;
        public static final int dialog_font_picker = 0x7f0b0032;
        public static final int dialog_gallery = 0x7f0b0033;
        public static final int dialog_mask_server = 0x7f0b0034;
        public static final int dialog_palette = 0x7f0b0035;
        public static final int dialog_paywall = 0x7f0b0036;
        public static final int dialog_size_picker = 0x7f0b0037;
        public static final int dialog_size_selector = 0x7f0b0038;
        public static final int dialog_text_editor = 0x7f0b0039;
        public static final int dialog_video_preview = 0x7f0b003a;
        public static final int fragment_home = 0x7f0b003b;
        public static final int item_word_frequency = 0x7f0b003c;
        public static final int item_word_frequency_new = 0x7f0b003d;
        public static final int word_frequency_item = 0x7f0b007b;
        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0d0000;
        public static final int ic_launcher_foreground = 0x7f0d0001;
        public static final int ic_launcher_round = 0x7f0d0002;
        private mipmap() {}
    }

    public static final class raw {
        public static final int loading_cat = 0x7f0f0001;
        private raw() {}
    }

    public static final class string {
        public static final int app_name = 0x7f10001c;
        public static final int apply_changes = 0x7f10001e;
        public static final int brush_size = 0x7f100025;
        public static final int btn_add = 0x7f100026;
        public static final int btn_analyze = 0x7f100027;
        public static final int btn_apply = 0x7f100028;
        public static final int btn_apply_mask = 0x7f100029;
        public static final int btn_cancel = 0x7f10002a;
        public static final int btn_change_image = 0x7f10002b;
        public static final int btn_choose_image = 0x7f10002c;
        public static final int btn_clear = 0x7f10002d;
        public static final int btn_close = 0x7f10002e;
        public static final int btn_delete = 0x7f10002f;
        public static final int btn_done = 0x7f100030;
        public static final int btn_eraser = 0x7f100031;
        public static final int btn_export_video = 0x7f100032;
        public static final int btn_export_video_kb = 0x7f100033;
        public static final int btn_manage_account = 0x7f100034;
        public static final int btn_next = 0x7f100035;
        public static final int btn_ok = 0x7f100036;
        public static final int btn_pen = 0x7f100037;
        public static final int btn_pick_image = 0x7f100038;
        public static final int btn_prev = 0x7f100039;
        public static final int btn_remove = 0x7f10003a;
        public static final int btn_restore = 0x7f10003b;
        public static final int btn_restore_purchase = 0x7f10003c;
        public static final int btn_retry = 0x7f10003d;
        public static final int btn_search = 0x7f10003e;
        public static final int btn_share = 0x7f10003f;
        public static final int btn_undo = 0x7f100040;
        public static final int btn_use = 0x7f100041;
        public static final int card_bg_color = 0x7f100042;
        public static final int card_bg_image = 0x7f100043;
        public static final int card_draw = 0x7f100044;
        public static final int card_font = 0x7f100045;
        public static final int card_help = 0x7f100046;
        public static final int card_import = 0x7f100047;
        public static final int card_palette = 0x7f100048;
        public static final int card_server = 0x7f100049;
        public static final int card_shape = 0x7f10004a;
        public static final int card_size = 0x7f10004b;
        public static final int chart_not_loaded = 0x7f10004f;
        public static final int clear_all = 0x7f100050;
        public static final int confirm_clear_gallery = 0x7f100053;
        public static final int confirm_delete_item = 0x7f100054;
        public static final int data_editor = 0x7f100056;
        public static final int dialog_bg_image_title = 0x7f100057;
        public static final int dialog_color_title = 0x7f100058;
        public static final int dialog_data_title = 0x7f100059;
        public static final int dialog_draw_title = 0x7f10005a;
        public static final int dialog_font_title = 0x7f10005b;
        public static final int dialog_gallery_title = 0x7f10005c;
        public static final int dialog_mask_title = 0x7f10005d;
        public static final int dialog_palette_title = 0x7f10005e;
        public static final int dialog_paywall_title = 0x7f10005f;
        public static final int dialog_size_title = 0x7f100060;
        public static final int dialog_video_title = 0x7f100061;
        public static final int exit = 0x7f100064;
        public static final int export_csv = 0x7f100065;
        public static final int fit_contain = 0x7f10006c;
        public static final int fit_cover = 0x7f10006d;
        public static final int fit_repeat = 0x7f10006e;
        public static final int fit_stretch = 0x7f10006f;
        public static final int gallery = 0x7f100070;
        public static final int gcm_defaultSenderId = 0x7f100071;
        public static final int google_api_key = 0x7f100072;
        public static final int google_app_id = 0x7f100073;
        public static final int google_crash_reporting_api_key = 0x7f100074;
        public static final int google_storage_bucket = 0x7f100075;
        public static final int help_content = 0x7f100076;
        public static final int help_title = 0x7f100077;
        public static final int hint_count = 0x7f100079;
        public static final int hint_height = 0x7f10007a;
        public static final int hint_search = 0x7f10007b;
        public static final int hint_search_fonts = 0x7f10007c;
        public static final int hint_search_masks = 0x7f10007d;
        public static final int hint_tag = 0x7f10007e;
        public static final int hint_text_input = 0x7f10007f;
        public static final int hint_type_paste = 0x7f100080;
        public static final int hint_width = 0x7f100081;
        public static final int hint_word = 0x7f100082;
        public static final int import_csv = 0x7f100084;
        public static final int label_blur = 0x7f100086;
        public static final int label_blur_value = 0x7f100087;
        public static final int label_browse_gallery = 0x7f100088;
        public static final int label_custom = 0x7f100089;
        public static final int label_email = 0x7f10008a;
        public static final int label_enter_text = 0x7f10008b;
        public static final int label_expires = 0x7f10008c;
        public static final int label_export_failed = 0x7f10008d;
        public static final int label_fit_mode = 0x7f10008e;
        public static final int label_frames = 0x7f10008f;
        public static final int label_height = 0x7f100090;
        public static final int label_loading_masks = 0x7f100091;
        public static final int label_no_image = 0x7f100092;
        public static final int label_no_mask_data = 0x7f100093;
        public static final int label_no_saved = 0x7f100094;
        public static final int label_opacity = 0x7f100095;
        public static final int label_opacity_value = 0x7f100096;
        public static final int label_page = 0x7f100097;
        public static final int label_plan = 0x7f100098;
        public static final int label_sample = 0x7f100099;
        public static final int label_save_to_gallery = 0x7f10009a;
        public static final int label_something_wrong = 0x7f10009b;
        public static final int label_user = 0x7f10009c;
        public static final int label_width = 0x7f10009d;
        public static final int label_word_frequency = 0x7f10009e;
        public static final int palette_cool = 0x7f100103;
        public static final int palette_custom = 0x7f100104;
        public static final int palette_forest = 0x7f100105;
        public static final int palette_monochrome = 0x7f100106;
        public static final int palette_neon = 0x7f100107;
        public static final int palette_ocean = 0x7f100108;
        public static final int palette_pastel = 0x7f100109;
        public static final int palette_random = 0x7f10010a;
        public static final int palette_sunset = 0x7f10010b;
        public static final int palette_vintage = 0x7f10010c;
        public static final int palette_warm = 0x7f10010d;
        public static final int paywall_loading_hint = 0x7f100113;
        public static final int premium_activated = 0x7f100114;
        public static final int premium_processing = 0x7f100115;
        public static final int privacy_policy = 0x7f100116;
        public static final int project_id = 0x7f100117;
        public static final int recording_captured = 0x7f100118;
        public static final int recording_no_frames = 0x7f100119;
        public static final int recording_started = 0x7f10011a;
        public static final int remove_stop_words = 0x7f10011b;
        public static final int restore_dialog_message = 0x7f10011c;
        public static final int restore_dialog_title = 0x7f10011d;
        public static final int restore_hint_email = 0x7f10011e;
        public static final int restore_invalid_email = 0x7f10011f;
        public static final int restore_not_found = 0x7f100120;
        public static final int restore_purchases = 0x7f100121;
        public static final int restore_success = 0x7f100122;
        public static final int shape_cardioid = 0x7f100127;
        public static final int shape_circle = 0x7f100128;
        public static final int shape_diamond = 0x7f100129;
        public static final int shape_heart = 0x7f10012a;
        public static final int shape_pentagon = 0x7f10012b;
        public static final int shape_rect = 0x7f10012c;
        public static final int shape_round_rect = 0x7f10012d;
        public static final int shape_square = 0x7f10012e;
        public static final int shape_star = 0x7f10012f;
        public static final int shape_triangle = 0x7f100130;
        public static final int share = 0x7f100131;
        public static final int shareBody = 0x7f100132;
        public static final int share_via = 0x7f100133;
        public static final int subscribe_to_unlock = 0x7f100137;
        public static final int subscription_manage = 0x7f100138;
        public static final int subscription_not_purchased = 0x7f100139;
        public static final int subscription_plan = 0x7f10013a;
        public static final int subscription_premium_active = 0x7f10013b;
        public static final int subscription_purchased = 0x7f10013c;
        public static final int subscription_title = 0x7f10013d;
        public static final int terms_of_use = 0x7f10013e;
        public static final int text_analysis = 0x7f10013f;
        public static final int title_home = 0x7f100140;
        public static final int toast_analyzed_words = 0x7f100141;
        public static final int toast_cannot_read_image = 0x7f100142;
        public static final int toast_capture_failed = 0x7f100143;
        public static final int toast_drawing_applied = 0x7f100144;
        public static final int toast_enter_text_first = 0x7f100145;
        public static final int toast_error_processing = 0x7f100146;
        public static final int toast_export_failed = 0x7f100147;
        public static final int toast_failed_save = 0x7f100148;
        public static final int toast_fill_all_fields = 0x7f100149;
        public static final int toast_invalid_image = 0x7f10014a;
        public static final int toast_invalid_numbers = 0x7f10014b;
        public static final int toast_mask_applied = 0x7f10014c;
        public static final int toast_no_image_share = 0x7f10014d;
        public static final int toast_saved_gallery = 0x7f10014e;
        public static final int toast_screenshot_failed = 0x7f10014f;
        public static final int toast_select_mask = 0x7f100150;
        public static final int toast_share_failed = 0x7f100151;
        public static final int toast_wait_chart = 0x7f100152;
        public static final int transform = 0x7f100153;
        public static final int video_record = 0x7f100154;
        public static final int video_stop = 0x7f100155;
        public static final int vip = 0x7f100156;
        public static final int word_list = 0x7f100157;
        private string() {}
    }

    public static final class style {
        public static final int OdBottomSheet = 0x7f110136;
        public static final int OdBottomSheetStyle = 0x7f110137;
        public static final int OdSheetCorners = 0x7f110138;
        public static final int Theme_WordCloudStudio = 0x7f110274;
        public static final int Theme_WordCloudStudio_NoActionBar = 0x7f110275;
        private style() {}
    }

    public static final class xml {
        public static final int backup_rules = 0x7f130000;
        public static final int data_extraction_rules = 0x7f130001;
        public static final int file_paths = 0x7f130002;
        private xml() {}
    }
}
