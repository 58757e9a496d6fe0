// Stand-in for Brigadier's com.mojang.brigadier.arguments.StringArgumentType, written from the mod's calls; not Brigadier's code.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private final int kind;

    private StringArgumentType(int kind) { this.kind = kind; }

    /**
     * This stub offers only word(), so kind stays 0; Brigadier also has string() and
     * greedyString().
     */
    public static StringArgumentType word() { return new StringArgumentType(0); }
    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        if (kind == 2) { String s = reader.getRemaining(); reader.setCursor(reader.getString().length()); return s; }
        return kind == 1 ? reader.readString() : reader.readUnquotedString();
    }
}
