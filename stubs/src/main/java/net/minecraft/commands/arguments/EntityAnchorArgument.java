// Stand-in for Minecraft's net.minecraft.commands.arguments.EntityAnchorArgument, written from the mod's calls; not the game's code.
package net.minecraft.commands.arguments;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntityAnchorArgument {
    public enum Anchor {
        FEET("feet"), EYES("eyes");

        private final String name;

        Anchor(String name) { this.name = name; }

        public Vec3 apply(Entity e) { return this == EYES ? new Vec3(e.getX(), e.getEyeY(), e.getZ()) : e.position(); }
    }
}
