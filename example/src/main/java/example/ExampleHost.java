/*
 * Wires the ring mod into a console-driven host. The constructor posts item and creative-tab
 * registration on the mod bus, puts the mod's command and kill handlers on the game bus, and fills
 * its own dispatcher. It then equips two Curios ring slots of one player. handle sends each
 * console line to one of four things: a command, a completion, a synthetic kill, or a printout of
 * the worn rings. main either does a data run into a folder or feeds standard input to handle. All
 * output goes to the one consumer given at construction.
 */
package example;

import cn.lanvovik.iron_spellbook_ring_mod_1786280078.IronRingMod;
import cn.lanvovik.iron_spellbook_ring_mod_1786280078.command.IronRingCommands;
import cn.lanvovik.iron_spellbook_ring_mod_1786280078.event.KillTrackingEvents;
import cn.lanvovik.iron_spellbook_ring_mod_1786280078.registry.ModItems;
import cn.lanvovik.iron_spellbook_ring_mod_1786280078.registry.ModTabs;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.redspace.ironsspellbooks.compat.Curios;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/**
 * The host's part, and no more: what NeoForge loads, what the dedicated server and its console do,
 * the client's tooltip and the Curios slots of one player who is not an operator.
 */
public class ExampleHost {
    /**
     * Registration and data events go on this bus, while command registration and deaths go on
     * gameBus. Each event reaches only the listeners of the bus it is posted on.
     */
    public final IEventBus modBus = BusBuilder.builder().build();
    public final IEventBus gameBus = BusBuilder.builder().build();
    public final ServerLevel level;
    public final Player player;
    /**
     * Filled once by the RegisterCommandsEvent in the constructor. Execution and completion for
     * both sources walk this same tree.
     */
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final CommandSourceStack playerSource;
    private final CommandSourceStack consoleSource;
    private final Consumer<String> out;

    public ExampleHost(Consumer<String> out) {
        this.out = out;
        // Built before the RegisterEvent posts, so whatever it subscribes on modBus is there to
        // receive them.
        new IronRingMod(modBus, new ModContainer());
        // Items come first because the tab registered next uses the ring item as its icon and
        // first display item.
        modBus.post(new RegisterEvent(Registries.ITEM));
        modBus.post(new RegisterEvent(Registries.CREATIVE_MODE_TAB));
        gameBus.register(IronRingCommands.class);
        gameBus.register(KillTrackingEvents.class);
        // Posted only after both handler classes are on gameBus, so their command registration
        // reaches the dispatcher.
        gameBus.post(new RegisterCommandsEvent(dispatcher));

        level = new ServerLevel(out);
        player = new Player(level);
        // GrowthTest expects the kill sound and particles at 0.5 65.0 0.5, one block above this
        // position.
        player.setPos(0.5, 64.0, 0.5);
        // Level 0 is the non-operator player and level 4 is the console. In CommandsTest, reload
        // and set are refused and hidden at level 0 but run at level 4.
        playerSource = new CommandSourceStack(0, out);
        consoleSource = new CommandSourceStack(4, out);

        CreativeModeTab tab = ModTabs.MAIN_TAB.get();
        out.accept("Creative tab: " + tab.getDisplayName().getString()
                + " (icon: " + tab.getIconItem().getHoverName().getString() + ")");
        tab.getDisplayItems().forEach(stack -> out.accept(" - " + stack.getHoverName().getString()));
        ICuriosItemHandler curios = CuriosApi.getCuriosInventory(player).orElseThrow();
        // Puts the tab's first display item, which StartTest shows is the Iron Ring of Growth,
        // into ring slots 0 and 1. The tests read both back by index.
        for (int index = 0; index < 2; index++) {
            curios.setEquippedCurio(Curios.RING_SLOT, index, tab.getDisplayItems().get(0));
        }
    }

