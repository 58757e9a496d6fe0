// Stand-in for Minecraft's net.minecraft.commands.CommandSource, written from the mod's calls; not the game's code.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    CommandSource NULL = new CommandSource() {
        @Override public void sendSystemMessage(Component c) {}
    };

    void sendSystemMessage(Component component);
}
