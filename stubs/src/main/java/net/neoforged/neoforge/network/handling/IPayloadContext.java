// Stand-in for NeoForge's net.neoforged.neoforge.network.handling.IPayloadContext, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();
    /**
     * Runs inline; NeoForge queues it to the main thread.
     */
    default CompletableFuture<Void> enqueueWork(Runnable task) { task.run(); return CompletableFuture.completedFuture(null); }
}
