// Stand-in for Minecraft's net.minecraft.world.entity.ai.village.poi.PoiTypes, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.ai.village.poi;

import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.BellBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;

// Vanilla POI types; job sites match their block by registry id (so no Blocks constant is needed at class init).
public class PoiTypes {
    /**
     * Only seven types are registered here; the game's PoiTypes also has others, such as armorer,
     * librarian and nether portal.
     */
    public static final ResourceKey<PoiType> CLERIC = register("cleric", blocks("brewing_stand"), 1, 1);
    public static final ResourceKey<PoiType> FARMER = register("farmer", blocks("composter"), 1, 1);
    public static final ResourceKey<PoiType> FISHERMAN = register("fisherman", blocks("barrel"), 1, 1);
    public static final ResourceKey<PoiType> TOOLSMITH = register("toolsmith", blocks("smithing_table"), 1, 1);
    public static final ResourceKey<PoiType> WEAPONSMITH = register("weaponsmith", blocks("grindstone"), 1, 1);
    public static final ResourceKey<PoiType> HOME = register("home", s -> s.getBlock() instanceof BedBlock && s.getValue(BedBlock.PART) == BedPart.HEAD, 1, 1);
    public static final ResourceKey<PoiType> MEETING = register("meeting", s -> s.getBlock() instanceof BellBlock, 32, 6);

    private static Predicate<BlockState> blocks(String ids) {
        Set<String> set = Set.of(ids.split(","));
        return s -> {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(s.getBlock());
            return id != null && id.getNamespace().equals("minecraft") && set.contains(id.getPath());
        };
    }

    private static ResourceKey<PoiType> register(String id, Predicate<BlockState> matcher, int tickets, int range) {
        ResourceKey<PoiType> key = ResourceKey.create(Registries.POINT_OF_INTEREST_TYPE, ResourceLocation.withDefaultNamespace(id));
        BuiltInRegistries.getOrCreate(Registries.POINT_OF_INTEREST_TYPE).register(key, new PoiType(matcher, tickets, range));
        return key;
    }
}
