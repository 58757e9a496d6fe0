/*
 * Classifies block states for a spreading infection and maps ordinary blocks to their fertile or
 * rich infected replacements. Static lookup tables are built once, on the first query that calls
 * init, from the block registry and the mod's block holders, and every later query reads them.
 * convertedState turns a block into its infected state, by its shape family or else through
 * baseFor, which picks a base key from an exact table, then a registry-path substring, then the
 * nearest hardness. isCandidate and isConvertiblePlant decide which blocks may convert, and
 * isCandidate also requires an open neighbour. The tables are never rebuilt, so every block they
 * reference must be registered before the first query.
 */
package com.example.villagefightsback.infection;

import com.example.villagefightsback.ModBlocks;
import com.example.villagefightsback.TheVillageFightsBack;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.AttachedStemBlock;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.EnderChestBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.neoforge.common.Tags;

/**
 * Block lookups for infection spread: infection membership, substitution by
 * base family, and candidate gating for conversion.
 */
public final class BlockMatcher {
    /**
     * Only static helpers; no instances.
     */
    private BlockMatcher() {}

    /**
     * Order matters because baseFor returns the first entry found inside a block's registry path.
     * For example, "polished_blackstone_bricks" resolves to blackstone because blackstone precedes
     * stone, and "soul_sand" is listed ahead of "sand". init also derives the fertile_ and rich_
     * block names from these keys.
     */
    static final String[] BASES = {
            "deepslate", "end_stone", "netherrack", "sculk", "leaves", "blackstone",
            "basalt", "soul_sand", "soul_soil", "snow_block", "gravel", "sand", "dirt", "log", "stone"
    };

    /** Hardness of each base family, used as a fallback when matching by name fails. */
    private static final Map<String, Float> BASE_HARDNESS = new HashMap<>();
    static {
        // Values are compared against Block.defaultDestroyTime in baseFor. Several bases share a
        // value (dirt, sand, soul_sand and soul_soil are all 0.5), so ties go to whichever the
        // HashMap iterates first.
        BASE_HARDNESS.put("dirt", 0.5f);
        BASE_HARDNESS.put("sand", 0.5f);
        BASE_HARDNESS.put("gravel", 0.6f);
        BASE_HARDNESS.put("stone", 1.5f);
        BASE_HARDNESS.put("deepslate", 3.0f);
        BASE_HARDNESS.put("netherrack", 0.4f);
        BASE_HARDNESS.put("end_stone", 3.0f);
        BASE_HARDNESS.put("sculk", 0.2f);
        BASE_HARDNESS.put("log", 2.0f);
        BASE_HARDNESS.put("leaves", 0.2f);
        BASE_HARDNESS.put("blackstone", 1.5f);
        BASE_HARDNESS.put("basalt", 1.25f);
        BASE_HARDNESS.put("soul_sand", 0.5f);
        BASE_HARDNESS.put("soul_soil", 0.5f);
        BASE_HARDNESS.put("snow_block", 0.2f);
    }

    /**
     * Vanilla blocks mapped straight to a base key, consulted before any name or hardness
     * matching.
     */
    private static Map<Block, String> exact;
    /**
     * Base key to fertile or rich block, holding only the bases whose lookup in init returned a
     * block.
     */
    private static Map<String, Block> fertileByBase;
    private static Map<String, Block> richByBase;
    /**
     * Every block treated as already infected: the fertile and rich base blocks, the paths, kelp,
     * shaped variants and the chorus family.
     */
    private static Set<Block> infectionBlocks;
    /**
     * The mod's fertile grass, excluded from plant conversion and counted as an open neighbour for
     * air contact.
     */
    private static Block fertileGrass;
    /**
     * Sculk sensors, accepted as convertible plants before the solidity checks run.
     */
    private static Set<Block> sculkPlants;
    /** Every registered block outside the minecraft namespace and ours, plus vanilla sculk blocks. */
    private static Set<Block> alienBlocks;
    /** Rich infection blocks. */
    private static Set<Block> richBlockSet;
    /** Fertile blocks that have a rich counterpart of the same base. */
    private static Set<Block> upgradableFertile;
    /** Village job-site blocks that are never conversion candidates. */
    private static Set<Block> jobSites;

