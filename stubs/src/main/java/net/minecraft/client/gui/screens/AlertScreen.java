// Stand-in for Minecraft 1.20.1.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class AlertScreen extends Screen {
    public final Component message;

    /**
     * Ignores the callback, which the game's alert screen runs from its button.
     */
    public AlertScreen(Runnable callback, Component title, Component message) {
        super(title);
        this.message = message;
    }
}
