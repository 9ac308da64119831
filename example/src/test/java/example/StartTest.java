/*
 * Checks what starting the host does with no settings file. The ring and tab are registered, with
 * the ring as the tab's first item. The settings file is written with defaults: cap on, particles
 * off, growth 1 and boss growth 5 per stat, per-stat maxima, and four boss mobs. The constructor
 * prints the tab, and a data run writes the ring's generated item model.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.lanvovik.iron_spellbook_ring_mod_1786280078.registry.ModItems;
import cn.lanvovik.iron_spellbook_ring_mod_1786280078.registry.ModTabs;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest extends HostTestBase {
    @Test
    void startRegistersRingAndTabAndWritesMissingSettingsWithDefaults() {
        assertEquals("item.iron_spellbook_ring_mod_1786280078.iron_ring_of_growth",
                ModItems.IRON_RING_OF_GROWTH.get().getDescriptionId());
        assertEquals(ModItems.IRON_RING_OF_GROWTH.get(), ModTabs.MAIN_TAB.get().getDisplayItems().get(0).getItem());

        // HostTestBase deleted the file before the host started, so it can only exist because
        // startup wrote it, and THROW_ERROR fails the test otherwise.
        Config settings = new TomlParser().parse(SETTINGS, FileNotFoundAction.THROW_ERROR);
        assertEquals(true, settings.get("enable_cap"));
        assertEquals(false, settings.get("enable_particles"));
        String[] stats = { "spell_power", "cooldown_reduction", "max_mana", "mana_regen", "cast_speed" };
        // Indexed in step with stats, for example max_mana at index 2 defaults to 200.
        int[] max = { 100, 50, 200, 50, 30 };
        for (int i = 0; i < stats.length; i++) {
            assertEquals(1, settings.<Number>get("growth_per_kill." + stats[i]).intValue(), stats[i]);
            assertEquals(5, settings.<Number>get("boss_growth_per_kill." + stats[i]).intValue(), stats[i]);
            assertEquals(max[i], settings.<Number>get("max_growth." + stats[i]).intValue(), stats[i]);
        }
        assertEquals(List.of("minecraft:wither", "minecraft:ender_dragon", "irons_spellbooks:dead_king",
                "irons_spellbooks:fire_boss"), settings.get("boss_mobs"));
    }

    @Test
    void startPrintsTheCreativeTabWithTheRing() {
        // startOutput was copied before any type call cleared the output list.
        assertEquals(List.of("Creative tab: Iron Ring of Growth (icon: Iron Ring of Growth)", " - Iron Ring of Growth"),
                startOutput);
    }

    @Test
    void dataRunWritesTheRingItemModel(@TempDir Path folder) throws Exception {
        // A JUnit temporary folder, so the generated files land outside the test's game folder.
        host.gatherData(folder);

        JsonObject model = JsonParser.parseString(Files.readString(folder.resolve(
                "assets/iron_spellbook_ring_mod_1786280078/models/item/iron_ring_of_growth.json"))).getAsJsonObject();
        assertEquals("minecraft:item/generated", model.get("parent").getAsString());
        assertEquals("iron_spellbook_ring_mod_1786280078:item/iron_ring_of_growth",
                model.getAsJsonObject("textures").get("layer0").getAsString());
    }
}
