/*
 * Declares every block, block item, block entity type and the one creative tab through four
 * NeoForge DeferredRegisters. Java runs the static initializers top to bottom when the class first
 * loads, so each register call below only queues a name and a supplier. The suppliers run later,
 * during the game's registry events, and only once register(IEventBus) has attached the four
 * registers to the mod bus. Item and block entity suppliers call get() on block holders, so they
 * rely on blocks being registered before items and block entity types. A static block builds the
 * fertile/rich pairs through private helpers, and the tab's display callback pulls items from this
 * class and from the other mod registries in a fixed order.
 */
package com.example.villagefightsback;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ScaffoldingBlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers the mod's blocks, block items, block entities and the creative tab.
 */
public final class ModBlocks {

    /**
     * All four registers share one namespace string, so each name passed to register becomes an id
     * under it. A name must be unique within its own register but may repeat across registers, as
     * "memorial" and "limbo_gravel" do for a block, an item and a block entity type.
     */
    public static final DeferredRegister<Block> BLOCKS =
        DeferredRegister.create(BuiltInRegistries.BLOCK, "thevillagefightsback");
    /**
     * Block items queued here call get() on a block holder inside their supplier; that only works
     * because NeoForge fills the block registry before the item registry.
     */
    public static final DeferredRegister<Item> ITEMS =
        DeferredRegister.create(BuiltInRegistries.ITEM, "thevillagefightsback");
    /**
     * The tab register is created from a registry key rather than a registry instance;
     * DeferredRegister.create accepts either form.
     */
    public static final DeferredRegister<CreativeModeTab> TABS =
        DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "thevillagefightsback");
    /**
     * Each block entity type below names its owning block through that block's get(), so it also
     * depends on blocks being registered first.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
        DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "thevillagefightsback");

    /**
     * Only static members are used, so instances are never created.
     */
    private ModBlocks() {
    }

    /**
     * Built from empty properties: black map colour, hardness 50, blast resistance 1200, stone
     * sounds and a light level of 15 for every state.
     */
    public static final DeferredHolder<Block, Block> VILLAGE_BRAIN_NODE = BLOCKS.register(
        "village_brain_node",
        () -> new VillageBrainNodeBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.COLOR_BLACK)
            .strength(50.0F, 1200.0F)
            .sound(SoundType.STONE)
            .lightLevel(state -> 15)));

    /**
     * VILLAGE_BRAIN_NODE.get() sits inside the supplier and not in the field initializer, because
     * during class loading the holder is not yet bound and get() would fail.
     */
    public static final DeferredHolder<Item, Item> VILLAGE_BRAIN_NODE_ITEM = ITEMS.register(
        "village_brain_node",
        () -> new BlockItem(VILLAGE_BRAIN_NODE.get(), new Item.Properties()));

    /**
     * ofFullCopy carries over every scaffolding property, including its strength, sound and
     * collision settings, into the custom block class.
     */
    public static final DeferredHolder<Block, Block> CHEAP_SCAFFOLD = BLOCKS.register(
        "cheap_scaffold",
        () -> new CheapScaffoldBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.SCAFFOLDING)));

    /**
     * ScaffoldingBlockItem instead of a plain BlockItem, so placing against an existing block of
     * this type follows the vanilla scaffolding placement rules.
     */
    public static final DeferredHolder<Item, Item> CHEAP_SCAFFOLD_ITEM = ITEMS.register(
        "cheap_scaffold",
        () -> new ScaffoldingBlockItem(CHEAP_SCAFFOLD.get(), new Item.Properties()));

    /**
     * Starts from a full copy of mossy cobblestone and overrides only light (7) and two
     * predicates. With both predicates returning false, an entity whose eyes are inside the block
     * takes no suffocation damage and gets no in-wall screen overlay.
     */
    public static final DeferredHolder<Block, Block> FAKE_COBBLESTONE = BLOCKS.register(
        "fake_cobblestone",
        () -> new FakeCobblestoneBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.MOSSY_COBBLESTONE)
            .lightLevel(state -> 7)
            // suffocation off, view-blocking off
            .isSuffocating((s, l, p) -> false)
            .isViewBlocking((s, l, p) -> false)));

    /**
     * TooltipBlockItem takes a translation key as its third argument; each such key here follows
     * the block.<namespace>.<name>.desc pattern.
     */
    public static final DeferredHolder<Item, Item> FAKE_COBBLESTONE_ITEM = ITEMS.register(
        "fake_cobblestone",
        () -> new TooltipBlockItem(FAKE_COBBLESTONE.get(), new Item.Properties(),
            "block.thevillagefightsback.fake_cobblestone.desc"));

    /**
     * Same overrides as the fake cobblestone, but on a full copy of obsidian, so hardness and
     * blast resistance come from obsidian.
     */
    public static final DeferredHolder<Block, Block> FAKE_OBSIDIAN = BLOCKS.register(
        "fake_obsidian",
        () -> new FakeObsidianBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OBSIDIAN)
            .lightLevel(state -> 7) // same backlight as fake cobblestone
            .isSuffocating((s, l, p) -> false)
            .isViewBlocking((s, l, p) -> false)));

    public static final DeferredHolder<Item, Item> FAKE_OBSIDIAN_ITEM = ITEMS.register(
        "fake_obsidian",
        () -> new TooltipBlockItem(FAKE_OBSIDIAN.get(), new Item.Properties(),
            "block.thevillagefightsback.fake_obsidian.desc"));

    // ---- Nodes.

    public static final DeferredHolder<Block, Block> GOLEM_FACTORY_NODE = BLOCKS.register(
        "golem_factory_node", () -> new GolemFactoryNodeBlock(nodeProps()));
    /**
     * The three node blocks each get their Properties from a separate nodeProps() call. ofFullCopy
     * builds a new object each time, so a later change to one node's properties stays with that
     * node.
     */
    public static final DeferredHolder<Item, Item> GOLEM_FACTORY_NODE_ITEM = ITEMS.register(
        "golem_factory_node",
        () -> new TooltipBlockItem(GOLEM_FACTORY_NODE.get(), new Item.Properties(),
            "block.thevillagefightsback.golem_factory_node.desc"));

    /**
     * Barracks node, built from the same nodeProps() template as the golem factory node.
     */
    public static final DeferredHolder<Block, Block> BARRACKS_NODE = BLOCKS.register(
        "barracks_node", () -> new BarracksNodeBlock(nodeProps()));
    public static final DeferredHolder<Item, Item> BARRACKS_NODE_ITEM = ITEMS.register(
        "barracks_node",
        () -> new TooltipBlockItem(BARRACKS_NODE.get(), new Item.Properties(),
            "block.thevillagefightsback.barracks_node.desc"));

    /**
     * Lure tower node, the third user of nodeProps().
     */
    public static final DeferredHolder<Block, Block> LURE_TOWER_NODE = BLOCKS.register(
        "lure_tower_node", () -> new LureTowerNodeBlock(nodeProps()));
    public static final DeferredHolder<Item, Item> LURE_TOWER_NODE_ITEM = ITEMS.register(
        "lure_tower_node",
        () -> new TooltipBlockItem(LURE_TOWER_NODE.get(), new Item.Properties(),
            "block.thevillagefightsback.lure_tower_node.desc"));

    /**
     * DEBRIS is a plain Block with no custom class. It behaves exactly like ancient debris apart
     * from its id and its drops.
     */
    public static final DeferredHolder<Block, Block> DEBRIS = BLOCKS.register(
        "debris", () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.ANCIENT_DEBRIS)));
    public static final DeferredHolder<Item, Item> DEBRIS_ITEM = ITEMS.register(
        "debris",
        () -> new TooltipBlockItem(DEBRIS.get(), new Item.Properties(),
            "block.thevillagefightsback.debris.desc"));

    /**
     * A vanilla SlabBlock, so it carries the slab type property (bottom, top, double) and two can
     * merge into one block space; strength and sound come from the quartz block copy.
     */
    public static final DeferredHolder<Block, Block> ELEGANT_STAND = BLOCKS.register(
        "elegant_stand",
        () -> new SlabBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.QUARTZ_BLOCK)));
    public static final DeferredHolder<Item, Item> ELEGANT_STAND_ITEM = ITEMS.register(
        "elegant_stand",
        () -> new TooltipBlockItem(ELEGANT_STAND.get(), new Item.Properties(),
            "block.thevillagefightsback.elegant_stand.desc"));

    /**
     * StairBlock needs a base state; obsidian's default state is passed for the behaviours stairs
     * delegate to their full block, while hardness and resistance come from the full copy of
     * obsidian's properties.
     */
    public static final DeferredHolder<Block, Block> OBSIDIAN_STAIRS = BLOCKS.register(
        "obsidian_stairs",
        () -> new StairBlock(Blocks.OBSIDIAN.defaultBlockState(), BlockBehaviour.Properties.ofFullCopy(Blocks.OBSIDIAN)));
    public static final DeferredHolder<Item, Item> OBSIDIAN_STAIRS_ITEM = ITEMS.register(
        "obsidian_stairs", () -> new BlockItem(OBSIDIAN_STAIRS.get(), new Item.Properties()));

    /**
     * Built from empty properties with hardness 3 and resistance 6. requiresCorrectToolForDrops
     * means it only drops when mined with a tool the block's tags accept. noOcclusion keeps
     * neighbouring faces rendered and stops it from shading light like a full cube.
     */
    public static final DeferredHolder<Block, Block> IRON_GOLEM_HEAD = BLOCKS.register(
        "iron_golem_head",
        () -> new IronGolemHeadBlock(BlockBehaviour.Properties.of()
            .mapColor(net.minecraft.world.level.material.MapColor.METAL)
            .strength(3.0F, 6.0F)
            .sound(net.minecraft.world.level.block.SoundType.METAL)
            .requiresCorrectToolForDrops()
            .noOcclusion()));
    public static final DeferredHolder<Item, Item> IRON_GOLEM_HEAD_ITEM = ITEMS.register(
        "iron_golem_head",
        () -> new TooltipBlockItem(IRON_GOLEM_HEAD.get(), new Item.Properties(),
            "block.thevillagefightsback.iron_golem_head.desc"));

    // ---- TNT.

    public static final DeferredHolder<Block, Block> BLUE_TNT = BLOCKS.register(
        "blue_tnt", () -> new BlueTntBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.TNT)));
    /**
     * Each TNT block starts from a full copy of vanilla TNT properties, so all share its instant
     * breaking and sound. Blue and green use their own classes, and the remaining three share
     * StructureTntBlock.
     */
    public static final DeferredHolder<Item, Item> BLUE_TNT_ITEM = ITEMS.register(
        "blue_tnt", () -> new BlockItem(BLUE_TNT.get(), new Item.Properties()));

    /**
     * Green TNT, with its own block class and the same copied TNT properties.
     */
    public static final DeferredHolder<Block, Block> GREEN_TNT = BLOCKS.register(
        "green_tnt",
        () -> new GreenTntBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.TNT)));
    public static final DeferredHolder<Item, Item> GREEN_TNT_ITEM = ITEMS.register(
        "green_tnt", () -> new BlockItem(GREEN_TNT.get(), new Item.Properties()));

    /**
     * Yellow passes a single resource location built by struct() to StructureTntBlock.
     */
    public static final DeferredHolder<Block, Block> YELLOW_TNT = BLOCKS.register(
        "yellow_tnt",
        () -> new StructureTntBlock(
            BlockBehaviour.Properties.ofFullCopy(Blocks.TNT),
            struct("iron_golem_factory")));
    public static final DeferredHolder<Item, Item> YELLOW_TNT_ITEM = ITEMS.register(
        "yellow_tnt", () -> new BlockItem(YELLOW_TNT.get(), new Item.Properties()));

    /**
     * Orange passes two locations, "barracks" and then "chests/barracks", which selects a
     * different StructureTntBlock constructor.
     */
    public static final DeferredHolder<Block, Block> ORANGE_TNT = BLOCKS.register(
        "orange_tnt",
        () -> new StructureTntBlock(
            BlockBehaviour.Properties.ofFullCopy(Blocks.TNT),
            struct("barracks"),
            struct("chests/barracks")));
    public static final DeferredHolder<Item, Item> ORANGE_TNT_ITEM = ITEMS.register(
        "orange_tnt", () -> new BlockItem(ORANGE_TNT.get(), new Item.Properties()));

    /**
     * Purple passes one location followed by an explicit null and -1, selecting the four-argument
     * StructureTntBlock constructor; how those two values are read is decided inside that class.
     */
    public static final DeferredHolder<Block, Block> PURPLE_TNT = BLOCKS.register(
        "purple_tnt",
        () -> new StructureTntBlock(
            BlockBehaviour.Properties.ofFullCopy(Blocks.TNT),
            struct("lure_tower_node"),
            null, -1));
    public static final DeferredHolder<Item, Item> PURPLE_TNT_ITEM = ITEMS.register(
        "purple_tnt", () -> new BlockItem(PURPLE_TNT.get(), new Item.Properties()));

    // ---- Reinforced glass.

    public static final DeferredHolder<Block, Block> REINFORCED_GLASS = BLOCKS.register(
        "reinforced_glass",
        () -> new ReinforcedGlassBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.COLOR_GREEN)
            .strength(30.0F, 1200.0F)
            .requiresCorrectToolForDrops()
            .sound(SoundType.GLASS)
            .noOcclusion()
            .isValidSpawn((s, l, p, e) -> false)
            .isRedstoneConductor((s, l, p) -> false)
            .isSuffocating((s, l, p) -> false)
            .isViewBlocking((s, l, p) -> false)));
    /**
     * The reinforced glass above has hardness 30, resistance 1200 and needs the correct tool to
     * drop. It blocks mob spawning, does not conduct redstone, does not suffocate and does not
     * block view. noOcclusion keeps the blocks behind it rendered.
     */
    public static final DeferredHolder<Item, Item> REINFORCED_GLASS_ITEM = ITEMS.register(
        "reinforced_glass", () -> new BlockItem(REINFORCED_GLASS.get(), new Item.Properties()));

    // ---- Protecting glass.

    public static final DeferredHolder<Block, Block> PROTECTING_GLASS = BLOCKS.register(
        "protecting_glass",
        () -> new ProtectingGlassBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.COLOR_LIGHT_BLUE)
            .strength(0.3F)
            .sound(SoundType.GLASS)
            .noOcclusion()
            .isValidSpawn((s, l, p, e) -> false)
            .isRedstoneConductor((s, l, p) -> false)
            .isSuffocating((s, l, p) -> false)
            .isViewBlocking((s, l, p) -> false)));
    /**
     * Protecting glass repeats the reinforced glass predicates but uses the one-argument
     * strength(0.3F), which sets hardness and resistance to the same value. It has no tool
     * requirement, so it breaks quickly by hand and still drops.
     */
    public static final DeferredHolder<Item, Item> PROTECTING_GLASS_ITEM = ITEMS.register(
        "protecting_glass", () -> new BlockItem(PROTECTING_GLASS.get(), new Item.Properties()));

    // ---- Spawn eggs.

    public static final DeferredHolder<Item, Item> WALL_DEFENDER_SPAWN = ITEMS.register(
        "wall_defender", () -> new WallDefenderSpawnEggItem(
            ModEntities.WALL_DEFENDER, 0x1B4A4A, 0x78EBF5,
            new Item.Properties()));

    /**
     * The two int arguments are 0xRRGGBB colours for the egg's background and highlight. This egg
     * points at the stage-4 wall defender type with its own colour pair.
     */
    public static final DeferredHolder<Item, Item> WALL_DEFENDER_STAGE4_SPAWN = ITEMS.register(
        "wall_defender_stage4", () -> new WallDefenderSpawnEggItem(
            ModEntities.WALL_DEFENDER_STAGE4, 0x6E3A10, 0xFFB020,
            new Item.Properties()));

    /**
     * NeoForge's DeferredSpawnEggItem takes the entity holder instead of a built EntityType, so
     * the type is resolved lazily rather than when the item is constructed.
     */
    public static final DeferredHolder<Item, Item> DEFENDER_GOLEM_SPAWN = ITEMS.register(
        "defender_golem", () -> new net.neoforged.neoforge.common.DeferredSpawnEggItem(
            ModEntities.DEFENDER_GOLEM, 0xDBD3D0, 0x78EBF5,
            new Item.Properties()));

    /**
     * The item id "brain_node_warden" differs from the entity field name; the egg spawns whatever
     * type ModEntities.UNLEASHED_BRAIN_NODE holds.
     */
    public static final DeferredHolder<Item, Item> BRAIN_NODE_WARDEN_SPAWN = ITEMS.register(
        "brain_node_warden", () -> new net.neoforged.neoforge.common.DeferredSpawnEggItem(
            ModEntities.UNLEASHED_BRAIN_NODE, 0x16331A, 0x55E07A,
            new Item.Properties()));

    // ---- Fertile block family + the "Rich" variants, both
    // emitting light level 5. Every pair's items are collected for the tab. ----

    public static final java.util.List<DeferredHolder<Item, Item>> FERTILE_RICH_ITEMS = new java.util.ArrayList<>();
    /**
     * Light level shared by the generated fertile/rich blocks and most fertile extras below. It is
     * a compile-time constant, so each lightLevel lambda sees the same value and changing it moves
     * all of them together.
     */
    public static final int FERTILE_LIGHT = 5;

    /**
     * SCULK has no branch of its own in registerFertileBlock, so it ends up as a plain Block just
     * as CUBE does.
     */
    private enum FertileKind { CUBE, FALLING, LOG, SCULK, LEAVES }

    /**
     * Registers two blocks and two items per base name, always fertile_ first and rich_ second,
     * built from the same vanilla block and kind. For base "dirt" this queues fertile_dirt then
     * rich_dirt, and their items join FERTILE_RICH_ITEMS in that order.
     */
    private static void registerFertileRich(String base, Block vanilla, FertileKind kind) {
        registerFertileBlock("fertile_" + base, vanilla, kind);
        registerFertileBlock("rich_" + base, vanilla, kind);
    }

    /**
     * Queues one block and a BlockItem under the same name and appends the item holder to
     * FERTILE_RICH_ITEMS. The list stores holders, not items, because the items do not exist until
     * the item registry event runs.
     */
    private static void registerFertileBlock(String name, Block vanilla, FertileKind kind) {
        // The supplier captures vanilla and kind and runs during block registration, when vanilla
        // blocks are already available.
        DeferredHolder<Block, Block> block = BLOCKS.register(name, () -> {
            // ofFullCopy gives a new Properties per supplier call, so the in-place edits that
            // follow only affect this one block.
            BlockBehaviour.Properties p = BlockBehaviour.Properties.ofFullCopy(vanilla);
            // These setters change p and return it, so the return value can be dropped. Every kind
            // gets emissive rendering, which draws it fully bright whatever the surrounding light,
            // and a light level of FERTILE_LIGHT.
            p.emissiveRendering((s, l, pos) -> true).lightLevel(state -> FERTILE_LIGHT);
            // FALLING requires vanilla to be a FallingBlock. Any other block passed with this kind
            // would throw ClassCastException inside the supplier during block registration.
            if (kind == FertileKind.FALLING) {
                // keeps the vanilla block's falling dust color
                int dust = ((net.minecraft.world.level.block.FallingBlock) vanilla)
                    .getDustColor(vanilla.defaultBlockState(),
                        net.minecraft.world.level.EmptyBlockGetter.INSTANCE, net.minecraft.core.BlockPos.ZERO);
                // The dust colour is read from vanilla's default state with the empty block getter
                // and the origin position, so no real world is involved. The result is wrapped in
                // ColorRGBA for the ColoredFallingBlock constructor, and the fertile sand and
                // gravel shed the same dust colour as their vanilla blocks.
                return new net.minecraft.world.level.block.ColoredFallingBlock(
                    new net.minecraft.util.ColorRGBA(dust), p);
            }
            // LOG builds a RotatedPillarBlock with an axis property, so orientation follows the
            // face clicked at placement; oak log, deepslate and basalt use this kind.
            if (kind == FertileKind.LOG) {
                return new net.minecraft.world.level.block.RotatedPillarBlock(p);
            }
            // noOcclusion is applied to p right before it goes into FertileLeavesBlock, so
            // neighbouring faces keep rendering through the leaves.
            if (kind == FertileKind.LEAVES) {
                return new FertileLeavesBlock(p.noOcclusion());
            }
            // CUBE and SCULK both fall through to a plain Block with the copied properties, so,
            // for example, fertile_sculk gains none of SculkBlock's behaviour.
            return new Block(p);
        });
        // The item shares the block's name, and its supplier defers block.get() until the item
        // registry event.
        FERTILE_RICH_ITEMS.add(ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties())));
    }

    static {
        // This static block must stay below the FERTILE_RICH_ITEMS, BLOCKS and ITEMS declarations,
        // because static initializers run in source order. Placed above them, those fields would
        // still be null, and add or register would throw NullPointerException while the class
        // loads.
        registerFertileRich("dirt", Blocks.DIRT, FertileKind.CUBE);
        registerFertileRich("stone", Blocks.STONE, FertileKind.CUBE);
        registerFertileRich("netherrack", Blocks.NETHERRACK, FertileKind.CUBE);
        registerFertileRich("end_stone", Blocks.END_STONE, FertileKind.CUBE);
        registerFertileRich("sculk", Blocks.SCULK, FertileKind.SCULK);
        // Sand and gravel are the only FALLING entries, so the FallingBlock cast in
        // registerFertileBlock only ever sees these two.
        registerFertileRich("sand", Blocks.SAND, FertileKind.FALLING);
        registerFertileRich("sandstone", Blocks.SANDSTONE, FertileKind.CUBE);
        registerFertileRich("gravel", Blocks.GRAVEL, FertileKind.FALLING);
        registerFertileRich("log", Blocks.OAK_LOG, FertileKind.LOG);
        registerFertileRich("deepslate", Blocks.DEEPSLATE, FertileKind.LOG); // pillar type
        registerFertileRich("leaves", Blocks.OAK_LEAVES, FertileKind.LEAVES);
        // Nether blocks
        registerFertileRich("blackstone", Blocks.BLACKSTONE, FertileKind.CUBE);
        registerFertileRich("basalt", Blocks.BASALT, FertileKind.LOG); // pillar type
        registerFertileRich("soul_sand", Blocks.SOUL_SAND, FertileKind.CUBE);
        registerFertileRich("soul_soil", Blocks.SOUL_SOIL, FertileKind.CUBE);
        // Sixteen calls produce 32 blocks and 32 items in the order fertile_dirt, rich_dirt,
        // fertile_stone, rich_stone and so on; the tab lists them in that same order.
        registerFertileRich("snow_block", Blocks.SNOW_BLOCK, FertileKind.CUBE);
    }

    // ---- Fertile family extras ----
    public static final DeferredHolder<Block, Block> FERTILE_STAIRS = BLOCKS.register("fertile_stairs",
        () -> new net.minecraft.world.level.block.StairBlock(Blocks.STONE.defaultBlockState(),
            BlockBehaviour.Properties.ofFullCopy(Blocks.STONE)));
    /**
     * The stairs above, this slab and the fence below copy plain stone properties. Unlike the
     * generated fertile blocks, they set neither emissive rendering nor a light level.
     */
    public static final DeferredHolder<Block, Block> FERTILE_SLAB = BLOCKS.register("fertile_slab",
        () -> new net.minecraft.world.level.block.SlabBlock(
            BlockBehaviour.Properties.ofFullCopy(Blocks.STONE)));
    public static final DeferredHolder<Block, Block> FERTILE_FENCE = BLOCKS.register("fertile_fence",
        () -> new net.minecraft.world.level.block.FenceBlock(
            BlockBehaviour.Properties.ofFullCopy(Blocks.STONE)));
    /**
     * Items for the stairs, slab and fence are queued after all three blocks; each supplier still
     * resolves its block lazily.
     */
    public static final DeferredHolder<Item, Item> FERTILE_STAIRS_ITEM = ITEMS.register("fertile_stairs",
        () -> new BlockItem(FERTILE_STAIRS.get(), new Item.Properties()));
    public static final DeferredHolder<Item, Item> FERTILE_SLAB_ITEM = ITEMS.register("fertile_slab",
        () -> new BlockItem(FERTILE_SLAB.get(), new Item.Properties()));
    public static final DeferredHolder<Item, Item> FERTILE_FENCE_ITEM = ITEMS.register("fertile_fence",
        () -> new BlockItem(FERTILE_FENCE.get(), new Item.Properties()));

    /**
     * A copy of vanilla iron bars given emissive rendering and light level 5; IronBarsBlock
     * handles its own connections to neighbours.
     */
    public static final DeferredHolder<Block, Block> FERTILE_IRON_BARS = BLOCKS.register("fertile_iron_bars",
        () -> new net.minecraft.world.level.block.IronBarsBlock(
            BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BARS)
                .emissiveRendering((s, l, p) -> true).lightLevel(state -> FERTILE_LIGHT)));
    public static final DeferredHolder<Item, Item> FERTILE_IRON_BARS_ITEM = ITEMS.register(
        "fertile_iron_bars", () -> new BlockItem(FERTILE_IRON_BARS.get(), new Item.Properties()));

    /**
     * Emissive rendering is set but lightLevel is not overridden, so this block keeps the light
     * level copied from short grass.
     */
    public static final DeferredHolder<Block, Block> FERTILE_GRASS = BLOCKS.register("fertile_grass",
        () -> new FertileGrassBlock(
            BlockBehaviour.Properties.ofFullCopy(Blocks.SHORT_GRASS)
                .emissiveRendering((s, l, p) -> true)));
    public static final DeferredHolder<Item, Item> FERTILE_GRASS_ITEM = ITEMS.register(
        "fertile_grass", () -> new BlockItem(FERTILE_GRASS.get(), new Item.Properties()));

    /**
     * Copies the kelp plant's properties, adding emissive rendering and light level 5.
     */
    public static final DeferredHolder<Block, Block> FERTILE_KELP = BLOCKS.register("fertile_kelp",
        () -> new FertileKelpBlock(
            BlockBehaviour.Properties.ofFullCopy(Blocks.KELP_PLANT)
                .emissiveRendering((s, l, p) -> true).lightLevel(state -> FERTILE_LIGHT)));
    public static final DeferredHolder<Item, Item> FERTILE_KELP_ITEM = ITEMS.register(
        "fertile_kelp", () -> new BlockItem(FERTILE_KELP.get(), new Item.Properties()));

    /**
     * Copies the dirt path's properties, adding emissive rendering and light level 5.
     */
    public static final DeferredHolder<Block, Block> INFESTED_PATH = BLOCKS.register("infested_path",
        () -> new InfestedPathBlock(
            BlockBehaviour.Properties.ofFullCopy(Blocks.DIRT_PATH)
                .emissiveRendering((s, l, p) -> true).lightLevel(state -> FERTILE_LIGHT)));
    public static final DeferredHolder<Item, Item> INFESTED_PATH_ITEM = ITEMS.register(
        "infested_path", () -> new BlockItem(INFESTED_PATH.get(), new Item.Properties()));

    /**
     * The planks block must be queued before its stairs: registration follows the order of
     * register calls, and the stairs supplier calls FERTILE_PLANKS.get().
     */
    public static final DeferredHolder<Block, Block> FERTILE_PLANKS = BLOCKS.register("fertile_planks",
        () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PLANKS)
            .emissiveRendering((s, l, p) -> true).lightLevel(state -> FERTILE_LIGHT)));
    /**
     * The base state comes from FERTILE_PLANKS.get(), which is bound by now because the planks
     * were queued earlier in the same register. Moving these stairs above the planks would make
     * that get() fail during registration.
     */
    public static final DeferredHolder<Block, Block> FERTILE_PLANKS_STAIRS = BLOCKS.register(
        "fertile_planks_stairs",
        () -> new net.minecraft.world.level.block.StairBlock(FERTILE_PLANKS.get().defaultBlockState(),
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PLANKS)
                .emissiveRendering((s, l, p) -> true).lightLevel(state -> FERTILE_LIGHT)));
    /**
     * The slab needs no base state, so it does not depend on the planks holder and only repeats
     * the same copied oak plank properties.
     */
    public static final DeferredHolder<Block, Block> FERTILE_PLANKS_SLAB = BLOCKS.register(
        "fertile_planks_slab",
        () -> new net.minecraft.world.level.block.SlabBlock(
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PLANKS)
                .emissiveRendering((s, l, p) -> true).lightLevel(state -> FERTILE_LIGHT)));
    /**
     * Cobblestone copy with the same emissive rendering and light level 5 as the other fertile
     * blocks.
     */
    public static final DeferredHolder<Block, Block> FERTILE_COBBLESTONE = BLOCKS.register(
        "fertile_cobblestone",
        () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.COBBLESTONE)
            .emissiveRendering((s, l, p) -> true).lightLevel(state -> FERTILE_LIGHT)));

    /**
     * Items for planks, planks stairs, planks slab and cobblestone, each resolving its block
     * lazily.
     */
    public static final DeferredHolder<Item, Item> FERTILE_PLANKS_ITEM = ITEMS.register(
        "fertile_planks", () -> new BlockItem(FERTILE_PLANKS.get(), new Item.Properties()));
    public static final DeferredHolder<Item, Item> FERTILE_PLANKS_STAIRS_ITEM = ITEMS.register(
        "fertile_planks_stairs", () -> new BlockItem(FERTILE_PLANKS_STAIRS.get(), new Item.Properties()));
    public static final DeferredHolder<Item, Item> FERTILE_PLANKS_SLAB_ITEM = ITEMS.register(
        "fertile_planks_slab", () -> new BlockItem(FERTILE_PLANKS_SLAB.get(), new Item.Properties()));
    public static final DeferredHolder<Item, Item> FERTILE_COBBLESTONE_ITEM = ITEMS.register(
        "fertile_cobblestone", () -> new BlockItem(FERTILE_COBBLESTONE.get(), new Item.Properties()));

    // ---- Chorus family: each plant and flower refer to their partner ----

    public static final DeferredHolder<Block, Block> FERTILE_CHORUS_PLANT = BLOCKS.register(
        "fertile_chorus_plant",
        () -> new FertileChorusPlantBlock(
            BlockBehaviour.Properties.ofFullCopy(Blocks.CHORUS_PLANT)
                .emissiveRendering((s, l, p) -> true).lightLevel(state -> FERTILE_LIGHT),
            () -> ModBlocks.FERTILE_CHORUS_FLOWER.get()));
    /**
     * The plant above reaches this flower through a supplier and the qualified name
     * ModBlocks.FERTILE_CHORUS_FLOWER. The plant is constructed first, before this flower exists.
     * Java also rejects a bare simple name inside an earlier static field's initializer, lambdas
     * included, as an illegal forward reference. The flower refers back to the already declared
     * plant by simple name.
     */
    public static final DeferredHolder<Block, Block> FERTILE_CHORUS_FLOWER = BLOCKS.register(
        "fertile_chorus_flower",
        () -> new FertileChorusFlowerBlock(
            BlockBehaviour.Properties.ofFullCopy(Blocks.CHORUS_FLOWER)
                .randomTicks().emissiveRendering((s, l, p) -> true).lightLevel(state -> FERTILE_LIGHT),
            () -> FERTILE_CHORUS_PLANT.get()));
    /**
     * Rich chorus plant, using the same qualified-name supplier pattern to reach
     * RICH_CHORUS_FLOWER before it is constructed.
     */
    public static final DeferredHolder<Block, Block> RICH_CHORUS_PLANT = BLOCKS.register(
        "rich_chorus_plant",
        () -> new FertileChorusPlantBlock(
            BlockBehaviour.Properties.ofFullCopy(Blocks.CHORUS_PLANT)
                .emissiveRendering((s, l, p) -> true).lightLevel(state -> FERTILE_LIGHT),
            () -> ModBlocks.RICH_CHORUS_FLOWER.get()));
    /**
     * randomTicks is added on top of the copied chorus flower properties for both flowers; the
     * plants do not set it here.
     */
    public static final DeferredHolder<Block, Block> RICH_CHORUS_FLOWER = BLOCKS.register(
        "rich_chorus_flower",
        () -> new FertileChorusFlowerBlock(
            BlockBehaviour.Properties.ofFullCopy(Blocks.CHORUS_FLOWER)
                .randomTicks().emissiveRendering((s, l, p) -> true).lightLevel(state -> FERTILE_LIGHT),
            () -> RICH_CHORUS_PLANT.get()));

    /**
     * The four chorus items are queued after all four blocks, each resolving its own block lazily.
     */
    public static final DeferredHolder<Item, Item> FERTILE_CHORUS_PLANT_ITEM = ITEMS.register(
        "fertile_chorus_plant", () -> new BlockItem(FERTILE_CHORUS_PLANT.get(), new Item.Properties()));
    public static final DeferredHolder<Item, Item> FERTILE_CHORUS_FLOWER_ITEM = ITEMS.register(
        "fertile_chorus_flower", () -> new BlockItem(FERTILE_CHORUS_FLOWER.get(), new Item.Properties()));
    public static final DeferredHolder<Item, Item> RICH_CHORUS_PLANT_ITEM = ITEMS.register(
        "rich_chorus_plant", () -> new BlockItem(RICH_CHORUS_PLANT.get(), new Item.Properties()));
    public static final DeferredHolder<Item, Item> RICH_CHORUS_FLOWER_ITEM = ITEMS.register(
        "rich_chorus_flower", () -> new BlockItem(RICH_CHORUS_FLOWER.get(), new Item.Properties()));

    // ---- Sculk catalyst pair ----

    public static final DeferredHolder<Block, Block> FERTILE_SCULK_CATALYST = BLOCKS.register(
        "fertile_sculk_catalyst",
        () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.SCULK_CATALYST)
            .emissiveRendering((s, l, p) -> true).lightLevel(state -> FERTILE_LIGHT)));
    /**
     * Both catalysts are plain Blocks with sculk catalyst properties, so they have none of the
     * vanilla catalyst's block entity or bloom state.
     */
    public static final DeferredHolder<Block, Block> RICH_SCULK_CATALYST = BLOCKS.register(
        "rich_sculk_catalyst",
        () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.SCULK_CATALYST)
            .emissiveRendering((s, l, p) -> true).lightLevel(state -> FERTILE_LIGHT)));
    public static final DeferredHolder<Item, Item> FERTILE_SCULK_CATALYST_ITEM = ITEMS.register(
        "fertile_sculk_catalyst",
        () -> new BlockItem(FERTILE_SCULK_CATALYST.get(), new Item.Properties()));
    public static final DeferredHolder<Item, Item> RICH_SCULK_CATALYST_ITEM = ITEMS.register(
        "rich_sculk_catalyst",
        () -> new BlockItem(RICH_SCULK_CATALYST.get(), new Item.Properties()));

    /**
     * DoorBlock requires a BlockSetType; OAK supplies the open and close sounds and lets the door
     * be opened by hand.
     */
    public static final DeferredHolder<Block, Block> FERTILE_DOOR = BLOCKS.register(
        "fertile_door",
        () -> new net.minecraft.world.level.block.DoorBlock(
            net.minecraft.world.level.block.state.properties.BlockSetType.OAK,
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_DOOR)
                .noOcclusion().emissiveRendering((s, l, p) -> true).lightLevel(state -> FERTILE_LIGHT)));
    /**
     * DoubleHighBlockItem places both door halves at once and refuses placement when the space
     * above is blocked.
     */
    public static final DeferredHolder<Item, Item> FERTILE_DOOR_ITEM = ITEMS.register(
        "fertile_door",
        () -> new net.minecraft.world.item.DoubleHighBlockItem(FERTILE_DOOR.get(), new Item.Properties()));

    // ---- Limbo Bed: unbreakable, no drops ----
    public static final DeferredHolder<Block, Block> LIMBO_BED = BLOCKS.register(
        "limbo_bed", () -> new LimboBedBlock(
            BlockBehaviour.Properties.of()
                .mapColor(MapColor.COLOR_BLACK)
                .strength(-1.0F, 3600000.0F)
                .sound(SoundType.STONE)
                .noOcclusion()
                .noLootTable()));
    /**
     * Destroy time -1 makes the bed unbreakable by players, resistance 3,600,000 holds it against
     * explosions, and noLootTable means it drops nothing even when removed another way.
     */
    public static final DeferredHolder<Item, Item> LIMBO_BED_ITEM = ITEMS.register(
        "limbo_bed", () -> new BlockItem(LIMBO_BED.get(), new Item.Properties()));

    // ---- Limbo Gravel ----
    public static final DeferredHolder<Block, Block> LIMBO_GRAVEL = BLOCKS.register(
        "limbo_gravel", () -> new LimboGravelBlock(
            BlockBehaviour.Properties.ofFullCopy(Blocks.GRAVEL).mapColor(MapColor.COLOR_BLACK)
                .noLootTable()));
    /**
     * The limbo gravel block above is a gravel copy with a black map colour and no loot table, and
     * it is paired with LIMBO_GRAVEL_BE further down.
     */
    public static final DeferredHolder<Item, Item> LIMBO_GRAVEL_ITEM = ITEMS.register(
        "limbo_gravel", () -> new BlockItem(LIMBO_GRAVEL.get(), new Item.Properties()));

    // ---- Memorial ----
    public static final DeferredHolder<Block, Block> MEMORIAL = BLOCKS.register(
        "memorial", () -> new MemorialBlock(
            BlockBehaviour.Properties.ofFullCopy(Blocks.DEEPSLATE_TILES)
                .mapColor(MapColor.DEEPSLATE).noOcclusion()));
    public static final DeferredHolder<Item, Item> MEMORIAL_ITEM = ITEMS.register(
        "memorial", () -> new BlockItem(MEMORIAL.get(), new Item.Properties()));
    /**
     * Builder.of ties MemorialBlockEntity's constructor to the memorial block, so the type is
     * valid only on that block; build(null) passes no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MemorialBlockEntity>>
        MEMORIAL_BE = BLOCK_ENTITIES.register("memorial",
            () -> BlockEntityType.Builder.of(MemorialBlockEntity::new,
                MEMORIAL.get()).build(null));

    // ---- Obliteration furnace: full light while lit ----
    public static final DeferredHolder<Block, Block> OBLITERATION_FURNACE = BLOCKS.register(
        "obliteration_furnace", () -> new ObliterationFurnaceBlock(
            BlockBehaviour.Properties.ofFullCopy(Blocks.BEDROCK).mapColor(MapColor.COLOR_PURPLE)
                .sound(SoundType.STONE)
                .lightLevel(state -> state.getValue(ObliterationFurnaceBlock.LIT) ? 15 : 0)));
    /**
     * The block above copies bedrock, so it is unbreakable. Its light level is read from the LIT
     * property per state: 15 when lit and 0 otherwise, so lighting it changes the light without
     * replacing the block. The block's states must include LIT, or getValue throws when light is
     * computed.
     */
    public static final DeferredHolder<Item, Item> OBLITERATION_FURNACE_ITEM = ITEMS.register(
        "obliteration_furnace",
        () -> new TooltipBlockItem(OBLITERATION_FURNACE.get(), new Item.Properties(),
            "block.thevillagefightsback.obliteration_furnace.desc"));
    /**
     * Furnace and limbo gravel block entity types follow the memorial pattern, each bound to the
     * single block it names.
     */
    public static final DeferredHolder<BlockEntityType<?>,
        BlockEntityType<ObliterationFurnaceBlockEntity>>
        OBLITERATION_FURNACE_BE = BLOCK_ENTITIES.register("obliteration_furnace",
            () -> BlockEntityType.Builder.of(
                ObliterationFurnaceBlockEntity::new,
                OBLITERATION_FURNACE.get()).build(null));

    // ---- Limbo gravel block entity ----
    public static final DeferredHolder<BlockEntityType<?>,
        BlockEntityType<LimboGravelBlockEntity>>
        LIMBO_GRAVEL_BE = BLOCK_ENTITIES.register("limbo_gravel",
            () -> BlockEntityType.Builder.of(
                LimboGravelBlockEntity::new,
                LIMBO_GRAVEL.get()).build(null));

    /**
     * An item with no block of its own, limited to one per stack.
     */
    public static final DeferredHolder<Item, Item> LIMBO_SOUL_GRAVEL = ITEMS.register(
        "limbo_soul_gravel", () -> new LimboSoulGravelItem(
            new Item.Properties().stacksTo(1)));

    // ---- Limbo egg ----
    public static final DeferredHolder<Block, Block> LIMBO_EGG = BLOCKS.register(
        "limbo_egg", () -> new LimboEggBlock(
            BlockBehaviour.Properties.ofFullCopy(Blocks.DRAGON_EGG).mapColor(MapColor.COLOR_BLACK)
                .randomTicks()));
    /**
     * The limbo egg above copies the dragon egg's properties with a black map colour and adds
     * randomTicks so the block receives random ticks.
     */
    public static final DeferredHolder<Item, Item> LIMBO_EGG_ITEM = ITEMS.register(
        "limbo_egg",
        () -> new TooltipBlockItem(LIMBO_EGG.get(), new Item.Properties(),
            "block.thevillagefightsback.limbo_egg.desc"));

    /**
     * Built from empty properties: hardness 50, resistance 1200, needs the correct tool to drop,
     * constant light 15, and no mob may spawn on it.
     */
    public static final DeferredHolder<Block, Block> FORGOTTEN_GLOWSTONE = BLOCKS.register(
        "forgotten_glowstone", () -> new Block(BlockBehaviour.Properties.of()
            .mapColor(MapColor.COLOR_GREEN).strength(50.0F, 1200.0F)
            .requiresCorrectToolForDrops().sound(SoundType.GLASS)
            .lightLevel(state -> 15).isValidSpawn((s, l, p, e) -> false)));
    public static final DeferredHolder<Item, Item> FORGOTTEN_GLOWSTONE_ITEM = ITEMS.register(
        "forgotten_glowstone",
        () -> new TooltipBlockItem(FORGOTTEN_GLOWSTONE.get(), new Item.Properties(),
            "block.thevillagefightsback.forgotten_glowstone.desc"));

    // ---- Fake bedrock: copies bedrock, but doesn't suffocate or block view ----
    public static final DeferredHolder<Block, Block> FAKE_BEDROCK = BLOCKS.register(
        "fake_bedrock", () -> new FakeBedrockBlock(
            BlockBehaviour.Properties.ofFullCopy(Blocks.BEDROCK).isSuffocating((s, l, p) -> false).isViewBlocking((s, l, p) -> false)));
    /**
     * The bedrock copy makes it unbreakable, while the two predicates stop suffocation and the
     * in-wall overlay for entities inside it.
     */
    public static final DeferredHolder<Item, Item> FAKE_BEDROCK_ITEM = ITEMS.register(
        "fake_bedrock",
        () -> new TooltipBlockItem(FAKE_BEDROCK.get(), new Item.Properties(),
            "block.thevillagefightsback.fake_bedrock.desc"));

    /**
     * Hardness 50 and resistance 1200 with metal sounds; it only drops when mined with a tool its
     * tags accept.
     */
    public static final DeferredHolder<Block, Block> LIMBO_BLOCK = BLOCKS.register(
        "limbo_block", () -> new Block(BlockBehaviour.Properties.of()
            .mapColor(MapColor.COLOR_BLACK).strength(50.0F, 1200.0F)
            .requiresCorrectToolForDrops().sound(SoundType.METAL)));
    /**
     * fireResistant keeps the dropped item entity from burning up in fire or lava.
     */
    public static final DeferredHolder<Item, Item> LIMBO_BLOCK_ITEM = ITEMS.register(
        "limbo_block",
        () -> new BlockItem(LIMBO_BLOCK.get(), new Item.Properties().fireResistant()));

    /**
     * No collision, unbreakable through strength(-1), light 11 and no loot. PushReaction.BLOCK
     * stops pistons from moving it. No item is registered for it here, so it never appears in the
     * tab.
     */
    public static final DeferredHolder<Block, Block> LIMBO_PORTAL = BLOCKS.register(
        "limbo_portal", () -> new LimboPortalBlock(
            BlockBehaviour.Properties.of()
                .noCollission().strength(-1.0F).sound(SoundType.GLASS)
                .lightLevel(state -> 11).noLootTable()
                .pushReaction(net.minecraft.world.level.material.PushReaction.BLOCK)));

    /**
     * Same properties as the limbo portal, but a separate class, likewise with no item and no tab
     * entry.
     */
    public static final DeferredHolder<Block, Block> CHUNK_PORTAL = BLOCKS.register(
        "chunk_portal", () -> new ChunkPortalBlock(
            BlockBehaviour.Properties.of()
                .noCollission().strength(-1.0F).sound(SoundType.GLASS)
                .lightLevel(state -> 11).noLootTable()
                .pushReaction(net.minecraft.world.level.material.PushReaction.BLOCK)));

    /**
     * The icon and displayItems lambdas run when the tab is drawn or its contents are built, not
     * at registration, so every holder they call is bound by then.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB = TABS.register(
        "main",
        () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.thevillagefightsback"))
            .icon(() -> new ItemStack(VILLAGE_BRAIN_NODE_ITEM.get()))
            .displayItems((params, output) -> {
                // The order of accept calls is the order items appear in the tab. Vanilla throws
                // IllegalStateException when a stack with the same item and components is added
                // twice, so each entry here must be distinct.
                output.accept(VILLAGE_BRAIN_NODE_ITEM.get());
                output.accept(GOLEM_FACTORY_NODE_ITEM.get());
                output.accept(BARRACKS_NODE_ITEM.get());
                output.accept(LURE_TOWER_NODE_ITEM.get());
                // Items from other classes are mixed in by holder, so this tab depends on
                // ModItems, ModArmor and ModPotions being registered too.
                output.accept(ModItems.GLOW_WAND.get());
                output.accept(FAKE_COBBLESTONE_ITEM.get());
                output.accept(FAKE_OBSIDIAN_ITEM.get());
                output.accept(CHEAP_SCAFFOLD_ITEM.get());
                output.accept(REINFORCED_GLASS_ITEM.get());
                output.accept(PROTECTING_GLASS_ITEM.get());
                output.accept(OBSIDIAN_STAIRS_ITEM.get());
                output.accept(IRON_GOLEM_HEAD_ITEM.get());
                output.accept(ELEGANT_STAND_ITEM.get());
                output.accept(DEBRIS_ITEM.get());
                output.accept(ORANGE_TNT_ITEM.get());
                output.accept(YELLOW_TNT_ITEM.get());
                output.accept(GREEN_TNT_ITEM.get());
                output.accept(BLUE_TNT_ITEM.get());
                output.accept(PURPLE_TNT_ITEM.get());
                output.accept(ModItems.ALIEN_SLASHER.get());
                output.accept(ModItems.ALIEN_ERADICATOR.get());
                output.accept(ModItems.ROCKET_LAUNCHER.get());
                output.accept(ModItems.ROCKET.get());
                output.accept(ModItems.FIRE_GRENADE.get());
                output.accept(ModItems.MACE.get());
                // Enchantments are data-driven, so their holders come from the lookup supplied for
                // this build. The four holders are resolved once and reused for the smasher and
                // the books.
                HolderLookup.Provider lookup = params.holders();
                var densityH = ModEnchantments.holder(lookup, ModEnchantments.DENSITY);
                var breachH = ModEnchantments.holder(lookup, ModEnchantments.BREACH);
                var windBurstH = ModEnchantments.holder(lookup, ModEnchantments.WIND_BURST);
                var fireAspectH = ModEnchantments.holder(lookup, net.minecraft.world.item.enchantment.Enchantments.FIRE_ASPECT);
                // Pre-enchanted smasher.
                ItemStack smasher = new ItemStack(ModItems.ALIEN_SMASHER.get());
                // The smasher gets density 3, wind burst 3 and fire aspect 2 in its enchantments
                // component, a single stack distinct from any plain smasher.
                smasher.enchant(densityH, 3);
                smasher.enchant(windBurstH, 3);
                smasher.enchant(fireAspectH, 2);
                output.accept(smasher);
                output.accept(ModItems.WIND_CHARGE.get());
                // Books go through enchantedBook, so their levels sit in stored enchantments and
                // are not applied to the book itself: density 5, breach 4, wind burst 3.
                output.accept(enchantedBook(densityH, 5));
                output.accept(enchantedBook(breachH, 4));
                output.accept(enchantedBook(windBurstH, 3));
                output.accept(ModArmor.EMERALD_HELMET.get());
                output.accept(ModArmor.EMERALD_CHESTPLATE.get());
                output.accept(ModArmor.EMERALD_LEGGINGS.get());
                output.accept(ModArmor.EMERALD_BOOTS.get());
                // Emerald tools are listed in the order of the EMERALD_TOOLS list.
                for (var tool : ModItems.EMERALD_TOOLS) {
                    output.accept(tool.get());
                }
                output.accept(ModItems.EMERALD_APPLE.get());
                output.accept(ModItems.EMERALD_EGG.get());
                // Potion families (base/splash/lingering; arrows where applicable).
                output.accept(potionStack(ModPotions.IMMUNITY));
                // IMMUNITY above adds only a drinkable potion. Each Darius entry adds four stacks
                // (potion, splash, lingering, tipped arrow), and each emerald virus entry adds
                // three because false drops the arrow, making 15 potion-based stacks in all.
                acceptPotionFamily(output, ModPotions.DARIUS_SPECIAL_EFFECT);
                acceptPotionFamily(output, ModPotions.DARIUS_SPECIAL_EFFECT_LONG);
                acceptPotionFamily(output, ModPotions.EMERALD_VIRUS, false);
                acceptPotionFamily(output, ModPotions.EMERALD_VIRUS_STRONG, false);
                // The emerald virus gets its two dedicated arrow items here instead of tipped
                // arrows.
                output.accept(ModItems.EMERALD_VIRUS_ARROW.get());
                output.accept(ModItems.EMERALD_VIRUS_ARROW_2.get());
                // Fertile family, plus the "Rich" variants of every one.
                for (DeferredHolder<Item, Item> it : FERTILE_RICH_ITEMS) output.accept(it.get());
                // These extras follow directly after the 32 generated fertile/rich items.
                output.accept(FERTILE_STAIRS_ITEM.get());
                output.accept(FERTILE_SLAB_ITEM.get());
                output.accept(FERTILE_FENCE_ITEM.get());
                output.accept(FERTILE_IRON_BARS_ITEM.get());
                output.accept(FERTILE_GRASS_ITEM.get());
                output.accept(FERTILE_KELP_ITEM.get());
                output.accept(FERTILE_PLANKS_ITEM.get());
                output.accept(FERTILE_PLANKS_STAIRS_ITEM.get());
                output.accept(FERTILE_PLANKS_SLAB_ITEM.get());
                output.accept(FERTILE_COBBLESTONE_ITEM.get());
                output.accept(FERTILE_DOOR_ITEM.get());
                output.accept(FERTILE_CHORUS_PLANT_ITEM.get());
                output.accept(FERTILE_CHORUS_FLOWER_ITEM.get());
                output.accept(RICH_CHORUS_PLANT_ITEM.get());
                output.accept(RICH_CHORUS_FLOWER_ITEM.get());
                output.accept(ModItems.FERTILE_CHORUS.get());
                output.accept(FERTILE_SCULK_CATALYST_ITEM.get());
                output.accept(RICH_SCULK_CATALYST_ITEM.get());
                // The two wall defender eggs and the defender golem egg precede the staged egg
                // list.
                output.accept(WALL_DEFENDER_SPAWN.get());
                output.accept(WALL_DEFENDER_STAGE4_SPAWN.get());
                output.accept(DEFENDER_GOLEM_SPAWN.get());
                // Staged eggs are listed in the order of the STAGED_EGGS list.
                for (DeferredHolder<Item, Item> egg : ModItems.STAGED_EGGS) output.accept(egg.get());
                output.accept(BRAIN_NODE_WARDEN_SPAWN.get());
                output.accept(ModItems.EMERALDGER_SPAWN.get());
                output.accept(ModItems.VINDICTIVE_GUARD_SPAWN.get());
                output.accept(ModItems.VINDICTIVE_GIGACHAD_SPAWN.get());
                output.accept(ModItems.GENERAL_DARIUS_SPAWN.get());
                output.accept(ModItems.RICH_SHEEP_SPAWN.get());
                output.accept(ModItems.LIMBO_PHANTOM_SPAWN.get());
                // Limbo raid eggs are listed in the order of the LIMBO_RAID_EGGS list.
                for (DeferredHolder<Item, Item> egg : ModItems.LIMBO_RAID_EGGS) output.accept(egg.get());
                output.accept(ModItems.EMERALD_COW_SPAWN.get());
                output.accept(ModItems.EMERALD_CHICKEN_SPAWN.get());
                output.accept(ModItems.EMERALD_CAT_SPAWN.get());
                output.accept(ModItems.EMERALD_ENDERMITE_SPAWN.get());
                output.accept(ModItems.EMERALD_WOLF_SPAWN.get());
                output.accept(ModItems.EMERALD_HORSE_SPAWN.get());
                output.accept(ModItems.EMERALD_PIG_SPAWN.get());
                output.accept(ModItems.EMERALD_SALMON_SPAWN.get());
                output.accept(ModItems.EMERALD_BAT_SPAWN.get());
                output.accept(ModItems.EMERALD_ZOMBIE_SPAWN.get());
                output.accept(ModItems.EMERALD_SKELETON_SPAWN.get());
                output.accept(ModItems.EMERALD_CREEPER_SPAWN.get());
                output.accept(ModItems.EMERALD_ENDERMAN_SPAWN.get());
                output.accept(ModItems.EMERALD_IRON_GOLEM_SPAWN.get());
                output.accept(ModItems.EMERALD_DEFENDER_GOLEM_SPAWN.get());
                output.accept(ModItems.EMERALD_GIGACHAD_GOLEM_SPAWN.get());
                output.accept(ModItems.EMERALD_PHANTOM_SPAWN.get());
                output.accept(ModItems.EMERALD_WITHER_SPAWN.get());
                output.accept(ModItems.EMERALD_GUARDIAN_SPAWN.get());
                output.accept(ModItems.EMERALD_ELDER_GUARDIAN_SPAWN.get());
                // The infested path is placed after the spawn eggs, not with the fertile blocks.
                output.accept(INFESTED_PATH_ITEM.get());
                // Limbo content.
                output.accept(LIMBO_BLOCK_ITEM.get());
                // Limbo blocks, materials, armour and tools follow the limbo block.
                output.accept(LIMBO_BED_ITEM.get());
                output.accept(LIMBO_GRAVEL_ITEM.get());
                output.accept(LIMBO_EGG_ITEM.get());
                output.accept(FAKE_BEDROCK_ITEM.get());
                output.accept(FORGOTTEN_GLOWSTONE_ITEM.get());
                output.accept(ModItems.FORGOTTEN_POWDER.get());
                output.accept(ModItems.LIMBO_MEMBRANE.get());
                output.accept(ModItems.LIMBO_INGOT.get());
                output.accept(ModItems.LIMBO_SMITHING_TEMPLATE.get());
                output.accept(ModItems.LIMBO_POTION.get());
                output.accept(ModItems.VOLATILE_LIMBO_POTION.get());
                output.accept(ModArmor.LIMBO_HELMET.get());
                output.accept(ModArmor.LIMBO_CHESTPLATE.get());
                output.accept(ModArmor.LIMBO_ELYTRA_CHESTPLATE.get());
                output.accept(ModArmor.LIMBO_LEGGINGS.get());
                output.accept(ModArmor.LIMBO_BOOTS.get());
                output.accept(ModItems.LIMBO_SWORD.get());
                output.accept(ModItems.LIMBO_PICKAXE.get());
                output.accept(ModItems.LIMBO_AXE.get());
                output.accept(ModItems.LIMBO_SHOVEL.get());
                output.accept(ModItems.LIMBO_HOE.get());
                output.accept(ModItems.LIMBO_SCYTHE.get());
                output.accept(ModItems.REPUTATION_BOOK.get());
                output.accept(ModItems.LIMBO_BOOK.get());
                // The tab ends with the obliterator, its furnace, the memorial and the painting.
                output.accept(ModItems.OBLITERATOR.get());
                output.accept(OBLITERATION_FURNACE_ITEM.get());
                output.accept(MEMORIAL_ITEM.get());
                output.accept(ModItems.RICKROLL_PAINTING.get());
            })
            .build());

    // ---- Helpers ----

    private static BlockBehaviour.Properties nodeProps() {
        // Each call returns a new copy of ancient debris properties, which supplies hardness,
        // resistance and sound, then sets light 13 and PushReaction.BLOCK so pistons cannot move
        // the nodes.
        return BlockBehaviour.Properties.ofFullCopy(Blocks.ANCIENT_DEBRIS)
            .lightLevel(state -> 13)
            .pushReaction(net.minecraft.world.level.material.PushReaction.BLOCK);
    }

    private static ResourceLocation struct(String name) {
        // Resolves the StructureTntBlock arguments through TheVillageFightsBack.id for the
        // structure names and "chests/barracks".
        return TheVillageFightsBack.id(name);
    }

    private static void acceptPotionFamily(net.minecraft.world.item.CreativeModeTab.Output output,
                                           net.minecraft.core.Holder<net.minecraft.world.item.alchemy.Potion> potion) {
        // Overload that always includes the tipped arrow.
        acceptPotionFamily(output, potion, true);
    }

    private static void acceptPotionFamily(net.minecraft.world.item.CreativeModeTab.Output output,
                                           net.minecraft.core.Holder<net.minecraft.world.item.alchemy.Potion> potion,
                                           boolean withTippedArrow) {
        // The flag picks four bases (potion, splash, lingering, tipped arrow) or three without the
        // arrow; the loop adds them in this order.
        net.minecraft.world.item.Item[] bases = withTippedArrow
            ? new net.minecraft.world.item.Item[] {
                net.minecraft.world.item.Items.POTION, net.minecraft.world.item.Items.SPLASH_POTION,
                net.minecraft.world.item.Items.LINGERING_POTION, net.minecraft.world.item.Items.TIPPED_ARROW }
            : new net.minecraft.world.item.Item[] {
                net.minecraft.world.item.Items.POTION, net.minecraft.world.item.Items.SPLASH_POTION,
                net.minecraft.world.item.Items.LINGERING_POTION };
        for (net.minecraft.world.item.Item base : bases) {
            // A new stack per base item, so each stack carries its own potion contents component.
            ItemStack stack = new ItemStack(base);
            // PotionContents built from the holder alone has no custom colour or extra effects, so
            // the colour and effects come from the potion itself.
            stack.set(net.minecraft.core.component.DataComponents.POTION_CONTENTS,
                new net.minecraft.world.item.alchemy.PotionContents(potion));
            output.accept(stack);
        }
    }

    private static ItemStack potionStack(net.minecraft.core.Holder<net.minecraft.world.item.alchemy.Potion> potion) {
        // Only the drinkable form, used for IMMUNITY, which gets no splash, lingering or arrow
        // stacks.
        ItemStack stack = new ItemStack(net.minecraft.world.item.Items.POTION);
        stack.set(net.minecraft.core.component.DataComponents.POTION_CONTENTS,
            new net.minecraft.world.item.alchemy.PotionContents(potion));
        return stack;
    }

    private static ItemStack enchantedBook(
        net.minecraft.core.Holder<net.minecraft.world.item.enchantment.Enchantment> enchantment, int level) {
        // Enchanted books keep their enchantments in STORED_ENCHANTMENTS, not the regular
        // enchantments component, which is why the book is built by hand and not with enchant().
        ItemStack book = new ItemStack(net.minecraft.world.item.Items.ENCHANTED_BOOK);
        net.minecraft.world.item.enchantment.ItemEnchantments.Mutable enchantments =
            new net.minecraft.world.item.enchantment.ItemEnchantments.Mutable(
                net.minecraft.world.item.enchantment.ItemEnchantments.EMPTY);
        // Mutable.set replaces any existing level, removes the entry for a level of zero or less
        // and caps it at 255. For example, enchantedBook(breachH, 4) yields a book with Breach IV,
        // while a level of 0 would yield a book with no stored enchantments.
        enchantments.set(enchantment, level);
        // toImmutable copies the mutable map into the component value stored on the book.
        book.set(net.minecraft.core.component.DataComponents.STORED_ENCHANTMENTS,
            enchantments.toImmutable());
        return book;
    }

    public static void register(IEventBus modBus) {
        // Attaches the four registers to the mod bus. Calling this first loads the class and runs
        // every static initializer above, and a register whose bus is never attached leaves its
        // holders unbound, so get() on them fails. Attaching a register to a second bus throws.
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        TABS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
    }
}
