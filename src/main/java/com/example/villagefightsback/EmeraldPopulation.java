/*
 * Limits how many emerald units may exist within 128 blocks of a position, using the configured
 * maximum, where zero or less disables the cap. A highest-priority join listener cancels every
 * emerald unit while emerald mobs are disabled. A low-priority listener then handles newly spawned
 * units at the cap: it culls endermites, then emeraldgers, and finally refuses the newcomer after
 * adding its max health to the nearest emerald unit. The summon-command listener and the spawn egg
 * call atCap up front so the player gets a failure message.
 */
package com.example.villagefightsback;

import java.util.Collections;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.CommandEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

// cap on living emerald units within range of a position
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class EmeraldPopulation {
    private EmeraldPopulation() {}

    /**
     * Half-width of an axis-aligned box, so the area is a 256-block cube around the position, not
     * a sphere.
     */
    private static final double RANGE = 128.0D;
    public static final String UNCAPPED_TAG = "tvfb_uncapped"; // entities with this persistent tag ignore the cap

    private static boolean isCapped(Entity e) {
        // Non-living emerald entities always count, while living ones count only while alive.
        return Factions.isEmerald(e) && (!(e instanceof LivingEntity le) || le.isAlive());
    }

    // living emerald units that can absorb a refused unit (endermites excluded)
    private static boolean isAbsorbTarget(Entity e) {
        return e.isAlive() && Factions.isEmerald(e) && !(e instanceof EmeraldEndermite);
    }

    public static boolean atCap(ServerLevel level, Vec3 pos) {
        int max = Config.emeraldMobsMaxNumber();
        // A setting of zero or less turns the cap off entirely.
        if (max <= 0) return false;
        // A zero-size box grown by 128 on every axis; for example, pos (0,64,0) spans x and z from
        // -128 to 128 and y from -64 to 192.
        AABB box = new AABB(pos, pos).inflate(RANGE);
        // The cap is reached at equality: with max 50, the 50th unit already blocks the next one.
        return level.getEntitiesOfClass(LivingEntity.class, box, EmeraldPopulation::isCapped).size() >= max;
    }

    // when emerald mobs are disabled, no emerald unit may join a level
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onEmeraldJoinGate(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()) return;
        if (!Config.emeraldMobsEnabled() && Factions.isEmerald(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    // at the cap, endermites and then emeraldgers are culled to make room; if still full, the newcomer's health goes to the nearest unit and it is refused
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onJoin(EntityJoinLevelEvent event) {
        // Entities loaded from disk are never refused, and an event the gate has already cancelled
        // is left alone.
        if (event.isCanceled() || event.getLevel().isClientSide() || event.loadedFromDisk()) return;
        if (!(event.getLevel() instanceof ServerLevel level) || !isCapped(event.getEntity())) return;
        if (event.getEntity().getPersistentData().getBoolean(UNCAPPED_TAG)) return;
        Vec3 pos = event.getEntity().position();
        if (!atCap(level, pos)) return;
        // A new endermite culls nothing, and a new emeraldger culls only endermites, so a newcomer
        // never evicts its own kind.
        if (!(event.getEntity() instanceof EmeraldEndermite)) {
            cullToMakeRoom(level, pos, EmeraldEndermite.class);
            if (atCap(level, pos) && !(event.getEntity() instanceof EmeraldgerEntity)) {
                cullToMakeRoom(level, pos, EmeraldgerEntity.class);
            }
        }
        // Checked again because the culls may have freed enough room.
        if (atCap(level, pos)) {
            // The newcomer's health is passed on before it is refused.
            if (event.getEntity() instanceof LivingEntity le) absorbInto(level, le);
            event.setCanceled(true);
        }
    }

    // discards random units of the given type until the area is back under the cap
    private static <T extends LivingEntity> void cullToMakeRoom(ServerLevel level, Vec3 pos, Class<T> type) {
        int max = Config.emeraldMobsMaxNumber();
        if (max <= 0) return;
        AABB box = new AABB(pos, pos).inflate(RANGE);
        List<T> victims = level.getEntitiesOfClass(type, box, LivingEntity::isAlive);
        if (victims.isEmpty()) return;
        // Shuffling makes the choice of victims random rather than following the level's return
        // order.
        Collections.shuffle(victims);
        // Counted once and decremented per discard instead of querying again after each one.
        int count = level.getEntitiesOfClass(LivingEntity.class, box, EmeraldPopulation::isCapped).size();
        for (T victim : victims) {
            // The loop stops only below max; for example, count 52 with max 50 discards three,
            // leaving 49 so the newcomer fits.
            if (count < max) break;
            // The position is read before discard so the buff centres on where the victim stood.
            BlockPos vp = victim.blockPosition();
            victim.discard();
            EmeraldConversion.buffNearbyEmeralds(level, vp, null);
            count--;
        }
    }

    // summon commands for emerald units are refused at the cap
    @SubscribeEvent
    public static void onSummonCommand(CommandEvent event) {
        String input = event.getParseResults().getReader().getString();
        if (!input.startsWith("summon ")) return;
        // Only the raw text is matched: the command must start with "summon " and name an id
        // containing one of these two substrings.
        if (!input.contains("thevillagefightsback:emerald") && !input.contains("thevillagefightsback:rich_sheep")) return;
        CommandSourceStack src = event.getParseResults().getContext().getSource();
        // The cap is checked at the command source's position, not at any position given in the
        // command.
        if (src.getLevel() == null || !atCap(src.getLevel(), src.getPosition())) return;
        src.sendFailure(Component.literal(
                "Too many emerald units nearby (cap " + Config.emeraldMobsMaxNumber() + "). No emerald unit was summoned."));
        event.setCanceled(true);
    }

    private static void absorbInto(ServerLevel level, LivingEntity wouldBe) {
        // The refused unit's full max health is transferred, not its current health.
        double addHp = wouldBe.getMaxHealth();
        AABB box = new AABB(wouldBe.blockPosition()).inflate(RANGE);
        LivingEntity nearest = null;
        double best = Double.MAX_VALUE;
        for (LivingEntity c : level.getEntitiesOfClass(LivingEntity.class, box, EmeraldPopulation::isAbsorbTarget)) {
            double d = c.distanceToSqr(wouldBe);
            // Only a strictly nearer candidate replaces the current one, so on ties the first one
            // found is kept.
            if (d < best) { best = d; nearest = c; }
        }
        if (nearest == null) return; // no absorber in range
        AttributeInstance attr = nearest.getAttribute(Attributes.MAX_HEALTH);
        if (attr == null) return;
        // Raising the base first makes room for the heal; with no other health modifiers, a 5/20
        // absorber taking a 10-health unit becomes 15/30, and a 20/20 one becomes 30/30.
        attr.setBaseValue(attr.getBaseValue() + addHp);
        nearest.setHealth((float) Math.min(nearest.getMaxHealth(), nearest.getHealth() + addHp));
    }
}
