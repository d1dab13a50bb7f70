// Stand-in for Minecraft 1.20.1.
package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.util.thread.ReentrantBlockableEventLoop;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelStorageSource;

/** The running game: its render thread, screen, chat, local player and the server of the open world. */
public class Minecraft extends ReentrantBlockableEventLoop {
    private static volatile Minecraft instance;
    public final File f_91069_;
    public final Gui f_91065_ = new Gui();
    public final LevelRenderer f_91060_ = new LevelRenderer();
    public volatile LocalPlayer f_91074_;
    public volatile Screen f_91080_;
    private volatile IntegratedServer singleplayerServer;

    public Minecraft(File gameDirectory) {
        super("Render thread");
        f_91069_ = gameDirectory;
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
    }

    /**
     * Does nothing in this stub; the game opens its pause menu here.
     */
    public void m_91358_(boolean pauseOnly) {
        // no game loop here to pause
    }

    public IntegratedServer m_91092_() {
        return singleplayerServer;
    }

    public LevelStorageSource m_91392_() {
        return new LevelStorageSource(f_91069_.toPath().resolve("saves"));
    }

    public WorldOpenFlows m_231466_() {
        return new WorldOpenFlows(this);
    }

    /** Locks the world folder, starts its server and joins it with the local player. */
    public void doWorldLoad(Path worldDir) throws IOException {
        Files.writeString(worldDir.resolve("session.lock"), "\u2603");
        singleplayerServer = new IntegratedServer(worldDir);
        f_91074_ = new LocalPlayer(new Level(true), "Dev");
        m_91152_(null);
    }
}
