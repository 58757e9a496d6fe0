// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RegisterColorHandlersEvent, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class RegisterColorHandlersEvent extends Event implements IModBusEvent {
    public static class Block extends RegisterColorHandlersEvent {
        private final BlockColors blockColors;
        public Block(BlockColors blockColors) { this.blockColors = blockColors; }
        public void register(BlockColor color, net.minecraft.world.level.block.Block... blocks) { blockColors.register(color, blocks); }
    }
    public static class Item extends RegisterColorHandlersEvent {
        private final ItemColors itemColors;
        /**
         * The block colours argument is dropped, and the getBlockColors accessor that NeoForge
         * offers is absent.
         */
        public Item(ItemColors itemColors, BlockColors blockColors) { this.itemColors = itemColors; }
        public void register(ItemColor color, ItemLike... items) { itemColors.register(color, items); }
    }
}
