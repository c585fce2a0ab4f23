package com.telravia.wordclass.resources;

public final class R {
    public static final class string {
        public final static int app_name=2131427367;
        public final static int channel_description=2131427368;
        public final static int channel_name=2131427369;
        public final static int google_play_app_id=2131427420;
        public final static int open_webview=2131427423;
        private string() {
        }

    }
    public static final class drawable {
        public final static int app_icon=2131099732;
        public final static int ic_launcher_background=2131099782;
        public final static int ic_launcher_foreground=2131099783;
        public final static int ic_notif=2131099784;
        private drawable() {
        }

    }
    public static final class color {
        public final static int notif_color=2130968672;
        private color() {
        }

    }
    private R() {
    }

}
