// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

/** The worlds in saves/. */
public class LevelStorageSource {
    private final Path baseDir;

    public LevelStorageSource(Path baseDir) {
        this.baseDir = baseDir;
    }

    /** The folders that hold a level.dat. */
    public LevelCandidates m_230833_() {
        if (!Files.isDirectory(baseDir)) {
            return new LevelCandidates(List.of());
        }
        try (Stream<Path> folders = Files.list(baseDir)) {
            return new LevelCandidates(folders.filter(dir -> Files.exists(dir.resolve("level.dat"))).toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public CompletableFuture<List<LevelSummary>> m_230813_(LevelCandidates candidates) {
        // Each summary here carries only the folder name; Minecraft reads each world's level.dat
        // to build it.
        return CompletableFuture.supplyAsync(() -> candidates.levels().stream()
                .map(dir -> new LevelSummary(dir.getFileName().toString())).toList());
    }

    public record LevelCandidates(List<Path> levels) {
    }
}
