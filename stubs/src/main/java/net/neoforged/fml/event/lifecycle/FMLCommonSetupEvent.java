// Stand-in for FML's net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent, written from the mod's calls; not FML's code.
package net.neoforged.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {}
