/*
 * Stand-in for the GoBelieve IM SDK (com.beetle.im), which no registry serves: see IMService.
 * Called on the main thread when the relay kicks this connection (the same uid connected elsewhere).
 */
package com.beetle.im;

public interface KickMessageObserver {
    void onKickMessageRec(Message msg);
}
