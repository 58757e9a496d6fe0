package com.example.villagefightsback;

import com.example.villagefightsback.compat.MCACompat;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A cobblestone look-alike that is solid for most entities, while players,
 * villagers, iron golems, guards and emerald units (see {@link #isPhaser})
 * only collide with it where it rests as a real floor.
 */
public class FakeCobblestoneBlock extends Block {
    /**
     * The same id as in Factions, where the constant is private.
     */
    private static final ResourceLocation GUARD_ID =
            ResourceLocation.fromNamespaceAndPath("guardvillagers", "guard");

    public FakeCobblestoneBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Which entities may step through: players, villagers, iron golems,
     * emerald units and guards. Hostile MCA villagers never do.
     */
    public static boolean isPhaser(Entity e) {
        // MCA villagers flagged hostile always find it solid.
        if (com.example.villagefightsback.compat.MCACompat.isHostileVillager(e)) return false;
        // The hostile MCA check must come first, since such villagers would otherwise pass the
        // Villager test.
        if (e instanceof Player || e instanceof Villager || e instanceof IronGolem) return true;
        if (Factions.isEmerald(e)) return true;
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(e.getType());
        // Guards match by registry id only; MCACompat.isMcaGuard is not consulted here, unlike
        // Factions.isGuard.
        return GUARD_ID.equals(id);
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        if (context instanceof EntityCollisionContext ecc) {
            Entity e = ecc.getEntity();
            if (e != null && isPhaser(e)) {
                // Solid only as an open-topped floor resting on a real,
                // non-fake block; otherwise these entities pass through.
                BlockState below = level.getBlockState(pos.below());
                BlockState above = level.getBlockState(pos.above());
                // Unlike FakeBedrockBlock, a block with an empty collision shape on top does not
                // count as open.
                boolean openAbove = above.isAir() || above.canBeReplaced();
                // In a two-high stack on stone, the lower block is covered and the upper rests on
                // this block, so both are empty and phasers drop through. A single block on stone
                // with air above is solid.
                boolean realFloor = openAbove && !below.is(this) && !below.isAir() && !below.canBeReplaced();
                return realFloor ? Shapes.block() : Shapes.empty();
            }
        }
        // Block placement, raycasts, culling: a solid cube, so the walkway
        // looks exactly as advertised.
        return Shapes.block();
    }

    @Override
    @Nullable
    public PathType getBlockPathType(BlockState state, BlockGetter level, BlockPos pos, @Nullable Mob mob) {
        // A dedicated path type, so allied pathfinding can route through it.
        return ModPathTypes.ALLY_PASSABLE;
    }
}
