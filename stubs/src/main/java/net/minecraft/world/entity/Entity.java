// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.world.level.Level;

public class Entity {
    /** Where the entity is: set by the host. */
    public volatile boolean onGround = true, onFire, underWater, inLava;
    private final Level level;
    private final String name;

    public Entity(Level level, String name) {
        this.level = level;
        this.name = name;
    }

    public Level m_9236_() {
        return level;
    }

    public boolean m_20096_() {
        return onGround;
    }

    public boolean m_6060_() {
        return onFire;
    }

    public boolean m_5842_() {
        return underWater;
    }

    public boolean m_20077_() {
        return inLava;
    }

    /**
     * The stub always derives this UUID from the name, in the offline-player form; Minecraft
     * returns the UUID stored in the entity.
     */
    public UUID m_20148_() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String m_6302_() {
        return name;
    }
}
