/*
 * Opens a save folder by name on the client, trying the load up to three times and falling back to
 * a mode that empties the world's datapacks folder first. joinWorldByName resets the shared
 * attempt counter and shows a loading screen; attemptLoadWorld then looks up the level summary
 * asynchronously and loads on the client executor. Failures go to handleLoadFailure, which picks
 * safe mode or a delayed normal retry from the error text. Each attempt bumps the same counter
 * until showFinalError ends the cycle.
 */
package net.dalvario.returnbydeath;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.AlertScreen;
import net.minecraft.client.gui.screens.GenericDirtMessageScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.LevelSummary;

import org.apache.commons.io.FileUtils;

public class WorldJoiner {
    private static final int MAX_ATTEMPTS = 3;
    /**
     * The counter is static and shared by every call; only joinWorldByName resets it.
     */
    private static final AtomicInteger attemptCount = new AtomicInteger(0);

    public static void joinWorldByName(String worldName) {
        Minecraft minecraft = Minecraft.m_91087_();
        attemptCount.set(0);

        minecraft.execute(() -> {
            minecraft.m_91152_(new GenericDirtMessageScreen(Component.m_237113_("Loading world...")));
            attemptLoadWorld(minecraft, worldName, false);
        });
    }

    private static void attemptLoadWorld(Minecraft mc, String worldName, boolean safeMode) {
        // The check runs before each try, so with MAX_ATTEMPTS at 3, counts 1 to 3 load and the
        // fourth call, at count 4, shows the final error.
        if (attemptCount.incrementAndGet() > MAX_ATTEMPTS) {
            showFinalError(mc, "Too many attempts to load world '" + worldName + "'");
            return;
        }

        // The lookup runs off the client thread; its result is handed to the Minecraft executor
        // and queued once more with mc.execute, where the load happens. Load exceptions are caught
        // inside, so exceptionally sees only failures of the lookup or of scheduling.
        getWorldSummary(worldName)
                .thenAcceptAsync(summary -> {
                    mc.execute(() -> {
                        // A missing folder ends the cycle at once, without any retry.
                        if (summary == null) {
                            showFinalError(mc, "World '" + worldName + "' not found!");
                            return;
                        }

                        try {
                            if (safeMode) {
                                // Clean data packs before loading
                                mc.f_91065_.m_93076_().m_93785_(Component.m_237113_("Attempting safe load (cleaning data packs)..."));
                                loadWorldWithCleanDataPacks(mc, summary);
                            } else {
                                // Normal loading attempt
                                mc.m_231466_().m_233133_(mc.f_91080_, summary.m_78358_());
                            }
                        } catch (Exception e) {
                            handleLoadFailure(mc, worldName, e);
                        }
                    });
                }, mc)
                .exceptionally(e -> {
                    handleLoadFailure(mc, worldName, e);
                    return null;
                });
    }

