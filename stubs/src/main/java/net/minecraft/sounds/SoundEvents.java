// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents, written from the mod's calls; not the game's code.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final Holder.Reference<SoundEvent> GENERIC_EXPLODE = holder("entity.generic.explode");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_GENERIC = holder("item.armor.equip_generic");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_LEATHER = holder("item.armor.equip_leather");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_CHAIN = holder("item.armor.equip_chain");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_IRON = holder("item.armor.equip_iron");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_GOLD = holder("item.armor.equip_gold");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_DIAMOND = holder("item.armor.equip_diamond");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_NETHERITE = holder("item.armor.equip_netherite");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_TURTLE = holder("item.armor.equip_turtle");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_ELYTRA = holder("item.armor.equip_elytra");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_WOLF = holder("item.armor.equip_wolf");
    public static final SoundEvent AMETHYST_BLOCK_BREAK = reg("block.amethyst_block.break");
    public static final SoundEvent AMETHYST_BLOCK_CHIME = reg("block.amethyst_block.chime");
    public static final SoundEvent ANVIL_LAND = reg("block.anvil.land");
    public static final SoundEvent BEACON_ACTIVATE = reg("block.beacon.activate");
    public static final SoundEvent BELL_BLOCK = reg("block.bell.use");
    public static final SoundEvent BLASTFURNACE_FIRE_CRACKLE = reg("block.blastfurnace.fire_crackle");
    public static final SoundEvent BUCKET_EMPTY = reg("item.bucket.empty");
    public static final SoundEvent CROSSBOW_SHOOT = reg("item.crossbow.shoot");
    public static final SoundEvent ENDERMAN_TELEPORT = reg("entity.enderman.teleport");
    public static final SoundEvent FIRECHARGE_USE = reg("item.firecharge.use");
    public static final SoundEvent FIREWORK_ROCKET_LAUNCH = reg("entity.firework_rocket.launch");
    public static final SoundEvent FLINTANDSTEEL_USE = reg("item.flintandsteel.use");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = reg("entity.lightning_bolt.thunder");
    public static final SoundEvent LLAMA_SPIT = reg("entity.llama.spit");
    public static final SoundEvent PHANTOM_FLAP = reg("entity.phantom.flap");
    public static final SoundEvent RESPAWN_ANCHOR_SET_SPAWN = reg("block.respawn_anchor.set_spawn");
    public static final SoundEvent SCULK_CATALYST_BLOOM = reg("block.sculk_catalyst.bloom");
    public static final SoundEvent SNOWBALL_THROW = reg("entity.snowball.throw");
    public static final SoundEvent TNT_PRIMED = reg("entity.tnt.primed");
    public static final SoundEvent VILLAGER_WORK_CLERIC = reg("entity.villager.work_cleric");
    public static final SoundEvent VILLAGER_YES = reg("entity.villager.yes");
    public static final SoundEvent VILLAGER_NO = reg("entity.villager.no");
    public static final SoundEvent VILLAGER_AMBIENT = reg("entity.villager.ambient");
    public static final SoundEvent VILLAGER_HURT = reg("entity.villager.hurt");
    public static final SoundEvent VILLAGER_DEATH = reg("entity.villager.death");
    public static final SoundEvent WARDEN_ATTACK_IMPACT = reg("entity.warden.attack_impact");
    public static final SoundEvent WARDEN_EMERGE = reg("entity.warden.emerge");
    public static final SoundEvent WARDEN_HEARTBEAT = reg("entity.warden.heartbeat");
    public static final SoundEvent WARDEN_ROAR = reg("entity.warden.roar");
    public static final SoundEvent WARDEN_SONIC_BOOM = reg("entity.warden.sonic_boom");
    public static final SoundEvent GENERIC_HURT = reg("entity.generic.hurt");
    public static final SoundEvent GENERIC_DEATH = reg("entity.generic.death");
    public static final SoundEvent PLAYER_HURT = reg("entity.player.hurt");
    public static final SoundEvent PLAYER_LEVELUP = reg("entity.player.levelup");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = reg("entity.experience_orb.pickup");
    public static final SoundEvent ITEM_BREAK = reg("entity.item.break");
    public static final SoundEvent ITEM_PICKUP = reg("entity.item.pickup");
    public static final SoundEvent ARROW_SHOOT = reg("entity.arrow.shoot");
    public static final SoundEvent ARROW_HIT = reg("entity.arrow.hit");
    public static final SoundEvent IRON_GOLEM_ATTACK = reg("entity.iron_golem.attack");
    public static final SoundEvent IRON_GOLEM_HURT = reg("entity.iron_golem.hurt");
    public static final SoundEvent IRON_GOLEM_DEATH = reg("entity.iron_golem.death");
    public static final SoundEvent ZOMBIE_AMBIENT = reg("entity.zombie.ambient");
    public static final SoundEvent TOTEM_USE = reg("item.totem.use");
    public static final SoundEvent PORTAL_TRAVEL = reg("block.portal.travel");
    private static SoundEvent reg(String path) { ResourceLocation id = ResourceLocation.withDefaultNamespace(path); return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id)); }
    private static Holder.Reference<SoundEvent> holder(String path) { ResourceLocation id = ResourceLocation.withDefaultNamespace(path); return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id)); }
    private SoundEvents() {}
}
