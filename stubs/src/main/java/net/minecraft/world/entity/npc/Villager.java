// Stand-in for Minecraft's net.minecraft.world.entity.npc.Villager, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.npc;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

// Brain holds memories only (no vanilla behaviours) and a jobless villager takes a free job site; gossip is not kept. Trades come from VillagerTrades.TRADES.
public class Villager extends AbstractVillager {
    private VillagerData villagerData;
    private int villagerXp;
    private final Brain<Villager> villagerBrain = new Brain<>();

    public Villager(EntityType<? extends Villager> type, Level level) { this(type, level, VillagerType.PLAINS); }

    public Villager(EntityType<? extends Villager> type, Level level, VillagerType villagerType) {
        super(type, level);
        villagerData = new VillagerData(villagerType, VillagerProfession.NONE, 1);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MOVEMENT_SPEED, 0.5).add(Attributes.FOLLOW_RANGE, 48.0);
    }

    @Override public Brain<Villager> getBrain() { return villagerBrain; }
    public VillagerData getVillagerData() { return villagerData; }

    public void setVillagerData(VillagerData data) {
        if (villagerData.getProfession() != data.getProfession()) offers = null;
        villagerData = data;
    }

    /** Gives back the POI ticket the memory holds (a job site), then forgets it. */
    public void releasePoi(MemoryModuleType<GlobalPos> type) {
        villagerBrain.getMemory(type).ifPresent(gp -> { if (level() instanceof ServerLevel sl && sl.dimension().equals(gp.dimension())) sl.getPoiManager().release(gp.pos()); });
        villagerBrain.eraseMemory(type);
    }

    /**
     * Only the job site is released here; when removed, Minecraft's villager releases all its POI
     * memories, home and meeting point included.
     */
    @Override public void remove(RemovalReason reason) { releasePoi(MemoryModuleType.JOB_SITE); super.remove(reason); }

    /** A jobless villager takes the profession of the closest free job-site block near it, holding its ticket. */
    private void takeJobSite(ServerLevel sl) {
        PoiManager poi = sl.getPoiManager();
        // The profession is set at once, with no walk to the site as in Minecraft.
        Optional<BlockPos> site = poi.findClosest(VillagerProfession.NONE.acquirableJobSite(), blockPosition(), 48, PoiManager.Occupancy.HAS_SPACE);
        if (site.isEmpty()) return;
        Holder<PoiType> type = poi.getType(site.get()).orElseThrow();
        for (VillagerProfession p : BuiltInRegistries.VILLAGER_PROFESSION) {
            if (p == VillagerProfession.NONE || !p.heldJobSite().test(type)) continue;
            setVillagerData(villagerData.setProfession(p));
            if (villagerData.getProfession() == p && poi.take(site.get())) villagerBrain.setMemory(MemoryModuleType.JOB_SITE, GlobalPos.of(sl.dimension(), site.get()));
            return;
        }
    }

    @Override
    protected void updateTrades() {
        Int2ObjectMap<VillagerTrades.ItemListing[]> byLevel = VillagerTrades.TRADES.get(villagerData.getProfession());
        if (byLevel == null) return;
        for (int lvl = 1; lvl <= villagerData.getLevel(); lvl++) {
            VillagerTrades.ItemListing[] listings = byLevel.get(lvl);
            if (listings == null) continue;
            List<VillagerTrades.ItemListing> pool = new ArrayList<>(Arrays.asList(listings));
            for (int n = 0; n < 2 && !pool.isEmpty(); n++) {
                MerchantOffer o = pool.remove(getRandom().nextInt(pool.size())).getOffer(this, getRandom());
                if (o != null) offers.add(o);
            }
        }
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        if (!(level() instanceof ServerLevel sl)) return;
        if (tickCount % 20 == 0 && villagerData.getProfession() == VillagerProfession.NONE && !isBaby()) takeJobSite(sl);
        villagerBrain.tick(sl, this);
    }


    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        // Unlike Minecraft, the offers list is not saved, so trades are rolled afresh after a
        // reload.
        super.addAdditionalSaveData(tag);
        CompoundTag d = new CompoundTag();
        d.putString("type", villagerData.getType().toString());
        ResourceLocation prof = BuiltInRegistries.VILLAGER_PROFESSION.getKey(villagerData.getProfession());
        d.putString("profession", prof == null ? "minecraft:none" : prof.toString());
        d.putInt("level", villagerData.getLevel());
        tag.put("VillagerData", d);
        tag.putInt("Xp", villagerXp);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("VillagerData")) {
            CompoundTag d = tag.getCompound("VillagerData");
            VillagerProfession p = BuiltInRegistries.VILLAGER_PROFESSION.get(ResourceLocation.parse(d.getString("profession")));
            // The saved type is not read back; the villager keeps the type it was built with,
            // unlike Minecraft.
            villagerData = new VillagerData(villagerData.getType(), p == null ? VillagerProfession.NONE : p, d.getInt("level"));
        }
        villagerXp = tag.getInt("Xp");
    }
}
