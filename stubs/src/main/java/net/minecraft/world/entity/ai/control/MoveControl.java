// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.MoveControl, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class MoveControl implements Control {
    protected final Mob mob;
    protected boolean hasWanted;

    public MoveControl(Mob mob) { this.mob = mob; }

    public void tick() { hasWanted = false; }
}
