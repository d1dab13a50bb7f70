// Stand-in for Minecraft 1.20.1.
package net.minecraft.server.players;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players;

    public PlayerList(MinecraftServer server) {
        this.server = server;
        players = List.of(new ServerPlayer(server, "Dev"));
    }

    public List<ServerPlayer> m_11314_() {
        return players;
    }

    /** Writes each player to playerdata/<uuid>.dat. */
    public void m_11302_() {
        try {
            Path dir = Files.createDirectories(server.m_129843_(LevelResource.f_78182_).resolve("playerdata"));
            for (ServerPlayer player : players) {
                // Writes the name as plain text, where the game writes the player's NBT data.
                Files.writeString(dir.resolve(player.m_20148_() + ".dat"), player.m_6302_());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void m_240416_(Component message, boolean overlay) {
        server.m_213846_(message);
        players.forEach(player -> player.m_213846_(message));
    }
}
