// Plays the part of Minecraft and Forge around the mod, and no more: starts the game, loads the mod, opens
// saves/<world>, ticks its player (a checkpoint), right-clicks hotswap_test (the return) and prints the world then open.
package net.dalvario.returnbydeath;

import java.io.File;
import java.util.concurrent.CompletableFuture;

import net.dalvario.returnbydeath.init.ReturnbydeathModItems;
import net.dalvario.returnbydeath.procedures.SetCheckpointsProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public class ReturnByDeathExample {
    /** Forge's part: constructs the mod, posts RegisterEvent on the mod bus and subscribes the @Mod.EventBusSubscriber class. */
    public static void loadMod() {
        new ReturnbydeathMod();
        FMLJavaModLoadingContext.get().getModEventBus().post(new RegisterEvent());
        MinecraftForge.EVENT_BUS.register(SetCheckpointsProcedure.class);
    }

    /** Opens saves/<world> on the render thread, as the world list does, and returns its player. */
    public static ServerPlayer openWorld(Minecraft minecraft, String world) {
        // join blocks until the open has run on the render thread; a failed open comes back here
        // as a CompletionException.
        CompletableFuture.runAsync(() -> minecraft.m_231466_().m_233133_(minecraft.f_91080_, world), minecraft).join();
        // Takes the first player of the open world, and throws if the player list is empty.
        return minecraft.m_91092_().m_6846_().m_11314_().get(0);
    }

    public static String openWorldName(Minecraft minecraft) {
        // The root resource resolves to a path ending in ".", so normalize is needed first:
        // saves/w/. becomes saves/w, giving "w".
        return minecraft.m_91092_().m_129843_(LevelResource.f_78182_).normalize().getFileName().toString();
    }

    public static void main(String[] args) throws InterruptedException {
        Minecraft minecraft = new Minecraft(new File(args[0]));
        loadMod();
        ServerPlayer player = openWorld(minecraft, args[1]);
        IntegratedServer server = minecraft.m_91092_();
        // One END tick on a fresh world is what takes the checkpoint.
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        ReturnbydeathModItems.HOTSWAP_TEST.get().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        // Polls every 100 ms for up to 600 rounds, about 60 s, while the old server is still open
        // or none is yet, and stops once another server is open.
        for (int i = 0; i < 600 && (minecraft.m_91092_() == server || minecraft.m_91092_() == null); i++) {
            Thread.sleep(100);
        }
        System.out.println("Open world: " + openWorldName(minecraft));
        System.exit(0);
    }
}
