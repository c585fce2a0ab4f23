package com.sytera.unityplugins.notifications;

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 2131427367;
        public static final int channel_description = 2131427368;
        public static final int channel_name = 2131427369;

        private string() {}
    }

    public static final class raw {
        public static final int balloonpop = 2131361792;

        private raw() {}
    }

    public static final class layout {
        public static final int layout = 2131296289;

        private layout() {}
    }

    public static final class drawable {
        public static final int ic_notif = 2131099784;

        private drawable() {}
    }

    public static final class color {
        public static final int notif_color = 2130968672;

        private color() {}
    }
}
