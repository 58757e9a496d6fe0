package com.example.villagefightsback;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A self-propelled rocket projectile (mob-fired, player-fired or dropped as an airstrike).
 *
 * Rockets have no gravity, so they fly straight once fired and detonate on the first block or
 * entity they touch. Airstrike rockets are held at a constant straight-down speed every tick.
 */
public class RocketEntity extends ThrowableProjectile implements ItemSupplier {

    public static final float DIRECT_DAMAGE = 28.0F;
    public static final float EXPLOSION_RADIUS = 5.0F;
    /**
     * At 20 ticks a second this is 50 blocks a second. The 200-tick cap stops an unhit rocket
     * after about 500 blocks.
     */
    public static final double SPEED = 2.5D; // 2.5 blocks per tick
    private static final int MAX_LIFETIME = 200; // safety net — ~10 seconds
    /**
     * At 2.5 blocks per tick, 1200 ticks allows up to 3000 blocks of fall.
     */
    private static final int AIRSTRIKE_LIFETIME = 1200; // ~1 minute for airstrike rockets
    /**
     * Set only by dropFromSky. tick() and onHit() use it to pick the lifetime and the config
     * options.
     */
    private boolean airStrike = false; // true if this rocket was dropped from the sky; uses the airstrike configs

    /** Fire a rocket at a target. */
    public static void fire(Mob shooter, LivingEntity target) {
        // Spawning and sound are server-only; clients see the rocket through the normal entity
        // spawn.
        if (shooter.level().isClientSide()) return;
        RocketEntity rocket = new RocketEntity(shooter.level(), shooter);
        Vec3 start = rocket.position();
        // Aims at the target's bounding-box centre. Normalising makes the length 1, so scaling by
        // SPEED gives 2.5 blocks per tick.
        Vec3 dir = target.getBoundingBox().getCenter().subtract(start).normalize();
        rocket.setDeltaMovement(dir.scale(SPEED));
        // Yaw from atan2(x, z) in degrees, e.g. dir (1, 0, 0) gives 90 and dir (0, 0, 1) gives 0.
        rocket.setYRot((float)(Math.atan2(dir.x, dir.z) * (180.0 / Math.PI)));
        // Pitch from rise over horizontal length, e.g. dir (0.6, 0.8, 0) gives atan2(0.8, 0.6),
        // about 53.1 degrees.
        rocket.setXRot((float)(Math.atan2(dir.y, Math.sqrt(dir.x*dir.x + dir.z*dir.z)) * (180.0 / Math.PI)));
        shooter.level().addFreshEntity(rocket);
        shooter.level().playSound(null, shooter.getX(), shooter.getY(), shooter.getZ(),
                SoundEvents.FIREWORK_ROCKET_LAUNCH, SoundSource.HOSTILE, 1.4F, 0.7F);
    }

    /**
     * Fire a rocket straight ahead from the shooter's look direction — the projectile flies where
     * the shooter is aiming.
     */
    public static void fireFromLook(LivingEntity shooter) {
        if (shooter.level().isClientSide()) return;
        RocketEntity rocket = new RocketEntity(shooter.level(), shooter);
        Vec3 look = shooter.getViewVector(1.0F);
        rocket.setDeltaMovement(look.scale(SPEED));
        rocket.setYRot(shooter.getYRot());
        rocket.setXRot(shooter.getXRot());
        shooter.level().addFreshEntity(rocket);
        shooter.level().playSound(null, shooter.getX(), shooter.getY(), shooter.getZ(),
                SoundEvents.FIREWORK_ROCKET_LAUNCH, SoundSource.PLAYERS, 1.4F, 0.8F);
    }

    /**
     * Spawn an airstrike rocket at the given position, falling straight down at SPEED.
     */
    public static void dropFromSky(ServerLevel level, double x, double y, double z) {
        // The type-only constructor leaves the rocket without an owner, so hits and the blast
        // credit no entity.
        RocketEntity rocket = new RocketEntity(ModEntities.ROCKET.get(), level);
        rocket.airStrike = true;
        rocket.setPos(x, y, z);
        // Old position equals the spawn point, so interpolation and the first trail segment start
        // here.
        rocket.xOld = x; rocket.yOld = y; rocket.zOld = z;
        rocket.setXRot(90.0F); // nose pointing straight down (towards the ground)
        rocket.setYRot(0.0F);
        rocket.setDeltaMovement(0.0, -SPEED, 0.0); // traveling straight down
        level.addFreshEntity(rocket);
        level.playSound(null, x, y, z, SoundEvents.FIREWORK_ROCKET_LAUNCH,
                SoundSource.HOSTILE, 1.4F, 0.7F);
    }

    public RocketEntity(EntityType<? extends RocketEntity> type, Level level) { super(type, level); }
    public RocketEntity(Level level, LivingEntity shooter) { super(ModEntities.ROCKET.get(), shooter, level); }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override protected double getDefaultGravity() {
        return 0D; // no gravity — rockets fly straight and detonate on first contact
    }

