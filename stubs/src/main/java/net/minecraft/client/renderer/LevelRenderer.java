// Stand-in for Minecraft 1.20.1.
package net.minecraft.client.renderer;

public class LevelRenderer {
    public void m_109818_() {
        // nothing is drawn here
    }
}
