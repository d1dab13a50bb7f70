/*
 * Tests WorldJoiner.joinWorldByName, which opens a world by its folder under saves without waiting
 * for the result. A known folder becomes the open world; an unknown one ends on a Load Failed
 * alert that names it. When a data pack breaks the load, the invalid pack is dropped, the others
 * are moved aside so the world opens, and the valid ones come back afterwards, along with packs
 * from an earlier backup in datapack_backups/<world>. A pack whose files cannot be backed up stops
 * this and is left in place.
 */
package net.dalvario.returnbydeath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.gui.screens.AlertScreen;
import org.junit.jupiter.api.Test;

class WorldJoinerTest extends GameTest {
    @Test
    void joinsAWorldByItsFolderName() throws Exception {
        world("w");
        WorldJoiner.joinWorldByName("w");
        await(() -> minecraft.m_91092_() != null);
        assertEquals("w", ReturnByDeathExample.openWorldName(minecraft));
    }

    @Test
    void anUnknownWorldEndsOnLoadFailed() throws Exception {
        WorldJoiner.joinWorldByName("nowhere");
        await(() -> minecraft.f_91080_ instanceof AlertScreen);
        AlertScreen alert = (AlertScreen) minecraft.f_91080_;
        assertEquals("Load Failed", alert.m_96636_().getString());
        assertTrue(alert.message.getString().contains("nowhere"));
    }

    /**
     * Names a pack_format, the key the world load looks for in each pack.mcmeta, so this pack
     * counts as valid.
     */
    static final String META = "{\"pack\":{\"pack_format\":15,\"description\":\"good\"}}";

    @Test
    void aBrokenDataPackIsDroppedAndTheValidOnesComeBack() throws Exception {
        Path packs = world("w", "datapacks/good/pack.mcmeta", "datapacks/broken/data.json").resolve("datapacks");
        Files.writeString(packs.resolve("good/pack.mcmeta"), META);
        // A pack from an earlier backup is restored as well, though it was never in the world
        // folder.
        Path earlierBackup = Files.createDirectories(gameDir.resolve("datapack_backups/w/kept"));
        Files.writeString(earlierBackup.resolve("pack.mcmeta"), META);

        WorldJoiner.joinWorldByName("w");

        await(() -> minecraft.m_91092_() != null);
        assertFalse(Files.exists(packs.resolve("broken")));
        // Right after the world opens, even the valid pack is gone; the next wait shows it coming
        // back.
        assertFalse(Files.exists(packs.resolve("good")));
        await(() -> minecraft.f_91065_.m_93076_().lines.contains("Valid data packs restored successfully"));
        assertTrue(Files.exists(packs.resolve("good/pack.mcmeta")));
        assertTrue(Files.exists(packs.resolve("kept/pack.mcmeta")));
    }

    @Test
    void aPackThatCannotBeBackedUpIsNotWiped() throws Exception {
        Path packs = world("w", "datapacks/good/pack.mcmeta", "datapacks/broken/data.json").resolve("datapacks");
        Files.writeString(packs.resolve("good/pack.mcmeta"), META);
        // A link to a missing target cannot be copied, so backing up the good pack fails.
        Files.createSymbolicLink(packs.resolve("good/data"), packs.resolve("gone"));

        WorldJoiner.joinWorldByName("w");

        await(() -> minecraft.f_91080_ instanceof AlertScreen);
        assertTrue(Files.exists(packs.resolve("good/pack.mcmeta")));
    }
}
