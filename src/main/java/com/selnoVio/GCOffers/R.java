package com.selnoVio.GCOffers;

public final class R {
    public static final class id{
        public static final int img_appIcon=0x7f08010c;
        public static final int tv_desc=0x7f08039c;
        public static final int tv_left_btn=0x7f08039e;
        public static final int tv_right_btn=0x7f0803a4;
        public static final int tv_tittle = 0x7f0803a7;
    }
    public static final class layout{
        public static final int dialog_vigame_update = 0x7f0b0047;
    }
}
