// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.PartDefinition, written from the mod's calls; not the game's code.
package net.minecraft.client.model.geom.builders;

import java.util.*;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final List<ModelPart.Cube> cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<ModelPart.Cube> cubes, PartPose pose) { this.cubes = cubes; this.pose = pose; }

    public PartDefinition addOrReplaceChild(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition d = new PartDefinition(new ArrayList<>(cubes.cubes()), pose);
        PartDefinition old = children.put(name, d);
        if (old != null) d.children.putAll(old.children);
        return d;
    }
    public ModelPart bake(int texWidth, int texHeight) {
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((n, d) -> baked.put(n, d.bake(texWidth, texHeight)));
        // The texture size only travels down to the children here; the game uses it to work out
        // each cube's texture coordinates when baking.
        ModelPart p = new ModelPart(cubes, baked);
        p.setInitialPose(pose);
        p.loadPose(pose);
        return p;
    }
}
