// Stands in for Velocity's API.
package com.velocitypowered.api.proxy;

import com.velocitypowered.api.command.CommandSource;

import java.util.UUID;

public interface Player extends CommandSource {
    UUID getUniqueId();

    String getUsername();

    /**
     * Velocity returns a ProtocolVersion value here; this stub returns a plain string.
     */
    String getProtocolVersion();
}
