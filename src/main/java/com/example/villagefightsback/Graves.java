/*
 * Turns qualifying deaths into memorial graves and can later bring a buried body back. On each
 * death, the LOWEST-priority handler picks an epitaph for Darius or for a defender that earned a
 * grave. bury then finds a nearby open spot, and buryInMemorial places a memorial block holding a
 * full NBT snapshot plus its type id. spawnFromNbt rebuilds a mob from such a snapshot.
 * clearDariusGrave and isDariusNbt remove the first grave, a memorial or an MCATombstones
 * tombstone, whose occupant is Darius.
 */
package com.example.villagefightsback;

import com.example.villagefightsback.compat.MCATombstones;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/** Places fallen defenders in graves; places Darius' funeral grave at his true death. */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class Graves {
    private Graves() {}

    /** Bury a fallen defender in a memorial grave near where it fell, with an epitaph. */
    public static boolean bury(ServerLevel level, LivingEntity deceased, Component epitaph) {
        // Returns false without touching the world when no spot within three blocks qualifies.
        BlockPos spot = findGraveSpot(level, deceased.blockPosition());
        if (spot == null) return false;
        return buryInMemorial(level, spot, deceased, epitaph);
    }

    /** Store a body snapshot in a new memorial block; the block is removed again if that fails. */
    private static boolean buryInMemorial(ServerLevel level, BlockPos spot, LivingEntity deceased,
                                          Component epitaph) {
        BlockState stone = ModBlocks.MEMORIAL.get().defaultBlockState()
                .setValue(MemorialBlock.FACING, deceased.getDirection().getOpposite());
        // Flag 3 both notifies neighbours and sends the change to clients; the memorial faces
        // opposite to the way the body was facing.
        level.setBlock(spot, stone, 3);
        // If the block did not get a MemorialBlockEntity, the block just placed is taken away
        // again so no empty memorial is left behind.
        if (!(level.getBlockEntity(spot) instanceof MemorialBlockEntity grave)) {
            level.removeBlock(spot, false);
            return false;
        }
        CompoundTag snapshot = new CompoundTag();
        // saveWithoutId leaves out the entity type, so it is written as "id" below;
        // EntityType.create in spawnFromNbt and isDariusNbt both read that key.
        deceased.saveWithoutId(snapshot);
        ResourceLocation type = BuiltInRegistries.ENTITY_TYPE.getKey(deceased.getType());
        // A type with no registry key can't be stored for respawning, so the placed block is
        // removed and the burial reports failure.
        if (type == null) {
            level.removeBlock(spot, false);
            return false;
        }
        snapshot.putString("id", type.toString());
        grave.bury(snapshot, epitaph.getString());
        // Registered only after the occupant is stored, so a grave registered here always holds a
        // body.
        MCATombstones.registerGrave(level, spot);
        return true;
    }

    /** Find an open spot at or near ground level around the given position. */
    public static BlockPos findGraveSpot(ServerLevel level, BlockPos around) {
        // Searches square rings of growing radius, 0 to 3, so nearer spots win; in each column
        // heights run from one above down to two below, preferring the higher spot. At most
        // 1+8+16+24 = 49 columns and 196 positions are tried.
        for (int r = 0; r <= 3; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    // Skips inner cells already covered by a smaller ring; at r = 1 this leaves
                    // the 8 cells around the centre.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                    for (int dy = 1; dy >= -2; dy--) {
                        BlockPos pos = around.offset(dx, dy, dz);
                        // Unloaded positions are passed over.
                        if (!level.isLoaded(pos)) continue;
                        // A spot needs a replaceable block, such as air or short grass, resting on
                        // a sturdy upward face.
                        if (level.getBlockState(pos).canBeReplaced()
                                && level.getBlockState(pos.below()).isFaceSturdy(
                                        level, pos.below(), Direction.UP)) {
                            return pos;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** Recreate and spawn a living mob body from a stored defender NBT snapshot at the given position. */
    public static boolean spawnFromNbt(ServerLevel level, BlockPos at, CompoundTag nbt) {
        return EntityType.create(nbt, level).map(entity -> {
            // The snapshot keeps the buried entity's UUID, so the revived body gets a fresh one
            // instead of reusing it.
            entity.setUUID(UUID.randomUUID());
            // Centred on the block one above at, with a random yaw between 0 and 360 degrees and
            // level pitch.
            entity.moveTo(at.getX() + 0.5, at.getY() + 1, at.getZ() + 0.5,
                    level.getRandom().nextFloat() * 360f, 0);
            // Health is reset to maximum rather than kept at the value stored when the body was
            // buried.
            if (entity instanceof LivingEntity living) living.setHealth(living.getMaxHealth());
            // False when the snapshot's type can't be created or the level refuses the entity.
            return level.addFreshEntity(entity);
        }).orElse(false);
    }

    /**
     * LOWEST priority, so this runs after handlers at higher priorities; only server-side deaths
     * are handled.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        if (!(dead.level() instanceof ServerLevel level)) return;

        if (dead instanceof GeneralDariusEntity) {
            // Darius always leaves a grave behind.
            bury(level, dead, Component.literal("General Darius, champion of the village"));
            return;
        }

        if (!VillagerKills.isDefender(dead)) return;

        // Only defenders that earned a grave get one.
        if (!VillagerKills.earnedGrave(dead)) return;

        bury(level, dead, VillagerKills.epitaph(dead));
    }

    /** Remove the first grave holding Darius within the given radius. */
    public static void clearDariusGrave(ServerLevel level, BlockPos around, int radius) {
        // Scans a box reaching radius blocks sideways and 4 up and down; with radius 8 that is 17
        // by 9 by 17 positions.
        for (BlockPos pos : BlockPos.betweenClosed(
                around.offset(-radius, -4, -radius), around.offset(radius, 4, radius))) {
            if (!level.isLoaded(pos)) continue;
            boolean mcaGrave = MCATombstones.isTombstone(level, pos) && MCATombstones.holdsDarius(level, pos);
            // peekOccupant is read only when hasOccupant is true.
            boolean ourGrave = level.getBlockEntity(pos) instanceof MemorialBlockEntity memorial
                    && memorial.hasOccupant() && isDariusNbt(memorial.peekOccupant());
            if (mcaGrave || ourGrave) {
                // betweenClosed hands out one mutable position reused across iterations, hence the
                // immutable copy; the block is destroyed without drops and the scan stops at the
                // first match.
                level.destroyBlock(pos.immutable(), false);
                return;
            }
        }
    }

    public static boolean isDariusNbt(CompoundTag nbt) {
        String id = nbt.getString("id");
        // Matches the id buryInMemorial writes, so a snapshot of General Darius compares equal; a
        // snapshot without an id does not.
        return id.equals(BuiltInRegistries.ENTITY_TYPE.getKey(ModEntities.GENERAL_DARIUS.get())
                .toString());
    }
}
