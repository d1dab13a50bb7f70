// Stand-in for Minecraft 1.20.1.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.thread.ReentrantBlockableEventLoop;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.server.ServerLifecycleHooks;

/** The server of one open world, with its server thread, its level, its one player and its log. */
public class MinecraftServer extends ReentrantBlockableEventLoop {
    public final List<String> log = new CopyOnWriteArrayList<>();
    private final Path worldDir;
    private final ServerLevel overworld;
    private final PlayerList playerList;

    public MinecraftServer(Path worldDir) {
        super("Server thread");
        this.worldDir = worldDir;
        overworld = new ServerLevel(worldDir);
        playerList = new PlayerList(this);
        ServerLifecycleHooks.handleServerAboutToStart(this);
    }

    public Path m_129843_(LevelResource resource) {
        return worldDir.resolve(resource.m_78187_());
    }

    public ServerLevel m_129783_() {
        return overworld;
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public void m_213846_(Component message) {
        log.add(message.getString());
        System.out.println("[Server] " + message.getString());
    }

    /** Writes the level's changed saved data into the world folder. */
    public boolean m_129885_(boolean suppressLog, boolean flush, boolean forced) {
        // Only saved data is written in this stub; the game's save also writes each level's chunks
        // and level.dat.
        overworld.m_8895_().m_78151_();
        return true;
    }
}
