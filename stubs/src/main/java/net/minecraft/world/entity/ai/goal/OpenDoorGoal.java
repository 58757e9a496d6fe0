// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.OpenDoorGoal, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

// The stand-in's navigation walks straight lines through no doors, so this goal never starts.
public class OpenDoorGoal extends Goal {

    public OpenDoorGoal(Mob mob, boolean closeDoor) { }

    @Override public boolean canUse() { return false; }
}
