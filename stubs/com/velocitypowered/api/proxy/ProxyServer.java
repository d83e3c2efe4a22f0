// Stands in for Velocity's API.
package com.velocitypowered.api.proxy;

import com.velocitypowered.api.command.CommandManager;

import java.util.Collection;

public interface ProxyServer {
    CommandManager getCommandManager();

    Collection<Player> getAllPlayers();
}
