/*
 * Stand-in for Xiaomi push's LoggerInterface (vendor SDK, not served by any registry here): where
 * the push client writes its log lines.
 */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
