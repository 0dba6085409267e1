/*
 * Stand-in for the GoBelieve IM SDK's GroupMessageHandler (com.beetle.bauhinia.db), which no registry serves.
 * The relay carries no group messages, so it has nothing to store.
 */
package com.beetle.bauhinia.db;

public class GroupMessageHandler {
    private static final GroupMessageHandler instance = new GroupMessageHandler();

    public static GroupMessageHandler getInstance() {
        return instance;
    }
}
