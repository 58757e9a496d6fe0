// Stand-in for Minecraft's net.minecraft.world.entity.decoration.PaintingVariant, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.decoration;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;

public record PaintingVariant(int width, int height, ResourceLocation assetId) {
    // Stand-in helper: the host reads data/*/painting_variant/*.json through this.
    public static PaintingVariant fromJson(JsonObject json) {
        return new PaintingVariant(json.get("width").getAsInt(), json.get("height").getAsInt(),
                ResourceLocation.parse(json.get("asset_id").getAsString()));
    }
}
