// Stand-in for FML's net.neoforged.fml.event.IModBusEvent, written from the mod's calls; not FML's code.
package net.neoforged.fml.event;

public interface IModBusEvent {}