    /**
     * Resolves a block in the mod's namespace by name; init treats a null result as a block that
     * does not exist.
     */
    private static Block byId(String name) {
        return BuiltInRegistries.BLOCK.get(TheVillageFightsBack.id(name));
    }

    /**
     * Null entries are skipped, so the map holds only blocks that resolved.
     */
    private static void putAll(Map<Block, String> m, String base, Block... blocks) {
        for (Block b : blocks) {
            if (b != null) m.put(b, base);
        }
    }

    private static void init() {
        // fertileByBase being non-null marks the tables as built; every table is filled in this
        // one pass, so later calls return at once.
        if (fertileByBase != null) return;
        fertileByBase = new HashMap<>();
        richByBase = new HashMap<>();
        infectionBlocks = new HashSet<>();
        richBlockSet = new HashSet<>();
        upgradableFertile = new HashSet<>();
        for (String b : BASES) {
            Block f = byId("fertile_" + b);
            Block r = byId("rich_" + b);
            if (f != null) { fertileByBase.put(b, f); infectionBlocks.add(f); }
            if (r != null) { richByBase.put(b, r); infectionBlocks.add(r); richBlockSet.add(r); }
            // A fertile block counts as upgradable only when both variants resolved, e.g.
            // fertile_dirt together with rich_dirt.
            if (f != null && r != null) upgradableFertile.add(f);
        }
        // Vanilla dirt path counts as part of the infection.
        infectionBlocks.add(Blocks.DIRT_PATH);
        // isBound avoids calling get on a holder whose block was never registered.
        if (ModBlocks.INFESTED_PATH.isBound()) {
            infectionBlocks.add(ModBlocks.INFESTED_PATH.get());
        }
        if (ModBlocks.FERTILE_KELP.isBound()) {
            infectionBlocks.add(ModBlocks.FERTILE_KELP.get());
        }
        // Job-site blocks, which isCandidate rejects outright.
        jobSites = new HashSet<>();
        for (Block b : new Block[] {
                Blocks.BELL, Blocks.LECTERN, Blocks.COMPOSTER, Blocks.BARREL,
                Blocks.BLAST_FURNACE, Blocks.SMOKER, Blocks.BREWING_STAND,
                Blocks.CARTOGRAPHY_TABLE, Blocks.FLETCHING_TABLE,
                Blocks.GRINDSTONE, Blocks.LOOM, Blocks.SMITHING_TABLE,
                Blocks.STONECUTTER,
                Blocks.CAULDRON, Blocks.WATER_CAULDRON, Blocks.LAVA_CAULDRON,
                Blocks.POWDER_SNOW_CAULDRON }) {
            jobSites.add(b);
        }
        // Shaped and building-material fertile variants.
        if (ModBlocks.FERTILE_STAIRS.isBound()) infectionBlocks.add(ModBlocks.FERTILE_STAIRS.get());
        if (ModBlocks.FERTILE_SLAB.isBound()) infectionBlocks.add(ModBlocks.FERTILE_SLAB.get());
        if (ModBlocks.FERTILE_FENCE.isBound()) infectionBlocks.add(ModBlocks.FERTILE_FENCE.get());
        if (ModBlocks.FERTILE_IRON_BARS.isBound()) infectionBlocks.add(ModBlocks.FERTILE_IRON_BARS.get());
        if (ModBlocks.FERTILE_DOOR.isBound()) infectionBlocks.add(ModBlocks.FERTILE_DOOR.get());
        if (ModBlocks.FERTILE_PLANKS.isBound()) infectionBlocks.add(ModBlocks.FERTILE_PLANKS.get());
        if (ModBlocks.FERTILE_PLANKS_STAIRS.isBound()) infectionBlocks.add(ModBlocks.FERTILE_PLANKS_STAIRS.get());
        if (ModBlocks.FERTILE_PLANKS_SLAB.isBound()) infectionBlocks.add(ModBlocks.FERTILE_PLANKS_SLAB.get());
        if (ModBlocks.FERTILE_COBBLESTONE.isBound()) infectionBlocks.add(ModBlocks.FERTILE_COBBLESTONE.get());
        // Chorus family; the rich variants also count as rich blocks.
        if (ModBlocks.FERTILE_CHORUS_PLANT.isBound()) infectionBlocks.add(ModBlocks.FERTILE_CHORUS_PLANT.get());
        if (ModBlocks.FERTILE_CHORUS_FLOWER.isBound()) infectionBlocks.add(ModBlocks.FERTILE_CHORUS_FLOWER.get());
        if (ModBlocks.RICH_CHORUS_PLANT.isBound()) {
            Block b = ModBlocks.RICH_CHORUS_PLANT.get();
            infectionBlocks.add(b);
            richBlockSet.add(b);
        }
        if (ModBlocks.RICH_CHORUS_FLOWER.isBound()) {
            Block b = ModBlocks.RICH_CHORUS_FLOWER.get();
            infectionBlocks.add(b);
            richBlockSet.add(b);
        }
        // Direct mapping of common vanilla terrain to bases; anything absent here falls through to
        // name and hardness matching in baseFor.
        exact = new HashMap<>();
        putAll(exact, "dirt", Blocks.DIRT, Blocks.COARSE_DIRT, Blocks.GRASS_BLOCK,
                Blocks.PODZOL, Blocks.MYCELIUM, Blocks.ROOTED_DIRT, Blocks.MUD);
        putAll(exact, "sand", Blocks.SAND, Blocks.RED_SAND);
        putAll(exact, "gravel", Blocks.GRAVEL);
        putAll(exact, "stone", Blocks.STONE, Blocks.GRANITE, Blocks.DIORITE,
                Blocks.ANDESITE, Blocks.TUFF, Blocks.CALCITE);
        putAll(exact, "deepslate", Blocks.DEEPSLATE, Blocks.COBBLED_DEEPSLATE, Blocks.POLISHED_DEEPSLATE);
        putAll(exact, "netherrack", Blocks.NETHERRACK, Blocks.CRIMSON_NYLIUM, Blocks.WARPED_NYLIUM);
        putAll(exact, "end_stone", Blocks.END_STONE);
        putAll(exact, "sculk", Blocks.SCULK);
        putAll(exact, "blackstone", Blocks.BLACKSTONE);
        putAll(exact, "basalt", Blocks.BASALT, Blocks.SMOOTH_BASALT, Blocks.POLISHED_BASALT);
        putAll(exact, "soul_sand", Blocks.SOUL_SAND);
        putAll(exact, "soul_soil", Blocks.SOUL_SOIL);
        putAll(exact, "snow_block", Blocks.SNOW_BLOCK);
        fertileGrass = ModBlocks.FERTILE_GRASS.get();
        // Immutable set; its blocks are also added to alienBlocks below.
        sculkPlants = Set.of(Blocks.SCULK_SENSOR, Blocks.CALIBRATED_SCULK_SENSOR);

        // Alien = not minecraft:* and not ours.
        alienBlocks = new HashSet<>();
        // Walks the whole block registry once, so blocks from other mods are included only if they
        // are registered before the first query.
        for (Block b : BuiltInRegistries.BLOCK) {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(b);
            // A block with no key is skipped rather than classified.
            if (id == null) continue;
            String ns = id.getNamespace();
            if (!"minecraft".equals(ns) && !"thevillagefightsback".equals(ns)) {
                alienBlocks.add(b);
            }
        }
        // Vanilla sculk blocks count as alien too.
        Collections.addAll(alienBlocks,
                Blocks.SCULK, Blocks.SCULK_VEIN, Blocks.SCULK_CATALYST,
                Blocks.SCULK_SHRIEKER, Blocks.SCULK_SENSOR, Blocks.CALIBRATED_SCULK_SENSOR);
    }

