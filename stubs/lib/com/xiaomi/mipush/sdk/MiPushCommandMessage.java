/*
 * Stand-in for Xiaomi push's MiPushCommandMessage (vendor SDK, not served by any registry here):
 * the result of a push command; for registration, its one argument is the registration id.
 */
package com.xiaomi.mipush.sdk;

import java.util.List;

public class MiPushCommandMessage {
    private final List<String> commandArguments;

    MiPushCommandMessage(List<String> commandArguments) {
        this.commandArguments = commandArguments;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }
}
