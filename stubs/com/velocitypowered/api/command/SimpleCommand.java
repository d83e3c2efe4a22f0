// Stands in for Velocity's API.
package com.velocitypowered.api.command;

import java.util.List;

public interface SimpleCommand {
    void execute(Invocation invocation);

    List<String> suggest(Invocation invocation);

    /**
     * Unlike Velocity's Invocation interface, this record carries no alias of the command used.
     */
    record Invocation(CommandSource source, String[] arguments) {
    }
}
