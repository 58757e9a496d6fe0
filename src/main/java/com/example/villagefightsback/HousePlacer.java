package com.example.villagefightsback;

import com.example.villagefightsback.infection.InfectionManager;
import com.example.villagefightsback.infection.StructureZones;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**
 * Builds houses from structure-template files in any of the four rotations.
 *
 * <p>The template is not handed to {@code StructureTemplate.placeInWorld}:
 * its blocks are read here, rotated with {@code BlockState.rotate}, and
 * queued with {@link HouseBuildManager}. The footprint is cleared with
 * flags 18 first; living node blocks are never touched.
 */
public final class HousePlacer {
    private HousePlacer() {}

    /** The direction the door faces in the template's own frame. */
    private static final Direction LOCAL_DOOR = Direction.NORTH;
    /** Loot table used for houses placed by door facing. */
    private static final ResourceLocation HOUSE_LOOT = TheVillageFightsBack.id("chests/basic_house");

    /** The house templates available for placement. */
    public static final ResourceLocation[] HOUSES = {
            TheVillageFightsBack.id("basic_house"),
            TheVillageFightsBack.id("basic_house2"),
            TheVillageFightsBack.id("basic_house3"),
            TheVillageFightsBack.id("basic_house4"),
            TheVillageFightsBack.id("basic_house5"),
            TheVillageFightsBack.id("basic_house6"),
            TheVillageFightsBack.id("basic_house7"),
            TheVillageFightsBack.id("basic_house8"),
    };

    /**
     * Places {@code house} at {@code center}, rotated so that its door faces
     * {@code doorFacing}. Falls back to no rotation if none matches.
     */
    public static boolean place(ServerLevel level, BlockPos center, Direction doorFacing, ResourceLocation house) {
        // Rotation.values() runs NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90, and each
        // turns NORTH to a different horizontal side. Any horizontal doorFacing therefore matches
        // exactly once, and UP or DOWN keeps NONE.
        Rotation rot = Rotation.NONE;
        for (Rotation candidate : Rotation.values()) {
            if (candidate.rotate(LOCAL_DOOR) == doorFacing) {
                rot = candidate;
                break;
            }
        }
        return place(level, center, rot, house, HOUSE_LOOT);
    }

    /** Builds a house at the given rotation with a floor layer of 0. */
    public static boolean place(ServerLevel level, BlockPos center, Rotation rot,
                                ResourceLocation house, ResourceLocation loot) {
        return place(level, center, rot, house, loot, 0);
    }

