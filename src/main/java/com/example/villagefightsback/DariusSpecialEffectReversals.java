/*
 * Cancels environmental damage to a server-side entity that carries the Darius Special Effect,
 * then changes the world or the entity so the cause goes away. The single handler tests damage
 * types in a fixed order and returns after the first match, so one hit triggers at most one
 * reversal. The helpers scan either a cube of blocks around the entity's block position or its
 * bounding box. breakable() keeps the suffocation and fall helpers off unbreakable or highly
 * blast-resistant blocks. Players also get one advancement per kind of reversal through grant().
 */
package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * While the Darius Special Effect is active, environmental damage is
 * cancelled and its cause is undone: the void reverses gravity, water and
 * lava around the bearer are cleared, fire is put out, cactus, dripstone and
 * suffocating blocks are broken, falling blocks are removed, falls shatter
 * the ground, and lethal non-entity explosions are cancelled.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class DariusSpecialEffectReversals {

    private DariusSpecialEffectReversals() {}

    /**
     * Half-width of the cube that clearFluid and clearFire scan: offsets -2..2 on each axis give a
     * 5×5×5 cube of 125 positions around the bearer's block.
     */
    private static final int ZONE = 2;
    /**
     * Shatter radius in blocks: shatter scans a 7×7×7 cube (r = ceil(3.0) = 3) and trims it to a
     * sphere of squared radius 9.0.
     */
    private static final double FALL_RADIUS = 3.0;
    /**
     * Destroy speed at or above which shatter leaves a block in place.
     */
    private static final float OBSIDIAN_HARDNESS = 50.0f;
    /**
     * Explosion resistance at or above which breakable() refuses a block.
     */
    private static final float RESISTANCE_CEILING = 600.0f;
    /**
     * Chance that a block broken by shatter drops items.
     */
    private static final float DROP_CHANCE = 0.35f;

    /**
     * HIGHEST priority runs this before lower-priority listeners of the same event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onEnvironmentalDamage(LivingIncomingDamageEvent event) {
        LivingEntity e = event.getEntity();
        // Binding a ServerLevel skips the client side and gives the world access the helpers need.
        if (!(e.level() instanceof ServerLevel level)) return;
        if (!e.hasEffect(ModEffects.DARIUS_SPECIAL_EFFECT)) return;
        DamageSource src = event.getSource();
        // The block position holding the entity's feet; the fluid, fire and fall helpers centre on
        // it.
        BlockPos here = e.blockPosition();

        if (src.is(DamageTypes.FELL_OUT_OF_WORLD)) {
            event.setCanceled(true);
            ReversedGravity.trigger(level, e);
            grant(e, "darius_special_effect/void");
            return;
        }
        if (src.is(DamageTypes.DROWN)) {
            event.setCanceled(true);
            clearFluid(level, here, false);
            // Refilling air to the maximum stops drowning damage from resuming once the water is
            // gone.
            e.setAirSupply(e.getMaxAirSupply());
            grant(e, "darius_special_effect/drowning");
            return;
        }
        if (src.is(DamageTypes.LAVA)) {
            event.setCanceled(true);
            clearFluid(level, here, true);
            // Lava also sets the entity alight, so the burn is cleared along with the fluid.
            e.clearFire();
            grant(e, "darius_special_effect/lava");
            return;
        }
        // Covers standing in fire, burning, and hot floors; nearby fire blocks are removed and the
        // entity's own burning is cleared.
        if (src.is(DamageTypes.IN_FIRE) || src.is(DamageTypes.ON_FIRE)
                || src.is(DamageTypes.HOT_FLOOR)) {
            event.setCanceled(true);
            clearFire(level, here);
            e.clearFire();
            grant(e, "darius_special_effect/fire");
            return;
        }
        if (src.is(DamageTypes.CACTUS)) {
            event.setCanceled(true);
            breakTouching(level, e, Blocks.CACTUS);
            grant(e, "darius_special_effect/cactus");
            return;
        }
        if (src.is(DamageTypes.IN_WALL)) {
            // Blocks the bearer is stuck in are broken.
            event.setCanceled(true);
            breakSuffocating(level, e);
            grant(e, "darius_special_effect/suffocation");
            return;
        }
        // Anvil and stalactite damage share one reversal; with no direct entity only the
        // cancellation happens.
        if (src.is(DamageTypes.FALLING_ANVIL) || src.is(DamageTypes.FALLING_STALACTITE)) {
            event.setCanceled(true);
            // The falling block entity is removed.
            if (src.getDirectEntity() != null) src.getDirectEntity().discard();
            grant(e, "darius_special_effect/fall");
            return;
        }
        if (src.is(DamageTypes.STALAGMITE)) {
            event.setCanceled(true);
            breakTouching(level, e, Blocks.POINTED_DRIPSTONE);
            // Resetting fall distance means the landing leaves no stored fall distance behind.
            e.fallDistance = 0.0f;
            grant(e, "darius_special_effect/fall");
            return;
        }
        if (src.is(DamageTypeTags.IS_FALL)) {
            // The ground around the landing spot shatters.
            event.setCanceled(true);
            shatter(level, here);
            e.fallDistance = 0.0f;
            grant(e, "darius_special_effect/fall");
            return;
        }
        // Example: a non-entity blast of 8 against 20 health passes through; 20 or 25 against 20
        // is cancelled, because the check is strictly less than.
        if (src.is(DamageTypeTags.IS_EXPLOSION)) {
            // Explosions caused by a living entity pass through.
            if (src.getEntity() instanceof LivingEntity) return;
            // Only lethal blasts are cancelled.
            if (event.getAmount() < e.getHealth()) return;
            event.setCanceled(true);
            grant(e, "darius_special_effect/explosion");
        }
    }

    /**
     * Source and flowing fluid blocks of the chosen kind become air. In water mode, waterlogged
     * blocks keep their block and only lose the flag; lava held by any other block is left. Flag 3
     * notifies neighbours and sends the change to clients.
     */
    private static void clearFluid(ServerLevel level, BlockPos centre, boolean lava) {
        for (BlockPos p : BlockPos.betweenClosed(centre.offset(-ZONE, -ZONE, -ZONE), centre.offset(ZONE, ZONE, ZONE))) {
            BlockState state = level.getBlockState(p);
            FluidState fluid = state.getFluidState();
            if (fluid.isEmpty() || !fluid.is(lava ? FluidTags.LAVA : FluidTags.WATER)) continue;
            if (state.getBlock() instanceof LiquidBlock) {
                // betweenClosed reuses one mutable position, so a fixed copy is passed to
                // setBlock.
                level.setBlock(p.immutable(), Blocks.AIR.defaultBlockState(), 3);
            } else if (!lava && state.hasProperty(BlockStateProperties.WATERLOGGED)) {
                level.setBlock(p.immutable(), state.setValue(BlockStateProperties.WATERLOGGED, false), 3);
            }
        }
    }

    /**
     * Removes only fire and soul fire in the same 5×5×5 cube; other burning blocks stay.
     */
    private static void clearFire(ServerLevel level, BlockPos centre) {
        for (BlockPos p : BlockPos.betweenClosed(centre.offset(-ZONE, -ZONE, -ZONE), centre.offset(ZONE, ZONE, ZONE))) {
            BlockState s = level.getBlockState(p);
            if (s.is(Blocks.FIRE) || s.is(Blocks.SOUL_FIRE)) {
                level.removeBlock(p.immutable(), false);
            }
        }
    }

    /** Breaks touching blocks of the given type, with drops. */
    private static void breakTouching(ServerLevel level, LivingEntity e, Block block) {
        // Growing the hitbox by 0.35 reaches blocks next to the entity, not only those it
        // overlaps: a 0.6-wide box spanning x 10.2..10.8 grows to 9.85..11.15, covering block
        // columns 9 to 11.
        AABB box = e.getBoundingBox().inflate(0.35);
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ),
                BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            if (level.getBlockState(p).is(block)) level.destroyBlock(p.immutable(), true);
        }
    }

    private static void breakSuffocating(ServerLevel level, LivingEntity e) {
        // Shrinking by 0.001 keeps a flush face from pulling in the next block: a box top at y
        // 65.0 becomes 64.999, so containing gives block 64, not 65.
        AABB box = e.getBoundingBox().deflate(0.001);
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ),
                BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            BlockState s = level.getBlockState(p);
            if (!s.isAir() && s.isSuffocating(level, p) && breakable(level, s, p)) {
                level.destroyBlock(p.immutable(), true);
            }
        }
    }

    /** Breaks blocks within a 3-block radius of the landing spot; only some of them drop. */
    private static void shatter(ServerLevel level, BlockPos centre) {
        int r = (int) Math.ceil(FALL_RADIUS);
        double r2 = FALL_RADIUS * FALL_RADIUS;
        for (BlockPos p : BlockPos.betweenClosed(centre.offset(-r, -r, -r), centre.offset(r, r, r))) {
            // Squared block distance trims the cube to a sphere: offset (2,2,1) gives 9 and
            // breaks, (2,2,2) gives 12 and is skipped, (3,0,0) gives 9 and breaks.
            if (centre.distSqr(p) > r2) continue;
            BlockState s = level.getBlockState(p);
            if (s.isAir() || !breakable(level, s, p)) continue;
            // Blocks as hard as obsidian or harder stay.
            if (s.getDestroySpeed(level, p) >= OBSIDIAN_HARDNESS) continue;
            // Each block rolls separately, so on average about 35 of every 100 broken blocks drop
            // items.
            level.destroyBlock(p.immutable(), level.random.nextFloat() < DROP_CHANCE);
        }
    }

    /**
     * A negative destroy speed marks unbreakable blocks such as bedrock; the resistance test also
     * rejects any block whose blast resistance reaches 600.
     */
    private static boolean breakable(ServerLevel level, BlockState s, BlockPos p) {
        return s.getDestroySpeed(level, p) >= 0.0f
                && s.getBlock().getExplosionResistance() < RESISTANCE_CEILING;
    }

    /**
     * Non-player entities get the reversal but no advancement.
     */
    private static void grant(LivingEntity e, String advancement) {
        if (e instanceof ServerPlayer sp) {
            Achievements.award(sp, advancement);
        }
    }
}
