package com.melleTo.TJManager;

public final class R {
    public static final class drawable{
        public static final int ph_wb_permission_close=0x7f0701ae;
        public static final int ph_wb_permission_goopen=0x7f0701af;

        public drawable() {
        }
    }
    public static final class id{
        public static final int ph_btn_close=0x7f080270;
        public static final int ph_btn_confirm=0x7f080271;
        public static final int view=0x7f0803b1;

        public id() {
        }
    }
    public static final class layout{
        public static final int permission_notification=0x7f0b00af;

        public layout() {
        }
    }
}
