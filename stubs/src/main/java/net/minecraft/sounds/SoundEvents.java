// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents, written from the mod's calls; not the game's code.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only the sounds listed here exist in this stub; the game's class registers every vanilla sound,
 * so any other field is missing.
 */
public final class SoundEvents {
    public static final Holder.Reference<SoundEvent> GENERIC_EXPLODE = holder("entity.generic.explode");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_IRON = holder("item.armor.equip_iron");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_DIAMOND = holder("item.armor.equip_diamond");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_NETHERITE = holder("item.armor.equip_netherite");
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
    public static final SoundEvent WARDEN_ATTACK_IMPACT = reg("entity.warden.attack_impact");
    public static final SoundEvent WARDEN_EMERGE = reg("entity.warden.emerge");
    public static final SoundEvent WARDEN_HEARTBEAT = reg("entity.warden.heartbeat");
    public static final SoundEvent WARDEN_ROAR = reg("entity.warden.roar");
    public static final SoundEvent WARDEN_SONIC_BOOM = reg("entity.warden.sonic_boom");
    private static SoundEvent reg(String path) { ResourceLocation id = ResourceLocation.withDefaultNamespace(path); return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id)); }
    private static Holder.Reference<SoundEvent> holder(String path) { ResourceLocation id = ResourceLocation.withDefaultNamespace(path); return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id)); }
    private SoundEvents() {}
}
