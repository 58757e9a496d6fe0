// Stand-in for NeoForge's net.neoforged.neoforge.event.CommandEvent, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.event;

import com.mojang.brigadier.ParseResults;
import javax.annotation.Nullable;
import net.minecraft.commands.CommandSourceStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class CommandEvent extends Event implements ICancellableEvent {
    private ParseResults<CommandSourceStack> parse;
    @Nullable private Throwable exception;
    public CommandEvent(ParseResults<CommandSourceStack> parse) { this.parse = parse; }
    public ParseResults<CommandSourceStack> getParseResults() { return parse; }
    /**
     * Always null here; NeoForge's event has a setter for the exception.
     */
    @Nullable public Throwable getException() { return exception; }
}
