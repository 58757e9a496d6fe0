// Stand-in for Minecraft's net.minecraft.commands.Commands, written from the mod's calls; not the game's code.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.CommandEvent;

public class Commands {
    public static final int LEVEL_GAMEMASTERS = 2;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() { registerVanilla(); }

    // The only vanilla command rebuilt: summon <entity> [<x> <y> <z>] (absolute coordinates).
    private void registerVanilla() {
        dispatcher.register(literal("summon").requires(hasPermission(LEVEL_GAMEMASTERS))
                .then(argument("entity", StringArgumentType.word())
                        .executes(c -> summon(c.getSource(), StringArgumentType.getString(c, "entity"), c.getSource().getPosition()))
                        .then(argument("x", DoubleArgumentType.doubleArg()).then(argument("y", DoubleArgumentType.doubleArg()).then(argument("z", DoubleArgumentType.doubleArg())
                                .executes(c -> summon(c.getSource(), StringArgumentType.getString(c, "entity"), new Vec3(DoubleArgumentType.getDouble(c, "x"),
                                        DoubleArgumentType.getDouble(c, "y"), DoubleArgumentType.getDouble(c, "z")))))))));
    }

    /**
     * Unlike the game, there is no check that the position lies within the level's spawnable
     * bounds, and no NBT argument; the game rejects out-of-bounds positions as invalid.
     */
    private static int summon(CommandSourceStack source, String id, Vec3 pos) throws CommandSyntaxException {
        ResourceLocation rl = ResourceLocation.tryParse(id);
        if (rl == null || !BuiltInRegistries.ENTITY_TYPE.containsKey(rl)) throw new CommandSyntaxException(() -> "Can't find element '" + id + "' of type 'minecraft:entity_type'");
        Entity e = BuiltInRegistries.ENTITY_TYPE.get(rl).spawn(source.getLevel(), BlockPos.containing(pos), MobSpawnType.COMMAND);
        if (e == null) throw new CommandSyntaxException(() -> "Unable to summon entity");
        e.moveTo(pos.x, pos.y, pos.z, e.getYRot(), e.getXRot());
        source.sendSuccess(() -> Component.literal("Summoned new " + e.getName().getString()), true);
        return 1;
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }
    public static Predicate<CommandSourceStack> hasPermission(int level) { return s -> s.hasPermission(level); }

    public void performPrefixedCommand(CommandSourceStack source, String command) {
        command = command.startsWith("/") ? command.substring(1) : command;
        performCommand(dispatcher.parse(command, source), command);
    }

    // Posts NeoForge's CommandEvent (cancellable; may swap the parse results), then executes; errors go to the source.
    public void performCommand(ParseResults<CommandSourceStack> parse, String command) {
        CommandSourceStack source = parse.getContext().getSource();
        CommandEvent event = NeoForge.EVENT_BUS.post(new CommandEvent(parse));
        if (event.isCanceled()) {
            if (event.getException() != null) source.sendFailure(Component.literal(String.valueOf(event.getException().getMessage())));
            return;
        }
        try {
            dispatcher.execute(event.getParseResults());
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        } catch (Exception e) {
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command"));
            e.printStackTrace();
        }
    }

}
