package com.example.villagefightsback.compat;

import com.example.villagefightsback.Config;
import com.example.villagefightsback.Factions;

import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Compat surface for MCA, used when it is installed. Villager creation checks
 * {@link #enabled()} (installed AND the MCA-compat config switch on) and falls
 * back to vanilla {@link EntityType#VILLAGER} behaviour otherwise.
 *
 * <p>All detection is by {@link BuiltInRegistries} lookup: a missing mod means
 * the entry simply isn't registered and the calls here return the vanilla
 * answer.
 */
public final class MCACompat {
    private MCACompat() {}

    public static final String MODID = "mca";

    public static final ResourceLocation MALE_VILLAGER = ResourceLocation.fromNamespaceAndPath(MODID, "male_villager");
    public static final ResourceLocation FEMALE_VILLAGER = ResourceLocation.fromNamespaceAndPath(MODID, "female_villager");
    public static final ResourceLocation[] VILLAGER_IDS = {MALE_VILLAGER, FEMALE_VILLAGER};

    /** True if MCA is installed (its villager entity is registered). */
    public static boolean present() {
        // Presence is judged by the male villager id alone.
        return BuiltInRegistries.ENTITY_TYPE.containsKey(MALE_VILLAGER);
    }

    /** The entity type for an id, or null when it isn't registered. */
    public static @Nullable EntityType<?> entityTypeOrNull(ResourceLocation id) {
        // The entity registry falls back to a default type for unknown ids through get(), so
        // getOptional is used to get null instead.
        return BuiltInRegistries.ENTITY_TYPE.getOptional(id).orElse(null);
    }

    /** Installed AND the {@link Config#MCA_COMPAT} switch is on. */
    public static boolean enabled() {
        return present() && Config.MCA_COMPAT.get();
    }

    /** A random villager entity type — MCA male/female when enabled, vanilla otherwise. */
    public static EntityType<?> villagerType(RandomSource rng) {
        if (!enabled()) return EntityType.VILLAGER;
        // Male or female with equal odds. Falls back to vanilla if the chosen id isn't registered.
        EntityType<?> t = entityTypeOrNull(rng.nextBoolean() ? MALE_VILLAGER : FEMALE_VILLAGER);
        return t != null ? t : EntityType.VILLAGER;
    }

    /** An unspawned villager (MCA when enabled, vanilla otherwise), or null. */
    public static Villager createVillager(Level level) {
        // villagerType repeats the enabled check. If MCA's type creates nothing, or something that
        // isn't a Villager, the vanilla villager is created instead, which can itself be null.
        if (enabled() && villagerType(level.getRandom()).create(level) instanceof Villager v) return v;
        return EntityType.VILLAGER.create(level);
    }

    // --- guards ---

    private static final Set<ResourceLocation> GUARD_PROFESSIONS = Set.of(
            ResourceLocation.fromNamespaceAndPath(MODID, "guard"),
            ResourceLocation.fromNamespaceAndPath(MODID, "archer"));

    /** Does this villager have one of MCA's guard professions? */
    public static boolean isMcaGuard(Entity e) {
        if (e instanceof Villager v) {
            var id = BuiltInRegistries.VILLAGER_PROFESSION.getKey(v.getVillagerData().getProfession());
            return id != null && GUARD_PROFESSIONS.contains(id);
        }
        return false;
    }

    /** GuardVillagers' guard entity id. */
    private static final ResourceLocation GUARD_VILLAGERS_GUARD = ResourceLocation.fromNamespaceAndPath("guardvillagers", "guard");

    /**
     * The guard entity type: with MCA compat on, a random MCA villager type
     * (male/female); otherwise GuardVillagers' guard, or null if that isn't
     * registered.
     */
    public static EntityType<?> guardType(RandomSource rng) {
        // With compat on, this returns a plain MCA villager type that is not yet a guard.
        // makeGuard gives it the profession.
        if (enabled()) {
            EntityType<?> t = entityTypeOrNull(rng.nextBoolean() ? MALE_VILLAGER : FEMALE_VILLAGER);
            if (t != null) return t;
        }
        // Null when neither MCA compat nor GuardVillagers' guard is available, so callers must
        // handle null.
        return entityTypeOrNull(GUARD_VILLAGERS_GUARD);
    }

    /** Give an MCA villager MCA's own guard profession. No-op for non-MCA villagers. */
    public static void makeGuard(Entity e) {
        // Vanilla villagers and non-villagers are left unchanged.
        if (!(e instanceof Villager v) || !isMcaVillager(v)) return;
        var prof = BuiltInRegistries.VILLAGER_PROFESSION
                .getOptional(ResourceLocation.fromNamespaceAndPath(MODID, "guard")).orElse(null);
        // If MCA's guard profession isn't registered, the profession is left as is.
        if (prof == null) return;
        v.setVillagerData(v.getVillagerData().setProfession(prof));
    }

    // --- guard targeting ---

    private static final ResourceLocation GUARD_ENEMY_MEMORY =
            ResourceLocation.fromNamespaceAndPath(MODID, "nearest_guard_enemy");
    /**
     * Inflating a one-block box by 32 gives a 65×65×65 cube, not a sphere.
     */
    private static final double HURT_BROADCAST_RADIUS = 32.0;

    public static final int TOWN_CENTER_MARGIN = 8;

    /** If {@code villager}'s attack target or MCA guard enemy is of the Emerald faction, forget it. */
    public static void forgetEmeraldTarget(LivingEntity villager) {
        var brain = villager.getBrain();
        eraseIfEmerald(brain, MemoryModuleType.ATTACK_TARGET);
        // MCA's memory type is looked up by id. When it isn't registered, only the vanilla attack
        // target is checked.
        BuiltInRegistries.MEMORY_MODULE_TYPE.getOptional(GUARD_ENEMY_MEMORY).ifPresent(m -> eraseIfEmerald(brain, m));
    }

    private static <U> void eraseIfEmerald(Brain<?> brain, MemoryModuleType<U> memory) {
        // Brain.getMemory throws for a memory the brain never registered, so that case is skipped
        // first.
        if (!brain.checkMemory(memory, MemoryStatus.REGISTERED)) return;
        // The memory is erased only when it holds an Emerald-faction entity. Other targets are
        // kept.
        brain.getMemory(memory).filter(v -> v instanceof Entity e && Factions.isEmerald(e)).ifPresent(v -> brain.eraseMemory(memory));
    }

    /**
     * {@code victim} was hurt: every villager within {@link #HURT_BROADCAST_RADIUS}
     * blocks drops any Emerald combat target.
     */
    public static void recallGuardsHurtBy(LivingEntity victim) {
        // Gated only on MCA being installed, not on the compat switch. Vanilla villagers in range
        // are affected too.
        if (!present()) return;
        for (Villager v : victim.level().getEntitiesOfClass(Villager.class, new AABB(victim.blockPosition()).inflate(HURT_BROADCAST_RADIUS))) {
            forgetEmeraldTarget(v);
        }
    }

    /** True if {@code e} is the female MCA villager type. */
    public static boolean isFemale(Entity e) {
        return FEMALE_VILLAGER.equals(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()));
    }

    /** True if {@code e} is an MCA villager (male or female). */
    public static boolean isMcaVillager(Entity e) {
        var key = BuiltInRegistries.ENTITY_TYPE.getKey(e.getType());
        return MALE_VILLAGER.equals(key) || FEMALE_VILLAGER.equals(key);
    }

    /** Whether the town centre should be preserved; true whenever MCA compat is enabled. */
    public static boolean preserveTownCenter() {
        return enabled();
    }

    private static final Set<ResourceLocation> HOSTILE_PROFESSIONS = Set.of(
            ResourceLocation.fromNamespaceAndPath(MODID, "outlaw"),
            ResourceLocation.fromNamespaceAndPath(MODID, "cultist"));

    /** Does this villager have one of MCA's hostile professions (outlaw/cultist)? */
    public static boolean isHostileVillager(Entity e) {
        if (e instanceof Villager v) {
            var id = BuiltInRegistries.VILLAGER_PROFESSION.getKey(v.getVillagerData().getProfession());
            return id != null && HOSTILE_PROFESSIONS.contains(id);
        }
        return false;
    }
}
