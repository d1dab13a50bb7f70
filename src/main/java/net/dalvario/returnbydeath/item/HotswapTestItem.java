/*
 * An item whose right-click, for a server-side player, calls
 * ReturnByDeathSaveSystem.SwapWorlds("checkpoint", player), which closes the open world and
 * reopens it from its checkpoint; the use result returned is always the plain item's.
 */
package net.dalvario.returnbydeath.item;

import net.dalvario.returnbydeath.ReturnByDeathSaveSystem;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class HotswapTestItem extends Item {
	public HotswapTestItem() {
		super(new Item.Properties());
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level world, Player entity, InteractionHand hand) {
		// The default result is taken before the swap, and the swap never changes it.
		InteractionResultHolder<ItemStack> ar = super.m_7203_(world, entity, hand);
		// A client-side player skips the swap and only gets the default result.
		if (entity instanceof ServerPlayer _player)
			ReturnByDeathSaveSystem.SwapWorlds("checkpoint", _player);
		return ar;
	}
}
