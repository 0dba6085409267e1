/*
 * Stand-in for ViseLog's log tree (library not served by any registry here): a place log lines go to.
 */
package com.vise.log.inner;

public interface Tree {
    void log(String tag, String message);
}
