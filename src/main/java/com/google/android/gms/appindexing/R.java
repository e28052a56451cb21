package com.google.android.gms.appindexing;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int buttonSize = 2130903161;
        public static final int circleCrop = 2130903199;
        public static final int colorScheme = 2130903224;
        public static final int imageAspectRatio = 2130903415;
        public static final int imageAspectRatioAdjust = 2130903416;
        public static final int scopeUris = 2130903731;

        private attr() {
        }
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131034174;
        public static final int common_google_signin_btn_text_dark = 2131034175;
        public static final int common_google_signin_btn_text_dark_default = 2131034176;
        public static final int common_google_signin_btn_text_dark_disabled = 2131034177;
        public static final int common_google_signin_btn_text_dark_focused = 2131034178;
        public static final int common_google_signin_btn_text_dark_pressed = 2131034179;
        public static final int common_google_signin_btn_text_light = 2131034180;
        public static final int common_google_signin_btn_text_light_default = 2131034181;
        public static final int common_google_signin_btn_text_light_disabled = 2131034182;
        public static final int common_google_signin_btn_text_light_focused = 2131034183;
        public static final int common_google_signin_btn_text_light_pressed = 2131034184;
        public static final int common_plus_signin_btn_text_dark = 2131034185;
        public static final int common_plus_signin_btn_text_dark_default = 2131034186;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131034187;
        public static final int common_plus_signin_btn_text_dark_focused = 2131034188;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131034189;
        public static final int common_plus_signin_btn_text_light = 2131034190;
        public static final int common_plus_signin_btn_text_light_default = 2131034191;
        public static final int common_plus_signin_btn_text_light_disabled = 2131034192;
        public static final int common_plus_signin_btn_text_light_focused = 2131034193;
        public static final int common_plus_signin_btn_text_light_pressed = 2131034194;

        private color() {
        }
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131165429;
        public static final int common_google_signin_btn_icon_dark = 2131165430;
        public static final int common_google_signin_btn_icon_dark_disabled = 2131165431;
        public static final int common_google_signin_btn_icon_dark_focused = 2131165432;
        public static final int common_google_signin_btn_icon_dark_normal = 2131165433;
        public static final int common_google_signin_btn_icon_dark_pressed = 2131165434;
        public static final int common_google_signin_btn_icon_light = 2131165435;
        public static final int common_google_signin_btn_icon_light_disabled = 2131165436;
        public static final int common_google_signin_btn_icon_light_focused = 2131165437;
        public static final int common_google_signin_btn_icon_light_normal = 2131165438;
        public static final int common_google_signin_btn_icon_light_pressed = 2131165439;
        public static final int common_google_signin_btn_text_dark = 2131165440;
        public static final int common_google_signin_btn_text_dark_disabled = 2131165441;
        public static final int common_google_signin_btn_text_dark_focused = 2131165442;
        public static final int common_google_signin_btn_text_dark_normal = 2131165443;
        public static final int common_google_signin_btn_text_dark_pressed = 2131165444;
        public static final int common_google_signin_btn_text_light = 2131165445;
        public static final int common_google_signin_btn_text_light_disabled = 2131165446;
        public static final int common_google_signin_btn_text_light_focused = 2131165447;
        public static final int common_google_signin_btn_text_light_normal = 2131165448;
        public static final int common_google_signin_btn_text_light_pressed = 2131165449;
        public static final int common_ic_googleplayservices = 2131165450;
        public static final int common_plus_signin_btn_icon_dark = 2131165451;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2131165452;
        public static final int common_plus_signin_btn_icon_dark_focused = 2131165453;
        public static final int common_plus_signin_btn_icon_dark_normal = 2131165454;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2131165455;
        public static final int common_plus_signin_btn_icon_light = 2131165456;
        public static final int common_plus_signin_btn_icon_light_disabled = 2131165457;
        public static final int common_plus_signin_btn_icon_light_focused = 2131165458;
        public static final int common_plus_signin_btn_icon_light_normal = 2131165459;
        public static final int common_plus_signin_btn_icon_light_pressed = 2131165460;
        public static final int common_plus_signin_btn_text_dark = 2131165461;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131165462;
        public static final int common_plus_signin_btn_text_dark_focused = 2131165463;
        public static final int common_plus_signin_btn_text_dark_normal = 2131165464;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131165465;
        public static final int common_plus_signin_btn_text_light = 2131165466;
        public static final int common_plus_signin_btn_text_light_disabled = 2131165467;
        public static final int common_plus_signin_btn_text_light_focused = 2131165468;
        public static final int common_plus_signin_btn_text_light_normal = 2131165469;
        public static final int common_plus_signin_btn_text_light_pressed = 2131165470;

        private drawable() {
        }
    }

    public static final class id {
        public static final int adjust_height = 2131230802;
        public static final int adjust_width = 2131230803;
        public static final int auto = 2131230828;
        public static final int dark = 2131230897;
        public static final int icon_only = 2131231017;
        public static final int light = 2131231200;
        public static final int none = 2131231390;
        public static final int normal = 2131231391;
        public static final int standard = 2131231687;
        public static final int wide = 2131232166;
        public static final int wrap_content = 2131232169;

        private id() {
        }
    }

    public static final class integer {
        public static final int google_play_services_version = 2131296267;

        private integer() {
        }
    }

    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 2131558435;
        public static final int auth_google_play_services_client_google_display_name = 2131558436;
        public static final int common_google_play_services_api_unavailable_text = 2131558442;
        public static final int common_google_play_services_enable_button = 2131558443;
        public static final int common_google_play_services_enable_text = 2131558444;
        public static final int common_google_play_services_enable_title = 2131558445;
        public static final int common_google_play_services_install_button = 2131558446;
        public static final int common_google_play_services_install_text_phone = 2131558447;
        public static final int common_google_play_services_install_text_tablet = 2131558448;
        public static final int common_google_play_services_install_title = 2131558449;
        public static final int common_google_play_services_invalid_account_text = 2131558450;
        public static final int common_google_play_services_invalid_account_title = 2131558451;
        public static final int common_google_play_services_network_error_text = 2131558452;
        public static final int common_google_play_services_network_error_title = 2131558453;
        public static final int common_google_play_services_notification_ticker = 2131558454;
        public static final int common_google_play_services_restricted_profile_text = 2131558455;
        public static final int common_google_play_services_restricted_profile_title = 2131558456;
        public static final int common_google_play_services_sign_in_failed_text = 2131558457;
        public static final int common_google_play_services_sign_in_failed_title = 2131558458;
        public static final int common_google_play_services_unknown_issue = 2131558459;
        public static final int common_google_play_services_unsupported_text = 2131558460;
        public static final int common_google_play_services_unsupported_title = 2131558461;
        public static final int common_google_play_services_update_button = 2131558462;
        public static final int common_google_play_services_update_text = 2131558463;
        public static final int common_google_play_services_update_title = 2131558464;
        public static final int common_google_play_services_updating_text = 2131558465;
        public static final int common_google_play_services_updating_title = 2131558466;
        public static final int common_google_play_services_wear_update_text = 2131558467;
        public static final int common_open_on_phone = 2131558468;
        public static final int common_signin_button_text = 2131558469;
        public static final int common_signin_button_text_long = 2131558470;

        private string() {
        }
    }

    public static final class styleable {
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] LoadingImageView = new int[]{2130903199, 2130903415, 2130903416};
        public static final int[] SignInButton = new int[]{2130903161, 2130903224, 2130903731};

        private styleable() {
        }
    }
}
