// Stand-in for Minecraft 1.20.1.
package net.minecraft.server.level;

import java.nio.file.Path;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage;

    public ServerLevel(Path worldDir) {
        super(false);
        dataStorage = new DimensionDataStorage(worldDir.resolve("data"));
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }
}
