/*
 * Mod entry point: when Forge constructs it, it attaches the mod's sound registry and then its
 * item registry to the mod event bus, so their entries are added when that bus posts registration.
 */
package net.dalvario.returnbydeath;

import net.dalvario.returnbydeath.init.ReturnbydeathModItems;
import net.dalvario.returnbydeath.init.ReturnbydeathModSounds;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("returnbydeath")
public class ReturnbydeathMod {
	public ReturnbydeathMod() {
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		ReturnbydeathModSounds.REGISTRY.register(bus);
		ReturnbydeathModItems.REGISTRY.register(bus);
	}
}
