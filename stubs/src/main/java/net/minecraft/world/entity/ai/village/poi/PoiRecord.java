// Stand-in for Minecraft's net.minecraft.world.entity.ai.village.poi.PoiRecord, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.ai.village.poi;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

public class PoiRecord {
    private final BlockPos pos;
    private final Holder<PoiType> poiType;
    private int freeTickets;

    public PoiRecord(BlockPos pos, Holder<PoiType> poiType) { this.pos = pos; this.poiType = poiType; this.freeTickets = poiType.value().maxTickets(); }

    public BlockPos getPos() { return pos; }
    public Holder<PoiType> getPoiType() { return poiType; }
    public boolean hasSpace() { return freeTickets > 0; }
    protected boolean acquireTicket() { if (freeTickets <= 0) return false; freeTickets--; return true; }
    protected boolean releaseTicket() { if (freeTickets >= poiType.value().maxTickets()) return false; freeTickets++; return true; }
}