    /** One console line: a player's chat command, a kill, a look at the rings, a completion or a console command. */
    public void handle(String line) {
        // A trailing question mark asks for completions of the text before it. For example,
        // "/soulring query s?" completes "soulring query s" as the player and prints "Tab:
        // spell_power". Without the slash the console source is used, so console-only words such
        // as reload and set can appear.
        if (line.endsWith("?")) {
            String typed = line.substring(0, line.length() - 1);
            // The slash is dropped because the dispatcher's literals carry none.
            List<String> completions = typed.startsWith("/")
                    ? dispatcher.getCompletionSuggestions(typed.substring(1), playerSource).join().getList()
                    : dispatcher.getCompletionSuggestions(typed, consoleSource).join().getList();
            out.accept("Tab: " + String.join(" ", completions));
        } else if (line.startsWith("/")) {
            run(line.substring(1), playerSource);
        } else if (line.startsWith("slay ")) {
            // The text after the five-character "slay " prefix names the type of a fresh entity in
            // the host's level. That entity dies to damage caused by the player, and gameBus
            // carries the death to the kill handlers.
            LivingEntity victim = new LivingEntity(new EntityType(ResourceLocation.parse(line.substring(5).trim())), level);
            gameBus.post(new LivingDeathEvent(victim, new DamageSource(player)));
        } else if (line.equals("ring")) {
            showRings();
        } else if (!line.isBlank()) {
            run(line, consoleSource);
        }
    }

    /**
     * Syntax and permission failures are printed rather than thrown, such as the "Unknown or
     * incomplete command" text the player gets for reload. This way one bad line does not end
     * main's read loop.
     */
    private void run(String command, CommandSourceStack source) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            out.accept(e.getMessage());
        }
    }

    /**
     * For each Iron Ring of Growth the player wears, prints its slot and name, then its tooltip
     * lines, then the attribute modifiers it gives in that slot. GrowthTest.ring lists the
     * expected lines.
     */
    private void showRings() {
        for (SlotResult result : CuriosApi.getCuriosInventory(player).orElseThrow().findCurios(ModItems.IRON_RING_OF_GROWTH.get())) {
            SlotContext slot = result.slotContext();
            ItemStack stack = result.stack();
            out.accept(slot.identifier() + " slot " + slot.index() + ": " + stack.getHoverName().getString());
            List<Component> tooltip = new ArrayList<>();
            stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
            tooltip.forEach(line -> out.accept("  " + line.getString()));
            // Takes the form curios:<slot>/<index>, for example curios:ring/1. The printed
            // modifier ids carry the same index, as in iron_ring_of_growth_1_spell_power.
            ResourceLocation slotId = ResourceLocation.fromNamespaceAndPath("curios", slot.identifier() + "/" + slot.index());
            ModItems.IRON_RING_OF_GROWTH.get().getAttributeModifiers(slot, slotId, stack).forEach((attribute, modifier) ->
                    out.accept("  modifier " + modifier.id() + ": " + attribute.value().getDescriptionId()
                            + " " + modifier.amount() + " " + modifier.operation()));
        }
    }

    /** The game's data run: the mod's data providers write into the folder. */
    public void gatherData(Path folder) throws IOException {
        DataGenerator generator = new DataGenerator(new PackOutput(folder));
        // Posted before run so the providers attached during the event are the ones that write.
        // StartTest reads the ring's item model back from the folder.
        modBus.post(new GatherDataEvent(generator, new ExistingFileHelper(), true));
        generator.run();
    }

    public static void main(String[] args) throws IOException {
        ExampleHost host = new ExampleHost(System.out::println);
        // Exactly "--data <folder>" does a data run and returns, after the constructor has
        // registered everything. Any other arguments fall through to reading UTF-8 lines from
        // standard input until it ends.
        if (args.length == 2 && args[0].equals("--data")) {
            host.gatherData(Path.of(args[1]));
            return;
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            host.handle(line);
        }
    }
}
