// Stand-in for Minecraft's net.minecraft.tags.BlockTags, written from the mod's calls; not the game's code.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * Unlike the game, whose tag fields are empty keys filled from data packs, each field here gets a
 * fixed default member list at class init, which TagKey.loadFromClasspath can add to or, with
 * replace, clear.
 */
public final class BlockTags {
    /**
     * Only part of the game's tag: most stripped logs, such as stripped_jungle_log, are missing,
     * so membership checks can answer false where the game answers true.
     */
    public static final TagKey<Block> LOGS = tag("logs", "minecraft:oak_log", "minecraft:spruce_log", "minecraft:birch_log", "minecraft:jungle_log", "minecraft:acacia_log", "minecraft:dark_oak_log", "minecraft:mangrove_log", "minecraft:cherry_log", "minecraft:oak_wood", "minecraft:spruce_wood", "minecraft:birch_wood", "minecraft:jungle_wood", "minecraft:acacia_wood", "minecraft:dark_oak_wood", "minecraft:mangrove_wood", "minecraft:cherry_wood", "minecraft:crimson_stem", "minecraft:warped_stem", "minecraft:stripped_oak_log", "minecraft:stripped_spruce_log", "minecraft:stripped_birch_log");
    public static final TagKey<Block> PLANKS = tag("planks", "minecraft:oak_planks", "minecraft:spruce_planks", "minecraft:birch_planks", "minecraft:jungle_planks", "minecraft:acacia_planks", "minecraft:dark_oak_planks", "minecraft:mangrove_planks", "minecraft:cherry_planks", "minecraft:bamboo_planks", "minecraft:crimson_planks", "minecraft:warped_planks");
    public static final TagKey<Block> LEAVES = tag("leaves", "minecraft:oak_leaves", "minecraft:spruce_leaves", "minecraft:birch_leaves", "minecraft:jungle_leaves", "minecraft:acacia_leaves", "minecraft:dark_oak_leaves", "minecraft:mangrove_leaves", "minecraft:cherry_leaves", "minecraft:azalea_leaves", "minecraft:flowering_azalea_leaves");
    public static final TagKey<Block> FENCES = tag("fences", "minecraft:oak_fence", "minecraft:spruce_fence", "minecraft:birch_fence", "minecraft:jungle_fence", "minecraft:acacia_fence", "minecraft:dark_oak_fence", "minecraft:mangrove_fence", "minecraft:cherry_fence", "minecraft:nether_brick_fence", "minecraft:crimson_fence", "minecraft:warped_fence");
    public static final TagKey<Block> SAPLINGS = tag("saplings", "minecraft:oak_sapling", "minecraft:spruce_sapling", "minecraft:birch_sapling", "minecraft:jungle_sapling", "minecraft:acacia_sapling", "minecraft:dark_oak_sapling", "minecraft:mangrove_sapling", "minecraft:cherry_sapling");
    public static final TagKey<Block> WOOL = tag("wool", "minecraft:white_wool", "minecraft:orange_wool", "minecraft:magenta_wool", "minecraft:light_blue_wool", "minecraft:yellow_wool", "minecraft:lime_wool", "minecraft:pink_wool", "minecraft:gray_wool", "minecraft:light_gray_wool", "minecraft:cyan_wool", "minecraft:purple_wool", "minecraft:blue_wool", "minecraft:brown_wool", "minecraft:green_wool", "minecraft:red_wool", "minecraft:black_wool");
    public static final TagKey<Block> CROPS = tag("crops", "minecraft:wheat", "minecraft:carrots", "minecraft:potatoes", "minecraft:beetroots", "minecraft:melon_stem", "minecraft:pumpkin_stem", "minecraft:torchflower_crop", "minecraft:pitcher_crop");
    public static final TagKey<Block> STONE_BRICKS = tag("stone_bricks", "minecraft:stone_bricks", "minecraft:mossy_stone_bricks", "minecraft:cracked_stone_bricks", "minecraft:chiseled_stone_bricks");
    public static final TagKey<Block> SWORD_EFFICIENT = tag("sword_efficient", "#minecraft:leaves", "minecraft:cobweb", "minecraft:vine", "minecraft:pumpkin", "minecraft:melon", "minecraft:cocoa");
    public static final TagKey<Block> MINEABLE_WITH_AXE = tag("mineable/axe", "#minecraft:logs", "#minecraft:planks", "#minecraft:fences", "minecraft:chest", "minecraft:crafting_table", "minecraft:bookshelf", "minecraft:barrel", "minecraft:oak_door", "minecraft:oak_stairs", "minecraft:oak_slab");
    /**
     * Far shorter than the game's tag: ores such as diamond_ore are missing, so here they fall in
     * no mineable tag at all.
     */
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = tag("mineable/pickaxe", "minecraft:stone", "minecraft:cobblestone", "minecraft:stone_bricks", "minecraft:obsidian", "minecraft:iron_block", "minecraft:bell", "minecraft:furnace", "minecraft:deepslate", "minecraft:netherrack", "minecraft:end_stone", "minecraft:sandstone", "minecraft:blackstone", "minecraft:basalt", "minecraft:iron_bars", "minecraft:emerald_block");
    public static final TagKey<Block> MINEABLE_WITH_SHOVEL = tag("mineable/shovel", "minecraft:dirt", "minecraft:grass_block", "minecraft:sand", "minecraft:red_sand", "minecraft:gravel", "minecraft:clay", "minecraft:snow_block", "minecraft:soul_sand", "minecraft:soul_soil", "minecraft:dirt_path", "minecraft:farmland", "minecraft:coarse_dirt", "minecraft:podzol", "minecraft:mycelium");
    public static final TagKey<Block> MINEABLE_WITH_HOE = tag("mineable/hoe", "#minecraft:leaves", "minecraft:hay_block", "minecraft:sculk", "minecraft:sculk_catalyst", "minecraft:target");
    public static final TagKey<Block> NEEDS_DIAMOND_TOOL = tag("needs_diamond_tool", "minecraft:obsidian", "minecraft:crying_obsidian", "minecraft:netherite_block", "minecraft:respawn_anchor", "minecraft:ancient_debris");
    public static final TagKey<Block> NEEDS_IRON_TOOL = tag("needs_iron_tool", "minecraft:diamond_block", "minecraft:diamond_ore", "minecraft:emerald_block", "minecraft:emerald_ore", "minecraft:gold_block", "minecraft:gold_ore");
    public static final TagKey<Block> NEEDS_STONE_TOOL = tag("needs_stone_tool", "minecraft:iron_block", "minecraft:iron_ore", "minecraft:lapis_block");
    public static final TagKey<Block> INCORRECT_FOR_NETHERITE_TOOL = tag("incorrect_for_netherite_tool");
    public static final TagKey<Block> INCORRECT_FOR_DIAMOND_TOOL = tag("incorrect_for_diamond_tool");
    public static final TagKey<Block> INCORRECT_FOR_IRON_TOOL = tag("incorrect_for_iron_tool", "#minecraft:needs_diamond_tool");
    public static final TagKey<Block> INCORRECT_FOR_STONE_TOOL = tag("incorrect_for_stone_tool", "#minecraft:needs_diamond_tool", "#minecraft:needs_iron_tool");
    public static final TagKey<Block> INCORRECT_FOR_WOODEN_TOOL = tag("incorrect_for_wooden_tool", "#minecraft:needs_diamond_tool", "#minecraft:needs_iron_tool", "#minecraft:needs_stone_tool");
    public static final TagKey<Block> DIRT = tag("dirt", "minecraft:dirt", "minecraft:grass_block", "minecraft:podzol", "minecraft:coarse_dirt", "minecraft:mycelium", "minecraft:rooted_dirt", "minecraft:moss_block", "minecraft:mud", "minecraft:muddy_mangrove_roots");
    public static final TagKey<Block> SAND = tag("sand", "minecraft:sand", "minecraft:red_sand", "minecraft:suspicious_sand");

    private static TagKey<Block> tag(String name, String... ids) { return TagKey.withDefaults(TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name)), ids); }
    private BlockTags() {}
}
