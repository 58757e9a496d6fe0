// Stand-in for the optional mod MCA (mod id "mca"), written from this mod's calls to it: the male and female
// villagers (villagers, as this mod's config says), the professions and memory it looks up, the scythe item and the
// gravelling headstone. MCA keeps a villager of its own that dies in a headstone where it fell. Not MCA's code.
// Loaded only when named at the start.
package net.mca;

import com.google.common.collect.ImmutableSet;
import net.mca.block.TombstoneBlock;
import net.mca.server.world.data.GraveyardManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod("mca")
public final class MCA {
    static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "mca");
    static final DeferredRegister<VillagerProfession> PROFESSIONS = DeferredRegister.create(BuiltInRegistries.VILLAGER_PROFESSION, "mca");
    static final DeferredRegister<MemoryModuleType<?>> MEMORIES = DeferredRegister.create(BuiltInRegistries.MEMORY_MODULE_TYPE, "mca");
    static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, "mca");
    static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(BuiltInRegistries.BLOCK, "mca");
    static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "mca");

    public static final DeferredHolder<EntityType<?>, EntityType<Villager>> MALE_VILLAGER = villager("male_villager");
    public static final DeferredHolder<EntityType<?>, EntityType<Villager>> FEMALE_VILLAGER = villager("female_villager");
    public static final DeferredHolder<Item, Item> SCYTHE = ITEMS.register("scythe", () -> new Item(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Block, TombstoneBlock> GRAVELLING_HEADSTONE = BLOCKS.register("gravelling_headstone",
            () -> new TombstoneBlock(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TombstoneBlock.Data>> TOMBSTONE = BLOCK_ENTITIES.register(
            "tombstone", () -> BlockEntityType.Builder.of(TombstoneBlock.Data::new, GRAVELLING_HEADSTONE.get()).build(null));

    static {
        for (String p : new String[] {"guard", "archer", "outlaw", "cultist"}) {
            PROFESSIONS.register(p, () -> new VillagerProfession(p, h -> false, h -> false, ImmutableSet.of(), ImmutableSet.of(), null));
        }
        MEMORIES.register("nearest_guard_enemy", () -> new MemoryModuleType<LivingEntity>());
    }

    private static DeferredHolder<EntityType<?>, EntityType<Villager>> villager(String id) {
        return ENTITIES.register(id, () -> EntityType.Builder.<Villager>of(Villager::new, MobCategory.MISC).sized(0.6f, 1.95f).build(id));
    }

    public MCA(IEventBus modBus) {
        for (DeferredRegister<?> r : new DeferredRegister<?>[] {ENTITIES, PROFESSIONS, MEMORIES, ITEMS, BLOCKS, BLOCK_ENTITIES}) r.register(modBus);
        modBus.addListener(EntityAttributeCreationEvent.class, e -> {
            e.put(MALE_VILLAGER.get(), Villager.createAttributes().build());
            e.put(FEMALE_VILLAGER.get(), Villager.createAttributes().build());
        });
        NeoForge.EVENT_BUS.addListener(LivingDeathEvent.class, MCA::bury);
    }

    /** One of MCA's villagers died: a headstone where it fell keeps it. */
    private static void bury(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        if (!(dead.level() instanceof ServerLevel level) || (dead.getType() != MALE_VILLAGER.get() && dead.getType() != FEMALE_VILLAGER.get())) return;
        BlockPos at = dead.blockPosition();
        if (!level.getBlockState(at).canBeReplaced()) return;
        level.setBlock(at, GRAVELLING_HEADSTONE.get().defaultBlockState(), 3);
        if (!(level.getBlockEntity(at) instanceof TombstoneBlock.Data data)) return;
        CompoundTag nbt = dead.saveWithoutId(new CompoundTag());
        nbt.putString("id", EntityType.getKey(dead.getType()).toString());
        data.bury(nbt, dead.getName());
        GraveyardManager.get(level).setTombstoneState(at, GraveyardManager.TombstoneState.FILLED);
    }
}
