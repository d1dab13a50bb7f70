/*
 * Tests HotSwapTester.initiateWorldSwap, which finishes after it returns and reports in the local
 * player's chat. Swapping world B into the open world A first backs A up into a
 * saves/world_backup_* folder, then copies B's files into A's folder. B's playerdata and
 * session.lock are not copied. A target that does not exist ends with a failure message.
 */
package net.dalvario.returnbydeath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class HotSwapTesterTest extends GameTest {
    @Test
    void swapsTheTargetIntoTheOpenWorldAfterABackup() throws Exception {
        Path a = world("A", "region/r.0.0.mca");
        world("B", "region/r.0.0.mca", "data/raids.dat", "playerdata/p.dat", "session.lock");
        open("A");

        HotSwapTester.initiateWorldSwap("B");

        List<String> messages = minecraft.f_91074_.messages;
        await(() -> messages.contains("World swap complete!"));
        // A holds level.dat, a region file and the session.lock written when it opened; leaving
        // out the lock gives 2. Of B's five files, playerdata/p.dat and session.lock are skipped,
        // leaving 3.
        assertEquals(List.of("Starting world swap...", "Created backup with 2 files", "Copied 3 files from target world",
                "World swap complete!"), messages);
        try (Stream<Path> saves = Files.list(gameDir.resolve("saves"))) {
            Path backup = saves.filter(dir -> dir.getFileName().toString().startsWith("world_backup_")).findFirst().orElseThrow();
            assertEquals("A/region/r.0.0.mca", Files.readString(backup.resolve("region/r.0.0.mca")));
        }
        assertEquals("B/level.dat", Files.readString(a.resolve("level.dat")));
        assertEquals("B/data/raids.dat", Files.readString(a.resolve("data/raids.dat")));
        assertFalse(Files.exists(a.resolve("playerdata")));
        // The open world keeps its own lock rather than B's.
        assertNotEquals("B/session.lock", Files.readString(a.resolve("session.lock")));
    }

    @Test
    void anUnknownTargetFails() throws Exception {
        world("A");
        open("A");
        HotSwapTester.initiateWorldSwap("nowhere");
        await(() -> minecraft.f_91074_.messages.contains("World swap failed! Check logs."));
    }
}
