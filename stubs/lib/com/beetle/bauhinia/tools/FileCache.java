/*
 * Stand-in for the GoBelieve IM SDK's FileCache (com.beetle.bauhinia.tools), which no registry serves.
 * The relay carries text only, so no file is cached; the app only sets the directory.
 */
package com.beetle.bauhinia.tools;

import java.io.File;

public class FileCache {
    private static final FileCache instance = new FileCache();

    public static FileCache getInstance() {
        return instance;
    }

    public void setDir(File dir) {
    }
}
