/*
 * Stand-in for the GoBelieve IM SDK (com.beetle.im), which no registry serves: see IMService.
 * The relay carries no system messages, so nothing calls this.
 */
package com.beetle.im;

public interface SystemMessageObserver {
    void onSystemMessage(String sm);
}
