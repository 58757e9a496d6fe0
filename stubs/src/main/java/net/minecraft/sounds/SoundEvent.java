// Stand-in for Minecraft's net.minecraft.sounds.SoundEvent, written from the mod's calls; not the game's code.
package net.minecraft.sounds;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;
    /**
     * Unlike the game, fixedRange is not kept.
     */
    private SoundEvent(ResourceLocation location, Optional<Float> fixedRange) { this.location = location; }
    public static SoundEvent createVariableRangeEvent(ResourceLocation id) { return new SoundEvent(id, Optional.empty()); }
    @Override public String toString() { return "SoundEvent[" + location + "]"; }
}
