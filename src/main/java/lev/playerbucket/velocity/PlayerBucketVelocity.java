/*
 * Velocity proxy plugin that registers a status command when the proxy starts, and tracks each
 * player's protocol version as text, keyed by UUID. An entry is added at login and removed at
 * disconnect. The command checks a permission first. It then either prints a summary that includes
 * the number of tracked entries, or, given the "players" argument, lists every connected player
 * sorted by name with their protocol. The concurrent map is shared between the event handlers and
 * the command code.
 */
package lev.playerbucket.velocity;

import com.google.inject.Inject;
import com.velocitypowered.api.command.CommandSource;
import com.velocitypowered.api.command.SimpleCommand;
import com.velocitypowered.api.event.Subscribe;
import com.velocitypowered.api.event.connection.DisconnectEvent;
import com.velocitypowered.api.event.connection.PostLoginEvent;
import com.velocitypowered.api.event.proxy.ProxyInitializeEvent;
import com.velocitypowered.api.plugin.Plugin;
import com.velocitypowered.api.proxy.Player;
import com.velocitypowered.api.proxy.ProxyServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.slf4j.Logger;

@Plugin(
        id = "playerbucketvelocity",
        name = "PlayerBucketVelocity",
        version = "1.0-SNAPSHOT",
        description = "Velocity proxy companion for PlayerBucket networks.",
        authors = "exampledev"
)
public final class PlayerBucketVelocity {
    /**
     * Both the summary and the player listing need this permission; a source without it gets only
     * the red denial message.
     */
    private static final String STATUS_PERMISSION = "playerbucket.velocity.status";

    private final ProxyServer server;
    private final Logger logger;
    /**
     * Values are the protocol version's toString output and are used only for display.
     */
    private final Map<UUID, String> knownProtocolVersions = new ConcurrentHashMap<>();

    @Inject
    public PlayerBucketVelocity(ProxyServer server, Logger logger) {
        this.server = server;
        this.logger = logger;
    }

    @Subscribe
    public void onProxyInitialize(ProxyInitializeEvent event) {
        // The primary name and the three aliases all route to the same StatusCommand instance.
        server.getCommandManager().register(
                "playerbucketvelocity",
                new StatusCommand(),
                "pbvelocity",
                "pbv",
                "playerbucketproxy"
        );

        // SUPPORTED_RANGE is declared further down, but as a static constant it is already set
        // when the class loads, before this handler runs.
        logger.info("PlayerBucketVelocity loaded for Minecraft {}. Install PlayerBucket on backend servers for bucket gameplay.",
                SUPPORTED_RANGE);
    }

    @Subscribe
    public void onPostLogin(PostLoginEvent event) {
        Player player = event.getPlayer();
        // A put for a UUID that is already present overwrites it, so each UUID holds at most one
        // entry.
        knownProtocolVersions.put(player.getUniqueId(), player.getProtocolVersion().toString());
    }

    @Subscribe
    public void onDisconnect(DisconnectEvent event) {
        // Removing a UUID that was never recorded leaves the map unchanged.
        knownProtocolVersions.remove(event.getPlayer().getUniqueId());
    }

    private static final String SUPPORTED_RANGE = "1.20.1 through 1.26.2";

    private final class StatusCommand implements SimpleCommand {
        @Override
        public void execute(Invocation invocation) {
            CommandSource source = invocation.source();
            if (!source.hasPermission(STATUS_PERMISSION)) {
                source.sendMessage(Component.text("You do not have permission to use this command.", NamedTextColor.RED));
                return;
            }

            String[] args = invocation.arguments();
            // Only the first argument is checked, ignoring case: "/pbv PLAYERS" lists players,
            // while "/pbv foo" or no arguments falls through to the summary.
            if (args.length > 0 && args[0].equalsIgnoreCase("players")) {
                sendPlayers(source);
                return;
            }

            source.sendMessage(Component.text("PlayerBucketVelocity", NamedTextColor.AQUA)
                    .append(Component.text(" proxy companion", NamedTextColor.GRAY)));
            source.sendMessage(Component.text("Supported Minecraft clients: ", NamedTextColor.GRAY)
                    .append(Component.text(SUPPORTED_RANGE, NamedTextColor.GREEN)));
            // This counts map entries rather than reading the proxy's live player list.
            source.sendMessage(Component.text("Connected players tracked: ", NamedTextColor.GRAY)
                    .append(Component.text(Integer.toString(knownProtocolVersions.size()), NamedTextColor.YELLOW)));
            source.sendMessage(Component.text("Backend note: ", NamedTextColor.GRAY)
                    .append(Component.text("the bucket catch/release mechanic must run on each backend server.", NamedTextColor.WHITE)));
            source.sendMessage(Component.text("Use /pbv players to list connected protocol versions.", NamedTextColor.DARK_GRAY));
        }

        @Override
        public List<String> suggest(Invocation invocation) {
            String[] args = invocation.arguments();
            // With no arguments the prefix is "", so "players" is offered; "PL" lowercases to "pl"
            // and matches; "x" or two arguments yield an empty list.
            if (args.length <= 1 && "players".startsWith(args.length == 0 ? "" : args[0].toLowerCase())) {
                return List.of("players");
            }
            return List.of();
        }

        private void sendPlayers(CommandSource source) {
            // The early return depends only on the map, before the live player list is read.
            if (knownProtocolVersions.isEmpty()) {
                source.sendMessage(Component.text("No connected players are currently tracked.", NamedTextColor.GRAY));
                return;
            }

            source.sendMessage(Component.text("Tracked PlayerBucket clients:", NamedTextColor.AQUA));
            // Sorting happens on a local copy, leaving the proxy's own collection untouched.
            List<Player> players = new ArrayList<>(server.getAllPlayers());
            // Case-insensitive alphabetical order, so "alice" comes before "Bob".
            players.sort((left, right) -> left.getUsername().compareToIgnoreCase(right.getUsername()));
            for (Player player : players) {
                // Fall back to the live protocol version for players not recorded at login
                String protocol = knownProtocolVersions.getOrDefault(player.getUniqueId(), player.getProtocolVersion().toString());
                source.sendMessage(Component.text("- ", NamedTextColor.DARK_GRAY)
                        .append(Component.text(player.getUsername(), NamedTextColor.YELLOW))
                        .append(Component.text(" | ", NamedTextColor.DARK_GRAY))
                        .append(Component.text(protocol, NamedTextColor.WHITE)));
            }
        }
    }
}
