/*
 * Registers the /soulring command tree when commands are registered and routes each branch to a
 * handler that reads or changes the ring's growth settings in IronRingConfig. Query handlers only
 * read config values, pass them through the ring item's formatter and send chat lines to the
 * caller. Set handlers check the stat name against the item's stat keys, change one config value
 * and then call save, so each accepted change is written out straight after it is made. Reload and
 * every set branch require gamemaster permission, while query and the bare command do not;
 * handlers return 1 on success and 0 after sending a failure message.
 */
package cn.lanvovik.iron_spellbook_ring_mod_1786280078.command;

import cn.lanvovik.iron_spellbook_ring_mod_1786280078.config.IronRingConfig;
import cn.lanvovik.iron_spellbook_ring_mod_1786280078.item.IronRingOfGrowthItem;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * The annotation has the event bus call the static subscriber methods here, so registerCommands
 * runs each time commands are registered.
 */
@EventBusSubscriber(modid = "iron_spellbook_ring_mod_1786280078")
public class IronRingCommands {
    /**
     * Offers the stat keys as tab completions only; the stat argument is a plain word, so any word
     * can still be typed, which is why every handler that takes a stat checks it against STAT_KEYS
     * itself.
     */
    private static final SuggestionProvider<CommandSourceStack> STAT_SUGGESTIONS = (context, builder) ->
            SharedSuggestionProvider.suggest(IronRingOfGrowthItem.STAT_KEYS, builder);

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        // The executes on the root literal makes bare /soulring act like /soulring query. The
        // requires on reload and on set hides and blocks those branches, including every child
        // under set, for sources below gamemaster level. Values use integer(0), so the parser
        // rejects negatives before a handler runs. The id argument is greedyString, so it takes
        // the rest of the input with spaces, e.g. "/soulring set bossmob add foo bar" gives the id
        // "foo bar".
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
                        .then(Commands.literal("bossgrowth")
                                .then(Commands.argument("stat", StringArgumentType.word())
                                        .suggests(STAT_SUGGESTIONS)
                                        .then(Commands.argument("value", IntegerArgumentType.integer(0))
                                                .executes(IronRingCommands::setBossGrowthPerKill))))
                        .then(Commands.literal("max")
                                .then(Commands.argument("stat", StringArgumentType.word())
                                        .suggests(STAT_SUGGESTIONS)
                                        .then(Commands.argument("value", IntegerArgumentType.integer(0))
                                                .executes(IronRingCommands::setMaxGrowth))))
                        .then(Commands.literal("bossmob")
                                .then(Commands.literal("add")
                                        .then(Commands.argument("id", StringArgumentType.greedyString())
                                                .executes(IronRingCommands::addBossMob)))
                                .then(Commands.literal("remove")
                                        .then(Commands.argument("id", StringArgumentType.greedyString())
                                                .executes(IronRingCommands::removeBossMob))))
                        .then(Commands.literal("cap")
                                .then(Commands.argument("enabled", BoolArgumentType.bool())
                                        .executes(IronRingCommands::setCapEnabled)))
                        .then(Commands.literal("particles")
                                .then(Commands.argument("enabled", BoolArgumentType.bool())
                                        .executes(IronRingCommands::setParticlesEnabled))))
                .executes(IronRingCommands::queryConfig)
        );
    }

    private static int reloadConfig(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        // load reports a bad config file by returning false and any exception from it is caught, so
        // either produces a chat failure message instead of an error from the command.
        try {
            if (!IronRingConfig.load()) {
                source.sendFailure(Component.translatable("command.iron_spellbook_ring_mod_1786280078.reload.failure"));
                return 0;
            }
            // Passing true also sends the success to other operators who get command feedback,
            // unlike the query output, which is sent with false.
            source.sendSuccess(() -> Component.translatable("command.iron_spellbook_ring_mod_1786280078.reload.success"), true);
            return 1;
        } catch (Exception e) {
            source.sendFailure(Component.translatable("command.iron_spellbook_ring_mod_1786280078.reload.failure"));
            return 0;
        }
    }

    /**
     * Sends a full status report to the caller only: a header, the cap state, the particle state,
     * one line per stat in STAT_KEYS order and the boss mob list.
     */
    private static int queryConfig(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        source.sendSuccess(() -> Component.translatable("command.iron_spellbook_ring_mod_1786280078.status.header")
                .withStyle(ChatFormatting.GOLD), false);

        // The key is the shared prefix plus a suffix chosen by the flag, e.g. cap on gives
        // "command.iron_spellbook_ring_mod_1786280078.status.cap.on".
        String capKey = IronRingConfig.isCapEnabled() ? ".status.cap.on" : ".status.cap.off";
        source.sendSuccess(() -> Component.translatable("command.iron_spellbook_ring_mod_1786280078" + capKey)
                .withStyle(ChatFormatting.GOLD), false);

        String particleKey = IronRingConfig.isParticlesEnabled() ? ".status.particles.on" : ".status.particles.off";
        source.sendSuccess(() -> Component.translatable("command.iron_spellbook_ring_mod_1786280078" + particleKey)
                .withStyle(ChatFormatting.GOLD), false);

        // The display strings are computed before the lambdas because sendSuccess takes a
        // supplier, and a lambda can only capture effectively final locals.
        for (String key : IronRingOfGrowthItem.STAT_KEYS) {
            int perKill = IronRingConfig.getGrowthPerKill(key);
            int bossPerKill = IronRingConfig.getBossGrowthPerKill(key);
            int max = IronRingConfig.getMaxGrowth(key);
            String perKillDisplay = IronRingOfGrowthItem.formatGrowthValue(key, perKill);
            String bossDisplay = IronRingOfGrowthItem.formatGrowthValue(key, bossPerKill);
            // With the cap off, the max column shows the infinity sign instead of the stored
            // value, so a row reads "A / boss B / ∞", where A and B are the formatted per-kill and
            // boss values.
            String maxDisplay = IronRingConfig.isCapEnabled()
                    ? IronRingOfGrowthItem.formatGrowthValue(key, max)
                    : "\u221E";
            source.sendSuccess(() -> Component.literal(" - ")
                    .append(Component.translatable("tooltip.iron_spellbook_ring_mod_1786280078.stat." + key))
                    .append(Component.literal(": " + perKillDisplay + " / boss " + bossDisplay + " / " + maxDisplay)
                            .withStyle(ChatFormatting.GREEN)), false);
        }

        List<String> bossMobs = IronRingConfig.getBossMobs();
        // An empty list is shown as "-" so the message never has a blank argument; otherwise the
        // ids are comma separated, e.g. two ids a and b give "a, b".
        String bossList = bossMobs.isEmpty() ? "-" : String.join(", ", bossMobs);
        source.sendSuccess(() -> Component.translatable("command.iron_spellbook_ring_mod_1786280078.status.bosses", bossList)
                .withStyle(ChatFormatting.LIGHT_PURPLE), false);
        return 1;
    }

    /**
     * Reports one stat in the same layout as a row of queryConfig, but without the green styling.
     * An unknown name is echoed back in a failure message and returns 0.
     */
    private static int queryStat(CommandContext<CommandSourceStack> context) {
        String stat = StringArgumentType.getString(context, "stat");
        if (!IronRingOfGrowthItem.STAT_KEYS.contains(stat)) {
            context.getSource().sendFailure(Component.translatable("command.iron_spellbook_ring_mod_1786280078.query.unknown", stat));
            return 0;
        }
        int perKill = IronRingConfig.getGrowthPerKill(stat);
        int bossPerKill = IronRingConfig.getBossGrowthPerKill(stat);
        int max = IronRingConfig.getMaxGrowth(stat);
        String perKillDisplay = IronRingOfGrowthItem.formatGrowthValue(stat, perKill);
        String bossDisplay = IronRingOfGrowthItem.formatGrowthValue(stat, bossPerKill);
        String maxDisplay = IronRingConfig.isCapEnabled()
                ? IronRingOfGrowthItem.formatGrowthValue(stat, max)
                : "\u221E";
        Component label = Component.translatable("tooltip.iron_spellbook_ring_mod_1786280078.stat." + stat);
        context.getSource().sendSuccess(() -> Component.literal(" - ")
                .append(label)
                .append(Component.literal(": " + perKillDisplay + " / boss " + bossDisplay + " / " + maxDisplay)), false);
        return 1;
    }

    /**
     * Sets how much a stat grows per normal kill. The stat is checked before anything is written,
     * so an unknown name leaves the config and the file untouched. Save follows the setter so that
     * the written file holds the new value.
     */
    private static int setGrowthPerKill(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        String stat = StringArgumentType.getString(context, "stat");
        if (!IronRingOfGrowthItem.STAT_KEYS.contains(stat)) {
            source.sendFailure(Component.translatable("command.iron_spellbook_ring_mod_1786280078.query.unknown", stat));
            return 0;
        }
        int value = IntegerArgumentType.getInteger(context, "value");
        IronRingConfig.setGrowthPerKill(stat, value);
        IronRingConfig.save();
        source.sendSuccess(() -> Component.translatable("command.iron_spellbook_ring_mod_1786280078.set.growth.success", stat, value), true);
        return 1;
    }

    /**
     * Same flow as setGrowthPerKill, but for the growth from a boss kill, with its own success
     * message key.
     */
    private static int setBossGrowthPerKill(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        String stat = StringArgumentType.getString(context, "stat");
        if (!IronRingOfGrowthItem.STAT_KEYS.contains(stat)) {
            source.sendFailure(Component.translatable("command.iron_spellbook_ring_mod_1786280078.query.unknown", stat));
            return 0;
        }
        int value = IntegerArgumentType.getInteger(context, "value");
        IronRingConfig.setBossGrowthPerKill(stat, value);
        IronRingConfig.save();
        source.sendSuccess(() -> Component.translatable("command.iron_spellbook_ring_mod_1786280078.set.bossgrowth.success", stat, value), true);
        return 1;
    }

    /**
     * Same flow for the per-stat maximum; queryConfig and queryStat show this value only while the
     * cap is enabled.
     */
    private static int setMaxGrowth(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        String stat = StringArgumentType.getString(context, "stat");
        if (!IronRingOfGrowthItem.STAT_KEYS.contains(stat)) {
            source.sendFailure(Component.translatable("command.iron_spellbook_ring_mod_1786280078.query.unknown", stat));
            return 0;
        }
        int value = IntegerArgumentType.getInteger(context, "value");
        IronRingConfig.setMaxGrowth(stat, value);
        IronRingConfig.save();
        source.sendSuccess(() -> Component.translatable("command.iron_spellbook_ring_mod_1786280078.set.max.success", stat, value), true);
        return 1;
    }

    /**
     * Toggles the cap and saves; the message suffix follows the new state, e.g. false selects
     * ".set.cap.off".
     */
    private static int setCapEnabled(CommandContext<CommandSourceStack> context) {
        boolean enabled = BoolArgumentType.getBool(context, "enabled");
        IronRingConfig.setCapEnabled(enabled);
        IronRingConfig.save();
        String key = enabled ? ".set.cap.on" : ".set.cap.off";
        context.getSource().sendSuccess(() -> Component.translatable("command.iron_spellbook_ring_mod_1786280078" + key), true);
        return 1;
    }

    /**
     * Same pattern as setCapEnabled, applied to the particle switch.
     */
    private static int setParticlesEnabled(CommandContext<CommandSourceStack> context) {
        boolean enabled = BoolArgumentType.getBool(context, "enabled");
        IronRingConfig.setParticlesEnabled(enabled);
        IronRingConfig.save();
        String key = enabled ? ".set.particles.on" : ".set.particles.off";
        context.getSource().sendSuccess(() -> Component.translatable("command.iron_spellbook_ring_mod_1786280078" + key), true);
        return 1;
    }

    /**
     * Adds an entity id to the boss list as typed. The duplicate check is an exact, case-sensitive
     * string match, so "Minecraft:wither" and "minecraft:wither" count as different entries. The
     * changed list is passed back through setBossMobs before save.
     */
    private static int addBossMob(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        String id = StringArgumentType.getString(context, "id");
        List<String> bossMobs = IronRingConfig.getBossMobs();
        if (bossMobs.contains(id)) {
            source.sendFailure(Component.translatable("command.iron_spellbook_ring_mod_1786280078.set.bossmob.exists", id));
            return 0;
        }
        bossMobs.add(id);
        IronRingConfig.setBossMobs(bossMobs);
        IronRingConfig.save();
        source.sendSuccess(() -> Component.translatable("command.iron_spellbook_ring_mod_1786280078.set.bossmob.added", id), true);
        return 1;
    }

    /**
     * List.remove returns false when the id is absent, which serves as the not-found check. Only
     * the first equal entry is removed, and addBossMob keeps this command from adding a second
     * one.
     */
    private static int removeBossMob(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        String id = StringArgumentType.getString(context, "id");
        List<String> bossMobs = IronRingConfig.getBossMobs();
        if (!bossMobs.remove(id)) {
            source.sendFailure(Component.translatable("command.iron_spellbook_ring_mod_1786280078.set.bossmob.notfound", id));
            return 0;
        }
        IronRingConfig.setBossMobs(bossMobs);
        IronRingConfig.save();
        source.sendSuccess(() -> Component.translatable("command.iron_spellbook_ring_mod_1786280078.set.bossmob.removed", id), true);
        return 1;
    }
}
