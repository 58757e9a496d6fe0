// Stand-in for NeoForge's net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.client.extensions.common;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
    static final Map<Item, IClientItemExtensions> ITEMS = new HashMap<>();
    /**
     * Duplicates overwrite silently here; NeoForge throws on duplicate registration.
     */
    public void registerItem(IClientItemExtensions ext, ItemLike... items) { for (ItemLike i : items) ITEMS.put(i.asItem(), ext); }
}
