// Stands in for the Velocity proxy: loads the plug-in and runs lines typed on the console.
package com.velocitypowered.proxy;

import com.velocitypowered.api.command.CommandManager;
import com.velocitypowered.api.command.CommandSource;
import com.velocitypowered.api.command.SimpleCommand;
import com.velocitypowered.api.event.connection.DisconnectEvent;
import com.velocitypowered.api.event.connection.PostLoginEvent;
import com.velocitypowered.api.event.proxy.ProxyInitializeEvent;
import com.velocitypowered.api.proxy.Player;
import com.velocitypowered.api.proxy.ProxyServer;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import lev.playerbucket.velocity.PlayerBucketVelocity;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.slf4j.LoggerFactory;

/**
 * Unlike Velocity's real main class, this one is proxy, command manager and console at once and
 * drives the plug-in from text lines: "join name version" and "quit name" fire login and
 * disconnect events, "name: command" runs as that player, who holds no permissions, any other line
 * runs as the console, which holds all, and a trailing tab prints suggestions instead of
 * executing.
 */
public final class Velocity implements ProxyServer, CommandManager, CommandSource {
    private final PrintStream out;
    private final Map<String, SimpleCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PlayerBucketVelocity plugin;

    public Velocity(PrintStream out) {
        this.out = out;
        plugin = new PlayerBucketVelocity(this, LoggerFactory.getLogger("playerbucketvelocity"));
        plugin.onProxyInitialize(new ProxyInitializeEvent());
    }

    public static void main(String[] args) {
        Velocity proxy = new Velocity(System.out);
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            proxy.handle(in.nextLine());
        }
    }

    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].equals("join")) {
            Player player = connect(words[1], words[2]);
            players.put(words[1], player);
            plugin.onPostLogin(new PostLoginEvent(player));
        } else if (words[0].equals("quit")) {
            plugin.onDisconnect(new DisconnectEvent(players.remove(words[1])));
        } else {
            boolean byPlayer = words[0].endsWith(":");
            CommandSource source = byPlayer ? players.get(words[0].substring(0, words[0].length() - 1)) : this;
            int at = byPlayer ? 1 : 0;
            SimpleCommand command = commands.get(words[at]);
            if (command == null) {
                return;
            }
            SimpleCommand.Invocation invocation =
                    new SimpleCommand.Invocation(source, Arrays.copyOfRange(words, at + 1, words.length));
            if (line.endsWith("\t")) {
                out.println(command.suggest(invocation));
            } else {
                command.execute(invocation);
            }
        }
    }

    @Override
    public CommandManager getCommandManager() {
        return this;
    }

    @Override
    public Collection<Player> getAllPlayers() {
        return players.values();
    }

    @Override
    public void register(String alias, SimpleCommand command, String... otherAliases) {
        commands.put(alias, command);
        for (String other : otherAliases) {
            commands.put(other, command);
        }
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    @Override
    public void sendMessage(Component message) {
        out.println(PlainTextComponentSerializer.plainText().serialize(message));
    }

    private Player connect(String username, String version) {
        return new Player() {
            @Override
            public UUID getUniqueId() {
                return UUID.nameUUIDFromBytes(username.getBytes());
            }

            @Override
            public String getUsername() {
                return username;
            }

            @Override
            public String getProtocolVersion() {
                return version;
            }

            @Override
            public boolean hasPermission(String permission) {
                return false;
            }

            @Override
            public void sendMessage(Component message) {
                Velocity.this.sendMessage(message);
            }
        };
    }
}