    /** An infection block (fertile or rich). */
    public static boolean isInfection(BlockState s) {
        init();
        // Plain membership test, so the dirt path and infested path also count as infection here.
        return infectionBlocks.contains(s.getBlock());
    }

    /** A vanilla dirt path. */
    public static boolean isPath(BlockState s) {
        // Only checks a vanilla block, so no tables are needed.
        return s.is(Blocks.DIRT_PATH);
    }

    /**
     * An infection block other than the dirt path and the infested path.
     */
    public static boolean isConverted(BlockState s) {
        init();
        // Non-infection blocks are rejected first, so the path checks below only run for infection
        // blocks.
        if (!infectionBlocks.contains(s.getBlock())) return false;
        if (s.is(Blocks.DIRT_PATH)) return false;
        // When the infested path holder is unbound, the last check cannot apply and any remaining
        // infection block counts as converted.
        return !ModBlocks.INFESTED_PATH.isBound() || !s.is(ModBlocks.INFESTED_PATH.get());
    }

    /** A rich infection block. */
    public static boolean isRich(BlockState s) {
        init();
        return richBlockSet.contains(s.getBlock());
    }

    /** A fertile block with a rich counterpart of the same base. */
    public static boolean isFertileUpgradable(BlockState s) {
        init();
        return upgradableFertile.contains(s.getBlock());
    }

