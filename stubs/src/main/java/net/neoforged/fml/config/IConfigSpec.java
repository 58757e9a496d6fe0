// Stand-in for FML's net.neoforged.fml.config.IConfigSpec, written from the mod's calls; not FML's code.
package net.neoforged.fml.config;

import java.nio.file.Path;

public interface IConfigSpec {
    /** Stand-in: read the file (writing it with defaults when absent or corrected). */
    void load(Path file);
}
