// Stand-in for Minecraft's net.minecraft.client.model.geom.EntityModelSet, written from the mod's calls; not the game's code.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.model.geom.builders.LayerDefinition;

// Stand-in: layer definitions registered through RegisterLayerDefinitions are baked on demand; unregistered
// (vanilla) layers bake to an empty tolerant part.
public class EntityModelSet {
    private final Map<ModelLayerLocation, Supplier<LayerDefinition>> definitions = new HashMap<>();

    public void standinRegister(ModelLayerLocation loc, Supplier<LayerDefinition> def) { definitions.put(loc, def); }
    public Map<ModelLayerLocation, Supplier<LayerDefinition>> standinDefinitions() { return definitions; }

    public ModelPart bakeLayer(ModelLayerLocation loc) {
        Supplier<LayerDefinition> def = definitions.get(loc);
        // Minecraft throws for a layer it has no definition for.
        return def == null ? ModelPart.standinTolerant() : def.get().bakeRoot();
    }
}
