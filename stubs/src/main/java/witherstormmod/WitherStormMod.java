// Stand-in for the optional mod Wither Storm (mod id "witherstormmod"), written from this mod's calls to it: the
// storm and its parts by the entity ids this mod names, each a plain hostile mob. Not the Wither Storm mod's code.
// Loaded only when named at the start.
package witherstormmod;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod("witherstormmod")
public final class WitherStormMod {
    static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "witherstormmod");
    public static final DeferredHolder<EntityType<?>, EntityType<WitherStorm>> WITHER_STORM = part("wither_storm");
    public static final List<DeferredHolder<EntityType<?>, EntityType<WitherStorm>>> PARTS = List.of(
            part("wither_storm_head"), part("wither_storm_segment"), part("tentacle"), part("tentacle_spike"));

    private static DeferredHolder<EntityType<?>, EntityType<WitherStorm>> part(String id) {
        return ENTITIES.register(id, () -> EntityType.Builder.of(WitherStorm::new, MobCategory.MONSTER).fireImmune().sized(2f, 2f).build(id));
    }

    public WitherStormMod(IEventBus modBus) {
        ENTITIES.register(modBus);
        modBus.addListener(EntityAttributeCreationEvent.class, e -> {
            e.put(WITHER_STORM.get(), Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 300).build());
            for (var p : PARTS) e.put(p.get(), Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 100).build());
        });
    }
}
