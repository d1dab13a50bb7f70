// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Item {
    public Item(Properties properties) {
    }

    /** Right-click with the item: nothing happens for a plain item. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Gives f_41583_, where Minecraft gives the held stack.
        return InteractionResultHolder.m_19098_(ItemStack.f_41583_);
    }

    public static class Properties {
    }
}
