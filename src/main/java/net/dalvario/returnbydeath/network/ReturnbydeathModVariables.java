/*
 * Per-world mod state stored as Minecraft saved data named returnbydeath_worldvars: two checkpoint
 * tick counters and the isRBD flag. get returns the server level's stored instance, read from the
 * data folder or made fresh. Any other level gets one shared in-memory copy. A key missing from
 * the file reads as 0 or false.
 */
package net.dalvario.returnbydeath.network;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.saveddata.SavedData;

public class ReturnbydeathModVariables {
	public static class WorldVariables extends SavedData {
		public static final String DATA_NAME = "returnbydeath_worldvars";
		public double checkpointTime = 0;
		public double checkpointSetTime = 0;
		public boolean isRBD = false;

		public static WorldVariables load(CompoundTag tag) {
			WorldVariables data = new WorldVariables();
			data.checkpointTime = tag.m_128459_("checkpointTime");
			data.checkpointSetTime = tag.m_128459_("checkpointSetTime");
			data.isRBD = tag.m_128471_("isRBD");
			return data;
		}

		@Override
		public CompoundTag m_7176_(CompoundTag nbt) {
			nbt.m_128347_("checkpointTime", checkpointTime);
			nbt.m_128347_("checkpointSetTime", checkpointSetTime);
			nbt.m_128379_("isRBD", isRBD);
			return nbt;
		}

		/**
		 * Marks the data dirty so the next level save writes it; until then, field changes stay
		 * only in memory.
		 */
		public void syncData(LevelAccessor world) {
			this.m_77762_();
		}

		static WorldVariables clientSide = new WorldVariables();

		public static WorldVariables get(LevelAccessor world) {
			if (world instanceof ServerLevel level) {
				return level.m_8895_().m_164861_(e -> WorldVariables.load(e), WorldVariables::new, DATA_NAME);
			} else {
				return clientSide;
			}
		}
	}
}
