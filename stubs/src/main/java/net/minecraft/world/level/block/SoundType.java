// Stand-in for Minecraft's net.minecraft.world.level.block.SoundType, written from the mod's calls; not the game's code.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType STONE = of("stone"), WOOD = of("wood"), GRAVEL = of("gravel"), GRASS = of("grass"),
            METAL = of("metal"), GLASS = of("glass"), WOOL = of("wool"), SAND = of("sand"), SNOW = of("snow"),
            LADDER = of("ladder"), ANVIL = of("anvil"), SCAFFOLDING = of("scaffolding"),
            DEEPSLATE = of("deepslate"), DEEPSLATE_TILES = of("deepslate_tiles"),
            SCULK = of("sculk"), NETHERRACK = of("netherrack"), ANCIENT_DEBRIS = of("ancient_debris"), CROP = of("crop"),
            WET_GRASS = of("wet_grass"), SOUL_SAND = of("soul_sand"), SOUL_SOIL = of("soul_soil"), BASALT = of("basalt"),
            MUD = of("mud"), NYLIUM = of("nylium"),
            POWDER_SNOW = of("powder_snow"), POINTED_DRIPSTONE = of("pointed_dripstone"),
            SCULK_SENSOR = of("sculk_sensor"), SCULK_CATALYST = of("sculk_catalyst"), SCULK_SHRIEKER = of("sculk_shrieker"),
            SCULK_VEIN = of("sculk_vein");

    public final float volume, pitch;
    private final SoundEvent breakSound, placeSound;

    /**
     * Step, hit and fall sounds are taken but dropped, and there are no getters for them, unlike
     * the game's SoundType.
     */
    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound, SoundEvent hitSound, SoundEvent fallSound) {
        this.volume = volume; this.pitch = pitch;
        this.breakSound = breakSound; this.placeSound = placeSound; 
    }
    /**
     * Every constant gets volume and pitch 1 here; the game gives some types, such as ANVIL,
     * another volume.
     */
    private static SoundType of(String n) {
        return new SoundType(1f, 1f, ev(n, "break"), ev(n, "step"), ev(n, "place"), ev(n, "hit"), ev(n, "fall"));
    }
    private static SoundEvent ev(String n, String k) { return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block." + n + "." + k)); }
    public float getVolume() { return volume; }
    public float getPitch() { return pitch; }
    public SoundEvent getBreakSound() { return breakSound; }
    public SoundEvent getPlaceSound() { return placeSound; }
}
