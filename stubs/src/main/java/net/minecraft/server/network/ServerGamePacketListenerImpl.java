// Stand-in for Minecraft 1.20.1.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final MinecraftServer server;
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    /** Kicks the player; in the log as the game logs it. */
    public void m_9942_(Component reason) {
        server.m_213846_(Component.m_237113_(player.m_6302_() + " lost connection: " + reason.getString()));
    }
}
