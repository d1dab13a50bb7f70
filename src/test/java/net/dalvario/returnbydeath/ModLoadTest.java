/*
 * Checks that loading the mod registers the HOTSWAP_TEST item as a HotswapTestItem, and finds each
 * of the three sounds under the returnbydeath namespace in Forge's sound registry; a missing sound
 * fails with its name.
 */
package net.dalvario.returnbydeath;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import net.dalvario.returnbydeath.init.ReturnbydeathModItems;
import net.dalvario.returnbydeath.item.HotswapTestItem;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class ModLoadTest extends GameTest {
    @Test
    void registersTheItemAndTheSounds() {
        assertInstanceOf(HotswapTestItem.class, ReturnbydeathModItems.HOTSWAP_TEST.get());
        for (String sound : new String[] {"witchescalling", "zoomrunning", "breachopen"}) {
            assertNotNull(ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("returnbydeath", sound)), sound);
        }
    }
}
