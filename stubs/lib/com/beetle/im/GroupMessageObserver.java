/*
 * Stand-in for the GoBelieve IM SDK (com.beetle.im), which no registry serves: see IMService.
 * The relay carries no group messages, so nothing calls these.
 */
package com.beetle.im;

public interface GroupMessageObserver {
    void onGroupMessage(IMMessage msg);

    void onGroupMessageACK(int msgLocalID, long gid);

    void onGroupMessageFailure(int msgLocalID, long gid);

    void onGroupNotification(String description);
}
