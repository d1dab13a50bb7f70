// Stand-in for Minecraft 1.20.1.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.chat.Component;

public class ChatComponent {
    public final List<String> lines = new CopyOnWriteArrayList<>();

    public void m_93785_(Component message) {
        lines.add(message.getString());
        System.out.println("[Chat] " + message.getString());
    }
}
