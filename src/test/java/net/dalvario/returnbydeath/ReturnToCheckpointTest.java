/*
 * Tests returning to a checkpoint with a right-click. After a checkpoint, world w is closed and
 * its checkpoint opens as w_1, without files added after the checkpoint, and w's folder is then
 * removed. With no checkpoint the click changes nothing. The helper that reads a world's trailing
 * number is checked on three names.
 */
package net.dalvario.returnbydeath;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.dalvario.returnbydeath.init.ReturnbydeathModItems;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.event.TickEvent.Phase;
import org.junit.jupiter.api.Test;

class ReturnToCheckpointTest extends GameTest {
    static void rightClick(ServerPlayer player) {
        // Calls the item's use method directly, as a right-click would, with the player's own
        // level.
        ReturnbydeathModItems.HOTSWAP_TEST.get().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
    }

    @Test
    void rightClickOpensTheCheckpointAsTheNextWorld() throws Exception {
        world("w", "region/r.0.0.mca");
        ServerPlayer player = open("w");
        tick(player, Phase.END);
        Files.writeString(gameDir.resolve("saves/w/added.txt"), "after the checkpoint");
        MinecraftServer server = minecraft.m_91092_();

        rightClick(player);

        // The log is read from the server captured before the click, since m_91092_() returns the
        // new world's server after the swap.
        await(() -> server.log.contains("Dev can now reconnect to the new world"));
        assertEquals("w_1", ReturnByDeathExample.openWorldName(minecraft));
        assertFalse(Files.exists(gameDir.resolve("saves/w")));
        Path next = gameDir.resolve("saves/w_1");
        assertEquals("w/region/r.0.0.mca", Files.readString(next.resolve("region/r.0.0.mca")));
        assertFalse(Files.exists(next.resolve("added.txt")));
        // The old folder is removed only after the new world is open, so this needs a second wait.
        await(() -> server.log.contains("Old world cleanup complete"));
        assertArrayEquals(new String[] {"w_1"}, gameDir.resolve("saves").toFile().list());
    }

    @Test
    void withoutACheckpointThePlayerStaysInTheSameWorld() throws Exception {
        world("w");
        ServerPlayer player = open("w");
        MinecraftServer server = minecraft.m_91092_();

        rightClick(player);

        // An empty log and the same server object show that nothing was closed or reopened.
        assertEquals(List.of(), server.log);
        assertSame(server, minecraft.m_91092_());
    }

    @Test
    void worldNumberIsTheDigitsAfterTheLastUnderscore() {
        // Only digits after the last underscore count; "My_World" ends in letters and "World" has
        // no underscore.
        assertEquals("12", ReturnByDeathSaveSystem.getNumbersAfterLastUnderscore("My_World_12"));
        assertEquals("", ReturnByDeathSaveSystem.getNumbersAfterLastUnderscore("My_World"));
        assertEquals("", ReturnByDeathSaveSystem.getNumbersAfterLastUnderscore("World"));
    }
}
