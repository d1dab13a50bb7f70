/*
 * Sets up a deferred item registry under the "returnbydeath" namespace with one queued entry, so
 * the item is built only when the registry's bus fires item registration.
 */
package net.dalvario.returnbydeath.init;

import net.dalvario.returnbydeath.item.HotswapTestItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ReturnbydeathModItems {
	public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "returnbydeath");
	public static final RegistryObject<Item> HOTSWAP_TEST = REGISTRY.register("hotswap_test", () -> new HotswapTestItem());
}
