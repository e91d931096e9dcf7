// Stand-in for brigadier's CommandDispatcher: walks the builders word by word and runs the reached command.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND = new SimpleCommandExceptionType(() -> "Unknown or incomplete command, see below for error");
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT = new SimpleCommandExceptionType(() -> "Incorrect argument for command");
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = root;
        // Each word goes to the first usable child that reads it up to a space or the end.
        words:
        while (reader.canRead()) {
            int start = reader.getCursor() + (node == root ? 0 : 1);
            // Children are tried in the order they were added, with no preference for literals,
            // whereas brigadier takes a literal that matches the word before trying any argument.
            for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                reader.setCursor(start);
                boolean read = true;
                if (child instanceof RequiredArgumentBuilder<?, ?> argument) {
                    arguments.put(argument.getName(), argument.getType().parse(reader));
                } else {
                    String literal = ((LiteralArgumentBuilder<S>) child).getLiteral();
                    read = reader.getRemaining().startsWith(literal);
                    reader.setCursor(start + literal.length());
                }
                if (read && child.getRequirement().test(source) && (!reader.canRead() || reader.peek() == ' ')) {
                    node = child;
                    continue words;
                }
            }
            throw (node == root ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT).create();
        }
        if (node.getCommand() == null) {
            throw UNKNOWN_COMMAND.create();
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
