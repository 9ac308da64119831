/*
 * Registers the /soulring command tree, whose branches read and change the ring's growth settings
 * held in IronRingConfig. Brigadier calls each handler with the parsed arguments. The query
 * handlers only read the config. The set handlers first check the stat name against
 * IronRingOfGrowthItem.STAT_KEYS, then update the in-memory value and call save so the TOML file
 * matches it. Reload rereads the file. Handlers return 1 on success and 0 on failure, and
 * Brigadier reports that as the command's result.
 */
package cn.lanvovik.iron_spellbook_ring_mod_1786280078.command;

import cn.lanvovik.iron_spellbook_ring_mod_1786280078.IronRingMod;
import cn.lanvovik.iron_spellbook_ring_mod_1786280078.config.IronRingConfig;
import cn.lanvovik.iron_spellbook_ring_mod_1786280078.item.IronRingOfGrowthItem;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = IronRingMod.MOD_ID)
public class IronRingCommands {
    /**
     * Tab completion offers only the known stat keys, but StringArgumentType.word still accepts
     * any single word, so each handler that takes a stat checks STAT_KEYS itself.
     */
    private static final SuggestionProvider<CommandSourceStack> STAT_SUGGESTIONS = (context, builder) ->
            SharedSuggestionProvider.suggest(IronRingOfGrowthItem.STAT_KEYS, builder);

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        // Typing /soulring alone falls through to the root executes and prints the full status,
        // the same as /soulring query. Reload and the whole set branch need gamemaster permission;
        // query has no requirement, so any player can read the settings. Both value arguments
        // reject negatives at parse time, so the set handlers never see a value below 0.
        event.getDispatcher().register(Commands.literal("soulring")
                .then(Commands.literal("reload")
                        .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .executes(IronRingCommands::reloadConfig))
                .then(Commands.literal("query")
                        .executes(IronRingCommands::queryConfig)
                        .then(Commands.argument("stat", StringArgumentType.word())
                                .suggests(STAT_SUGGESTIONS)
                                .executes(IronRingCommands::queryStat)))
                .then(Commands.literal("set")
                        .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .then(Commands.literal("growth")
                                .then(Commands.argument("stat", StringArgumentType.word())
                                        .suggests(STAT_SUGGESTIONS)
                                        .then(Commands.argument("value", IntegerArgumentType.integer(0))
                                                .executes(IronRingCommands::setGrowthPerKill))))
                        .then(Commands.literal("max")
                                .then(Commands.argument("stat", StringArgumentType.word())
                                        .suggests(STAT_SUGGESTIONS)
                                        .then(Commands.argument("value", IntegerArgumentType.integer(0))
                                                .executes(IronRingCommands::setMaxGrowth))))
                        .then(Commands.literal("cap")
                                .then(Commands.argument("enabled", BoolArgumentType.bool())
                                        .executes(IronRingCommands::setCapEnabled))))
                .executes(IronRingCommands::queryConfig));
    }

    /**
     * Success is broadcast to operators because the second sendSuccess argument is true, while a
     * failure reply goes only to the sender.
     */
    private static int reloadConfig(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        try {
            // By the time load returns false, it has already reset every setting to the built-in
            // defaults, so a failed reload leaves defaults in force rather than the previous
            // values.
            if (!IronRingConfig.load()) {
                source.sendFailure(Component.translatable("command." + IronRingMod.MOD_ID + ".reload.failure"));
                return 0;
            }
            source.sendSuccess(() -> Component.translatable("command." + IronRingMod.MOD_ID + ".reload.success"), true);
            return 1;
        } catch (Exception e) {
            source.sendFailure(Component.translatable("command." + IronRingMod.MOD_ID + ".reload.failure"));
            return 0;
        }
    }

    /**
     * Prints a gold header, then the cap state, then one line per stat in STAT_KEYS order, each
     * formatted as per-kill / max.
     */
    private static int queryConfig(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        source.sendSuccess(() -> Component.translatable("command." + IronRingMod.MOD_ID + ".status.header").withStyle(ChatFormatting.GOLD), false);
        String capKey = IronRingConfig.isCapEnabled()
                ? ".status.cap.on"
                : ".status.cap.off";
        source.sendSuccess(() -> Component.translatable("command." + IronRingMod.MOD_ID + capKey).withStyle(ChatFormatting.GOLD), false);

        for (String key : IronRingOfGrowthItem.STAT_KEYS) {
            int perKill = IronRingConfig.getGrowthPerKill(key);
            int max = IronRingConfig.getMaxGrowth(key);
            String perKillDisplay = IronRingOfGrowthItem.formatGrowthValue(key, perKill);
            // With the cap off, the stored max is kept but shown as ∞, so a stat whose max is 50
            // reads as "... / ∞" until the cap is turned on again.
            String maxDisplay = IronRingConfig.isCapEnabled()
                    ? IronRingOfGrowthItem.formatGrowthValue(key, max)
                    : "∞";
            // The stat label is a translation key, so the name shown depends on the client's
            // language files; only the numbers are literal text.
            source.sendSuccess(() -> Component.literal(" - ")
                    .append(Component.translatable("tooltip." + IronRingMod.MOD_ID + ".stat." + key))
                    .append(Component.literal(": " + perKillDisplay + " / " + maxDisplay).withStyle(ChatFormatting.GREEN)), false);
        }
        return 1;
    }

    /**
     * Uses the same line format as queryConfig for a single stat, but without the header or the
     * green styling. An unknown word gives the .query.unknown failure with that word as its
     * argument.
     */
    private static int queryStat(CommandContext<CommandSourceStack> context) {
        String stat = StringArgumentType.getString(context, "stat");
        if (!IronRingOfGrowthItem.STAT_KEYS.contains(stat)) {
            context.getSource().sendFailure(Component.translatable("command." + IronRingMod.MOD_ID + ".query.unknown", stat));
            return 0;
        }

        int perKill = IronRingConfig.getGrowthPerKill(stat);
        int max = IronRingConfig.getMaxGrowth(stat);
        String perKillDisplay = IronRingOfGrowthItem.formatGrowthValue(stat, perKill);
        String maxDisplay = IronRingConfig.isCapEnabled()
                ? IronRingOfGrowthItem.formatGrowthValue(stat, max)
                : "∞";
        Component label = Component.translatable("tooltip." + IronRingMod.MOD_ID + ".stat." + stat);
        context.getSource().sendSuccess(() -> Component.literal(" - ")
                .append(label)
                .append(Component.literal(": " + perKillDisplay + " / " + maxDisplay)), false);
        return 1;
    }

    /**
     * Stores the per-kill value for one stat; 0 is accepted because the argument's minimum is 0.
     */
    private static int setGrowthPerKill(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        String stat = StringArgumentType.getString(context, "stat");
        if (!IronRingOfGrowthItem.STAT_KEYS.contains(stat)) {
            source.sendFailure(Component.translatable("command." + IronRingMod.MOD_ID + ".query.unknown", stat));
            return 0;
        }

        int value = IntegerArgumentType.getInteger(context, "value");
        // The setter swaps in the new map before save reads it, so the file gets the new value.
        // save only logs write errors, so the change still applies in memory and the success
        // message is still sent if the file cannot be written.
        IronRingConfig.setGrowthPerKill(stat, value);
        IronRingConfig.save();
        source.sendSuccess(() -> Component.translatable("command." + IronRingMod.MOD_ID + ".set.growth.success", stat, value), true);
        return 1;
    }

    /**
     * Mirrors setGrowthPerKill for the max value. The new max is stored whether or not the cap is
     * on, but the query displays show it only while the cap is enabled.
     */
    private static int setMaxGrowth(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        String stat = StringArgumentType.getString(context, "stat");
        if (!IronRingOfGrowthItem.STAT_KEYS.contains(stat)) {
            source.sendFailure(Component.translatable("command." + IronRingMod.MOD_ID + ".query.unknown", stat));
            return 0;
        }

        int value = IntegerArgumentType.getInteger(context, "value");
        IronRingConfig.setMaxGrowth(stat, value);
        IronRingConfig.save();
        source.sendSuccess(() -> Component.translatable("command." + IronRingMod.MOD_ID + ".set.max.success", stat, value), true);
        return 1;
    }

    /**
     * Toggles the cap flag and persists it. No stat check is needed, because BoolArgumentType
     * parses only true or false.
     */
    private static int setCapEnabled(CommandContext<CommandSourceStack> context) {
        boolean enabled = BoolArgumentType.getBool(context, "enabled");
        IronRingConfig.setCapEnabled(enabled);
        IronRingConfig.save();
        // Picks the translation suffix so the confirmation names the state the cap is now in.
        String key = enabled
                ? ".set.cap.on"
                : ".set.cap.off";
        context.getSource().sendSuccess(() -> Component.translatable("command." + IronRingMod.MOD_ID + key), true);
        return 1;
    }
}
