/*
 * Drives the plug-in end to end by feeding console lines to the stub proxy and checking all it
 * printed: status counts under three aliases, the player list, refusals and tab suggestions.
 */
package lev.playerbucket.velocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velocitypowered.proxy.Velocity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class PlayerBucketVelocityTest {
    /**
     * Each call builds a fresh proxy, so players joined in one test never carry into another; the
     * autoflush flag pushes every println into the buffer.
     */
    private static String run(String... lines) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Velocity proxy = new Velocity(new PrintStream(out, true));
        for (String line : lines) {
            proxy.handle(line);
        }
        return out.toString();
    }

    @Test
    public void statusPageAnswersUnderAliasesAndCountsPlayers() {
        String out = run("pbvelocity", "join Steve 1.20.4", "playerbucketproxy", "quit Steve", "pbv");
        assertTrue(out, out.matches("(?s).*tracked: 0\n.*tracked: 1\n.*tracked: 0\n.*"));
    }

    @Test
    public void playersAreListedByNameIgnoringCase() {
        assertEquals("No connected players are currently tracked.\n", run("pbv Players"));
        // alex joined after Steve yet is listed first, so names are sorted ignoring case, and the
        // first test shows "Players" with a capital still matches the subcommand.
        assertEquals("Tracked PlayerBucket clients:\n- alex | 1.21\n- Steve | 1.20.4\n",
                run("join Steve 1.20.4", "join alex 1.21", "pbv players"));
    }

    @Test
    public void playerWithoutPermissionIsRefused() {
        String refusal = "You do not have permission to use this command.\n";
        assertEquals(refusal + refusal, run("join Steve 1.20.4", "Steve: pbv", "Steve: pbv players"));
    }

    @Test
    public void suggestsPlayers() {
        assertEquals("[players]\n[players]\n[players]\n[]\n[]\n",
                run("pbv\t", "pbv PL\t", "pbv players\t", "pbv x\t", "pbv players x\t"));
    }
}
