// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager, written from the mod's calls; not the game's code.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;

// Stand-in: reads data/<ns>/structure/<path>.nbt (gzip NBT) from the classpath, once per id.
public class StructureTemplateManager {
    private final Map<ResourceLocation, Optional<StructureTemplate>> cache = new HashMap<>();

    public Optional<StructureTemplate> get(ResourceLocation id) {
        return cache.computeIfAbsent(id, k -> {
            String path = "data/" + k.getNamespace() + "/structure/" + k.getPath() + ".nbt";
            try (InputStream in = StructureTemplateManager.class.getClassLoader().getResourceAsStream(path)) {
                if (in == null) return Optional.empty();
                StructureTemplate t = new StructureTemplate();
                t.load(NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap()));
                return Optional.of(t);
            } catch (Exception e) {
                return Optional.empty();
            }
        });
    }
}
