package com.example.villagefightsback;

import java.util.ArrayList;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Config-gated difficulty spike ("Mega Brutal Mode").  When enabled, every
 * {@link #INTERVAL} ticks:
 * <ul>
 *   <li>Villagers, iron golems, wall defenders, General Darius and faction
 *       guards near a brain node get Strength III, Regeneration III,
 *       Resistance III and Speed III, with no particles or icon.</li>
 *   <li>Guards holding a plain mace get the Alien Smasher instead.</li>
 *   <li>Iron golems far from their attack target teleport next to it.</li>
 *   <li>Emerald units apply the same buff to themselves.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class MegaBrutal {

    private MegaBrutal() {}

    private static final int INTERVAL = 40;     // reapply cycle, ticks
    private static final int EFFECT_TICKS = 60; // 3s
    private static final int AMP_III = 2;       // level III
    private static final double TELEPORT_MIN = 16.0D; // only blink when far from target

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (!Config.megaBrutalMode()) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Effects last 60 ticks and are reapplied every 40, so they overlap by 20 ticks and do not
        // lapse while a mob stays in range.
        if (server == null || server.getTickCount() % INTERVAL != 0) return;

        BrainNodeData data = BrainNodeData.get(server);
        // Iterates a snapshot, so the loop is unaffected by changes to the node set made while it
        // runs.
        for (GlobalPos gp : new ArrayList<>(data.blocks())) {
            ServerLevel level = server.getLevel(gp.dimension());
            // Unloaded node positions are skipped so the scan does not load chunks.
            if (level == null || !level.isLoaded(gp.pos())) continue;
            AABB box = new AABB(gp.pos()).inflate(BrainNodeEvents.INCOME_RADIUS);
            // A mob near two nodes is buffed twice in one cycle; the second call only reapplies
            // the same effects.
            for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, box, MegaBrutal::isBuffable)) {
                buff(e);
                // Guards holding a plain mace get the Alien Smasher instead.
                if (isGuard(e) && e instanceof Mob m
                        && m.getMainHandItem().is(ModItems.MACE.get())) {
                    // Each guard gets its own copy of the weapon stack.
                    m.setItemSlot(EquipmentSlot.MAINHAND,
                            GuardWeapons.alienSmasher().copy());
                }
                if (e instanceof IronGolem golem) teleportToTarget(golem);
            }
        }
    }

    @SubscribeEvent
    public static void onEmeraldTick(EntityTickEvent.Post event) {
        if (!Config.megaBrutalMode()) return;
        if (!(event.getEntity() instanceof LivingEntity e)) return;
        if (e.level().isClientSide()) return;
        if (!(e instanceof EmeraldUnit)) return;
        // Uses the unit's own tick count, so emerald units are buffed on their own cycle, whether
        // or not they are near a node.
        if (e.tickCount % INTERVAL != 0) return;
        buff(e);
        // Only emerald units that are also iron golems teleport.
        if (e instanceof IronGolem golem) teleportToTarget(golem);
    }

    private static boolean isBuffable(LivingEntity e) {
        // Emeraldgers are excluded even when another check below would match.
        if (!e.isAlive() || e instanceof EmeraldgerEntity) return false;
        return e instanceof Villager
                || e instanceof IronGolem
                || e instanceof WallDefenderEntity
                || e instanceof GeneralDariusEntity
                || isGuard(e);
    }

    /** Faction guards, as decided by {@link Factions}. */
    private static boolean isGuard(Entity e) {
        return Factions.isGuard(e);
    }

    private static void buff(LivingEntity e) {
        apply(e, MobEffects.DAMAGE_BOOST);
        apply(e, MobEffects.REGENERATION);
        apply(e, MobEffects.DAMAGE_RESISTANCE);
        apply(e, MobEffects.MOVEMENT_SPEED);
    }

    /** No particles or icon: strong buff without visual change. */
    private static void apply(LivingEntity e, Holder<MobEffect> eff) {
        // Ambient, visible particles and icon are all off.
        e.addEffect(new MobEffectInstance(eff, EFFECT_TICKS, AMP_III, false, false, false));
    }

    /**
     * Teleports the golem next to its current attack target when it is at
     * least {@link #TELEPORT_MIN} blocks away.
     */
    private static void teleportToTarget(IronGolem golem) {
        LivingEntity t = golem.getTarget();
        if (t == null || !t.isAlive()) return;
        // Compared squared: 16 blocks means 256.
        if (golem.distanceToSqr(t) < TELEPORT_MIN * TELEPORT_MIN) return;

        // try up to 8 random spots around the target
        for (int i = 0; i < 8; i++) {
            // Offsets fall within 2.5 blocks of the target on X and Z at the target's Y; after 8
            // failed tries the golem stays put until the next cycle.
            double tx = t.getX() + (golem.getRandom().nextDouble() - 0.5D) * 5.0D;
            double ty = t.getY();
            double tz = t.getZ() + (golem.getRandom().nextDouble() - 0.5D) * 5.0D;
            if (golem.randomTeleport(tx, ty, tz, true)) {
                golem.level().playSound(null, golem.getX(), golem.getY(), golem.getZ(),
                        SoundEvents.ENDERMAN_TELEPORT,
                        SoundSource.HOSTILE, 1.0f, 0.7f);
                return;
            }
        }
    }
}
