// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.level.storage;

public class LevelSummary {
    private final String levelId;

    public LevelSummary(String levelId) {
        this.levelId = levelId;
    }

    public String m_78358_() {
        return levelId;
    }
}
