// Stand-in for NeoForge's net.neoforged.neoforge.common.DeferredSpawnEggItem, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;

public class DeferredSpawnEggItem extends SpawnEggItem {
    private static final List<DeferredSpawnEggItem> MOD_EGGS = new ArrayList<>();
    private final Supplier<? extends EntityType<? extends Mob>> typeSupplier;

    public DeferredSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor, Properties props) {
        super(null, backgroundColor, highlightColor, props);
        this.typeSupplier = type;
        MOD_EGGS.add(this);
    }

    /**
     * Ignores the stack's entity data, which NeoForge's honours.
     */
    @Override public EntityType<?> getType(ItemStack stack) { return typeSupplier.get(); }

    /** Stand-in host hook (NeoForge does this at common setup): enter every egg in SpawnEggItem's type map. */
    public static void bindEggs() { for (DeferredSpawnEggItem egg : MOD_EGGS) BY_ID.put(egg.typeSupplier.get(), egg); }
}
