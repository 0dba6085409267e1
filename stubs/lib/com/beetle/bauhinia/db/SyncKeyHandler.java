/*
 * Stand-in for the GoBelieve IM SDK's SyncKeyHandler (com.beetle.bauhinia.db), which no registry serves.
 * Keeps the sync key (the relay's sequence number of the last message received) in a file of the app's files
 * directory named by its argument.
 */
package com.beetle.bauhinia.db;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SyncKeyHandler {
    private final File file;
    private long syncKey;

    public SyncKeyHandler(Context context, String fileName) {
        file = new File(context.getFilesDir(), fileName);
    }

    /** Reads the kept key; 0 when there is none. */
    public void load() {
        byte[] bytes = new byte[32];
        try (InputStream in = new FileInputStream(file)) {
            int n = in.read(bytes);
            syncKey = n > 0 ? Long.parseLong(new String(bytes, 0, n, "UTF-8").trim()) : 0;
        } catch (IOException | NumberFormatException e) {
            syncKey = 0;
        }
    }

    public long getSyncKey() {
        return syncKey;
    }

    public void saveSyncKey(long syncKey) {
        this.syncKey = syncKey;
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(String.valueOf(syncKey).getBytes("UTF-8"));
        } catch (IOException e) {
            Log.i("SyncKeyHandler", "cannot write " + file + ": " + e);
        }
    }
}
