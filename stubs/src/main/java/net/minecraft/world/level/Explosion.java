// Stand-in for Minecraft's net.minecraft.world.level.Explosion, written from the mod's calls; not the game's code.
package net.minecraft.world.level;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ExplosionEvent;

// Stand-in: blocks in the sphere whose resistance the blast (weakening with distance, no shielding) beats are blown
// (with decay, the radius goes to their loot); entities within 2*radius are hurt and pushed.
public class Explosion {
    public enum BlockInteraction { KEEP, DESTROY, DESTROY_WITH_DECAY, TRIGGER_BLOCK }
    private final Level level;
    @Nullable private final Entity source;
    @Nullable private final DamageSource damageSource;
    private final double x, y, z;
    private final float radius;
    private final boolean fire;
    private final BlockInteraction interaction;
    private final List<BlockPos> toBlow = new ArrayList<>();
    private final Map<Player, Vec3> hitPlayers = new HashMap<>();

    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius, boolean fire, BlockInteraction interaction) {
        this(level, source, null, x, y, z, radius, fire, interaction);
    }
    public Explosion(Level level, @Nullable Entity source, @Nullable DamageSource dmg, double x, double y, double z, float radius, boolean fire, BlockInteraction interaction) {
        this.level = level; this.source = source; this.damageSource = dmg;
        this.x = x; this.y = y; this.z = z; this.radius = radius; this.fire = fire; this.interaction = interaction;
    }

    /**
     * Only DESTROY and DESTROY_WITH_DECAY pick blocks here. TRIGGER_BLOCK, which in Minecraft sets
     * off blocks such as buttons, acts like KEEP in this stub.
     */
    public void explode() {
        if (interaction == BlockInteraction.DESTROY || interaction == BlockInteraction.DESTROY_WITH_DECAY) {
            int r = (int) Math.ceil(radius);
            BlockPos c = BlockPos.containing(x, y, z);
            for (BlockPos p : BlockPos.betweenClosed(c.offset(-r, -r, -r), c.offset(r, r, r))) {
                double d = Math.sqrt(p.distToCenterSqr(x, y, z));
                if (d > radius) continue;
                BlockState s = level.getBlockState(p);
                if (s.isAir() || level.isOutsideBuildHeight(p)) continue;
                float power = radius * (0.7f + level.random.nextFloat() * 0.6f) - (float) d * 0.75f;
                if ((s.getBlock().getExplosionResistance() + 0.3f) * 0.3f < power) toBlow.add(p.immutable());
            }
        }
        double r2 = radius * 2.0;
        List<Entity> hit = level.getEntities(source, new AABB(x - r2, y - r2, z - r2, x + r2, y + r2, z + r2), e -> !e.isRemoved());
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, this, hit));
        DamageSource dmg = damageSource != null ? damageSource : level.damageSources().explosion(source, getIndirectSourceEntity());
        for (Entity e : hit) {
            // Damage and push leave out Minecraft's exposure factor, the share of rays that reach
            // the entity, so walls give no cover here.
            double dist = Math.sqrt(e.distanceToSqr(x, y, z)) / r2;
            if (dist > 1) continue;
            double impact = 1 - dist;
            e.hurt(dmg, (float) ((impact * impact + impact) / 2 * 7 * r2 + 1));
            Vec3 dir = e.position().subtract(x, y, z);
            if (dir.lengthSqr() > 1.0E-6) {
                Vec3 push = dir.normalize().scale(impact);
                e.setDeltaMovement(e.getDeltaMovement().add(push));
                if (e instanceof Player p) hitPlayers.put(p, push);
            }
        }
    }

    /**
     * spawnParticles is ignored and no sound plays, while Minecraft's finalizeExplosion plays the
     * blast sound and adds particles on the client.
     */
    public void finalizeExplosion(boolean spawnParticles) {
        for (BlockPos p : toBlow) {
            BlockState s = level.getBlockState(p);
            if (s.isAir()) continue;
            if (level instanceof ServerLevel sl) {
                Float decay = interaction == BlockInteraction.DESTROY_WITH_DECAY ? radius : null;
                for (ItemStack drop : Block.getDrops(s, sl, p, level.getBlockEntity(p), source, ItemStack.EMPTY, decay)) Block.popResource(level, p, drop);
                s.spawnAfterBreak(sl, p, ItemStack.EMPTY, true);
            }
            level.setBlock(p, Blocks.AIR.defaultBlockState(), 3);
        }
        if (fire) for (BlockPos p : toBlow)
            if (level.random.nextInt(3) == 0 && level.getBlockState(p).isAir() && level.getBlockState(p.below()).isSolidRender(level, p.below()))
                level.setBlock(p, Blocks.FIRE.defaultBlockState(), 3);
    }

    public List<BlockPos> getToBlow() { return toBlow; }
    @Nullable public LivingEntity getIndirectSourceEntity() { return source instanceof LivingEntity l ? l : null; }
}
