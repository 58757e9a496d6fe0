// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BlockSetType, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block.state.properties;

/**
 * Only a name here; the game's record also holds sound events.
 */
public record BlockSetType(String name) {
    public static final BlockSetType IRON = new BlockSetType("iron"), OAK = new BlockSetType("oak"), STONE = new BlockSetType("stone");
}
