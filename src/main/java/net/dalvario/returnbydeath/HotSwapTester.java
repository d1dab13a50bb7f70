/*
 * Copies one save folder's files over the running world's folder, after first backing that folder
 * up, and then refreshes the client. initiateWorldSwap moves onto the Minecraft executor and calls
 * m_91358_(true). It then hands performWorldSwap to the executor of whatever m_91092_ returns, and
 * queues m_91358_(false) once that work ends, whether it failed or not. performWorldSwap runs
 * createBackup and then copyWorldFiles, which both walk a tree through the shouldCopyFile filter,
 * and it posts progress lines to the player through the client executor.
 */
package net.dalvario.returnbydeath;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.LevelResource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HotSwapTester {
    private static final Logger LOGGER = LogManager.getLogger();

    // Patterns to exclude from copying
    private static final Set<String> SKIPPED_FILES = Set.of(
            "session.lock",
            "uid.dat",
            "playerdata",
            "stats",
            "advancements",
            "logs",
            "debug",
            "crash-reports"
    );

    /**
     * The player is read on the calling thread before any hop, so every message below goes to the
     * player present at call time. When m_91092_() returns null, nothing is scheduled and the true
     * passed to m_91358_ is never undone, since only the inner finally resets it on that path.
     */
    public static void initiateWorldSwap(String targetWorldName) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        Minecraft mc = Minecraft.m_91087_();

        mc.execute(() -> {
            mc.m_91358_(true);

            try {
                if (mc.m_91092_() != null) {
                    // performWorldSwap runs on this second executor, off the client thread. Its
                    // errors are logged and reported to the player, and the finally hops back to
                    // the client executor so that m_91358_(false) runs on the same thread that set
                    // true.
                    mc.m_91092_().execute(() -> {
                        try {
                            performWorldSwap(mc, player, targetWorldName);
                        } catch (Exception e) {
                            handleError(mc, player, "World swap failed! Check logs.");
                            LOGGER.error("World swap error:", e);
                        } finally {
                            mc.execute(() -> mc.m_91358_(false));
                        }
                    });
                }
            } catch (Exception e) {
                // This covers failures while scheduling; the flag is reset directly because this
                // block already runs on the client executor.
                handleError(mc, player, "Failed to initiate world swap");
                LOGGER.error("Initiation error:", e);
                mc.m_91358_(false);
            }
        });
    }

    /**
     * The backup goes inside the saves folder as world_backup_ plus the current millisecond time,
     * so separate runs don't share a folder. The copy overwrites same-named files in the running
     * world's folder but leaves in place any files the target lacks. An IOException from either
     * walk propagates to the catch in initiateWorldSwap.
     */
    private static void performWorldSwap(Minecraft mc, LocalPlayer player, String targetWorldName) throws IOException {
        Path savesDir = mc.f_91069_.toPath().resolve("saves");
        Path currentWorldDir = mc.m_91092_().m_129843_(LevelResource.f_78182_);
        Path targetWorldDir = savesDir.resolve(targetWorldName);

        sendMessage(mc, player, "Starting world swap...");

        // Create backup
        Path backupDir = savesDir.resolve("world_backup_" + System.currentTimeMillis());
        int backedUpFiles = createBackup(currentWorldDir, backupDir);
        sendMessage(mc, player, "Created backup with " + backedUpFiles + " files");

        // Copy new world files
        int copiedFiles = copyWorldFiles(targetWorldDir, currentWorldDir);
        sendMessage(mc, player, "Copied " + copiedFiles + " files from target world");

        // Refresh world state
        mc.execute(() -> {
            mc.f_91060_.m_109818_();
            sendMessage(mc, player, "World swap complete!");
        });
    }

    /**
     * Files.walk yields each directory before its contents, so destination folders exist before
     * files are copied into them. A failure on one entry is logged and the walk goes on. The
     * returned count includes only files actually copied, never directories, and the AtomicInteger
     * lets the lambda update it.
     */
    public static int createBackup(Path sourceDir, Path backupDir) throws IOException {
        AtomicInteger fileCount = new AtomicInteger(0);
        if (!Files.exists(backupDir)) {
            Files.createDirectories(backupDir);
        }

        try (Stream<Path> paths = Files.walk(sourceDir)) {
            paths.filter(entry -> shouldCopyFile(entry, sourceDir))
                    .forEach(source -> {
                        try {
                            Path dest = backupDir.resolve(sourceDir.relativize(source));
                            if (Files.isDirectory(source)) {
                                Files.createDirectories(dest);
                            } else {
                                Files.copy(source, dest, StandardCopyOption.REPLACE_EXISTING);
                                fileCount.incrementAndGet();
                            }
                        } catch (IOException e) {
                            LOGGER.warn("Failed to backup: " + source, e);
                        }
                    });
        }
        return fileCount.get();
    }

    /**
     * This is the same walk as createBackup, differing only in its log text. sourceDir must exist,
     * because otherwise Files.walk throws before any copy and the exception reaches the caller.
     */
    public static int copyWorldFiles(Path sourceDir, Path destDir) throws IOException {
        AtomicInteger fileCount = new AtomicInteger(0);

        try (Stream<Path> paths = Files.walk(sourceDir)) {
            paths.filter(path -> shouldCopyFile(path, sourceDir))
                    .forEach(source -> {
                        try {
                            Path dest = destDir.resolve(sourceDir.relativize(source));
                            if (Files.isDirectory(source)) {
                                Files.createDirectories(dest);
                            } else {
                                Files.copy(source, dest, StandardCopyOption.REPLACE_EXISTING);
                                fileCount.incrementAndGet();
                            }
                        } catch (IOException e) {
                            LOGGER.warn("Failed to copy: " + source, e);
                        }
                    });
        }
        return fileCount.get();
    }

    /**
     * The root relativizes to an empty string, so only the file-name test can exclude it; for
     * every other entry, the substring test already covers the name test. Example:
     * root/playerdata/x.dat gives "playerdata/x.dat", which contains "playerdata", so it is
     * skipped. Any entry whose relative path merely contains a listed word, such as
     * "data/stats_extra.dat", is also skipped.
     */
    private static boolean shouldCopyFile(Path path, Path rootDir) {
        String relativePath = rootDir.relativize(path).toString();
        return SKIPPED_FILES.stream()
                .noneMatch(skip ->
                        relativePath.contains(skip) ||
                                path.getFileName().toString().equals(skip));
    }

    /**
     * This and handleError queue the same chat call on the client executor, so either can be
     * called from any thread.
     */
    private static void sendMessage(Minecraft mc, Player player, String message) {
        mc.execute(() -> player.m_213846_(Component.m_237113_(message)));
    }

    /**
     * The body is identical to sendMessage.
     */
    private static void handleError(Minecraft mc, Player player, String message) {
        mc.execute(() -> player.m_213846_(Component.m_237113_(message)));
    }
}
