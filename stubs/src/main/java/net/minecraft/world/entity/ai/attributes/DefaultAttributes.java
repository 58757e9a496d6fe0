// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.DefaultAttributes, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

// Vanilla types' suppliers built on first use, then put() (EntityAttributeCreationEvent / vanilla types); unknown types get every attribute at its default.
public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    private static AttributeSupplier fallback;

    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { vanilla(); SUPPLIERS.put(type, supplier); }

    private static boolean vanillaDone;

    /**
     * Only the thirty types listed here get their own supplier, unlike the game's table, which
     * covers every vanilla living entity type; all other vanilla types get the all-defaults
     * fallback. vanillaDone is set before the puts because each put calls back into this method.
     * If one createAttributes call throws, the types after it never get a supplier, since the flag
     * stays set and the list is not retried.
     */
    private static synchronized void vanilla() {
        if (vanillaDone) return;
        vanillaDone = true;
        try {
            put(EntityType.ARMOR_STAND, net.minecraft.world.entity.decoration.ArmorStand.createAttributes().build());
            put(EntityType.BAT, net.minecraft.world.entity.ambient.Bat.createAttributes().build());
            put(EntityType.CAT, net.minecraft.world.entity.animal.Cat.createAttributes().build());
            put(EntityType.CHICKEN, net.minecraft.world.entity.animal.Chicken.createAttributes().build());
            put(EntityType.COW, net.minecraft.world.entity.animal.Cow.createAttributes().build());
            put(EntityType.IRON_GOLEM, net.minecraft.world.entity.animal.IronGolem.createAttributes().build());
            put(EntityType.PIG, net.minecraft.world.entity.animal.Pig.createAttributes().build());
            put(EntityType.SALMON, net.minecraft.world.entity.animal.Salmon.createAttributes().build());
            put(EntityType.SHEEP, net.minecraft.world.entity.animal.Sheep.createAttributes().build());
            put(EntityType.WOLF, net.minecraft.world.entity.animal.Wolf.createAttributes().build());
            put(EntityType.HORSE, net.minecraft.world.entity.animal.horse.Horse.createBaseHorseAttributes().build());
            put(EntityType.ENDER_DRAGON, net.minecraft.world.entity.boss.enderdragon.EnderDragon.createAttributes().build());
            put(EntityType.WITHER, net.minecraft.world.entity.boss.wither.WitherBoss.createAttributes().build());
            put(EntityType.CREEPER, net.minecraft.world.entity.monster.Creeper.createAttributes().build());
            put(EntityType.ELDER_GUARDIAN, net.minecraft.world.entity.monster.ElderGuardian.createAttributes().build());
            put(EntityType.ENDERMAN, net.minecraft.world.entity.monster.EnderMan.createAttributes().build());
            put(EntityType.ENDERMITE, net.minecraft.world.entity.monster.Endermite.createAttributes().build());
            put(EntityType.EVOKER, net.minecraft.world.entity.monster.Evoker.createAttributes().build());
            put(EntityType.GUARDIAN, net.minecraft.world.entity.monster.Guardian.createAttributes().build());
            put(EntityType.PHANTOM, net.minecraft.world.entity.monster.Monster.createMonsterAttributes().build());
            put(EntityType.PILLAGER, net.minecraft.world.entity.monster.Pillager.createAttributes().build());
            put(EntityType.RAVAGER, net.minecraft.world.entity.monster.Ravager.createAttributes().build());
            put(EntityType.SKELETON, net.minecraft.world.entity.monster.Skeleton.createAttributes().build());
            put(EntityType.VEX, net.minecraft.world.entity.monster.Vex.createAttributes().build());
            put(EntityType.VINDICATOR, net.minecraft.world.entity.monster.Vindicator.createAttributes().build());
            put(EntityType.WITCH, net.minecraft.world.entity.monster.Witch.createAttributes().build());
            put(EntityType.ZOMBIE, net.minecraft.world.entity.monster.Zombie.createAttributes().build());
            put(EntityType.ZOMBIE_VILLAGER, net.minecraft.world.entity.monster.Zombie.createAttributes().build());
            put(EntityType.WARDEN, net.minecraft.world.entity.monster.warden.Warden.createAttributes().build());
            put(EntityType.VILLAGER, net.minecraft.world.entity.npc.Villager.createAttributes().build());
        } catch (RuntimeException | LinkageError e) {
            System.err.println("[stand-in] vanilla attribute suppliers incomplete: " + e);
        }
    }

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        vanilla();
        AttributeSupplier s = SUPPLIERS.get(type);
        // An unknown type gets the fallback here, unlike the game, where a type with no registered
        // attributes has no supplier at all.
        return s != null ? s : fallback();
    }

    private static synchronized AttributeSupplier fallback() {
        if (fallback == null) {
            Attributes.MAX_HEALTH.value();
            AttributeSupplier.Builder b = AttributeSupplier.builder();
            for (Holder<Attribute> h : Attributes.ALL) b.add(h);
            // This replaces the 0.7 default the loop gave MOVEMENT_SPEED, so fallback mobs get a
            // movement speed of 0.25.
            b.add(Attributes.MOVEMENT_SPEED, 0.25);
            fallback = b.build();
        }
        return fallback;
    }
}