    @Override
    public void tick() {
        long profileStart = ModProfiler.now();
        // Keep airstrike rockets falling straight down each tick
        if (airStrike && !level().isClientSide()) {
            // Reset before super.tick on the server, so per-tick drag never slows the fall and any
            // push is undone.
            setDeltaMovement(0.0, -SPEED, 0.0);
        }
        super.tick();
        if (level() instanceof ServerLevel sl) {
            // Trail — flame + smoke puffs along this tick's flight path so a moving rocket reads as in-flight.
            Vec3 pos = position();
            Vec3 prev = new Vec3(xOld, yOld, zOld);
            double dist = pos.subtract(prev).length();
            // At full speed, dist 2.5 gives ceil(16.67) = 17 trail points. A rocket that did not
            // move still gets 1.
            int steps = Math.max(1, (int)Math.ceil(dist / 0.15)); // ~15 cm spacing along this tick's flight path

            for (int i = 1; i <= steps; i++) {
                // i starts at 1, so points run from one step past prev up to exactly pos.
                Vec3 p = prev.lerp(pos, (double)i / steps);
                for (ServerPlayer pl : sl.players()) {
                    // Flames go to each player with long-distance forced on; the smoke below uses
                    // the normal range-limited broadcast.
                    sl.sendParticles(pl, ParticleTypes.FLAME, true, p.x, p.y, p.z, 2, 0.05, 0.05, 0.05, 0);
                }
                sl.sendParticles(ParticleTypes.SMOKE, p.x, p.y, p.z, 1, 0.02, 0.02, 0.02, 0);
            }

            // firework particle AT the rocket head
            for (ServerPlayer pl : sl.players()) {
                sl.sendParticles(pl, ParticleTypes.FIREWORK, true, pos.x, pos.y, pos.z, 2, 0.05, 0.05, 0.05, 0.02);
            }
        }
        // Despawn failsafe — when nothing is hit, don't fly forever. ~1 min for airstrikes.
        if (!level().isClientSide() && tickCount > (airStrike ? AIRSTRIKE_LIFETIME : MAX_LIFETIME)) discard();
        ModProfiler.add("rocket", profileStart);
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        if (level().isClientSide()) return;
        Entity owner = getOwner();
        // An owner that is not a LivingEntity is passed as null, giving damage with no attacker.
        result.getEntity().hurt(damageSources().mobProjectile(this, owner instanceof LivingEntity le ? le : null), DIRECT_DAMAGE);
        result.getEntity().igniteForSeconds(5); // direct hit lights the target
    }

    @Override
    protected void onHit(HitResult result) {
        // super.onHit dispatches to onHitEntity first, so a direct hit deals 28 damage before the
        // blast.
        super.onHit(result);
        // Explosion, effects and discard are server-only; the client copy goes when the server
        // removes the entity.
        if (!(level() instanceof ServerLevel sl)) return;
        Entity owner = getOwner();
        // Block damage needs both the matching config option (airstrike or creature rocket)
        // and the mobGriefing game rule.
        boolean mayDestroyBlocks = (airStrike ? Config.airStrikeDestroysBlocks() : Config.creatureRocketDestroysBlocks())
                && sl.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING);
        boolean setFire = (airStrike ? Config.airStrikeSetsFire() : Config.creatureRocketSetsFire());  // independent of mobGriefing

        // DESTROY_WITH_DECAY lets the rocket actually wreck blocks; KEEP leaves terrain intact.
        Explosion ex = new Explosion(sl, owner, getX(), getY(), getZ(),
                EXPLOSION_RADIUS, false,
                mayDestroyBlocks ? Explosion.BlockInteraction.DESTROY_WITH_DECAY : Explosion.BlockInteraction.KEEP);
        // The explosion itself never starts fire; fire comes only from scorch below. explode()
        // gathers blocks and hurts entities, and finalizeExplosion(false) applies the block
        // changes without its own particles.
        ex.explode();
        ex.finalizeExplosion(false);
        // Scorch the area around the impact — gated by the fire config only.
        if (setFire) ModExplosions.scorch(sl, blockPosition(), 3);

        // Rockets fired by an Emerald Gigachad golem get the green blast.
        SimpleParticleType boom = owner instanceof EmeraldGigachadGolemEntity
                ? ModParticles.GIGACHAD_EXPLOSION_GREEN.get()
                : ModParticles.GIGACHAD_EXPLOSION.get();
        sl.sendParticles(boom, getX(), getY(), getZ(), 1, 0, 0, 0, 0);
        sl.sendParticles(ParticleTypes.LARGE_SMOKE, getX(), getY(), getZ(), 10, 1.2, 1.2, 1.2, 0.02);
        sl.playSound(null, getX(), getY(), getZ(), SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS,
                4.0F, (1.0F + (random.nextFloat() - random.nextFloat()) * 0.2F) * 0.7F);
        // Discarded after any hit, so a rocket detonates once.
        discard();
    }

    @Override
    public ItemStack getItem() {
        return new ItemStack(ModItems.ROCKET.get());
    }
}
