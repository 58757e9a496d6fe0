// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.JumpControl, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class JumpControl implements Control {

    public JumpControl(Mob mob) { }

    /**
     * Does nothing here; the game's sets a flag that tick() turns into a jump.
     */
    public void jump() { }
    public void tick() { }
}
