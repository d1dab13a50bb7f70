/*
 * Shared harness for the mod's tests. The mod is loaded once, as Forge loads it, and each test
 * gets a new Minecraft over its own temporary game directory. Helpers make save folders, open a
 * world the way the world list does, post player tick events on the Forge bus and poll for results
 * that arrive on other threads.
 */
package net.dalvario.returnbydeath;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** A game started in a temporary game dir, with the mod loaded once as Forge loads it. */
abstract class GameTest {
    static {
        // Static, so the mod is constructed and its registration posted once for all test classes,
        // not before each test.
        ReturnByDeathExample.loadMod();
    }

    @TempDir
    Path gameDir;
    Minecraft minecraft;

    @BeforeEach
    void startGame() {
        minecraft = new Minecraft(gameDir.toFile());
    }

    /** Makes saves/<name> with a level.dat and the given files, each holding "<name>/<file>". */
    Path world(String name, String... files) throws IOException {
        Path dir = gameDir.resolve("saves").resolve(name);
        // level.dat is always written, so world(name) with no files still makes a world folder.
        for (String file : Stream.concat(Stream.of("level.dat"), Stream.of(files)).toList()) {
            Files.createDirectories(dir.resolve(file).getParent());
            // Each file holds its own path, e.g. saves/A/region/r.0.0.mca holds
            // "A/region/r.0.0.mca", so a test can tell which world a copied file came from.
            Files.writeString(dir.resolve(file), name + "/" + file);
        }
        return dir;
    }

    ServerPlayer open(String world) {
        return ReturnByDeathExample.openWorld(minecraft, world);
    }

    static void tick(ServerPlayer player, TickEvent.Phase phase) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(phase, player));
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Checks every 50 ms for up to 60 seconds, then fails with "timed out".
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(50);
        }
    }
}
