package com.example.villagefightsback;

import java.util.function.Supplier;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.monster.Enemy;

/**
 * Shared combat helpers: aiming, Wind Charge throws, follow-range boosts,
 * hostile scans, From Another World block checks and primed TNT.
 */
public final class CombatUtil {
    private CombatUtil() {}

    /** Body+head yaw toward {@code target}. */
    public static void aimAt(Mob shooter, LivingEntity target) {
        // lookAt turns the body and pitch; the head yaw is copied next so head and body face the
        // same way.
        shooter.lookAt(EntityAnchorArgument.Anchor.EYES, target.getBoundingBox().getCenter());
        shooter.setYHeadRot(shooter.getYRot());
    }

    /** A player's throw of the item in {@code hand}: the projectile flies where they look,
     *  and one item is used up. */
    public static InteractionResultHolder<ItemStack> throwFromHand(Level level, Player player,
                                                                   InteractionHand hand, Supplier<? extends Projectile> thrown) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the server spawns the projectile; the client still consumes the item and reports
        // success so the hand swings.
        if (!level.isClientSide()) {
            Projectile proj = thrown.get();
            proj.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 1.5F, 1.0F);
            level.addFreshEntity(proj);
        }
        // Runs on both sides, so the client's stack shows the use before the server syncs.
        stack.consume(1, player);
        // The result is SUCCESS on the client and CONSUME on the server.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    /** Whether the Wind Charge projectile path is present; always true here. */
    public static boolean windChargeAvailable() {
        return true;
    }

    /** Throw one wind charge from {@code shooter} straight down. The charge
     *  entity is added directly, without an item. Returns false on the client. */
    public static boolean throwWindChargeDown(Mob shooter) {
        if (shooter.level().isClientSide()) return false;
        WindChargeEntity proj = new WindChargeEntity(shooter.level(), shooter);
        // Start half a block above the shooter's feet, pitched straight down.
        proj.moveTo(shooter.getX(), shooter.getY() + 0.5, shooter.getZ(), shooter.getYRot(), 90.0F);
        // shootFromRotation(shooter, pitch=90 → straight down, yaw, roll=0, velocity=1.5, inaccuracy=0).
        proj.shootFromRotation(shooter, 90.0F, shooter.getYRot(), 0.0F, 1.5F, 0.0F);
        shooter.level().addFreshEntity(proj);
        return true;
    }

    private static final net.minecraft.resources.ResourceLocation FOLLOW_RANGE_BOOST_ID =
            TheVillageFightsBack.id("vgun_follow_range");

    /** Bump a mob's {@code FOLLOW_RANGE} to at least {@code target}. Idempotent
     *  via a named permanent modifier — re-applying is a no-op. */
    public static void extendFollowRange(PathfinderMob mob, double target) {
        var attr = mob.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.FOLLOW_RANGE);
        if (attr == null) return;
        // getValue includes existing modifiers. Example: 16 now and a target of 48 gives a delta
        // of 32.
        double cur = attr.getValue();
        if (cur >= target) return;
        double delta = target - cur;
        var mod = new net.minecraft.world.entity.ai.attributes.AttributeModifier(
                FOLLOW_RANGE_BOOST_ID,
                delta,
                net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_VALUE);
        // Only the first delta sticks. A later call with a higher target leaves the existing
        // modifier unchanged.
        if (attr.getModifier(FOLLOW_RANGE_BOOST_ID) == null) {
            attr.addPermanentModifier(mod);
        }
    }

    /** Find the nearest visible hostile within {@code range} of {@code mob}.
     *  Returns null if none. */
    public static LivingEntity findNearestHostile(Mob mob, double range) {
        // Squared distances avoid a square root. The inflated box is a coarse prefilter, and the
        // distance test trims its corners.
        double rangeSqr = range * range;
        var box = mob.getBoundingBox().inflate(range);
        boolean mobInfected = Factions.isInfected(mob);
        // Infected mobs hunt uninfected enemies; everyone else hunts village threats
        // that the village doesn't spare.
        java.util.List<LivingEntity> candidates = mob.level().getEntitiesOfClass(LivingEntity.class, box, e ->
                (mobInfected ? e instanceof Enemy && !Factions.isInfected(e) : Factions.isVillageThreat(e))
                        && (mobInfected || !Factions.isSparedByVillage(e))
                        && e.isAlive() && e != mob
                        && mob.distanceToSqr(e) <= rangeSqr
                        && mob.getSensing().hasLineOfSight(e));
        // Strict < keeps the first candidate found when two are equally close.
        LivingEntity nearest = null;
        double best = Double.MAX_VALUE;
        for (LivingEntity e : candidates) {
            double d = mob.distanceToSqr(e);
            if (d < best) { best = d; nearest = e; }
        }
        return nearest;
    }

    /** Count living hostiles within {@code range}, by the same criteria as
     *  {@link #findNearestHostile} but without the line-of-sight check. */
    public static int countHostilesWithin(Mob mob, double range) {
        double rangeSqr = range * range;
        var box = mob.getBoundingBox().inflate(range);
        boolean mobInfected = Factions.isInfected(mob);
        // This predicate mirrors findNearestHostile minus line of sight; change both together.
        return mob.level().getEntitiesOfClass(LivingEntity.class, box, e ->
                (mobInfected ? e instanceof Enemy && !Factions.isInfected(e) : Factions.isVillageThreat(e))
                        && (mobInfected || !Factions.isSparedByVillage(e))
                        && e.isAlive() && e != mob
                        && mob.distanceToSqr(e) <= rangeSqr).size();
    }

    /** Registry namespace shared by From Another World blocks. */
    public static final String FAW_NAMESPACE = "fromanotherworld";

    /** Whether {@code e} is currently standing on (or inside) any From Another World
     *  block. FAW block IDs share the {@value #FAW_NAMESPACE} namespace, so this
     *  is a single registry-id namespace check on the supporting/current block. */
    public static boolean isOnFawBlock(net.minecraft.world.entity.Entity e) {
        // Either the supporting block or the block at the entity's feet counts.
        return isFawBlock(e.getBlockStateOn()) || isFawBlock(e.level().getBlockState(e.blockPosition()));
    }

    private static boolean isFawBlock(net.minecraft.world.level.block.state.BlockState state) {
        // Air is excluded before the registry lookup.
        if (state == null || state.isAir()) return false;
        var id = net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(state.getBlock());
        return id != null && FAW_NAMESPACE.equals(id.getNamespace());
    }

    /** Spawn a primed TNT entity at {@code igniter}'s position with the
     *  given fuse. */
    public static void primeTnt(LivingEntity igniter, int fuse) {
        var level = igniter.level();
        if (level.isClientSide()) return;
        var tnt = new net.minecraft.world.entity.item.PrimedTnt(
                level, igniter.getX(), igniter.getY(), igniter.getZ(), igniter);
        // The fuse is in ticks; 20 ticks is one second.
        tnt.setFuse(fuse);
        level.addFreshEntity(tnt);
        level.playSound(null, tnt.getX(), tnt.getY(), tnt.getZ(),
                net.minecraft.sounds.SoundEvents.TNT_PRIMED,
                net.minecraft.sounds.SoundSource.BLOCKS, 1.0F, 1.0F);
    }
}
