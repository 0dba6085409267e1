/*
 * Stand-in for vise XSnow's BusManager (library not served by any registry here): the app posts no
 * events, so a registered subscriber has nothing to hear and none is kept.
 */
package com.vise.xsnow.event;

public class BusManager {
    private static final BusManager BUS = new BusManager();

    public static BusManager getBus() {
        return BUS;
    }

    public void register(Object subscriber) {
    }

    public void unregister(Object subscriber) {
    }
}
