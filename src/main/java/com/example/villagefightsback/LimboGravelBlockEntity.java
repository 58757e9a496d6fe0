/*
 * Holds a gravel block's hold data (type id, hold name, storm flag and an unstable-until value),
 * saves it to NBT and mirrors it to clients. setHold stores new values, marks the entity dirty
 * and, on the server, triggers a block update. That update sends the packet built by
 * getUpdatePacket, whose contents come from getUpdateTag. handleUpdateTag reads them back through
 * loadAdditional, so the keys written in saveAdditional and read in loadAdditional must stay
 * identical.
 */
package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LimboGravelBlockEntity extends BlockEntity {
    private String typeId    = "";
    private String holdName  = "";
    private boolean stormPart = false;
    private long unstableUntil = 0L;

    public LimboGravelBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.LIMBO_GRAVEL_BE.get(), pos, state);
    }

    public void setHold(String typeId, String holdName, boolean stormPart, long unstableUntil) {
        // Nulls become empty strings so the putString calls in saveAdditional never receive null.
        this.typeId = typeId == null ? "" : typeId;
        this.holdName = holdName == null ? "" : holdName;
        this.stormPart = stormPart;
        this.unstableUntil = unstableUntil;
        setChanged();
        if (level != null && !level.isClientSide()) {
            // Flag 3 notifies neighbours and sends the change to clients; old and new state are
            // the same because only entity data changed.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    public String typeId()      { return typeId; }
    public String holdName()    { return holdName; }
    public boolean stormPart()  { return stormPart; }
    public long unstableUntil() { return unstableUntil; }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putString("type", typeId);
        tag.putString("holdName", holdName);
        tag.putBoolean("storm", stormPart);
        tag.putLong("unstable", unstableUntil);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Missing keys read as empty string, false or 0, so an untagged block loads with the field
        // defaults.
        typeId = tag.getString("type");
        holdName = tag.getString("holdName");
        stormPart = tag.getBoolean("storm");
        unstableUntil = tag.getLong("unstable");
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        // The update tag carries the same fields as the save, so clients get them on chunk load
        // and after setHold.
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
        loadAdditional(tag, registries);
    }
}
