/*
 * Stand-in for the GoBelieve IM SDK's IMService (com.beetle.im), which no registry serves.
 * It talks to the IM relay of the replacement server (stubs/server/java/replacement/server/ImRelay.java, which
 * describes the wire protocol) by HTTP long-polling: connect with the token, poll for messages and kicks, send with
 * an ACK in the answer. The relay's address is the Java system property yjxy.server when it is set, else the host
 * given by setHost. Network work runs on background threads only; observers are called on the main thread.
 */
package com.beetle.im;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.beetle.bauhinia.db.GroupMessageHandler;
import com.beetle.bauhinia.db.PeerMessageHandler;
import com.beetle.bauhinia.db.SyncKeyHandler;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class IMService {
    public enum ConnectState {
        STATE_UNCONNECTED, STATE_CONNECTING, STATE_CONNECTED, STATE_CONNECT_FAIL
    }

    private static final String TAG = "IMService";
    private static final int RETRY_MILLIS = 3000;
    private static final IMService instance = new IMService();

    private final Gson gson = new Gson();
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(40, TimeUnit.SECONDS).build(); // above the relay's 20 s wait
    private final List<IMServiceObserver> observers = new ArrayList<>();
    private final List<PeerMessageObserver> peerObservers = new ArrayList<>();
    private final List<KickMessageObserver> kickObservers = new ArrayList<>();
    private volatile String host;
    private volatile String token;
    private volatile long syncKey;
    private volatile SyncKeyHandler syncKeyHandler;
    private volatile PeerMessageHandler peerMessageHandler;
    private boolean started;
    private boolean background;
    private Connection connection;

    public static IMService getInstance() {
        return instance;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** The relay tells connections apart by session; it needs no app or device id. */
    public void setAppID(long appId) {
    }

    public void setDeviceID(String deviceId) {
    }

    public void setSyncKey(long syncKey) {
        this.syncKey = syncKey;
    }

    public void setSyncKeyHandler(SyncKeyHandler handler) {
        this.syncKeyHandler = handler;
    }

    public void setPeerMessageHandler(PeerMessageHandler handler) {
        this.peerMessageHandler = handler;
    }

    /** The relay carries no group messages. */
    public void setGroupMessageHandler(GroupMessageHandler handler) {
    }

    /** A lost connection is retried every few seconds, whatever the network does. */
    public void registerConnectivityChangeReceiver(Context context) {
    }

    public void addObserver(IMServiceObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void addPeerObserver(PeerMessageObserver observer) {
        if (!peerObservers.contains(observer)) {
            peerObservers.add(observer);
        }
    }

    public void removePeerObserver(PeerMessageObserver observer) {
        peerObservers.remove(observer);
    }

    /** The relay carries no group messages. */
    public void addGroupObserver(GroupMessageObserver observer) {
    }

    /** The relay carries no system messages. */
    public void addSystemObserver(SystemMessageObserver observer) {
    }

    public void addKickObserver(KickMessageObserver observer) {
        if (!kickObservers.contains(observer)) {
            kickObservers.add(observer);
        }
    }

    public synchronized void start() {
        if (token == null || token.isEmpty()) {
            return;
        }
        started = true;
        if (!background) {
            open();
        }
    }

    public synchronized void stop() {
        started = false;
        background = false;
        close();
    }

    /** Closes the connection while the app is in the background. */
    public synchronized void enterBackground() {
        if (started && !background) {
            background = true;
            close();
        }
    }

    public synchronized void enterForeground() {
        if (started && background) {
            background = false;
            open();
        }
    }

    /**
     * Sends a message that PeerMessageDB already holds (it has its msgLocalID); the peer observers then hear of its
     * ACK or failure, which the PeerMessageHandler first records.
     */
    public void sendPeerMessage(final IMMessage msg) {
        final Connection current;
        synchronized (this) {
            current = connection;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                boolean acked = false;
                String session = current == null ? null : current.session;
                if (session != null) {
                    try {
                        exchange(call("/im/send", "session", session, "receiver", String.valueOf(msg.receiver),
                                "timestamp", String.valueOf(msg.timestamp), "content", msg.content));
                        acked = true;
                    } catch (IOException | RuntimeException e) {
                        Log.i(TAG, "send failed: " + e);
                    }
                }
                PeerMessageHandler handler = peerMessageHandler;
                if (handler != null) {
                    if (acked) {
                        handler.handleMessageACK(msg);
                    } else {
                        handler.handleMessageFailure(msg);
                    }
                }
                final boolean ok = acked;
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        for (PeerMessageObserver observer : new ArrayList<>(peerObservers)) {
                            if (ok) {
                                observer.onPeerMessageACK(msg.msgLocalID, msg.receiver);
                            } else {
                                observer.onPeerMessageFailure(msg.msgLocalID, msg.receiver);
                            }
                        }
                    }
                });
            }
        });
    }

    private void open() {
        close();
        connection = new Connection(token);
        connection.start();
    }

    private void close() {
        if (connection != null) {
            connection.close();
            connection = null;
            notifyState(ConnectState.STATE_UNCONNECTED);
        }
    }

    private synchronized void kicked(Connection kicked) {
        if (connection == kicked) {
            connection = null;
            started = false;
            background = false;
        }
    }

    private void notifyState(final ConnectState state) {
        onMain(new Runnable() {
            @Override
            public void run() {
                for (IMServiceObserver observer : new ArrayList<>(observers)) {
                    observer.onConnectState(state);
                }
            }
        });
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A POST of the form (name, value, ...) to the relay; null values are left out. */
    private Call call(String path, String... form) {
        String server = System.getProperty("yjxy.server");
        String base = server != null && !server.isEmpty() ? server : "https://" + host;
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i + 1 < form.length; i += 2) {
            if (form[i + 1] != null) {
                body.add(form[i], form[i + 1]);
            }
        }
        return client.newCall(new Request.Builder().url(base + path).post(body.build()).build());
    }

    /** Sends the call and answers the JSON reply; an answer other than 200 is an IOException. */
    private static JsonObject exchange(Call call) throws IOException {
        try (Response response = call.execute()) {
            if (response.code() != 200) {
                throw new IOException("IM relay answered " + response.code());
            }
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (RuntimeException e) { // an unreadable answer
            throw new IOException(e);
        }
    }

    /** One connection to the relay: connects, then polls until closed or kicked; a failure reconnects after a pause. */
    private class Connection extends Thread {
        private final String token;
        private volatile boolean closed;
        private volatile String session;
        private volatile Call call;

        Connection(String token) {
            super("IMService-connection");
            setDaemon(true);
            this.token = token;
        }

        @Override
        public void run() {
            while (!closed) {
                try {
                    if (session == null) {
                        notifyState(ConnectState.STATE_CONNECTING);
                        call = call("/im/connect", "token", token);
                        String id = exchange(call).get("session").getAsString();
                        session = id;
                        if (closed) { // closed while connecting: the relay forgets the session too
                            exchange(call("/im/close", "session", id));
                            return;
                        }
                        notifyState(ConnectState.STATE_CONNECTED);
                    }
                    call = call("/im/poll", "session", session, "syncKey", String.valueOf(syncKey));
                    JsonObject answer = exchange(call);
                    if (closed) {
                        return;
                    }
                    receive(answer);
                    if (answer.get("kick").getAsBoolean()) {
                        closed = true;
                        kicked(this);
                        notifyState(ConnectState.STATE_UNCONNECTED);
                        onMain(new Runnable() {
                            @Override
                            public void run() {
                                for (KickMessageObserver observer : new ArrayList<>(kickObservers)) {
                                    observer.onKickMessageRec(new Message());
                                }
                            }
                        });
                    }
                } catch (IOException | RuntimeException e) {
                    if (closed) {
                        return;
                    }
                    Log.i(TAG, "connection lost: " + e);
                    session = null;
                    notifyState(ConnectState.STATE_CONNECT_FAIL);
                    try {
                        Thread.sleep(RETRY_MILLIS);
                    } catch (InterruptedException interrupted) {
                        return;
                    }
                }
            }
        }

        /** Stores each message through the PeerMessageHandler, keeps the sync key, then tells the peer observers. */
        private void receive(JsonObject answer) {
            long newest = syncKey;
            for (JsonElement element : answer.getAsJsonArray("messages")) {
                final IMMessage msg = gson.fromJson(element, IMMessage.class);
                PeerMessageHandler handler = peerMessageHandler;
                if (handler != null) {
                    handler.handleMessage(msg);
                }
                newest = Math.max(newest, element.getAsJsonObject().get("seq").getAsLong());
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        for (PeerMessageObserver observer : new ArrayList<>(peerObservers)) {
                            observer.onPeerMessage(msg);
                        }
                    }
                });
            }
            if (newest != syncKey) {
                syncKey = newest;
                SyncKeyHandler handler = syncKeyHandler;
                if (handler != null) {
                    handler.saveSyncKey(newest);
                }
            }
        }

        /** Aborts the waiting poll and closes the session on the relay, off the caller's thread. */
        void close() {
            closed = true;
            interrupt();
            Call current = call;
            if (current != null) {
                current.cancel();
            }
            final String id = session;
            if (id != null) {
                sender.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            exchange(call("/im/close", "session", id));
                        } catch (IOException | RuntimeException e) {
                            Log.i(TAG, "close failed: " + e);
                        }
                    }
                });
            }
        }
    }
}
