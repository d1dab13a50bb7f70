/*
 * Counts player ticks in shared world variables and saves and duplicates the world as a
 * "checkpoint" once a randomly chosen threshold is reached. A normal checkpoint waits until the
 * entity checks in the first branch pass. If those checks keep failing, a forced checkpoint fires
 * 3600 counts past the threshold. Each save resets the counter, draws a new threshold and syncs
 * the world variables after every change.
 */
package net.dalvario.returnbydeath.procedures;

import javax.annotation.Nullable;

import net.dalvario.returnbydeath.ReturnByDeathSaveSystem;
import net.dalvario.returnbydeath.network.ReturnbydeathModVariables;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class SetCheckpointsProcedure {
	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Running only in the END phase adds exactly one to the counter per player per tick, so
		// with several players the counter advances once for each of them.
		if (event.phase == TickEvent.Phase.END) {
			execute(event, event.player.m_9236_(), event.player);
		}
	}

	public static void execute(LevelAccessor world, Entity entity) {
		execute(null, world, entity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		ReturnbydeathModVariables.WorldVariables.get(world).checkpointTime = ReturnbydeathModVariables.WorldVariables.get(world).checkpointTime + 1;
		ReturnbydeathModVariables.WorldVariables.get(world).syncData(world);
		// For example, with checkpointSetTime at 5000, a checkpoint happens when the counter
		// reaches 5000 if all four entity checks pass; otherwise the else branch waits until 8600.
		if (ReturnbydeathModVariables.WorldVariables.get(world).checkpointSetTime <= ReturnbydeathModVariables.WorldVariables.get(world).checkpointTime && (entity.m_20096_() && !entity.m_6060_() && !entity.m_5842_() && !entity.m_20077_())) {
			// The reset and the save happen only when m_5776_ is false; otherwise the counter
			// keeps rising past the threshold.
			if (!world.m_5776_()) {
				ReturnbydeathModVariables.WorldVariables.get(world).checkpointTime = 0;
				ReturnbydeathModVariables.WorldVariables.get(world).syncData(world);
				ReturnbydeathModVariables.WorldVariables.get(world).checkpointSetTime = Mth.m_216271_(RandomSource.m_216327_(), 3600, 18000);
				ReturnbydeathModVariables.WorldVariables.get(world).syncData(world);
				ReturnByDeathSaveSystem.saveAndDuplicateWorld("checkpoint", entity.m_9236_());
			}
		} else {
			if ((ReturnbydeathModVariables.WorldVariables.get(world).checkpointSetTime + 3600) <= ReturnbydeathModVariables.WorldVariables.get(world).checkpointTime) {
				if (!world.m_5776_()) {
					ReturnbydeathModVariables.WorldVariables.get(world).checkpointTime = 0;
					ReturnbydeathModVariables.WorldVariables.get(world).syncData(world);
					ReturnbydeathModVariables.WorldVariables.get(world).checkpointSetTime = Mth.m_216271_(RandomSource.m_216327_(), 3600, 18000);
					ReturnbydeathModVariables.WorldVariables.get(world).syncData(world);
					ReturnByDeathSaveSystem.saveAndDuplicateWorld("checkpoint", entity.m_9236_());
				}
			}
		}
	}
}
