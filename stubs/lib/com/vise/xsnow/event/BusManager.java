/*
 * Stand-in for vise XSnow's BusManager (library not served by any registry here): keeps the
 * registered subscribers; the app posts no events.
 */
package com.vise.xsnow.event;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class BusManager {
    private static final IBus BUS = new IBus() {
        private final Set<Object> subscribers = Collections.synchronizedSet(
                Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));

        @Override
        public void register(Object subscriber) {
            subscribers.add(subscriber);
        }

        @Override
        public void unregister(Object subscriber) {
            subscribers.remove(subscriber);
        }
    };

    public static IBus getBus() {
        return BUS;
    }
}
