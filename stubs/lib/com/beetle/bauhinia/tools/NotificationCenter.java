/*
 * Stand-in for the GoBelieve IM SDK's NotificationCenter (com.beetle.bauhinia.tools), which no registry serves.
 * Delivers each posted notification, on the poster's thread, to the observers added for its name.
 */
package com.beetle.bauhinia.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationCenter {
    public interface NotificationCenterObserver {
        void onNotification(Notification notification);
    }

    private static final NotificationCenter instance = new NotificationCenter();

    private final Map<String, List<NotificationCenterObserver>> observers = new HashMap<>();

    public static NotificationCenter defaultCenter() {
        return instance;
    }

    public synchronized void addObserver(NotificationCenterObserver observer, String name) {
        List<NotificationCenterObserver> named = observers.get(name);
        if (named == null) {
            named = new ArrayList<>();
            observers.put(name, named);
        }
        if (!named.contains(observer)) {
            named.add(observer);
        }
    }

    public void postNotification(Notification notification) {
        List<NotificationCenterObserver> named;
        synchronized (this) {
            named = observers.get(notification.name);
            named = named == null ? new ArrayList<NotificationCenterObserver>() : new ArrayList<>(named);
        }
        for (NotificationCenterObserver observer : named) {
            observer.onNotification(notification);
        }
    }
}
