/*
 * Queues three sound events in a deferred registry under the "returnbydeath" namespace. Each
 * supplier runs during sound registration and builds its event from a ResourceLocation in that
 * namespace.
 */
package net.dalvario.returnbydeath.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ReturnbydeathModSounds {
	public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "returnbydeath");
	/**
	 * The ResourceLocation repeats the registry key, so renaming a sound means changing both
	 * strings together to keep the event matching its entry.
	 */
	public static final RegistryObject<SoundEvent> WITCHESCALLING = REGISTRY.register("witchescalling", () -> SoundEvent.m_262824_(new ResourceLocation("returnbydeath", "witchescalling")));
	public static final RegistryObject<SoundEvent> ZOOMRUNNING = REGISTRY.register("zoomrunning", () -> SoundEvent.m_262824_(new ResourceLocation("returnbydeath", "zoomrunning")));
	public static final RegistryObject<SoundEvent> BREACHOPEN = REGISTRY.register("breachopen", () -> SoundEvent.m_262824_(new ResourceLocation("returnbydeath", "breachopen")));
}