    /** A block from another mod, or a vanilla sculk block. */
    public static boolean isAlien(BlockState s) {
        init();
        return alienBlocks.contains(s.getBlock());
    }

    /** Plants that may be converted: sculk sensors and any non-solid,
     *  non-farmed plant. Fertile grass and infection blocks are excluded;
     *  double plants only match on their lower half. */
    public static boolean isConvertiblePlant(BlockState s) {
        init();
        Block b = s.getBlock();
        // Already-converted plants and fertile grass are never candidates again.
        if (b == fertileGrass || isInfection(s)) return false; // already converted
        // Sensors bypass the air and motion checks below, so they qualify even though they are
        // solid-topped.
        if (sculkPlants.contains(b)) return true;
        // Air and motion-blocking blocks are not plants.
        if (s.isAir() || s.blocksMotion()) return false;
        if (isFarmed(s)) return false;
        // The upper half is rejected so a tall plant is matched once, through its lower half.
        if (b instanceof DoublePlantBlock) {
            return s.getValue(DoublePlantBlock.HALF) == DoubleBlockHalf.LOWER;
        }
        // Remaining plants qualify if they are bushes or carry the tag for blocks a sword breaks
        // quickly.
        return b instanceof BushBlock || s.is(BlockTags.SWORD_EFFICIENT);
    }

    /** Crops, stems, saplings, berries, sugar cane, nether wart, cocoa and seagrass. */
    private static boolean isFarmed(BlockState s) {
        // Combines class checks with the crop and sapling tags, so tagged blocks of other classes
        // are also treated as farmed.
        Block b = s.getBlock();
        return b instanceof CropBlock
                || b instanceof StemBlock
                || b instanceof AttachedStemBlock
                || b instanceof SaplingBlock
                || b instanceof SweetBerryBushBlock
                || b instanceof SugarCaneBlock
                || b instanceof NetherWartBlock
                || b instanceof CocoaBlock
                || b == Blocks.SEAGRASS
                || b == Blocks.TALL_SEAGRASS
                || s.is(BlockTags.CROPS)
                || s.is(BlockTags.SAPLINGS);
    }

