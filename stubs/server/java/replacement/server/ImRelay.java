/*
 * Stand-in: the IM relay of the replacement server, in place of the GoBelieve IM server, which cannot be had.
 * It speaks HTTP long-polling with the IM stand-in of the app (stubs/lib/com/beetle/im/IMService.java).
 * Every request is a POST form; answers are JSON, 200 unless said otherwise:
 *   /im/connect  token                                -> {"session"}; 401 when the token is bound to no user. A newer
 *                                                        session of a uid (the user's phone) kicks the older one.
 *   /im/poll     session, syncKey                     -> waits up to 20 s: {"kick", "messages": [{seq, sender, receiver,
 *                                                        timestamp, content}]}; kept messages up to syncKey count as received
 *                                                        and are dropped. 410 for a closed session.
 *   /im/send     session, receiver, timestamp, content -> {"seq"}, the ACK; the message is kept for the receiver. 410 for a
 *                                                        closed session.
 *   /im/close    session
 */
package replacement.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

public final class ImRelay {
    private static final long POLL_MILLIS = 20000;

    private final Function<String, String> uidOfToken;
    private final Map<String, Session> sessions = new HashMap<>();    // session id -> session
    private final Map<String, Session> live = new HashMap<>();        // uid -> its newest session
    private final Map<String, List<JsonObject>> kept = new HashMap<>(); // receiver uid -> messages not yet received
    private long lastSeq = System.currentTimeMillis(); // sequence numbers keep rising across restarts of the server

    private static final class Session {
        final String id = UUID.randomUUID().toString();
        final String uid;
        boolean kicked;
        boolean closed;

        Session(String uid) {
            this.uid = uid;
        }
    }

    private ImRelay(Function<String, String> uidOfToken) {
        this.uidOfToken = uidOfToken;
    }

    public static void register(HttpServer server, Function<String, String> uidOfToken) {
        server.createContext("/im/", new ImRelay(uidOfToken)::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = ReplacementServer.form(exchange);
        String path = exchange.getRequestURI().getPath(), session = form.get("session");
        JsonObject answer = null;
        int refused = 410; // the status when there is no answer
        try {
            if (path.equals("/im/connect")) {
                String uid = uidOfToken.apply(String.valueOf(form.get("token")));
                answer = uid == null ? null : connect(uid);
                refused = 401;
            } else if (path.equals("/im/poll")) {
                answer = poll(session, Long.parseLong(form.get("syncKey")));
            } else if (path.equals("/im/send")) {
                answer = send(session, form.get("receiver"), Long.parseLong(form.get("timestamp")), form.get("content"));
            } else if (path.equals("/im/close")) {
                close(session);
                answer = new JsonObject();
            } else {
                refused = 404;
            }
        } catch (InterruptedException e) {
            refused = 503;
        }
        ReplacementServer.reply(exchange, answer == null ? refused : 200, "application/json;charset=utf-8",
                (answer == null ? new JsonObject() : answer).toString().getBytes(StandardCharsets.UTF_8));
    }

    private synchronized JsonObject connect(String uid) {
        Session older = live.get(uid);
        if (older != null) {
            older.kicked = true;
        }
        Session session = new Session(uid);
        sessions.put(session.id, session);
        live.put(uid, session);
        notifyAll();
        JsonObject answer = new JsonObject();
        answer.addProperty("session", session.id);
        return answer;
    }

    /** Null when the session is closed. */
    private synchronized JsonObject poll(String id, long syncKey) throws InterruptedException {
        Session session = sessions.get(id);
        if (session == null) {
            return null;
        }
        List<JsonObject> mine = kept.computeIfAbsent(session.uid, uid -> new ArrayList<>());
        mine.removeIf(message -> message.get("seq").getAsLong() <= syncKey);
        for (long end = System.currentTimeMillis() + POLL_MILLIS, left = POLL_MILLIS; !session.kicked && mine.isEmpty() && left > 0;
                left = end - System.currentTimeMillis()) {
            wait(left);
            if (session.closed) {
                return null;
            }
        }
        JsonArray messages = new JsonArray();
        if (session.kicked) {
            sessions.remove(id);
            session.closed = true;
        } else {
            mine.forEach(messages::add);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("kick", session.kicked);
        answer.add("messages", messages);
        return answer;
    }

    /** Null when the session is closed. */
    private synchronized JsonObject send(String id, String receiver, long timestamp, String content) {
        Session session = sessions.get(id);
        if (session == null || session.kicked) {
            return null;
        }
        lastSeq = Math.max(lastSeq + 1, System.currentTimeMillis());
        JsonObject message = new JsonObject();
        message.addProperty("seq", lastSeq);
        message.addProperty("sender", session.uid);
        message.addProperty("receiver", receiver);
        message.addProperty("timestamp", timestamp);
        message.addProperty("content", content == null ? "" : content);
        kept.computeIfAbsent(receiver, uid -> new ArrayList<>()).add(message);
        notifyAll();
        JsonObject answer = new JsonObject();
        answer.addProperty("seq", lastSeq);
        return answer;
    }

    private synchronized void close(String id) {
        Session session = sessions.remove(id);
        if (session != null) {
            session.closed = true;
            if (live.get(session.uid) == session) {
                live.remove(session.uid);
            }
            notifyAll();
        }
    }
}
