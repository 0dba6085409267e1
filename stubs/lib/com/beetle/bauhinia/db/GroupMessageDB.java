/*
 * Stand-in for the GoBelieve IM SDK's GroupMessageDB (com.beetle.bauhinia.db), which no registry serves.
 * The relay carries no group messages; the app only sets its directory.
 */
package com.beetle.bauhinia.db;

import java.io.File;

public class GroupMessageDB {
    private static final GroupMessageDB instance = new GroupMessageDB();

    public static GroupMessageDB getInstance() {
        return instance;
    }

    public void setDir(File dir) {
    }
}
