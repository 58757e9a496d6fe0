// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageTypes, written from the mod's calls; not the game's code.
package net.minecraft.world.damagesource;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
    ResourceKey<DamageType> IN_FIRE = key("in_fire", "inFire");
    ResourceKey<DamageType> ON_FIRE = key("on_fire", "onFire");
    ResourceKey<DamageType> LAVA = key("lava", "lava");
    ResourceKey<DamageType> HOT_FLOOR = key("hot_floor", "hotFloor");
    ResourceKey<DamageType> IN_WALL = key("in_wall", "inWall");
    ResourceKey<DamageType> CRAMMING = key("cramming", "cramming");
    ResourceKey<DamageType> DROWN = key("drown", "drown");
    ResourceKey<DamageType> STARVE = key("starve", "starve");
    ResourceKey<DamageType> CACTUS = key("cactus", "cactus");
    ResourceKey<DamageType> FALL = key("fall", "fall");
    ResourceKey<DamageType> FELL_OUT_OF_WORLD = key("out_of_world", "outOfWorld");
    ResourceKey<DamageType> GENERIC = key("generic", "generic");
    ResourceKey<DamageType> MAGIC = key("magic", "magic");
    ResourceKey<DamageType> WITHER = key("wither", "wither");
    ResourceKey<DamageType> STALAGMITE = key("stalagmite", "stalagmite");
    ResourceKey<DamageType> FALLING_ANVIL = key("falling_anvil", "anvil");
    ResourceKey<DamageType> FALLING_STALACTITE = key("falling_stalactite", "fallingStalactite");
    ResourceKey<DamageType> MOB_ATTACK = key("mob_attack", "mob");
    ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack", "player");
    ResourceKey<DamageType> ARROW = key("arrow", "arrow");
    ResourceKey<DamageType> MOB_PROJECTILE = key("mob_projectile", "mob");
    ResourceKey<DamageType> WIND_CHARGE = key("wind_charge", "mob");
    ResourceKey<DamageType> EXPLOSION = key("explosion", "explosion");
    ResourceKey<DamageType> PLAYER_EXPLOSION = key("player_explosion", "explosion.player");
    ResourceKey<DamageType> SONIC_BOOM = key("sonic_boom", "sonic_boom");
    ResourceKey<DamageType> GENERIC_KILL = key("generic_kill", "genericKill");

    // The data-driven entries are registered here, where their keys are declared.
    private static ResourceKey<DamageType> key(String path, String msgId) {
        ResourceKey<DamageType> key = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(path));
        MappedRegistry<DamageType> reg = BuiltInRegistries.getOrCreate(Registries.DAMAGE_TYPE);
        // Every key registers a DamageType carrying only a message id and exhaustion 0.1 when the
        // interface loads; the game instead loads these entries into its data-driven registry,
        // where some, such as starve, have exhaustion 0.0.
        if (reg.getHolder(key).isEmpty()) reg.register(key, new DamageType(msgId, 0.1f));
        return key;
    }
}