    /**
     * Builds a house so that template layer {@code floorLayer} sits at
     * {@code center.getY() - 1}. A negative {@code floorLayer} uses the
     * highest layer holding powder snow in the template (0 if there is none).
     * Returns false if the template is missing or the box overlaps another
     * structure.
     */
    public static boolean place(ServerLevel level, BlockPos center, Rotation rot,
                                ResourceLocation house, ResourceLocation loot, int floorLayer) {
        Optional<StructureTemplate> opt = level.getStructureManager().get(house);
        if (opt.isEmpty()) {
            TheVillageFightsBack.LOGGER.warn("[The Village Fights Back] missing structure template {}", house);
            return false;
        }
        StructureTemplate tpl = opt.get();
        Vec3i size = tpl.getSize();
        int sx = size.getX(), sy = size.getY(), sz = size.getZ();
        // Integer halves, so for sx = 7 hx is 3 (the middle column) and for sx = 8 hx is 4. This
        // column lands on center.
        int hx = sx / 2, hz = sz / 2;

        // The pivot is the same (hx, 0, hz) column used for ox/oz, so rotation turns the house
        // about the cell that lands on center.
        StructurePlaceSettings settings = new StructurePlaceSettings()
                .setRotation(rot).setMirror(Mirror.NONE)
                .setRotationPivot(new BlockPos(hx, 0, hz))
                .setKnownShape(true);

        // Decode the palette + block list once, we place them ourselves.
        CompoundTag nbt = tpl.save(new CompoundTag());
        BlockState[] palette = readPalette(nbt);
        ListTag blocks = nbt.getList("blocks", Tag.TAG_COMPOUND);
        // Negative floorLayer: take the highest powder-snow layer of the template.
        if (floorLayer < 0) {
            int tallest = 0;
            boolean hasSnow = false;
            for (int i = 0; i < blocks.size(); i++) {
                CompoundTag b = blocks.getCompound(i);
                int idx = b.getInt("state");
                // A state index outside the palette is skipped rather than thrown on.
                if (idx < 0 || idx >= palette.length) continue;
                if (!palette[idx].is(Blocks.POWDER_SNOW)) continue;
                // "pos" is [x, y, z] in the template's own frame, so index 1 is the layer.
                int cellY = b.getList("pos", Tag.TAG_INT).getInt(1);
                if (!hasSnow || cellY > tallest) {
                    tallest = cellY;
                    hasSnow = true;
                }
            }
            // Example: powder snow on layers 2 and 4 gives 4, so layer 4 ends up at center.y - 1.
            floorLayer = hasSnow ? tallest : 0;
        }
        // Example: center y 64 with floorLayer 0 gives oy 63; with floorLayer 4 it gives 59, and
        // layer 4 still sits at 63.
        int ox = center.getX() - hx, oy = center.getY() - 1 - floorLayer, oz = center.getZ() - hz;
        BlockPos offset = new BlockPos(ox, oy, oz);

        // Never carve into a box another structure already occupies.
        if (StructureZones.get(level).intersectsForeign(
                ox, oy, oz, ox + sx - 1, oy + sy - 1, oz + sz - 1)) {
            TheVillageFightsBack.LOGGER.info("[The Village Fights Back] Refused a build at {}: it would have carved through a building that is already there.", center);
            return false;
        }
        // Claim the box and drop any infection state recorded inside it.
        StructureZones.get(level).addBox(ox, oy, oz, ox + sx - 1, oy + sy - 1, oz + sz - 1);
        // Recorded infection in the box is forgotten before the clearing below.
        InfectionManager.forgetVolume(
                level, ox, oy, oz, ox + sx - 1, oy + sy - 1, oz + sz - 1);
        // Clear the whole box to air, leaving living node blocks standing.
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        BlockState AIR = Blocks.AIR.defaultBlockState();
        for (int dx = 0; dx < sx; dx++) {
            for (int dy = 0; dy < sy; dy++) {
                for (int dz = 0; dz < sz; dz++) {
                    m.set(ox + dx, oy + dy, oz + dz);
                    // Node cells keep their block, and the placement pass sees them still standing
                    // and skips those cells too.
                    if (isProtectedNode(level.getBlockState(m))) continue;
                    level.setBlock(m, AIR, HouseBuildManager.FLAGS);
                }
            }
        }

        // Collect the house blocks: structure blocks first, deferred blocks after.
        List<HouseBuildManager.Placement> terrainFirst = new ArrayList<>();
        List<HouseBuildManager.Placement> deferred = new ArrayList<>();
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag blk = blocks.getCompound(i);
            int si = blk.getInt("state");
            if (si < 0 || si >= palette.length) continue;
            ListTag posTag = blk.getList("pos", Tag.TAG_INT);
            BlockPos local = new BlockPos(posTag.getInt(0), posTag.getInt(1), posTag.getInt(2));
            // Mirror.NONE leaves the state unchanged. rotate turns direction-dependent properties
            // to match the turned position.
            BlockState st = palette[si].mirror(Mirror.NONE).rotate(rot);
            // The box is already air, so air entries would add nothing.
            if (st.isAir()) continue;
            if (st.getBlock() instanceof BlueTntBlock || st.getBlock() instanceof GreenTntBlock) continue; // TNT blocks are never placed
            // Block-entity data is passed on as stored, or null when the entry has none.
            CompoundTag tile = blk.contains("nbt") ? blk.getCompound("nbt") : null;
            // Applies the rotation about the pivot in template space, then shifts by the world
            // offset.
            BlockPos world = StructureTemplate.calculateRelativePosition(settings, local).offset(offset);
            // Never place over a living node.
            if (isProtectedNode(level.getBlockState(world))) continue;
            // Deferred states go into a second list placed after every non-deferred block,
            // whatever their height.
            boolean loose = HouseBuildManager.isDeferred(st);
            List<HouseBuildManager.Placement> target = loose ? deferred : terrainFirst;
            target.add(new HouseBuildManager.Placement(world, st, tile, loose));
        }
        // Bottom-up within each pass.
        Comparator<HouseBuildManager.Placement> byHeight = Comparator.comparingInt(p -> p.pos().getY());
        // List.sort is stable, so entries at the same height keep template order.
        terrainFirst.sort(byHeight);
        deferred.sort(byHeight);
        List<HouseBuildManager.Placement> placements = new ArrayList<>(terrainFirst.size() + deferred.size());
        placements.addAll(terrainFirst);
        placements.addAll(deferred);
        // Decorative entities are only copied for unrotated builds.
        List<CompoundTag> hangers = rot == Rotation.NONE
                ? readDecorativeEntities(nbt, ox, oy, oz)
                : new ArrayList<>();

