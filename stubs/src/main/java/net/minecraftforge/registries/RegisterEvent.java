// Stand-in for Forge 47: posted once on the mod bus, for every registry.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
}
