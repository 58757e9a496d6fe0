// Stand-in for NeoForge's net.neoforged.neoforge.common.Tags, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class Tags {
    private static final String[] COLORS = {"white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
            "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"};

    private static String[] colored(String suffix, String... extra) {
        List<String> out = new ArrayList<>(List.of(extra));
        for (String c : COLORS) out.add("minecraft:" + c + suffix);
        return out.toArray(new String[0]);
    }

    public static class Blocks {
        public static final TagKey<Block> GLASS_BLOCKS = tag("glass_blocks", colored("_stained_glass", "minecraft:glass", "minecraft:tinted_glass"));
        public static final TagKey<Block> GLASS_PANES = tag("glass_panes", colored("_stained_glass_pane", "minecraft:glass_pane"));
        public static final TagKey<Block> ORES = tag("ores", "minecraft:coal_ore", "minecraft:deepslate_coal_ore", "minecraft:iron_ore",
                "minecraft:deepslate_iron_ore", "minecraft:copper_ore", "minecraft:deepslate_copper_ore", "minecraft:gold_ore",
                "minecraft:deepslate_gold_ore", "minecraft:nether_gold_ore", "minecraft:redstone_ore", "minecraft:deepslate_redstone_ore",
                "minecraft:emerald_ore", "minecraft:deepslate_emerald_ore", "minecraft:lapis_ore", "minecraft:deepslate_lapis_ore",
                "minecraft:diamond_ore", "minecraft:deepslate_diamond_ore", "minecraft:nether_quartz_ore", "minecraft:ancient_debris");
        public static final TagKey<Block> STORAGE_BLOCKS = tag("storage_blocks", "minecraft:coal_block", "minecraft:iron_block",
                "minecraft:copper_block", "minecraft:gold_block", "minecraft:redstone_block", "minecraft:emerald_block",
                "minecraft:lapis_block", "minecraft:diamond_block", "minecraft:netherite_block", "minecraft:raw_iron_block",
                "minecraft:raw_copper_block", "minecraft:raw_gold_block", "minecraft:bone_block", "minecraft:hay_block",
                "minecraft:dried_kelp_block", "minecraft:slime_block");

        /**
         * Members here are fixed names attached to the key; NeoForge's Tags only creates the key
         * in the c namespace, and members come from data pack tag files.
         */
        private static TagKey<Block> tag(String name, String... defaults) {
            return TagKey.withDefaults(TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("c", name)), defaults);
        }
    }
}
