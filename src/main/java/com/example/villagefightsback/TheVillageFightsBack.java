/*
 * Entry point of the mod. Its constructor registers content with the mod event bus, hooks config
 * loading and brewing, then registers networking and the common config. Config changes flow
 * through one listener: it copies values into the Config mirrors, then pushes them to a server
 * that is already running. Brewing recipes go to the game bus, because that is where their event
 * fires.
 */
package com.example.villagefightsback;

import com.example.villagefightsback.network.ModNetwork;
import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potions;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;

import org.slf4j.Logger;

@Mod("thevillagefightsback")
public class TheVillageFightsBack {

    public static final String MODID = "thevillagefightsback";
    public static final Logger LOGGER = LogUtils.getLogger();

    /** Helper to build a {@link ResourceLocation} for this mod. */
    public static ResourceLocation id(String path) {
        // For example, id("bell") gives thevillagefightsback:bell.
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }

    public TheVillageFightsBack(IEventBus modBus, ModContainer modContainer) {
        ModPathTypes.init();
        ModBlocks.register(modBus);
        ModItems.register(modBus);
        ModArmor.register(modBus);
        ModEffects.register(modBus);
        ModPotions.register(modBus);
        ModPaintings.register(modBus);
        ModEntities.register(modBus);
        ModVillagers.register(modBus);
        ModParticles.register(modBus);
        ModSounds.register(modBus);
        ModLoot.register(modBus);
        ModTriggers.register(modBus);
        // RegisterBrewingRecipesEvent is posted on the game bus, not the mod bus, so this listener
        // is added to NeoForge.EVENT_BUS.
        NeoForge.EVENT_BUS.addListener(this::onRegisterBrewingRecipes);
        // Push the common config into the Config mirrors and reapply it to a running server.
        modBus.addListener((ModConfigEvent.Loading e) -> {
            // Only the common spec should refresh the mirrors; loading events for any other config
            // are ignored.
            if (e.getConfig().getSpec() != Config.SPEC) return;
            Config.apply();
            // This runs after Config.apply so that the running server picks up the new mirror
            // values, not the old ones.
            WorldModeEvents.reapplyToRunningServer();
        });
        ModNetwork.register(modBus);
        // The Loading listener above is registered before this spec is.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        LOGGER.info("[The Village Fights Back] loaded.");
    }

    /** Brewing: awkward + Emerald Apple → Emerald Virus, + glowstone → Emerald Virus II;
     *  Darius special effect + redstone → the long version. Runs on {@link NeoForge#EVENT_BUS}. */
    private void onRegisterBrewingRecipes(RegisterBrewingRecipesEvent event) {
        var builder = event.getBuilder();
        // Each addMix takes the input potion, the ingredient and the resulting potion.
        builder.addMix(Potions.AWKWARD, ModItems.EMERALD_APPLE.get(),
                ModPotions.EMERALD_VIRUS);
        builder.addMix(ModPotions.EMERALD_VIRUS, Items.GLOWSTONE_DUST,
                ModPotions.EMERALD_VIRUS_STRONG);
        builder.addMix(ModPotions.DARIUS_SPECIAL_EFFECT, Items.REDSTONE,
                ModPotions.DARIUS_SPECIAL_EFFECT_LONG);
    }
}