    /** True when the block may be converted and some face borders air, fluid
     *  or another open neighbour. */
    public static boolean isCandidate(LevelReader level, BlockPos pos, BlockState s) {
        // Checks run from cheapest and broadest to most specific, and every accepted path ends
        // with an air-contact test.
        init();
        Block b = s.getBlock();
        if (infectionBlocks.contains(b)) return false;
        // Iron doors and trapdoors are rejected before the generic door case below would accept
        // them.
        if (b == Blocks.IRON_DOOR || b == Blocks.IRON_TRAPDOOR) return false;
        // Doors are decided before the solidity test and accepted purely on having an open
        // neighbour.
        if (b instanceof DoorBlock) return hasAirContact(level, pos);
        // Non-solid, empty and fluid-holding (including waterlogged) blocks are excluded.
        if (s.isAir() || !s.getFluidState().isEmpty() || !s.blocksMotion()) return false;
        if (b == Blocks.POWDER_SNOW) return false;
        if (b == Blocks.FARMLAND) return false;
        // Crafting tables and furnaces are candidates even though other utility blocks are not.
        if (b == Blocks.CRAFTING_TABLE || b == Blocks.FURNACE) return hasAirContact(level, pos);
        if (jobSites.contains(b)) return false;
        if (b instanceof ChestBlock || b instanceof EnderChestBlock) return false;
        if (b instanceof BedBlock) return false;
        if (b == Blocks.BOOKSHELF || b == Blocks.CHISELED_BOOKSHELF) return false;
        if (s.is(BlockTags.WOOL)) return false;
        // The glass tags are the NeoForge common tags, so tagged modded glass is covered too.
        if (s.is(Tags.Blocks.GLASS_BLOCKS) || s.is(Tags.Blocks.GLASS_PANES)) return false;
        if (s.is(BlockTags.STONE_BRICKS)) return false;
        if (b instanceof CampfireBlock) return false;
        if (b == Blocks.HAY_BLOCK || b instanceof CropBlock
                || b instanceof StemBlock || s.is(BlockTags.CROPS)) return false;
        if (s.is(BlockTags.PLANKS)) return false;
        if (s.is(Tags.Blocks.ORES) || s.is(Tags.Blocks.STORAGE_BLOCKS)) return false;
        // Any light source, such as glowstone or a lit lamp, is left untouched.
        if (s.getLightEmission() > 0) return false;
        // Effectively unbreakable blocks (bedrock, barriers, ...).
        if (b.getExplosionResistance() >= 1200f) return false;
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(b);
        if (id != null) {
            // The mod's own blocks never convert, even ones outside infectionBlocks.
            if (id.getNamespace().equals("thevillagefightsback")) return false;
            String path = id.getPath();
            // Substring match on the path, so walls, stairs and slabs named with cobblestone,
            // brick or quartz are excluded too, e.g. "mossy_cobblestone_wall" or "mud_bricks".
            if (path.contains("cobblestone") || path.contains("brick")) return false;
            if (path.contains("quartz")) return false;
        }
        return hasAirContact(level, pos);
    }

    /** Some neighbour is air, fluid, snow layer, fertile grass or a carpet. */
    private static boolean hasAirContact(LevelReader level, BlockPos pos) {
        // Checks all six faces and stops at the first open one.
        for (Direction d : Direction.values()) {
            if (isAirContact(level.getBlockState(pos.relative(d)))) return true;
        }
        return false;
    }

    /** A door other than the iron door that is not an infection block. */
    public static boolean isWoodenDoor(BlockState s) {
        init();
        Block b = s.getBlock();
        // Any door class except the vanilla iron door, including modded doors, as long as it is
        // not already infected.
        return b instanceof DoorBlock && b != Blocks.IRON_DOOR && !infectionBlocks.contains(b);
    }

    private static boolean isAirContact(BlockState ns) {
        // Thin covers such as snow layers, carpets and fertile grass count as open, so a block
        // beneath them is still exposed.
        return ns.isAir() || !ns.getFluidState().isEmpty()
                || ns.is(Blocks.SNOW) || ns.getBlock() == fertileGrass
                || ns.getBlock() instanceof CarpetBlock;
    }

    /** The base key a block spreads as. */
    public static String baseFor(BlockState s) {
        init();
        Block b = s.getBlock();
        // The exact table wins over name matching, e.g. grass_block maps to dirt even though its
        // path contains none of the base keys.
        String ex = exact.get(b);
        if (ex != null) return ex;
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(b);
        // With no key the path is empty and matches no base, so resolution falls through to
        // hardness.
        String path = id != null ? id.getPath() : "";
        for (String base : BASES) {
            if (path.contains(base)) return base;
        }
        // Hardness fallback: pick the base family closest in destroy time.
        float h = b.defaultDestroyTime();
        // Stone would remain only if the map were empty; with entries present the first comparison
        // always replaces it.
        String best = "stone";
        float bestDelta = Float.MAX_VALUE;
        for (var e : BASE_HARDNESS.entrySet()) {
            float d = Math.abs(e.getValue() - h);
            if (d < bestDelta) {
                bestDelta = d;
                best = e.getKey();
            }
        }
        return best;
    }

