// Stand-in for Minecraft's net.minecraft.world.item.alchemy.Potion, written from the mod's calls; not the game's code.
package net.minecraft.world.item.alchemy;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.world.effect.MobEffectInstance;

public class Potion {
    private final List<MobEffectInstance> effects;

    public Potion(MobEffectInstance... effects) { this(null, effects); }
    /**
     * The name is dropped here; the game's Potion keeps it.
     */
    public Potion(@Nullable String name, MobEffectInstance... effects) { this.effects = List.of(effects); }

    public List<MobEffectInstance> getEffects() { return effects; }
}
