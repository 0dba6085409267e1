/*
 * Stand-in for ViseLog (library not served by any registry here): hands log lines to the planted
 * trees while logging is allowed.
 */
package com.vise.log;

import com.vise.log.inner.Tree;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ViseLog {
    private static final String TAG = "ViseLog";
    private static final LogConfig CONFIG = new LogConfig();
    private static final List<Tree> TREES = new CopyOnWriteArrayList<>();

    public static class LogConfig {
        private volatile boolean allowLog;

        public LogConfig configAllowLog(boolean allowLog) {
            this.allowLog = allowLog;
            return this;
        }

        /** Lines are written plain; no border is drawn around them. */
        public LogConfig configShowBorders(boolean showBorders) {
            return this;
        }
    }

    public static LogConfig getLogConfig() {
        return CONFIG;
    }

    public static void plant(Tree tree) {
        TREES.add(tree);
    }

    public static void i(String message) {
        if (CONFIG.allowLog) {
            for (Tree tree : TREES) {
                tree.log(TAG, message);
            }
        }
    }
}
