// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.level.saveddata;

import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag m_7176_(CompoundTag tag);

    public void m_77762_() {
        dirty = true;
    }

    /** Writes the data to the file when it has changed. */
    public void m_77757_(Path file) {
        if (dirty) {
            m_7176_(new CompoundTag()).write(file);
            dirty = false;
        }
    }
}
