/*
 * Stand-in for the GoBelieve IM SDK's PeerMessageDB (com.beetle.bauhinia.db), which no registry serves.
 * Keeps each conversation as a JSON file named after the peer's uid in the directory given by setDir.
 */
package com.beetle.bauhinia.db;

import android.util.Log;

import com.beetle.im.IMMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeerMessageDB {
    private static final String SUFFIX = ".json";
    private static final PeerMessageDB instance = new PeerMessageDB();

    private final Gson gson = new Gson();
    private File dir;

    public static PeerMessageDB getInstance() {
        return instance;
    }

    public synchronized void setDir(File dir) {
        this.dir = dir;
    }

    /** Keeps msg as the newest message of the conversation with peer and gives it its msgLocalID. */
    public synchronized void insertMessage(IMMessage msg, long peer) {
        List<IMMessage> messages = loadMessages(peer);
        msg.msgLocalID = messages.isEmpty() ? 1 : messages.get(messages.size() - 1).msgLocalID + 1;
        messages.add(msg);
        save(peer, messages);
    }

    /** The conversation with peer, oldest first. */
    public synchronized List<IMMessage> loadMessages(long peer) {
        File file = file(peer);
        if (file == null || !file.exists()) {
            return new ArrayList<>();
        }
        try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            List<IMMessage> messages = gson.fromJson(in, new TypeToken<List<IMMessage>>() {
            }.getType());
            return messages == null ? new ArrayList<IMMessage>() : messages;
        } catch (IOException | RuntimeException e) {
            Log.i("PeerMessageDB", "unreadable " + file + ": " + e);
            return new ArrayList<>();
        }
    }

    /** The uids of the peers with a conversation, the one with the newest message first. */
    public synchronized List<Long> peers() {
        final Map<Long, Integer> newest = new HashMap<>();
        File[] files = dir == null ? null : dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            String name = file.getName();
            if (name.endsWith(SUFFIX)) {
                try {
                    long peer = Long.parseLong(name.substring(0, name.length() - SUFFIX.length()));
                    List<IMMessage> messages = loadMessages(peer);
                    newest.put(peer, messages.isEmpty() ? 0 : messages.get(messages.size() - 1).timestamp);
                } catch (NumberFormatException e) {
                    // not a conversation file
                }
            }
        }
        List<Long> peers = new ArrayList<>(newest.keySet());
        Collections.sort(peers, new Comparator<Long>() {
            @Override
            public int compare(Long a, Long b) {
                return Integer.compare(newest.get(b), newest.get(a));
            }
        });
        return peers;
    }

    public synchronized void acknowledgeMessage(int msgLocalID, long peer) {
        setSent(msgLocalID, peer, true);
    }

    public synchronized void markMessageFailure(int msgLocalID, long peer) {
        setSent(msgLocalID, peer, false);
    }

    /** Marks every message from peer as read. */
    public synchronized void markRead(long peer) {
        List<IMMessage> messages = loadMessages(peer);
        for (IMMessage message : messages) {
            if (message.sender == peer) {
                message.read = true;
            }
        }
        save(peer, messages);
    }

    private void setSent(int msgLocalID, long peer, boolean acked) {
        List<IMMessage> messages = loadMessages(peer);
        for (IMMessage message : messages) {
            if (message.msgLocalID == msgLocalID) {
                message.acked = acked;
                message.failed = !acked;
            }
        }
        save(peer, messages);
    }

    private File file(long peer) {
        return dir == null ? null : new File(dir, peer + SUFFIX);
    }

    private void save(long peer, List<IMMessage> messages) {
        File file = file(peer);
        if (file == null) {
            return;
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            gson.toJson(messages, out);
        } catch (IOException e) {
            Log.i("PeerMessageDB", "cannot write " + file + ": " + e);
        }
    }
}
