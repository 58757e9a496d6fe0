// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.JumpControl, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class JumpControl implements Control {
    protected final Mob mob;
    protected boolean jump;

    public JumpControl(Mob mob) { this.mob = mob; }

    public void jump() { jump = true; }
    public void tick() { jump = false; }
}
