// Stand-in for Minecraft 1.20.1.
package net.minecraft.client.gui.screens.worldselection;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class WorldOpenFlows {
    private final Minecraft minecraft;

    public WorldOpenFlows(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Opens saves/levelId; a data pack folder without a pack_format in its pack.mcmeta fails the load. */
    public void m_233133_(Screen lastScreen, String levelId) {
        Path worldDir = minecraft.f_91069_.toPath().resolve("saves").resolve(levelId);
        try {
            // Only each pack folder's pack.mcmeta text is checked in this stub; the game loads the
            // packs' data.
            File[] packs = worldDir.resolve("datapacks").toFile().listFiles(File::isDirectory);
            for (File pack : packs == null ? new File[0] : packs) {
                Path meta = pack.toPath().resolve("pack.mcmeta");
                if (!Files.exists(meta) || !Files.readString(meta).contains("\"pack_format\"")) {
                    throw new IllegalStateException("Failed to load data packs");
                }
            }
            minecraft.doWorldLoad(worldDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
