// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.MoveControl, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class MoveControl implements Control {

    public MoveControl(Mob mob) { }

    /**
     * Does nothing here; the game's steers the mob toward its wanted position.
     */
    public void tick() { }
}
