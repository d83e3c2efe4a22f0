// Stands in for Velocity's API.
package com.velocitypowered.api.command;

import net.kyori.adventure.text.Component;

public interface CommandSource {
    boolean hasPermission(String permission);

    void sendMessage(Component message);
}
