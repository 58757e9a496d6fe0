// Stand-in for Minecraft's net.minecraft.world.entity.ai.memory.MemoryModuleType, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.ai.memory;

import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class MemoryModuleType<U> {
    public static final MemoryModuleType<GlobalPos> JOB_SITE = register("job_site");
    public static final MemoryModuleType<WalkTarget> WALK_TARGET = register("walk_target");
    public static final MemoryModuleType<LivingEntity> ATTACK_TARGET = register("attack_target");
    public static final MemoryModuleType<DamageSource> HURT_BY = register("hurt_by");
    public static final MemoryModuleType<LivingEntity> HURT_BY_ENTITY = register("hurt_by_entity");
    public static final MemoryModuleType<LivingEntity> NEAREST_HOSTILE = register("nearest_hostile");

    /**
     * The game's constructor takes an optional codec used to save the memory; types made here
     * carry none.
     */
    public MemoryModuleType() {}

    private static <U> MemoryModuleType<U> register(String id) {
        MemoryModuleType<U> t = new MemoryModuleType<>();
        BuiltInRegistries.getOrCreate(Registries.MEMORY_MODULE_TYPE)
                .register(ResourceKey.create(Registries.MEMORY_MODULE_TYPE, ResourceLocation.withDefaultNamespace(id)), t);
        return t;
    }
}
