// Stand-in for brigadier's CommandDispatcher: walks the tree word by word and runs the reached node's command.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND = new SimpleCommandExceptionType(() -> "Unknown or incomplete command, see below for error");
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT = new SimpleCommandExceptionType(() -> "Incorrect argument for command");
    private final CommandNode<S> root = new CommandNode<>(null, source -> true) {
    };

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                reader.skip();
            }
            node = parseChild(node, reader, source, arguments);
        }
        if (node.getCommand() == null) {
            throw UNKNOWN_COMMAND.create();
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    // The first usable child that reads the next word up to a space or the end.
    private CommandNode<S> parseChild(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor();
        for (CommandNode<S> child : node.getChildren()) {
            reader.setCursor(start);
            if (child.canUse(source) && child.parse(reader, arguments) && (!reader.canRead() || reader.peek() == ' ')) {
                return child;
            }
        }
        throw (node == root ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT).create();
    }
}