        // True means the build was queued. The blocks are set later by HouseBuildManager.
        HouseBuildManager.submit(level, placements, loot, hangers);
        return true;
    }

    /** True for blocks the builder must never clear or overwrite: village brain and node blocks. */
    private static boolean isProtectedNode(BlockState s) {
        Block b = s.getBlock();
        return b instanceof VillageBrainNodeBlock
                || b instanceof AbstractNodeBlock;
    }

    /**
     * The template entities copied into the world — paintings, item frames,
     * armor stands and leash knots — with their positions shifted by the
     * build's {@code (ox, oy, oz)}.
     */
    private static final Set<String> DECORATIVE = Set.of(
            "minecraft:painting", "minecraft:item_frame", "minecraft:glow_item_frame",
            "minecraft:armor_stand", "minecraft:leash_knot");

    /**
     * Only "nbt" ids in DECORATIVE are copied. Positions are template coordinates plus the offset,
     * with no rotation.
     */
    private static List<CompoundTag> readDecorativeEntities(CompoundTag nbt, int ox, int oy, int oz) {
        List<CompoundTag> out = new ArrayList<>();
        if (!nbt.contains("entities")) return out;
        ListTag entities = nbt.getList("entities", Tag.TAG_COMPOUND);
        for (int i = 0; i < entities.size(); i++) {
            CompoundTag entry = entities.getCompound(i);
            CompoundTag e = entry.getCompound("nbt");
            if (!DECORATIVE.contains(e.getString("id"))) continue;
            CompoundTag copy = e.copy();
            // Without this, every build of the same template would carry the same stored UUID.
            copy.remove("UUID"); // each copy gets a fresh UUID
            ListTag p = entry.getList("pos", Tag.TAG_DOUBLE);
            ListTag worldPos = new ListTag();
            // Example: template x 2.5 with ox 100 becomes 102.5.
            worldPos.add(DoubleTag.valueOf(p.getDouble(0) + ox));
            worldPos.add(DoubleTag.valueOf(p.getDouble(1) + oy));
            worldPos.add(DoubleTag.valueOf(p.getDouble(2) + oz));
            copy.put("Pos", worldPos);
            if (copy.contains("TileX")) { // hanging entities also store their block position
                ListTag bp = entry.getList("blockPos", Tag.TAG_INT);
                copy.putInt("TileX", bp.getInt(0) + ox);
                copy.putInt("TileY", bp.getInt(1) + oy);
                copy.putInt("TileZ", bp.getInt(2) + oz);
            }
            out.add(copy);
        }
        return out;
    }

    /** Reads the block palette (handles both structure-template save formats). */
    private static BlockState[] readPalette(CompoundTag nbt) {
        HolderLookup.RegistryLookup<Block> blocks =
                BuiltInRegistries.BLOCK.asLookup();
        // The "palettes" form holds several palettes, and only the first is used.
        ListTag paletteTag = nbt.contains("palette")
                ? nbt.getList("palette", Tag.TAG_COMPOUND)
                : nbt.getList("palettes", Tag.TAG_LIST).getList(0);
        BlockState[] out = new BlockState[paletteTag.size()];
        for (int i = 0; i < paletteTag.size(); i++) {
            out[i] = NbtUtils.readBlockState(blocks, paletteTag.getCompound(i));
        }
        return out;
    }
}
