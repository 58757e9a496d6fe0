/*
 * Holds the fixed catalogue of brain-node upgrade branches, grouped by level, for client-side
 * display. The nested record packs an icon source, a yellow title and a gray description into one
 * immutable value. Its three short constructors each pick one kind of icon and fill the unused
 * icon slots with null or an empty stack. forLevel turns a 1-based level into the matching inner
 * list, so callers never index LEVELS directly and never get an exception for an out-of-range
 * level.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.ModBlocks;
import com.example.villagefightsback.ModEntities;
import com.example.villagefightsback.ModItems;
import com.example.villagefightsback.TheVillageFightsBack;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The brain-node upgrade branches, one list per level. Each branch has an
 * icon and a description of what it adds.
 */
public final class BrainNodeUpgrades {

    /**
     * Only holds static data, so it is never instantiated.
     */
    private BrainNodeUpgrades() {}

    /**
     * One tree branch, shown by an item stack, a raw texture, or a custom
     * entity (with {@code fallback} as its item icon).
     */
    public record Upgrade(ItemStack icon, ResourceLocation texture,
            EntityType<?> entity, Component name, Component desc) {
        /**
         * Item-icon branch: texture and entity stay null, so a renderer that checks those first
         * falls through to the stack.
         */
        public Upgrade(ItemStack icon, String name, String desc) {
            // Title and description are styled here, so each entry in LEVELS only passes plain
            // strings.
            this(icon, null, null, lit(name), gray(desc));
        }
        /**
         * Texture branch: the icon is ItemStack.EMPTY rather than null, so code reading icon()
         * gets an empty stack instead of a null for these entries.
         */
        public Upgrade(ResourceLocation texture, String name, String desc) {
            // Entity stays null here, so only texture is set among the three icon slots.
            this(ItemStack.EMPTY, texture, null, lit(name), gray(desc));
        }
        public Upgrade(EntityType<?> entity, ItemStack fallback, String name, String desc) {
            // Texture is null here, so an entity entry never also carries a raw texture.
            this(fallback, null, entity, lit(name), gray(desc));
        }
        /**
         * Branch titles are yellow literal text, with no translation key.
         */
        private static Component lit(String s) {
            return Component.literal(s).withStyle(ChatFormatting.YELLOW);
        }
        /**
         * Descriptions are gray literal text, set apart from the yellow title.
         */
        private static Component gray(String s) {
            return Component.literal(s).withStyle(ChatFormatting.GRAY);
        }
    }

    /** LEVELS.get(0) is level 1's branches, and so on. */
    public static final List<List<Upgrade>> LEVELS = List.of(
            List.of(
                    new Upgrade(new ItemStack(Items.IRON_SWORD), "Guards",
                            "Guard villagers patrol and defend the village."),
                    new Upgrade(new ItemStack(ModBlocks.FAKE_COBBLESTONE_ITEM.get()), "Wall Building",
                            "Villagers build a defensive wall around the village."),
                    new Upgrade(new ItemStack(ModBlocks.GOLEM_FACTORY_NODE_ITEM.get()), "Iron Factory",
                            "Iron Factory nodes (craftable now) spawn an iron golem every sunset.")),
            List.of(
                    new Upgrade(ModEntities.WALL_DEFENDER.get(), new ItemStack(ModBlocks.WALL_DEFENDER_SPAWN.get()),
                            "Wall Defenders",
                            "Turrets in protecting-glass shells rise above the gates and gun down attackers."),
                    new Upgrade(new ItemStack(ModBlocks.PROTECTING_GLASS_ITEM.get()), "Defender Golems",
                            "Iron golems become Defender Golems with 150 HP, a golem punch and a built-in turret."),
                    new Upgrade(new ItemStack(ModBlocks.BARRACKS_NODE_ITEM.get()), "Barracks",
                            "Barracks nodes (craftable now) muster a squad of guards every sunset."),
                    new Upgrade(new ItemStack(Items.EMERALD), "Fertilization",
                            "Paths fertilize the land; miners dig the Rich blocks for emeralds.")),
            List.of(
                    new Upgrade(new ItemStack(ModItems.ALIEN_SLASHER.get()), "Advanced Weaponry",
                            "Villagers, guards and golems hit much harder."),
                    new Upgrade(new ItemStack(ModBlocks.FAKE_OBSIDIAN_ITEM.get()), "Obsidian Wall",
                            "An obsidian-tough outer wall rises, with its own gate turrets."),
                    new Upgrade(new ItemStack(ModBlocks.LURE_TOWER_NODE_ITEM.get()), "Lure Tower",
                            "Lure Tower nodes trap attackers in powder snow and lava under a turret."),
                    new Upgrade(new ItemStack(ModBlocks.GREEN_TNT_ITEM.get()), "Expansion",
                            "Settlers stream out and found new houses and towers beyond the wall.")),
            List.of(
                    new Upgrade(ModEntities.WALL_DEFENDER_STAGE4.get(), new ItemStack(ModBlocks.WALL_DEFENDER_STAGE4_SPAWN.get()),
                            "Rocket Defenders",
                            "Wall defenders fire rockets every two seconds, switching to gunfire at point-blank range."),
                    new Upgrade(new ItemStack(ModBlocks.REINFORCED_GLASS_ITEM.get()), "Glass Dome",
                            "A reinforced-glass dome seals the village from aerial attacks."),
                    new Upgrade(new ItemStack(ModItems.ROCKET_LAUNCHER.get()), "Gigachad Golems",
                            "Defender Golems become gold-plated Gigachad Golems with 200 HP and a rocket launcher."),
                    new Upgrade(TheVillageFightsBack
                            .id("textures/gui/emeraldger_face.png"), "Emeraldgers",
                            "Emerald Virus inflicts Wither II; dead hosts rise as Emeraldgers that grow with each kill."),
                    new Upgrade(TheVillageFightsBack
                            .id("textures/gui/air_strike.png"), "Air Strikes",
                            "When attacked, the brain node rains 27 rockets on the strongest nearby enemy."),
                    new Upgrade(TheVillageFightsBack
                            .id("textures/block/obliteration_furnace_side.png"), "Obliteration",
                            "The Village can now place and fuel an Obliteration Furnace to ban specific hostile mobs from spawning in this world. Advanced technology, difficult to maintain.")));

    /**
     * Maps a 1-based level to its branch list, returning an empty list for any level with no
     * entry.
     */
    public static List<Upgrade> forLevel(int level) {
        // Converts to a 0-based index: level 1 reads index 0, and level 4 reads index 3, which
        // holds six branches.
        int i = level - 1;
        // Bounds check instead of an exception: level 0 gives i = -1 and level 5 gives i = 4,
        // which equals LEVELS.size(), so both return an empty immutable list.
        return i >= 0 && i < LEVELS.size() ? LEVELS.get(i) : List.of();
    }
}
