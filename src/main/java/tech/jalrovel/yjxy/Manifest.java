/*
 * Holds, as a constant, the permission name string for receiving MiPush messages.
 */
package tech.jalrovel.yjxy;

public final class Manifest {
    public static final class permission {
        /**
         * 小米推送
         */
        public static final String MIPUSH_RECEIVE = "tech.jalrovel.yjxy.permission.MIPUSH_RECEIVE";
    }
}
