// Stand-in for the optional mod Guard Villagers (mod id "guardvillagers"), written from this mod's calls to it:
// only the entity type guardvillagers:guard. Not Guard Villagers' code. Loaded only when named at the start.
package guardvillagers;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod("guardvillagers")
public final class GuardVillagers {
    static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "guardvillagers");
    public static final DeferredHolder<EntityType<?>, EntityType<Guard>> GUARD = ENTITIES.register("guard",
            () -> EntityType.Builder.of(Guard::new, MobCategory.MISC).sized(0.6f, 1.95f).build("guard"));

    public GuardVillagers(IEventBus modBus) {
        ENTITIES.register(modBus);
        modBus.addListener(EntityAttributeCreationEvent.class, e -> e.put(GUARD.get(), Guard.createAttributes().build()));
    }
}
