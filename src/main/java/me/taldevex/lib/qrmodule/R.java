package me.taldevex.lib.qrmodule;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int possible_result_points = 2131100292;
        public static final int result_view = 2131100305;
        public static final int viewfinder_frame = 2131100329;
        public static final int viewfinder_laser = 2131100330;
        public static final int viewfinder_mask = 2131100331;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_arrow_back_white_36dp = 2131231116;
        public static final int ic_flash_off_white_36dp = 2131231141;
        public static final int ic_flash_on_white_36dp = 2131231142;

        private drawable() {
        }
    }

    public static final class id {
        public static final int back_btn = 2131362031;
        public static final int capture_flash = 2131362102;
        public static final int flash_btn = 2131362306;
        public static final int preview_view = 2131362734;
        public static final int viewfinder_view = 2131363112;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_qr_scanner = 2131558469;

        private layout() {
        }
    }

    public static final class menu {
        public static final int capture_menu = 2131623936;

        private menu() {
        }
    }

    public static final class raw {
        public static final int beep = 2131820544;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886144;
        public static final int flash_light = 2131886962;
        public static final int scan_hint = 2131887142;

        private string() {
        }
    }
}
