package com.raldeza.driveahead.resources;

/**
 * Declare data resources
 *
 */
public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 2131230754;

        private string() {}
    }

    public static final class drawable {
        public static final int notify_icon_small = 2130968700;

        private drawable() {}
    }

    public static final class xml {
        public static final int network_security_config = 2131689474;

        private xml() {}
    }
}
