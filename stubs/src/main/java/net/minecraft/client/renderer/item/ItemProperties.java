// Stand-in for Minecraft's net.minecraft.client.renderer.item.ItemProperties, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

// Stand-in: registered property functions are stored and can be read back (getProperty) by tests.
public class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ItemPropertyFunction>> PROPERTIES = new HashMap<>();
    public static ItemPropertyFunction register(Item item, ResourceLocation id, ClampedItemPropertyFunction fn) {
        PROPERTIES.computeIfAbsent(item, k -> new HashMap<>()).put(id, fn);
        return fn;
    }
    @Nullable public static ItemPropertyFunction getProperty(Item item, ResourceLocation id) {
        Map<ResourceLocation, ItemPropertyFunction> m = PROPERTIES.get(item);
        return m == null ? null : m.get(id);
    }
}
