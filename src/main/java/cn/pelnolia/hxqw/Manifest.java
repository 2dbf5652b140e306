package cn.pelnolia.hxqw;

/**
 * Declares the custom broadcast permission name as a string constant that code can use.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission required kwsdk 广播
         */
        public static final String KW_SDK_BROADCAST="com.chuanqu.gamednjwf.permission.KW_SDK_BROADCAST";
    }
}
