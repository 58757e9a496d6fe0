// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.ColorRGBA;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

// Each vanilla block the mod names, registered under its vanilla id with the vanilla class the mod tests for.
public class Blocks {
    public static final Block AIR = register("air", new AirBlock(Properties.of().noCollission().noLootTable().air().replaceable()));
    /**
     * No block here sets a note-block instrument, which the game gives to blocks such as stone,
     * gravel and glass.
     */
    public static final Block STONE = register("stone", new Block(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(1.5f, 6f)));
    public static final Block GRANITE = register("granite", new Block(Properties.of().mapColor(MapColor.DIRT).requiresCorrectToolForDrops().strength(1.5f, 6f)));
    public static final Block DIORITE = register("diorite", new Block(Properties.of().mapColor(MapColor.QUARTZ).requiresCorrectToolForDrops().strength(1.5f, 6f)));
    public static final Block ANDESITE = register("andesite", new Block(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(1.5f, 6f)));
    /**
     * The game gives calcite strength 0.75 and resistance 0.75, not stone's 1.5 and 6.
     */
    public static final Block CALCITE = register("calcite", new Block(Properties.of().mapColor(MapColor.QUARTZ).requiresCorrectToolForDrops().strength(1.5f, 6f)));
    public static final Block TUFF = register("tuff", new Block(Properties.of().mapColor(MapColor.COLOR_GRAY).requiresCorrectToolForDrops().strength(1.5f, 6f)));
    public static final Block DEEPSLATE = register("deepslate", new RotatedPillarBlock(Properties.of().mapColor(MapColor.DEEPSLATE).requiresCorrectToolForDrops().strength(3f, 6f).sound(SoundType.DEEPSLATE)));
    public static final Block COBBLED_DEEPSLATE = register("cobbled_deepslate", new Block(Properties.of().mapColor(MapColor.DEEPSLATE).requiresCorrectToolForDrops().strength(3.5f, 6f).sound(SoundType.DEEPSLATE)));
    public static final Block POLISHED_DEEPSLATE = register("polished_deepslate", new Block(Properties.of().mapColor(MapColor.DEEPSLATE).requiresCorrectToolForDrops().strength(3.5f, 6f).sound(SoundType.DEEPSLATE)));
    public static final Block DEEPSLATE_TILES = register("deepslate_tiles", new Block(Properties.of().mapColor(MapColor.DEEPSLATE).requiresCorrectToolForDrops().strength(3.5f, 6f).sound(SoundType.DEEPSLATE)));
    public static final Block REINFORCED_DEEPSLATE = register("reinforced_deepslate", new Block(Properties.of().mapColor(MapColor.DEEPSLATE).strength(55f, 1200f).sound(SoundType.DEEPSLATE)));
    /**
     * Grass block and mycelium are plain blocks, without the snowy state their game classes add;
     * podzol below is the same.
     */
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().mapColor(MapColor.GRASS).randomTicks().strength(0.6f).sound(SoundType.GRASS)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5f).sound(SoundType.GRAVEL)));
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5f).sound(SoundType.GRAVEL)));
    public static final Block ROOTED_DIRT = register("rooted_dirt", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5f).sound(SoundType.GRAVEL)));
    public static final Block PODZOL = register("podzol", new Block(Properties.of().mapColor(MapColor.PODZOL).strength(0.5f).sound(SoundType.GRAVEL)));
    public static final Block MYCELIUM = register("mycelium", new Block(Properties.of().mapColor(MapColor.COLOR_PURPLE).randomTicks().strength(0.6f).sound(SoundType.GRASS)));
    public static final Block MUD = register("mud", new Block(Properties.of().mapColor(MapColor.COLOR_GRAY).strength(0.5f).sound(SoundType.MUD)));
    public static final Block FARMLAND = register("farmland", new FarmBlock(Properties.of().mapColor(MapColor.DIRT).randomTicks().strength(0.6f).sound(SoundType.GRAVEL)));
    public static final Block DIRT_PATH = register("dirt_path", new DirtPathBlock(Properties.of().mapColor(MapColor.DIRT).strength(0.65f).sound(SoundType.GRASS)));
    public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(2f, 6f)));
    public static final Block MOSSY_COBBLESTONE = register("mossy_cobblestone", new Block(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(2f, 6f)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.of().mapColor(MapColor.WOOD).strength(2f, 3f).sound(SoundType.WOOD).ignitedByLava()));
    /**
     * One map color on every axis, where the game colors a log's bark sides apart from its ends.
     */
    public static final Block OAK_LOG = register("oak_log", new RotatedPillarBlock(Properties.of().mapColor(MapColor.WOOD).strength(2f).sound(SoundType.WOOD).ignitedByLava()));
    /**
     * Leaves refuse every spawn here; the game lets ocelots and parrots spawn on them.
     */
    public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(Properties.of().mapColor(MapColor.PLANT).strength(0.2f).randomTicks().sound(SoundType.GRASS).noOcclusion().isValidSpawn((s, l, p, e) -> false).isSuffocating((s, l, p) -> false).isViewBlocking((s, l, p) -> false).ignitedByLava().pushReaction(PushReaction.DESTROY)));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().mapColor(MapColor.STONE).strength(-1f, 3600000f).noLootTable().isValidSpawn((s, l, p, e) -> false)));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().mapColor(MapColor.WATER).replaceable().noCollission().strength(100f).pushReaction(PushReaction.DESTROY).noLootTable().liquid()));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, Properties.of().mapColor(MapColor.FIRE).replaceable().noCollission().randomTicks().strength(100f).lightLevel(s -> 15).pushReaction(PushReaction.DESTROY).noLootTable().liquid()));
    public static final Block SAND = register("sand", new ColoredFallingBlock(new ColorRGBA(14406560), Properties.of().mapColor(MapColor.SAND).strength(0.5f).sound(SoundType.SAND)));
    public static final Block RED_SAND = register("red_sand", new ColoredFallingBlock(new ColorRGBA(11098145), Properties.of().mapColor(MapColor.COLOR_ORANGE).strength(0.5f).sound(SoundType.SAND)));
    public static final Block GRAVEL = register("gravel", new ColoredFallingBlock(new ColorRGBA(-8356741), Properties.of().mapColor(MapColor.STONE).strength(0.6f).sound(SoundType.GRAVEL)));
    public static final Block GOLD_BLOCK = register("gold_block", new Block(Properties.of().mapColor(MapColor.GOLD).requiresCorrectToolForDrops().strength(3f, 6f).sound(SoundType.METAL)));
    public static final Block IRON_BLOCK = register("iron_block", new Block(Properties.of().mapColor(MapColor.METAL).requiresCorrectToolForDrops().strength(5f, 6f).sound(SoundType.METAL)));
    public static final Block DIAMOND_BLOCK = register("diamond_block", new Block(Properties.of().mapColor(MapColor.DIAMOND).requiresCorrectToolForDrops().strength(5f, 6f).sound(SoundType.METAL)));
    public static final Block EMERALD_BLOCK = register("emerald_block", new Block(Properties.of().mapColor(MapColor.EMERALD).requiresCorrectToolForDrops().strength(5f, 6f).sound(SoundType.METAL)));
    public static final Block SANDSTONE = register("sandstone", new Block(Properties.of().mapColor(MapColor.SAND).requiresCorrectToolForDrops().strength(0.8f)));
    public static final Block CHISELED_SANDSTONE = register("chiseled_sandstone", new Block(Properties.of().mapColor(MapColor.SAND).requiresCorrectToolForDrops().strength(0.8f)));
    public static final Block CUT_SANDSTONE = register("cut_sandstone", new Block(Properties.of().mapColor(MapColor.SAND).requiresCorrectToolForDrops().strength(0.8f)));
    public static final Block SMOOTH_SANDSTONE = register("smooth_sandstone", new Block(Properties.of().mapColor(MapColor.SAND).requiresCorrectToolForDrops().strength(2f, 6f)));
    public static final Block GLASS = register("glass", new TransparentBlock(Properties.of().strength(0.3f).sound(SoundType.GLASS).noOcclusion().isValidSpawn((s, l, p, e) -> false).isRedstoneConductor((s, l, p) -> false).isSuffocating((s, l, p) -> false).isViewBlocking((s, l, p) -> false)));
    public static final Block SHORT_GRASS = register("short_grass", new TallGrassBlock(Properties.of().mapColor(MapColor.PLANT).replaceable().noCollission().instabreak().sound(SoundType.GRASS).ignitedByLava().pushReaction(PushReaction.DESTROY)));
    public static final Block SEAGRASS = register("seagrass", new SeagrassBlock(Properties.of().mapColor(MapColor.WATER).replaceable().noCollission().instabreak().sound(SoundType.WET_GRASS).pushReaction(PushReaction.DESTROY)));
    public static final Block TALL_SEAGRASS = register("tall_seagrass", new TallSeagrassBlock(Properties.of().mapColor(MapColor.WATER).replaceable().noCollission().instabreak().sound(SoundType.WET_GRASS).pushReaction(PushReaction.DESTROY)));
    public static final Block KELP = register("kelp", new KelpBlock(Properties.of().mapColor(MapColor.WATER).noCollission().randomTicks().instabreak().sound(SoundType.WET_GRASS).pushReaction(PushReaction.DESTROY)));
    public static final Block KELP_PLANT = register("kelp_plant", new KelpPlantBlock(Properties.of().mapColor(MapColor.WATER).noCollission().instabreak().sound(SoundType.WET_GRASS).pushReaction(PushReaction.DESTROY)));
    public static final Block BRICKS = register("bricks", new Block(Properties.of().mapColor(MapColor.COLOR_RED).requiresCorrectToolForDrops().strength(2f, 6f)));
    /**
     * A plain block, so TNT cannot be primed as the game's TNT class allows.
     */
    public static final Block TNT = register("tnt", new Block(Properties.of().mapColor(MapColor.FIRE).instabreak().sound(SoundType.GRASS).ignitedByLava().isRedstoneConductor((s, l, p) -> false)));
    public static final Block BOOKSHELF = register("bookshelf", new Block(Properties.of().mapColor(MapColor.WOOD).strength(1.5f).sound(SoundType.WOOD).ignitedByLava()));
    /**
     * Plain block, without the game's book-slot states or block entity.
     */
    public static final Block CHISELED_BOOKSHELF = register("chiseled_bookshelf", new Block(Properties.of().mapColor(MapColor.WOOD).strength(1.5f).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block OBSIDIAN = register("obsidian", new Block(Properties.of().mapColor(MapColor.COLOR_BLACK).requiresCorrectToolForDrops().strength(50f, 1200f)));
    public static final Block TORCH = register("torch", new TorchBlock(Properties.of().noCollission().instabreak().lightLevel(s -> 14).sound(SoundType.WOOD).pushReaction(PushReaction.DESTROY)));
    public static final Block WALL_TORCH = register("wall_torch", new WallTorchBlock(Properties.of().noCollission().instabreak().lightLevel(s -> 14).sound(SoundType.WOOD).pushReaction(PushReaction.DESTROY)));
    /**
     * Fire and soul fire are plain blocks, so they neither spread nor burn out as the game's fire
     * classes do.
     */
    public static final Block FIRE = register("fire", new Block(Properties.of().mapColor(MapColor.FIRE).replaceable().noCollission().instabreak().lightLevel(s -> 15).sound(SoundType.WOOL).pushReaction(PushReaction.DESTROY).noLootTable()));
    public static final Block SOUL_FIRE = register("soul_fire", new Block(Properties.of().mapColor(MapColor.COLOR_LIGHT_BLUE).replaceable().noCollission().instabreak().lightLevel(s -> 10).sound(SoundType.WOOL).pushReaction(PushReaction.DESTROY).noLootTable()));
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.5f).sound(SoundType.WOOD).ignitedByLava()));
    /**
     * Both chests use ChestBlock; the game gives the trapped chest its own class, which gives off
     * redstone power while open.
     */
    public static final Block TRAPPED_CHEST = register("trapped_chest", new ChestBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.5f).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block BARREL = register("barrel", new BarrelBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.5f).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block CRAFTING_TABLE = register("crafting_table", new Block(Properties.of().mapColor(MapColor.WOOD).strength(2.5f).sound(SoundType.WOOD).ignitedByLava()));
    /**
     * Furnaces get only a facing: no lit state and no light, where the game's furnaces glow at
     * level 13 while lit.
     */
    public static final Block FURNACE = register("furnace", new HorizontalBlock(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(3.5f)));
    public static final Block BLAST_FURNACE = register("blast_furnace", new HorizontalBlock(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(3.5f)));
    public static final Block SMOKER = register("smoker", new HorizontalBlock(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(3.5f)));
    public static final Block CARTOGRAPHY_TABLE = register("cartography_table", new Block(Properties.of().mapColor(MapColor.WOOD).strength(2.5f).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block FLETCHING_TABLE = register("fletching_table", new Block(Properties.of().mapColor(MapColor.WOOD).strength(2.5f).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block SMITHING_TABLE = register("smithing_table", new Block(Properties.of().mapColor(MapColor.WOOD).strength(2.5f).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block LOOM = register("loom", new HorizontalBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.5f).sound(SoundType.WOOD).ignitedByLava()));
    /**
     * The game's lectern also has powered and has-book states.
     */
    public static final Block LECTERN = register("lectern", new HorizontalBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.5f).sound(SoundType.WOOD).ignitedByLava()));
    /**
     * Plain block, without the game's fill-level state.
     */
    public static final Block COMPOSTER = register("composter", new Block(Properties.of().mapColor(MapColor.WOOD).strength(0.6f).sound(SoundType.WOOD).ignitedByLava()));
    /**
     * No bottle-slot states, unlike the game's brewing stand.
     */
    public static final Block BREWING_STAND = register("brewing_stand", new Block(Properties.of().requiresCorrectToolForDrops().strength(0.5f).lightLevel(s -> 1).noOcclusion()));
    public static final Block CAULDRON = register("cauldron", new Block(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(2f).noOcclusion()));
    /**
     * Water and powder-snow cauldrons here lack the game's fill-level state.
     */
    public static final Block WATER_CAULDRON = register("water_cauldron", new Block(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(2f).noOcclusion()));
    public static final Block LAVA_CAULDRON = register("lava_cauldron", new Block(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(2f).noOcclusion().lightLevel(s -> 15)));
    public static final Block POWDER_SNOW_CAULDRON = register("powder_snow_cauldron", new Block(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(2f).noOcclusion()));
    /**
     * The game's grindstone also has a face state for floor, wall or ceiling mounting.
     */
    public static final Block GRINDSTONE = register("grindstone", new HorizontalBlock(Properties.of().mapColor(MapColor.METAL).requiresCorrectToolForDrops().strength(2f, 6f).sound(SoundType.STONE).pushReaction(PushReaction.BLOCK)));
    public static final Block STONECUTTER = register("stonecutter", new HorizontalBlock(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(3.5f)));
    public static final Block BELL = register("bell", new BellBlock(Properties.of().mapColor(MapColor.GOLD).forceSolidOn().strength(5f).sound(SoundType.ANVIL).pushReaction(PushReaction.DESTROY)));
    public static final Block RED_BED = register("red_bed", new BedBlock(DyeColor.RED, Properties.of().mapColor(MapColor.COLOR_RED).sound(SoundType.WOOD).strength(0.2f).noOcclusion().ignitedByLava().pushReaction(PushReaction.DESTROY)));
    public static final Block LADDER = register("ladder", new LadderBlock(Properties.of().forceSolidOff().strength(0.4f).sound(SoundType.LADDER).noOcclusion().pushReaction(PushReaction.DESTROY)));
    public static final Block SCAFFOLDING = register("scaffolding", new ScaffoldingBlock(Properties.of().mapColor(MapColor.SAND).noCollission().sound(SoundType.SCAFFOLDING).dynamicShape().pushReaction(PushReaction.DESTROY)));
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(BlockSetType.OAK, Properties.of().mapColor(MapColor.WOOD).strength(3f).noOcclusion().ignitedByLava().pushReaction(PushReaction.DESTROY)));
    public static final Block IRON_DOOR = register("iron_door", new DoorBlock(BlockSetType.IRON, Properties.of().mapColor(MapColor.METAL).requiresCorrectToolForDrops().strength(5f).noOcclusion().pushReaction(PushReaction.DESTROY)));
    public static final Block IRON_TRAPDOOR = register("iron_trapdoor", new TrapDoorBlock(BlockSetType.IRON, Properties.of().mapColor(MapColor.METAL).requiresCorrectToolForDrops().strength(5f).noOcclusion().isValidSpawn((s, l, p, e) -> false)));
    public static final Block IRON_BARS = register("iron_bars", new IronBarsBlock(Properties.of().requiresCorrectToolForDrops().strength(5f, 6f).sound(SoundType.METAL).noOcclusion()));
    public static final Block COBBLESTONE_STAIRS = register("cobblestone_stairs", new StairBlock(COBBLESTONE.defaultBlockState(), Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(2f, 6f)));
    public static final Block STONE_BRICKS = register("stone_bricks", new Block(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(1.5f, 6f)));
    public static final Block MOSSY_STONE_BRICKS = register("mossy_stone_bricks", new Block(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(1.5f, 6f)));
    public static final Block CRACKED_STONE_BRICKS = register("cracked_stone_bricks", new Block(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(1.5f, 6f)));
    public static final Block STONE_BRICK_STAIRS = register("stone_brick_stairs", new StairBlock(STONE_BRICKS.defaultBlockState(), Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(1.5f, 6f)));
    public static final Block STONE_BRICK_SLAB = register("stone_brick_slab", new SlabBlock(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(1.5f, 6f)));
    public static final Block STONE_BRICK_WALL = register("stone_brick_wall", new WallBlock(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(1.5f, 6f).forceSolidOn()));
    public static final Block BRICK_STAIRS = register("brick_stairs", new StairBlock(BRICKS.defaultBlockState(), Properties.of().mapColor(MapColor.COLOR_RED).requiresCorrectToolForDrops().strength(2f, 6f)));
    public static final Block BRICK_SLAB = register("brick_slab", new SlabBlock(Properties.of().mapColor(MapColor.COLOR_RED).requiresCorrectToolForDrops().strength(2f, 6f)));
    public static final Block BRICK_WALL = register("brick_wall", new WallBlock(Properties.of().mapColor(MapColor.COLOR_RED).requiresCorrectToolForDrops().strength(2f, 6f).forceSolidOn()));
    public static final Block QUARTZ_BLOCK = register("quartz_block", new Block(Properties.of().mapColor(MapColor.QUARTZ).requiresCorrectToolForDrops().strength(0.8f)));
    /**
     * A plain pillar; the game's hay class also lessens fall damage.
     */
    public static final Block HAY_BLOCK = register("hay_block", new RotatedPillarBlock(Properties.of().mapColor(MapColor.COLOR_YELLOW).strength(0.5f).sound(SoundType.GRASS)));
    public static final Block JACK_O_LANTERN = register("jack_o_lantern", new HorizontalBlock(Properties.of().mapColor(MapColor.COLOR_ORANGE).strength(1f).sound(SoundType.WOOD).lightLevel(s -> 15).isValidSpawn((s, l, p, e) -> true).pushReaction(PushReaction.DESTROY)));
    public static final Block CACTUS = register("cactus", new CactusBlock(Properties.of().mapColor(MapColor.PLANT).randomTicks().strength(0.4f).sound(SoundType.WOOL).pushReaction(PushReaction.DESTROY)));
    public static final Block WHEAT = register("wheat", new CropBlock(Properties.of().mapColor(MapColor.PLANT).noCollission().randomTicks().instabreak().sound(SoundType.CROP).pushReaction(PushReaction.DESTROY)));
    public static final Block SNOW = register("snow", new SnowLayerBlock(Properties.of().mapColor(MapColor.SNOW).replaceable().forceSolidOff().randomTicks().strength(0.1f).requiresCorrectToolForDrops().sound(SoundType.SNOW).pushReaction(PushReaction.DESTROY)));
    public static final Block SNOW_BLOCK = register("snow_block", new Block(Properties.of().mapColor(MapColor.SNOW).requiresCorrectToolForDrops().strength(0.2f).sound(SoundType.SNOW)));
    /**
     * Plain block, so nothing sinks in or freezes, unlike the game's powder snow.
     */
    public static final Block POWDER_SNOW = register("powder_snow", new Block(Properties.of().mapColor(MapColor.SNOW).strength(0.25f).sound(SoundType.POWDER_SNOW).dynamicShape().noOcclusion().isRedstoneConductor((s, l, p) -> false)));
    public static final Block NETHERRACK = register("netherrack", new Block(Properties.of().mapColor(MapColor.NETHER).requiresCorrectToolForDrops().strength(0.4f).sound(SoundType.NETHERRACK)));
    /**
     * Plain blocks; the game's nylium turns to netherrack when covered and can be bonemealed.
     */
    public static final Block CRIMSON_NYLIUM = register("crimson_nylium", new Block(Properties.of().mapColor(MapColor.CRIMSON_NYLIUM).requiresCorrectToolForDrops().strength(0.4f).sound(SoundType.NYLIUM).randomTicks()));
    public static final Block WARPED_NYLIUM = register("warped_nylium", new Block(Properties.of().mapColor(MapColor.WARPED_NYLIUM).requiresCorrectToolForDrops().strength(0.4f).sound(SoundType.NYLIUM).randomTicks()));
    /**
     * Keeps the 0.4 speed factor but, as a plain block, lacks the game's lower collision box and
     * bubble columns.
     */
    public static final Block SOUL_SAND = register("soul_sand", new Block(Properties.of().mapColor(MapColor.COLOR_BROWN).strength(0.5f).speedFactor(0.4f).sound(SoundType.SOUL_SAND)));
    public static final Block SOUL_SOIL = register("soul_soil", new Block(Properties.of().mapColor(MapColor.COLOR_BROWN).strength(0.5f).sound(SoundType.SOUL_SOIL)));
    public static final Block BASALT = register("basalt", new RotatedPillarBlock(Properties.of().mapColor(MapColor.COLOR_BLACK).requiresCorrectToolForDrops().strength(1.25f, 4.2f).sound(SoundType.BASALT)));
    public static final Block POLISHED_BASALT = register("polished_basalt", new RotatedPillarBlock(Properties.of().mapColor(MapColor.COLOR_BLACK).requiresCorrectToolForDrops().strength(1.25f, 4.2f).sound(SoundType.BASALT)));
    public static final Block SMOOTH_BASALT = register("smooth_basalt", new Block(Properties.of().mapColor(MapColor.COLOR_BLACK).requiresCorrectToolForDrops().strength(1.25f, 4.2f).sound(SoundType.BASALT)));
    public static final Block BLACKSTONE = register("blackstone", new Block(Properties.of().mapColor(MapColor.COLOR_BLACK).requiresCorrectToolForDrops().strength(1.5f, 6f)));
    public static final Block ANCIENT_DEBRIS = register("ancient_debris", new Block(Properties.of().mapColor(MapColor.COLOR_BLACK).requiresCorrectToolForDrops().strength(30f, 1200f).sound(SoundType.ANCIENT_DEBRIS)));
    public static final Block END_STONE = register("end_stone", new Block(Properties.of().mapColor(MapColor.SAND).requiresCorrectToolForDrops().strength(3f, 9f)));
    public static final Block CHORUS_PLANT = register("chorus_plant", new ChorusPlantBlock(Properties.of().mapColor(MapColor.COLOR_PURPLE).forceSolidOff().strength(0.4f).sound(SoundType.WOOD).noOcclusion().pushReaction(PushReaction.DESTROY)));
    public static final Block CHORUS_FLOWER = register("chorus_flower", new ChorusFlowerBlock(CHORUS_PLANT, Properties.of().mapColor(MapColor.COLOR_PURPLE).forceSolidOff().randomTicks().strength(0.4f).sound(SoundType.WOOD).noOcclusion().isValidSpawn((s, l, p, e) -> false).pushReaction(PushReaction.DESTROY)));
    public static final Block DRAGON_EGG = register("dragon_egg", new DragonEggBlock(Properties.of().mapColor(MapColor.COLOR_BLACK).strength(3f, 9f).lightLevel(s -> 1).noOcclusion()));
    /**
     * Plain block without the game's tip direction, thickness and waterlogged states.
     */
    public static final Block POINTED_DRIPSTONE = register("pointed_dripstone", new Block(Properties.of().mapColor(MapColor.COLOR_BROWN).forceSolidOn().noOcclusion().sound(SoundType.POINTED_DRIPSTONE).randomTicks().strength(1.5f, 3f).dynamicShape().pushReaction(PushReaction.DESTROY)));
    /**
     * The sculk blocks are plain blocks, so none have the game's states, such as the sensor's
     * phase or the shrieker's shrieking flag.
     */
    public static final Block SCULK = register("sculk", new Block(Properties.of().mapColor(MapColor.COLOR_BLACK).strength(0.2f).sound(SoundType.SCULK)));
    public static final Block SCULK_VEIN = register("sculk_vein", new Block(Properties.of().mapColor(MapColor.COLOR_BLACK).forceSolidOn().noCollission().strength(0.2f).sound(SoundType.SCULK_VEIN).pushReaction(PushReaction.DESTROY)));
    public static final Block SCULK_CATALYST = register("sculk_catalyst", new Block(Properties.of().mapColor(MapColor.COLOR_BLACK).strength(3f, 3f).sound(SoundType.SCULK_CATALYST).lightLevel(s -> 6)));
    public static final Block SCULK_SHRIEKER = register("sculk_shrieker", new Block(Properties.of().mapColor(MapColor.COLOR_BLACK).strength(3f, 3f).sound(SoundType.SCULK_SHRIEKER)));
    public static final Block SCULK_SENSOR = register("sculk_sensor", new Block(Properties.of().mapColor(MapColor.COLOR_BLACK).forceSolidOn().strength(1.5f).sound(SoundType.SCULK_SENSOR).lightLevel(s -> 1)));
    public static final Block CALIBRATED_SCULK_SENSOR = register("calibrated_sculk_sensor", new Block(Properties.of().mapColor(MapColor.COLOR_BLACK).forceSolidOn().strength(1.5f).sound(SoundType.SCULK_SENSOR).lightLevel(s -> 1)));

    private static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block);
    }

    // Stand-in: furnaces, looms, lecterns, pumpkins... only need a horizontal FACING here.
    static class HorizontalBlock extends HorizontalDirectionalBlock {
        HorizontalBlock(Properties p) { super(p); }
        @Override protected void createBlockStateDefinition(net.minecraft.world.level.block.state.StateDefinition.Builder<Block, net.minecraft.world.level.block.state.BlockState> b) { b.add(FACING); }
        @Override public net.minecraft.world.level.block.state.BlockState getStateForPlacement(net.minecraft.world.item.context.BlockPlaceContext ctx) {
            return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
        }
    }

    static class AirBlock extends Block {
        AirBlock(Properties p) { super(p); }
        @Override protected net.minecraft.world.phys.shapes.VoxelShape getShape(net.minecraft.world.level.block.state.BlockState s, net.minecraft.world.level.BlockGetter l,
                net.minecraft.core.BlockPos p, net.minecraft.world.phys.shapes.CollisionContext c) { return net.minecraft.world.phys.shapes.Shapes.empty(); }
    }
}
