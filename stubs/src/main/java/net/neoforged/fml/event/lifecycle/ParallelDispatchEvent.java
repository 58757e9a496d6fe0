// Stand-in for FML's net.neoforged.fml.event.lifecycle.ParallelDispatchEvent, written from the mod's calls; not FML's code.
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ParallelDispatchEvent extends Event implements IModBusEvent {
    /**
     * Runs the work at once on the calling thread; FML defers it to the main thread.
     */
    public <T> CompletableFuture<T> enqueueWork(Supplier<T> work) { return CompletableFuture.completedFuture(work.get()); }
}