    /**
     * Paths are built from the game directory: saves/<name>/datapacks and datapack_backups/<name>.
     * A failed pack backup throws UncheckedIOException, which stops the listing before the folder
     * is cleaned. Because it is not an IOException, it skips the catch here and reaches the catch
     * in attemptLoadWorld.
     */
    private static void loadWorldWithCleanDataPacks(Minecraft mc, LevelSummary summary) {
        try {
            Path worldDir = mc.f_91069_.toPath().resolve("saves").resolve(summary.m_78358_());
            Path datapacksDir = worldDir.resolve("datapacks");

            // 1. Create backup directory if needed
            Path backupDir = mc.f_91069_.toPath().resolve("datapack_backups");
            Files.createDirectories(backupDir);
            Path worldBackupDir = backupDir.resolve(summary.m_78358_());

            // 2. Backup and clean existing data packs
            if (Files.exists(datapacksDir)) {
                // Add to an earlier backup for this world: it may hold the only copy of packs cleaned before
                Files.createDirectories(worldBackupDir);


                // Copy valid data packs to backup
                Files.list(datapacksDir).forEach(datapack -> {
                    try {
                        // isValidDataPack accepts only folders, so zipped packs and folders
                        // without a matching pack.mcmeta are not backed up, and cleanDirectory
                        // below removes them along with the rest.
                        if (isValidDataPack(datapack)) {
                            FileUtils.copyDirectory(datapack.toFile(), worldBackupDir.resolve(datapack.getFileName()).toFile());
                        }
                    } catch (IOException e) {
                        mc.f_91065_.m_93076_().m_93785_(Component.m_237113_("Warning: Could not backup datapack " + datapack.getFileName() + ": " + e.getMessage()));
                        throw new UncheckedIOException(e);
                    }
                });
                // The folder is emptied, so the exists check that follows is false and the
                // placeholder pack.mcmeta is written every time this branch runs.
                FileUtils.cleanDirectory(datapacksDir.toFile());
                Path packMeta = datapacksDir.resolve("pack.mcmeta");
                if (!Files.exists(packMeta)) {
                    String emptyPack = "{\"pack\":{\"pack_format\":15,\"description\":\"Temporary empty pack\"}}";
                    Files.writeString(packMeta, emptyPack);
                }

            }

            // 3. Load the world (now with empty data pack folder)
            mc.m_231466_().m_233133_(mc.f_91080_, summary.m_78358_());

            // 4. Schedule data pack restoration after world loads
            new Thread(() -> {
                try {
                    // Wait for world to load (adjust timing as needed)
                    Thread.sleep(5000);
                    // Restoration waits a fixed five seconds, not for any load signal, and then
                    // runs on the client executor. It copies valid packs back into datapacks and
                    // deletes the backup even when some copies failed; those failures are only
                    // reported in chat. The placeholder pack.mcmeta stays beside the restored
                    // packs.
                    mc.execute(() -> {
                        try {
                            // This also runs when no datapacks folder existed, so a backup left by
                            // an earlier run is restored into a newly created datapacks folder.
                            if (Files.exists(worldBackupDir)) {
                                // Restore valid data packs
                                Files.list(worldBackupDir).forEach(backup -> {
                                    try {
                                        if (isValidDataPack(backup)) {
                                            FileUtils.copyDirectory(backup.toFile(),
                                                    datapacksDir.resolve(backup.getFileName()).toFile());
                                        }
                                    } catch (IOException e) {
                                        mc.f_91065_.m_93076_().m_93785_(Component.m_237113_("Warning: Could not restore datapack " +
                                                backup.getFileName() + ": " + e.getMessage()));
                                    }
                                });

                                // Cleanup backup
                                FileUtils.deleteDirectory(worldBackupDir.toFile());
                                mc.f_91065_.m_93076_().m_93785_(Component.m_237113_("Valid data packs restored successfully"));
                            }
                        } catch (IOException e) {
                            mc.f_91065_.m_93076_().m_93785_(Component.m_237113_("Warning: Could not restore data packs: " + e.getMessage()));
                        }
                    });
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }).start();

        } catch (IOException e) {
            throw new RuntimeException("Failed to handle data packs: " + e.getMessage(), e);
        }
    }
    /**
     * Only a text check: pack.mcmeta must contain the quoted keys pack_format and description
     * somewhere, and its structure is not parsed. A read failure throws to the caller.
     */
    private static boolean isValidDataPack(Path datapack) throws IOException {
        if (!Files.isDirectory(datapack)) return false;

        Path packMeta = datapack.resolve("pack.mcmeta");
        if (!Files.exists(packMeta)) return false;

        // Basic validation of pack.mcmeta
        String content = Files.readString(packMeta);
        return content.contains("\"pack_format\"") && content.contains("\"description\"");
    }
    /**
     * The error text is lowercased for the keyword test but shown as is; with no message the class
     * name is shown, as in "Attempt 2/3 failed: NullPointerException". A match such as "Missing
     * resource pack", or an IllegalStateException, sends the next attempt straight to safe mode on
     * this thread. Otherwise a new thread waits one second and queues a normal attempt on the
     * client executor; both paths go through attemptLoadWorld, so the counter caps them.
     */
    private static void handleLoadFailure(Minecraft mc, String worldName, Throwable e) {
        String errorMsg = e.getMessage() != null ? e.getMessage().toLowerCase() : "";
        mc.f_91065_.m_93076_().m_93785_(Component.m_237113_(
                "Attempt " + attemptCount.get() + "/" + MAX_ATTEMPTS +
                        " failed: " + (e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName())
        ));
        System.out.println(errorMsg);
        // Check if we should try safe mode (clean data packs)
        if (errorMsg.contains("data pack") || errorMsg.contains("datapack") ||
                errorMsg.contains("resource") || errorMsg.contains("missing") ||
                errorMsg.contains("config") || e instanceof IllegalStateException) {

            mc.f_91065_.m_93076_().m_93785_(Component.m_237113_("Trying safe mode (clean data packs)..."));
            attemptLoadWorld(mc, worldName, true);
        } else {
            // Regular retry
            mc.f_91065_.m_93076_().m_93785_(Component.m_237113_("Retrying in 1 second..."));
            new Thread(() -> {
                try {
                    Thread.sleep(1000);
                    mc.execute(() -> attemptLoadWorld(mc, worldName, false));
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                }
            }).start();
        }
    }

    /**
     * Replaces the loading screen with an alert whose button callback passes null to m_91152_.
     */
    private static void showFinalError(Minecraft mc, String message) {
        mc.m_91152_(new AlertScreen(
                () -> mc.m_91152_(null),
                Component.m_237113_("Load Failed"),
                Component.m_237113_(message + "\n\nTry repairing your world files or removing corrupted data packs")
        ));
    }

    /**
     * Loads the summaries for the candidates from m_230833_ through m_230813_ and returns the
     * first whose m_78358_ equals the folder name, comparing case-sensitively. A null result means
     * no match, which attemptLoadWorld reports as not found. thenApplyAsync is given no executor,
     * so the search runs on the common pool.
     */
    private static CompletableFuture<LevelSummary> getWorldSummary(String folderName) {
        LevelStorageSource levelStorage = Minecraft.m_91087_().m_91392_();
        return levelStorage.m_230813_(levelStorage.m_230833_())
                .thenApplyAsync(candidates -> {
                    for (LevelSummary summary : candidates) {
                        if (summary.m_78358_().equals(folderName)) {
                            return summary;
                        }
                    }
                    return null;
                });
    }
}
