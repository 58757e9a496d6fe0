// Stand-in for Minecraft's net.minecraft.client.Minecraft, written from the mod's calls; not the game's code.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    @Nullable public LocalPlayer player;
    @Nullable public ClientLevel level;
    @Nullable public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final GameRenderer gameRenderer = new GameRenderer();
    /** Stand-in: HUD layers registered through RegisterGuiLayersEvent, in draw order. */
    public final Map<ResourceLocation, LayeredDraw.Layer> standinGuiLayers = new LinkedHashMap<>();
    /** Stand-in: dimension effects registered through RegisterDimensionSpecialEffectsEvent. */
    public final Map<ResourceLocation, DimensionSpecialEffects> standinDimensionEffects = new LinkedHashMap<>();
    private final Window window = new Window();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final ResourceManager resourceManager = ResourceManager.classpath("assets");
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final ItemColors itemColors = new ItemColors();
    private final BlockColors blockColors = new BlockColors();

    public static Minecraft getInstance() { return INSTANCE; }

    public void setScreen(@Nullable Screen next) {
        Screen old = screen;
        if (old != null && old != next) old.removed();
        // A null screen stays null here, unlike the game, which opens its title screen when no
        // level is loaded and its death screen when the player is dead.
        screen = next;
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public Window getWindow() { return window; }
    public EntityModelSet getEntityModels() { return entityModels; }
    public ResourceManager getResourceManager() { return resourceManager; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }
    public ItemRenderer getItemRenderer() { return itemRenderer; }
    public BlockRenderDispatcher getBlockRenderer() { return blockRenderer; }
    public ItemColors getItemColors() { return itemColors; }
    public BlockColors getBlockColors() { return blockColors; }
    /**
     * The game also makes players glow for a spectator holding the outline key, while this stub
     * checks only the entity's own glowing state.
     */
    public boolean shouldEntityAppearGlowing(Entity e) { return e.isCurrentlyGlowing(); }

    // ---- stand-in host hooks ----
    /** Posts the client registration events on the mod bus in the game's order and builds the renderers. */
    public void standinRegisterClient(IEventBus modBus) {
        modBus.post(new RegisterKeyMappingsEvent(options));
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(entityModels));
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterClientExtensionsEvent());
        modBus.post(new RegisterColorHandlersEvent.Block(blockColors));
        modBus.post(new RegisterColorHandlersEvent.Item(itemColors, blockColors));
        modBus.post(new RegisterParticleProvidersEvent(particleEngine));
        modBus.post(new RegisterDimensionSpecialEffectsEvent(standinDimensionEffects));
        modBus.post(new RegisterGuiLayersEvent(standinGuiLayers));
        entityRenderDispatcher.standinReload();
        blockEntityRenderDispatcher.standinReload();
        modBus.post(new EntityRenderersEvent.AddLayers(entityRenderDispatcher.standinRenderers(), entityRenderDispatcher.getSkinMap(), entityRenderDispatcher.standinContext()));
    }

    /** Logs the client in as a view of the given server player (or follows it to its current level). */
    public void standinFollow(@Nullable ServerPlayer sp) {
        if (sp == null) { player = null; level = null; setScreen(null); return; }
        ServerLevel sl = sp.serverLevel();
        if (level == null || level.standinServerLevel() != sl) level = new ClientLevel(sl);
        if (player == null || player.standinMirror() != sp || player.level() != level) player = new LocalPlayer(level, sp.getGameProfile(), sp);
        else player.standinSync();
    }

    /** One client tick: ClientTickEvent.Pre, the local player's MovementInputUpdateEvent, screen and particles, ClientTickEvent.Post. */
    public void standinTick() {
        if (player != null) {
            if (player.standinMirror() instanceof ServerPlayer sp) standinFollow(sp);
        }
        if (level != null) level.standinSyncEntities();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (player != null) NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(player));
        if (screen != null) screen.tick();
        particleEngine.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** A key press: clicks the matching key mappings, posts InputEvent.Key, then offers it to the open screen. */
    public void standinPressKey(int keyCode) {
        for (KeyMapping k : options.keyMappings) if (k.matches(keyCode, 0)) k.click();
        NeoForge.EVENT_BUS.post(new InputEvent.Key(keyCode, 0, InputConstants.PRESS, 0));
        if (screen != null) screen.keyPressed(keyCode, 0, 0);
    }

    /** A frame: the level's viewport (camera angles, fog), then the HUD layers (text lands in GuiGraphics.DRAWN) and the open screen. */
    public GuiGraphics standinRenderFrame() {
        if (player != null) gameRenderer.standinRenderLevel(player, 0f);
        GuiGraphics g = new GuiGraphics();
        for (LayeredDraw.Layer layer : standinGuiLayers.values()) layer.render(g, DeltaTracker.ZERO);
        if (screen != null) screen.render(g, 0, 0, 0f);
        return g;
    }
}
