/*
 * Resets the world-wide WorldSave variable to zero and syncs it, reading the World from a
 * dependency map passed in by the caller.
 */
package net.dalvario.returnbydeath.procedure;

import java.util.HashMap;

import net.dalvario.returnbydeath.ElementsReturnByDeath;
import net.dalvario.returnbydeath.ReturnByDeathVariables;
import net.minecraft.world.World;

@ElementsReturnByDeath.ModElement.Tag
public class ProcedureUpdateCheckpointRightClickedInAir extends ElementsReturnByDeath.ModElement {
	public ProcedureUpdateCheckpointRightClickedInAir(ElementsReturnByDeath instance) {
		super(instance, 3);
	}

	public static void executeProcedure(HashMap<String, Object> dependencies) {
		// A missing world only logs an error and returns, so WorldSave is left unchanged.
		if (dependencies.get("world") == null) {
			System.err.println("Failed to load dependency world for procedure UpdateCheckpointRightClickedInAir!");
			return;
		}
		World world = (World) dependencies.get("world");
		{
			double _setval = (double) (0);
			ReturnByDeathVariables.WorldVariables.get(world).WorldSave = _setval;
			// Called after the assignment so the synced data carries the new zero value.
			ReturnByDeathVariables.WorldVariables.get(world).syncData(world);
		}
	}
}
