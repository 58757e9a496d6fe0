// Stand-in for Minecraft's net.minecraft.world.entity.ai.sensing.Sensing, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class Sensing {
    private final Mob mob;

    public Sensing(Mob mob) { this.mob = mob; }

    public void tick() {}
    /**
     * Unlike the game, there is no per-tick cache; every call checks again.
     */
    public boolean hasLineOfSight(Entity entity) { return mob.hasLineOfSight(entity); }
}
