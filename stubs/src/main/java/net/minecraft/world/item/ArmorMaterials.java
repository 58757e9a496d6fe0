// Stand-in for Minecraft's net.minecraft.world.item.ArmorMaterials, written from the mod's calls; not the game's code.
package net.minecraft.world.item;

import java.util.EnumMap;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.crafting.Ingredient;

public class ArmorMaterials {
    public static final Holder<ArmorMaterial> IRON = register("iron", 2, 5, 6, 2, 5, 9, SoundEvents.ARMOR_EQUIP_IRON, 0, 0, () -> Ingredient.of(Items.IRON_INGOT));
    public static final Holder<ArmorMaterial> NETHERITE = register("netherite", 3, 6, 8, 3, 11, 15, SoundEvents.ARMOR_EQUIP_NETHERITE, 3, 0.1F, () -> Ingredient.of(Items.NETHERITE_INGOT));

    private static Holder<ArmorMaterial> register(String name, int boots, int legs, int chest, int helmet, int body, int ench,
                                                  Holder<SoundEvent> sound, float toughness, float kb, Supplier<Ingredient> repair) {
        EnumMap<ArmorItem.Type, Integer> def = new EnumMap<>(ArmorItem.Type.class);
        def.put(ArmorItem.Type.BOOTS, boots); def.put(ArmorItem.Type.LEGGINGS, legs); def.put(ArmorItem.Type.CHESTPLATE, chest);
        def.put(ArmorItem.Type.HELMET, helmet); def.put(ArmorItem.Type.BODY, body);
        ArmorMaterial m = new ArmorMaterial(def, ench, sound, repair, List.of(new ArmorMaterial.Layer(ResourceLocation.withDefaultNamespace(name))), toughness, kb);
        return Registry.registerForHolder(BuiltInRegistries.ARMOR_MATERIAL, ResourceLocation.withDefaultNamespace(name), m);
    }
}
