/*
 * Stand-in for the GoBelieve IM SDK (com.beetle.im), which no registry serves: see IMService.
 * A text message between two uids, as sent, received and kept by PeerMessageDB.
 */
package com.beetle.im;

public class IMMessage {
    public long sender;
    public long receiver;
    /** Seconds since 1970. */
    public int timestamp;
    /** Given by PeerMessageDB, unique within one conversation. */
    public int msgLocalID;
    public String content;
    /** An outgoing message is being sent until the relay acknowledges it or the send fails. */
    public boolean acked;
    public boolean failed;
    /** An incoming message stays unread until its conversation is opened. */
    public boolean read;

    @Override
    public String toString() {
        return "IMMessage{" + sender + "->" + receiver + " #" + msgLocalID + " at " + timestamp + ": " + content + "}";
    }
}
