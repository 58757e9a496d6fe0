// Stand-in for Minecraft's net.minecraft.tags.DamageTypeTags, written from the mod's calls; not the game's code.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/**
 * Each field gets fixed default ids at class init, where the game's tag keys carry no members and
 * the tags come from data packs.
 */
public final class DamageTypeTags {
    public static final TagKey<DamageType> IS_FALL = tag("is_fall", "minecraft:fall", "minecraft:stalagmite", "minecraft:ender_pearl");
    public static final TagKey<DamageType> IS_FIRE = tag("is_fire", "minecraft:in_fire", "minecraft:campfire", "minecraft:on_fire", "minecraft:lava", "minecraft:hot_floor", "minecraft:unattributed_fireball", "minecraft:fireball");
    public static final TagKey<DamageType> IS_EXPLOSION = tag("is_explosion", "minecraft:fireworks", "minecraft:explosion", "minecraft:player_explosion", "minecraft:bad_respawn_point", "minecraft:fireball", "minecraft:wither_skull");
    public static final TagKey<DamageType> BYPASSES_ARMOR = tag("bypasses_armor", "minecraft:on_fire", "minecraft:in_wall", "minecraft:cramming", "minecraft:drown", "minecraft:fly_into_wall", "minecraft:generic", "minecraft:wither", "minecraft:dragon_breath", "minecraft:starve", "minecraft:fall", "minecraft:freeze", "minecraft:stalagmite", "minecraft:magic", "minecraft:indirect_magic", "minecraft:out_of_world", "minecraft:generic_kill", "minecraft:sonic_boom", "minecraft:outside_border");
    public static final TagKey<DamageType> BYPASSES_INVULNERABILITY = tag("bypasses_invulnerability", "minecraft:out_of_world", "minecraft:generic_kill");
    public static final TagKey<DamageType> BYPASSES_COOLDOWN = tag("bypasses_cooldown");
    public static final TagKey<DamageType> BYPASSES_EFFECTS = tag("bypasses_effects", "minecraft:starve");
    public static final TagKey<DamageType> BYPASSES_RESISTANCE = tag("bypasses_resistance", "minecraft:out_of_world", "minecraft:generic_kill");
    public static final TagKey<DamageType> NO_KNOCKBACK = tag("no_knockback", "minecraft:explosion", "minecraft:player_explosion", "minecraft:bad_respawn_point", "minecraft:in_fire", "minecraft:lightning_bolt", "minecraft:on_fire", "minecraft:lava", "minecraft:hot_floor", "minecraft:in_wall", "minecraft:cramming", "minecraft:drown", "minecraft:starve", "minecraft:cactus", "minecraft:fall", "minecraft:fly_into_wall", "minecraft:out_of_world", "minecraft:generic", "minecraft:magic", "minecraft:wither", "minecraft:dragon_breath", "minecraft:sweet_berry_bush", "minecraft:freeze", "minecraft:stalagmite", "minecraft:outside_border", "minecraft:generic_kill");
    private static TagKey<DamageType> tag(String name, String... ids) { return TagKey.withDefaults(TagKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name)), ids); }
    private DamageTypeTags() {}
}
