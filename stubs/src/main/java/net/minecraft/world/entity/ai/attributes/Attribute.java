// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attribute, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final double defaultValue;

    /**
     * The descriptionId is dropped here, unlike the game's Attribute, which keeps it.
     */
    protected Attribute(String descriptionId, double defaultValue) { this.defaultValue = defaultValue; }

    public double getDefaultValue() { return defaultValue; }
    public double sanitizeValue(double value) { return value; }
}
