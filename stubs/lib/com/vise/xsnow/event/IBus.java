/*
 * Stand-in for vise XSnow's event bus interface (library not served by any registry here).
 */
package com.vise.xsnow.event;

public interface IBus {
    void register(Object subscriber);

    void unregister(Object subscriber);
}
