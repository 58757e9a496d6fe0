// Stand-in for Minecraft's net.minecraft.sounds.SoundSource, written from the mod's calls; not the game's code.
package net.minecraft.sounds;

public enum SoundSource {
    WEATHER("weather"), BLOCKS("block"), HOSTILE("hostile"), NEUTRAL("neutral"), PLAYERS("player");
    /**
     * Name dropped; the game keeps it for getName().
     */
    SoundSource(String n) { }
}
