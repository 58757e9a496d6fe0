// Stand-in for Minecraft's net.minecraft.world.phys.shapes.CollisionContext, written from the mod's calls; not the game's code.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    static CollisionContext empty() { return EntityCollisionContext.EMPTY; }
    static CollisionContext of(Entity e) { return new EntityCollisionContext(e); }
}
