// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderers, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

// Stand-in: the provider table (vanilla defaults + what RegisterRenderers adds); types with no provider get a NoopRenderer.
public class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) { PROVIDERS.put(type, provider); }

    static {
        // Only these vanilla types get real renderers in this stub, whereas the game registers one
        // for every type it draws.
        register(EntityType.BAT, BatRenderer::new); register(EntityType.CAT, CatRenderer::new); register(EntityType.CHICKEN, ChickenRenderer::new);
        register(EntityType.COW, CowRenderer::new); register(EntityType.CREEPER, CreeperRenderer::new); register(EntityType.ELDER_GUARDIAN, ElderGuardianRenderer::new);
        register(EntityType.ENDERMAN, EndermanRenderer::new); register(EntityType.ENDERMITE, EndermiteRenderer::new); register(EntityType.EVOKER, EvokerRenderer::new);
        register(EntityType.GUARDIAN, GuardianRenderer::new); register(EntityType.HORSE, HorseRenderer::new); register(EntityType.IRON_GOLEM, IronGolemRenderer::new);
        register(EntityType.PHANTOM, PhantomRenderer::new); register(EntityType.PIG, PigRenderer::new); register(EntityType.PILLAGER, PillagerRenderer::new);
        register(EntityType.RAVAGER, RavagerRenderer::new); register(EntityType.SALMON, SalmonRenderer::new); register(EntityType.SHEEP, SheepRenderer::new);
        register(EntityType.SKELETON, SkeletonRenderer::new); register(EntityType.VEX, VexRenderer::new); register(EntityType.VINDICATOR, VindicatorRenderer::new);
        register(EntityType.WITCH, WitchRenderer::new); register(EntityType.WITHER, WitherBossRenderer::new); register(EntityType.WOLF, WolfRenderer::new);
        register(EntityType.ZOMBIE, ZombieRenderer::new); register(EntityType.ZOMBIE_VILLAGER, ZombieVillagerRenderer::new);
        register(EntityType.WARDEN, WardenRenderer::new); register(EntityType.VILLAGER, VillagerRenderer::new);
    }

    public static Map<EntityType<?>, EntityRenderer<?>> createEntityRenderers(EntityRendererProvider.Context ctx) {
        Map<EntityType<?>, EntityRenderer<?>> out = new HashMap<>();
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            if (type == EntityType.PLAYER) continue;
            EntityRendererProvider<?> p = PROVIDERS.get(type);
            EntityRenderer<?> r = null;
            // A failing provider is only logged here and replaced by a NoopRenderer, whereas the
            // game rethrows and aborts the reload.
            try { if (p != null) r = p.create(ctx); }
            catch (RuntimeException e) { System.err.println("[client] renderer for " + EntityType.getKey(type) + " failed: " + e); e.printStackTrace(); }
            // Types with no provider also fall back to a NoopRenderer, so each non-player type
            // maps to a non-null renderer.
            out.put(type, r != null ? r : new NoopRenderer<>(ctx));
        }
        return out;
    }

    public static Map<PlayerSkin.Model, EntityRenderer<? extends AbstractClientPlayer>> createPlayerRenderers(EntityRendererProvider.Context ctx) {
        Map<PlayerSkin.Model, EntityRenderer<? extends AbstractClientPlayer>> out = new LinkedHashMap<>();
        out.put(PlayerSkin.Model.WIDE, new PlayerRenderer(ctx, false));
        out.put(PlayerSkin.Model.SLIM, new PlayerRenderer(ctx, true));
        return out;
    }
}
