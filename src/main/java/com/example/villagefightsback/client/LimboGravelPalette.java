package com.example.villagefightsback.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.SpawnEggItem;

/**
 * Client-side tint source for {@link com.example.villagefightsback.LimboGravelBlockEntity}.
 * Returns a representative RGB colour for a mob's entity-type id, in priority order:
 *
 *   1. The mob's spawn egg colour.
 *   2. The average colour of the opaque pixels of the mob's base texture, for mobs without
 *      a spawn egg.
 *   3. A neutral colour for unknown types or when neither source works.
 *
 * <p>Results are memoised in a {@link ConcurrentHashMap}.
 */
public final class LimboGravelPalette {

    /**
     * Also the "no answer" value. When there is no client level, this result is returned but not
     * cached.
     */
    private static final int NEUTRAL = 0x6A5A7A;

    private LimboGravelPalette() {}

    /**
     * Keyed by the raw id string and never cleared. Two threads may compute the same id at once,
     * and the later put simply overwrites.
     */
    private static final Map<String, Integer> CACHE = new ConcurrentHashMap<>();

    public static int colorFor(String typeId) {
        if (typeId == null || typeId.isEmpty()) return NEUTRAL;
        Integer cached = CACHE.get(typeId);
        if (cached != null) return cached;
        int v = compute(typeId);
        // Don't poison the cache with the neutral fallback while there is no client level
        // yet - retry on the next access instead.
        if (v != NEUTRAL || Minecraft.getInstance().level != null) {
            CACHE.put(typeId, v);
        }
        return v;
    }

    private static int compute(String typeId) {
        try {
            // An unknown or malformed id falls back to the neutral colour.
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE
                    .getOptional(ResourceLocation.parse(typeId)).orElse(null);
            if (type == null) return NEUTRAL;

            SpawnEggItem egg = SpawnEggItem.byId(type);
            // getColor(0) is the egg's first colour, masked to drop the alpha byte.
            if (egg != null) return egg.getColor(0) & 0xFFFFFF;

            Integer sampled = sampleTexture(type);
            return sampled != null ? sampled : NEUTRAL;
        } catch (Throwable t) {
            return NEUTRAL;
        }
    }

    /**
     * Sample the mob's base texture for an average colour. Creates a temporary entity in the
     * current client level only to ask its renderer for the texture, then discards it.
     */
    private static Integer sampleTexture(EntityType<?> type) {
        Minecraft mc = Minecraft.getInstance();
        // Without a level no entity can be made, so the result is null and colorFor does not cache
        // the neutral colour.
        if (mc.level == null) return null;
        Entity dummy = null;
        try {
            dummy = type.create(mc.level);
            // Covers a null from create() as well as non-living types.
            if (!(dummy instanceof LivingEntity living)) return null;
            EntityRenderer<?> renderer = mc.getEntityRenderDispatcher().getRenderer(living);
            if (!(renderer instanceof LivingEntityRenderer)) return null;
            // Raw cast: the renderer's entity type parameter is unknown here.
            @SuppressWarnings({"unchecked", "rawtypes"})
            ResourceLocation tex = ((LivingEntityRenderer) renderer).getTextureLocation(living);
            if (tex == null) return null;
            Optional<Resource> res = mc.getResourceManager().getResource(tex);
            if (res.isEmpty()) return null;
            try (InputStream in = res.get().open();
                 NativeImage img = NativeImage.read(in)) {
                return averageColor(img);
            }
        } catch (Throwable t) {
            return null;
        } finally {
            // In finally so the temporary entity is discarded on every path, including the early
            // returns.
            if (dummy != null) dummy.discard();
        }
    }

    private static Integer averageColor(NativeImage img) {
        // Long sums so large textures cannot overflow: 255 per channel times the pixel count.
        long r = 0, g = 0, b = 0;
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                // Red is in the lowest byte and blue in bits 16-23, so the channels are regrouped
                // as 0xRRGGBB on return.
                int abgr = img.getPixelRGBA(x, y);
                int a = (abgr >> 24) & 0xFF;
                // Pixels below half alpha are skipped so transparent padding does not drag the
                // average toward black.
                if (a < 0x80) continue;
                r += abgr & 0xFF;
                g += (abgr >> 8) & 0xFF;
                b += (abgr >> 16) & 0xFF;
                n++;
            }
        }
        // A fully transparent texture has no sample and falls back to NEUTRAL.
        if (n == 0) return null;
        // Integer division truncates. For example, red values 200 and 101 average to 150.
        return (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
    }
}
