/*
 * Stores a compound snapshot of a body and an epitaph string for a grave. bury fills both and, on
 * the server, pushes a block update so clients get the update tag; takeOccupant empties the grave.
 * Both values are saved to disk, but the tag sent to clients carries only the epitaph. When the
 * client loads that tag, loadAdditional finds no occupant key, so there the grave reads as empty.
 */
package com.example.villagefightsback;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The grave's contents: a snapshot of the buried body (with its entity type under "id"), and the
 * epitaph, which reaches the client for {@link com.example.villagefightsback.client.MemorialRenderer}.
 */
public class MemorialBlockEntity extends BlockEntity {
    /**
     * Null means the grave is empty.
     */
    @Nullable private CompoundTag occupant;
    /**
     * Never null: bury turns a null epitaph into an empty string, and getString returns an empty
     * string when the key is missing.
     */
    private String epitaph = "";

    public MemorialBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.MEMORIAL_BE.get(), pos, state);
    }

    public void bury(CompoundTag snapshot, String epitaph) {
        this.occupant = snapshot;
        this.epitaph = epitaph == null ? "" : epitaph;
        // Marks the block entity changed so the chunk is saved with the new contents.
        setChanged();
        // level is null before the block entity is placed in a world, and clients don't push
        // updates, so both are ruled out first.
        if (level != null && !level.isClientSide()) {
            // Flag 3 notifies neighbours and sends the change to clients, which receive
            // getUpdatePacket with the new epitaph.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    public boolean hasOccupant() { return occupant != null; }

    /**
     * Returns the stored tag itself, leaving the grave full; changes made to the returned tag
     * change the grave's contents.
     */
    public CompoundTag peekOccupant() { return occupant; }

    /** The body, leaving the grave empty; null when it already was. */
    @Nullable
    public CompoundTag takeOccupant() {
        CompoundTag body = occupant;
        occupant = null;
        // The chunk is marked changed even when the grave was already empty.
        setChanged();
        return body;
    }

    public String epitaph() { return epitaph; }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // An empty grave writes no occupant key, which loadAdditional reads back as null.
        if (occupant != null) tag.put("occupant", occupant);
        tag.putString("epitaph", epitaph);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        occupant = tag.contains("occupant") ? tag.getCompound("occupant") : null;
        epitaph = tag.getString("epitaph");
    }

    /** The client needs only the epitaph. */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        tag.putString("epitaph", epitaph);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet is built from getUpdateTag, so it too carries only the epitaph.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