    /**
     * Convert a candidate: shape-preserving conversion for stairs, slabs,
     * fences and iron bars, else base substitution with pillar-axis
     * preservation, else null.
     */
    public static BlockState convertedState(BlockState source, boolean richVariant) {
        init();
        // Shaped conversion runs first and always yields the fertile variant, whatever richVariant
        // is.
        BlockState shaped = shapedConversion(source);
        if (shaped != null) return shaped;
        String base = baseFor(source);
        Block target = (richVariant ? richByBase : fertileByBase).get(base);
        // An unknown base in the chosen tier falls back to that tier's stone block.
        if (target == null) target = (richVariant ? richByBase : fertileByBase).get("stone");
        // Null when neither the base nor stone exists in the chosen tier.
        if (target == null) return null;
        BlockState out = target.defaultBlockState();
        // Keeps pillar orientation, e.g. a sideways log with axis=x becomes a fertile log lying
        // along x, provided both states have an axis property.
        if (target instanceof RotatedPillarBlock
                && source.hasProperty(BlockStateProperties.AXIS)
                && out.hasProperty(BlockStateProperties.AXIS)) {
            out = out.setValue(BlockStateProperties.AXIS,
                    source.getValue(BlockStateProperties.AXIS));
        }
        return out;
    }

    /** Stairs, slabs, fences and iron bars convert to their fertile
     *  counterparts, copying the properties both states define. Null when
     *  `source` is not one of those families. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState shapedConversion(BlockState source) {
        Block b = source.getBlock();
        Property<?>[] toCopy;
        Block target;
        // Each branch chooses the fertile target and the properties that describe the source's
        // shape and waterlogging.
        if (b instanceof StairBlock) {
            target = ModBlocks.FERTILE_STAIRS.get();
            toCopy = new Property<?>[] {BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.HALF,
                    BlockStateProperties.STAIRS_SHAPE, BlockStateProperties.WATERLOGGED};
        } else if (b instanceof SlabBlock) {
            target = ModBlocks.FERTILE_SLAB.get();
            toCopy = new Property<?>[] {BlockStateProperties.SLAB_TYPE, BlockStateProperties.WATERLOGGED};
        } else if (b instanceof FenceBlock) {
            target = ModBlocks.FERTILE_FENCE.get();
            toCopy = new Property<?>[] {BlockStateProperties.NORTH, BlockStateProperties.EAST,
                    BlockStateProperties.SOUTH, BlockStateProperties.WEST,
                    BlockStateProperties.WATERLOGGED};
        } else if (b == Blocks.IRON_BARS) {
            target = ModBlocks.FERTILE_IRON_BARS.get();
            toCopy = new Property<?>[] {BlockStateProperties.NORTH, BlockStateProperties.EAST,
                    BlockStateProperties.SOUTH, BlockStateProperties.WEST,
                    BlockStateProperties.WATERLOGGED};
        } else {
            return null;
        }
        // The holder may return null, in which case the source is treated as not shaped.
        if (target == null) return null;
        BlockState out = target.defaultBlockState();
        // The raw cast lets a wildcard property be passed to the generic copyProp.
        for (Property<?> p : toCopy) out = copyProp(source, out, (Property) p);
        return out;
    }

    private static <T extends Comparable<T>> BlockState copyProp(
            BlockState src, BlockState out, Property<T> p) {
        // A property is copied only when both states define it; anything else keeps the target's
        // default.
        if (!src.hasProperty(p) || !out.hasProperty(p)) return out;
        return out.setValue(p, src.getValue(p));
    }

    /** The fertile sand block. */
    public static Block fertileSand() {
        init();
        // Null when no fertile_sand block resolved during init.
        return fertileByBase.get("sand");
    }

    /** The fertile or rich sculk block. */
    public static Block sculk(boolean rich) {
        init();
        // Null when the chosen tier has no sculk block.
        return (rich ? richByBase : fertileByBase).get("sculk");
    }

    /**
     * Dirt-like ground a path can be laid on: dirt, grass, coarse dirt,
     * podzol, mycelium, rooted dirt and mud.
     */
    public static boolean isPathGround(BlockState s) {
        init();
        // The same seven blocks that the exact table maps to the dirt base.
        Block b = s.getBlock();
        return b == Blocks.DIRT || b == Blocks.GRASS_BLOCK || b == Blocks.COARSE_DIRT
                || b == Blocks.PODZOL || b == Blocks.MYCELIUM || b == Blocks.ROOTED_DIRT
                || b == Blocks.MUD;
    }
}
