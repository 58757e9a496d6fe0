// Stand-in for FML's net.neoforged.fml.config.ModConfig, written from the mod's calls; not FML's code.
package net.neoforged.fml.config;

import java.nio.file.Path;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.config.ModConfigEvent;

public class ModConfig {
    public enum Type {
        COMMON;
        public String extension() { return name().toLowerCase(java.util.Locale.ROOT); }
    }

    private final IConfigSpec spec;
    private final String fileName;

    /**
     * Type and container are dropped; FML's ModConfig exposes both through getters.
     */
    public ModConfig(Type type, IConfigSpec spec, ModContainer container, String fileName) {
        this.spec = spec;
        this.fileName = fileName;
    }
    public IConfigSpec getSpec() { return spec; }
    public String getFileName() { return fileName; }

    /** Stand-in host hook: load (or create) configDir/fileName, then post ModConfigEvent.Loading on the mod bus. */
    public void load(Path configDir, IEventBus modBus) {
        spec.load(configDir.resolve(fileName));
        modBus.post(new ModConfigEvent.Loading(this));
    }
}
