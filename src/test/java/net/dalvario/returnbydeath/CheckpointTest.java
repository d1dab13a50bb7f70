/*
 * Tests the checkpoint made on a player tick. One END tick on a fresh world copies its files to
 * rbd/<world>, leaving out session.lock; the copied saved data has isRBD set. The tick counter
 * goes back to 0, and the next interval is drawn between 3600 and 18000 ticks. START ticks are not
 * counted, being under water only delays the save, and a failed copy is reported to the player and
 * clears the flag.
 */
package net.dalvario.returnbydeath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.dalvario.returnbydeath.network.ReturnbydeathModVariables.WorldVariables;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent.Phase;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CheckpointTest extends GameTest {
    ServerPlayer player;

    @BeforeEach
    void openWorld() throws Exception {
        world("w", "region/r.0.0.mca");
        player = open("w");
    }

    WorldVariables variables() {
        return WorldVariables.get(player.m_9236_());
    }

    @Test
    void firstTickSavesTheCheckpoint() {
        tick(player, Phase.END);

        Path checkpoint = gameDir.resolve("rbd/w");
        assertTrue(Files.exists(checkpoint.resolve("level.dat")));
        assertTrue(Files.exists(checkpoint.resolve("region/r.0.0.mca")));
        assertFalse(Files.exists(checkpoint.resolve("session.lock")));
        assertTrue(WorldVariables.load(CompoundTag.read(checkpoint.resolve("data/" + WorldVariables.DATA_NAME + ".dat"))).isRBD);
        assertEquals(0, variables().checkpointTime);
        assertTrue(variables().checkpointSetTime >= 3600 && variables().checkpointSetTime <= 18000);
    }

    @Test
    void countsAtTickEndAndWaitsForSafeGroundAtMost3600TicksMore() {
        tick(player, Phase.START);
        assertEquals(0, variables().checkpointTime);

        // From 3598, under water, the first END tick saves nothing; the second still saves, since
        // the wait for safe ground is capped at 3600 ticks.
        player.underWater = true;
        variables().checkpointTime = 3598;
        tick(player, Phase.END);
        assertFalse(Files.exists(gameDir.resolve("rbd")));
        tick(player, Phase.END);
        assertTrue(Files.exists(gameDir.resolve("rbd/w/level.dat")));
        assertEquals(0, variables().checkpointTime);
    }

    @Test
    void aFileThatCannotBeCopiedIsReportedAndTheFlagCleared() throws Exception {
        // A link to a missing file cannot be copied, so the backup fails on resources.zip.
        Files.createSymbolicLink(gameDir.resolve("saves/w/resources.zip"), gameDir.resolve("gone.zip"));
        tick(player, Phase.END);
        assertTrue(player.messages.contains("Failed to backup world!"));
        assertFalse(variables().isRBD);
    }
}
