// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    public final List<String> messages = new CopyOnWriteArrayList<>();

    public Player(Level level, String name) {
        super(level, name);
    }

    public void m_213846_(Component message) {
        messages.add(message.getString());
        System.out.println("[" + m_6302_() + "] " + message.getString());
    }
}
