// Stand-in for FML's net.neoforged.fml.event.lifecycle.FMLClientSetupEvent, written from the mod's calls; not FML's code.
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {}
