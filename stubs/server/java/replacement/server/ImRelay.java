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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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
        ImRelay relay = new ImRelay(uidOfToken);
        server.createContext("/im/", relay::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> form = readForm(exchange);
            String path = exchange.getRequestURI().getPath();
            JsonObject answer;
            if (path.equals("/im/connect")) {
                String uid = uidOfToken.apply(String.valueOf(form.get("token")));
                answer = uid == null ? null : connect(uid);
                if (answer == null) {
                    reply(exchange, 401, new JsonObject());
                    return;
                }
            } else if (path.equals("/im/poll")) {
                answer = poll(form.get("session"), parseLong(form.get("syncKey")));
            } else if (path.equals("/im/send")) {
                answer = send(form.get("session"), form.get("receiver"), parseLong(form.get("timestamp")), form.get("content"));
            } else if (path.equals("/im/close")) {
                close(form.get("session"));
                answer = new JsonObject();
            } else {
                reply(exchange, 404, new JsonObject());
                return;
            }
            reply(exchange, answer == null ? 410 : 200, answer == null ? new JsonObject() : answer);
        } catch (InterruptedException e) {
            reply(exchange, 503, new JsonObject());
        } finally {
            exchange.close();
        }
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
        List<JsonObject> mine = kept.get(session.uid);
        if (mine != null) {
            for (Iterator<JsonObject> it = mine.iterator(); it.hasNext(); ) {
                if (it.next().get("seq").getAsLong() <= syncKey) {
                    it.remove();
                }
            }
        }
        long end = System.currentTimeMillis() + POLL_MILLIS;
        JsonObject answer = new JsonObject();
        JsonArray messages = new JsonArray();
        while (true) {
            if (session.kicked) {
                sessions.remove(id);
                session.closed = true;
                break;
            }
            if (session.closed) {
                return null;
            }
            mine = kept.get(session.uid);
            long left = end - System.currentTimeMillis();
            if ((mine != null && !mine.isEmpty()) || left <= 0) {
                if (mine != null) {
                    for (JsonObject message : mine) {
                        messages.add(message);
                    }
                }
                break;
            }
            wait(left);
        }
        answer.addProperty("kick", session.kicked);
        answer.add("messages", messages);
        return answer;
    }

    /** Null when the session is closed. */
    private synchronized JsonObject send(String id, String receiver, long timestamp, String content) {
        Session session = sessions.get(id);
        if (session == null || session.kicked || receiver == null) {
            return null;
        }
        lastSeq = Math.max(lastSeq + 1, System.currentTimeMillis());
        JsonObject message = new JsonObject();
        message.addProperty("seq", lastSeq);
        message.addProperty("sender", session.uid);
        message.addProperty("receiver", receiver);
        message.addProperty("timestamp", timestamp);
        message.addProperty("content", content == null ? "" : content);
        List<JsonObject> messages = kept.get(receiver);
        if (messages == null) {
            messages = new ArrayList<>();
            kept.put(receiver, messages);
        }
        messages.add(message);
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

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
