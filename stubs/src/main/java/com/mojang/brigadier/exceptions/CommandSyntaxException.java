// Stand-in for Brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException, written from the mod's calls; not Brigadier's code.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.StringReader;

public class CommandSyntaxException extends Exception {
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(Message message) { this(message, null, -1); }
    public CommandSyntaxException(String message, StringReader reader) {
        this(() -> message, reader == null ? null : reader.getString(), reader == null ? -1 : reader.getCursor());
    }
    public CommandSyntaxException(Message message, String input, int cursor) {
        // Stack traces are never captured here; Brigadier records them unless its
        // ENABLE_COMMAND_STACK_TRACES flag is turned off.
        super(message.getString(), null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }


    @Override
    public String getMessage() {
        String m = message.getString();
        if (input == null || cursor < 0) return m;
        int c = Math.min(cursor, input.length());
        return m + " at position " + c + ": " + (c > 10 ? "..." : "") + input.substring(Math.max(0, c - 10), c) + "<--[HERE]";
    }
}
