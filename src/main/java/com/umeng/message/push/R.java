package com.umeng.message.push;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int u_push_notification_banner_image = 2131297495;

        public static final int u_push_notification_content = 2131297496;

        public static final int u_push_notification_icon = 2131297497;

        public static final int u_push_notification_title = 2131297498;

        public static final int u_push_notification_top = 2131297499;

        private id() {
        }
    }

    public static final class layout {
        public static final int upush_bar_image_notification = 2131493261;

        public static final int upush_notification_banner = 2131493262;

        private layout() {
        }
    }

    public static final class style {
        public static final int UPushNotifyActivity = 2131820877;

        private style() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2131951616;

        private xml() {
        }
    }
}
