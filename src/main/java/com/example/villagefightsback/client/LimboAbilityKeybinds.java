/*
 * Declares the one Limbo Beam KeyMapping, with G as the default key, active only in the in-game
 * conflict context. It is registered on the mod bus when key mappings are collected.
 * LimboAbilityClient polls it with consumeClick.
 */
package com.example.villagefightsback.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

/**
 * The Limbo Beam ability key — bound to G by default, in the mod's own
 * controls category.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT)
public final class LimboAbilityKeybinds {
    private LimboAbilityKeybinds() {}

    /**
     * The first and last strings are translation keys for the control's name and its category on
     * the controls screen. KEYSYM matches the key symbol, not the scancode.
     */
    public static final KeyMapping LIMBO_BEAM = new KeyMapping(
            "key.thevillagefightsback.limbo_beam",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_G,
            "key.categories.thevillagefightsback");

    @SubscribeEvent
    public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        // Registration lists the mapping on the controls screen, where players can rebind it.
        event.register(LIMBO_BEAM);
    }
}
