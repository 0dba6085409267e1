/*
 * Stand-in for the GoBelieve IM SDK's Notification (com.beetle.bauhinia.tools), which no registry serves.
 * A named notification with its object, delivered by NotificationCenter.
 */
package com.beetle.bauhinia.tools;

public class Notification {
    public String name;
    public Object obj;

    public Notification(Object obj, String name) {
        this.obj = obj;
        this.name = name;
    }
}
