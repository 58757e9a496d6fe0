/*
 * A sheep on the emerald side through EmeraldUnit. It reports itself passive and adds EmeraldMobs
 * goals after the normal sheep goals. Its attributes add 2 attack damage to the sheep set. The
 * static trySpawn rolls a chance and places a new Rich Wool sheep on a random side of a given base
 * position.
 */
package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.level.Level;

/** The Rich Wool sheep of the emerald faction, brought by the fertile trees the infection grows. */
public class RichSheepEntity extends Sheep implements EmeraldUnit {
    public RichSheepEntity(EntityType<? extends Sheep> type, Level level) { super(type, level); }

    @Override public boolean emeraldPassive() { return true; }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Runs after the super call, so the emerald goals are added on top of the full sheep goal
        // set.
        EmeraldMobs.addEmeraldGoals(this, true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Sheep.createAttributes().add(Attributes.ATTACK_DAMAGE, 2.0);
    }

    /** With the given chance, a Rich Wool sheep appears beside the tree at {@code base}. */
    public static void trySpawn(ServerLevel level, BlockPos base, float chance) {
        // nextFloat lies in [0, 1). With chance 0.3, the sheep spawns when the roll is below 0.3,
        // about three times in ten; 0 never spawns one, and 1 always does.
        if (level.random.nextFloat() >= chance) return;
        RichSheepEntity sheep = ModEntities.RICH_SHEEP.get().create(level);
        // create can return null, in which case nothing is spawned.
        if (sheep == null) return;
        // One of the four horizontal neighbours of base, at the same height.
        BlockPos at = base.relative(net.minecraft.core.Direction.Plane.HORIZONTAL.getRandomDirection(level.random));
        // Adding 0.5 to x and z centres the sheep on the block; the yaw is random and the pitch is
        // level.
        sheep.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, level.random.nextFloat() * 360.0F, 0.0F);
        // The sheep is set up as a natural spawn for the local difficulty before it is added to
        // the world.
        sheep.finalizeSpawn(level, level.getCurrentDifficultyAt(at), MobSpawnType.NATURAL, null);
        level.addFreshEntity(sheep);
    }
}
