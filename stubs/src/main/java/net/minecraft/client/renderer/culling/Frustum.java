// Stand-in for Minecraft's net.minecraft.client.renderer.culling.Frustum, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.culling;

public class Frustum {}
