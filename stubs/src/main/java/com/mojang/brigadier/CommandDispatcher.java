// Stand-in for Mojang's brigadier: walks the registered tree word by word, runs the last node's
// command, and asks argument nodes for completions of a partly typed last word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Appends each call as a separate root, so two registrations of one literal stay apart and
     * only the first that reads is used. Brigadier merges same-named nodes instead.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = walk(new StringReader(input), source, arguments);
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** Completes the last word of the input, which may be empty after a trailing space. */
    @SuppressWarnings("unchecked")
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        int lastSpace = input.lastIndexOf(' ');
        String partial = input.substring(lastSpace + 1);
        SuggestionsBuilder result = new SuggestionsBuilder(partial);
        Map<String, Object> arguments = new HashMap<>();
        try {
            ArgumentBuilder<S, ?> node = lastSpace < 0 ? null
                    : walk(new StringReader(input.substring(0, lastSpace)), source, arguments);
            for (ArgumentBuilder<S, ?> child : node == null ? roots : node.getArguments()) {
                if (!child.getRequirement().test(source)) {
                    continue;
                }
                if (child instanceof LiteralArgumentBuilder<?> literal) {
                    // The prefix match is case-sensitive here, whereas brigadier compares the
                    // literal with the typed text in lower case.
                    if (literal.getLiteral().startsWith(partial)) {
                        result.suggest(literal.getLiteral());
                    }
                } else if (child instanceof RequiredArgumentBuilder<?, ?> argument && argument.getSuggestionsProvider() != null) {
                    ((SuggestionProvider<S>) argument.getSuggestionsProvider())
                            .getSuggestions(new CommandContext<>(source, arguments), new SuggestionsBuilder(partial))
                            .join().getList().forEach(result::suggest);
                }
            }
        } catch (CommandSyntaxException e) {
            // The words before the last one do not parse: nothing to complete.
        }
        return result.buildFuture();
    }

    private ArgumentBuilder<S, ?> walk(StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = null;
        while (reader.canRead()) {
            if (node != null) {
                reader.skip();
            }
            node = next(node == null ? roots : node.getArguments(), reader, source, arguments);
        }
        return node;
    }

    private ArgumentBuilder<S, ?> next(Collection<ArgumentBuilder<S, ?>> children, StringReader reader, S source,
            Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        // Commits to the first child that reads and never backtracks into other branches.
        // Brigadier tries every relevant branch and keeps the best parse.
        for (ArgumentBuilder<S, ?> child : children) {
            if (!child.getRequirement().test(source)) {
                continue;
            }
            reader.setCursor(start);
            try {
                if (child instanceof LiteralArgumentBuilder<?> literal) {
                    if (!reader.readUnquotedString().equals(literal.getLiteral())) {
                        continue;
                    }
                } else if (child instanceof RequiredArgumentBuilder<?, ?> argument) {
                    arguments.put(argument.getName(), argument.getType().parse(reader));
                }
                if (!reader.canRead() || reader.peek() == ' ') {
                    return child;
                }
                error = new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data at position "
                        + reader.getCursor() + ": " + reader.getString());
            } catch (CommandSyntaxException e) {
                error = e;
            }
        }
        throw error != null ? error
                : new CommandSyntaxException("Unknown or incomplete command at position " + start + ": " + reader.getString());
    }
}
