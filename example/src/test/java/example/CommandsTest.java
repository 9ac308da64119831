/*
 * Drives the soulring command through the host, using a slash for the player and no prefix for the
 * console. Each test compares printed lines and, where something is saved, re-parses the TOML
 * settings file. HostTestBase deletes that file before each test, so every test starts from
 * defaults. status builds the full query output for a cap and particles state: the cap switch
 * decides every maximum except spell power's, which the caller passes. The tests cover queries,
 * reloads of hand edits, each set subcommand and tab completion. They also cover defaults for odd
 * or unreadable files, refusals that leave the file byte-identical, and the player's limit to
 * query.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommandsTest extends HostTestBase {
    /**
     * The default boss list, in the order the defaults write it.
     */
    static final String BOSSES = "Boss mobs: minecraft:wither, minecraft:ender_dragon, irons_spellbooks:dead_king, irons_spellbooks:fire_boss";

    /**
     * With cap "on" the other maxima are the defaults 50%, 200, 50% and 30%. Any other cap value
     * prints the infinity sign for them, as in status("off", "on", infinity sign, BOSSES).
     */
    static List<String> status(String cap, String particles, String spellPowerMax, String bosses) {
        return List.of("Iron Ring of Growth settings", "Growth cap: " + cap, "Particles: " + particles,
                " - Spell Power: +1% / boss +5% / " + spellPowerMax,
                " - Cooldown Reduction: +1% / boss +5% / " + (cap.equals("on") ? "+50%" : "\u221E"),
                " - Max Mana: +1 / boss +5 / " + (cap.equals("on") ? "+200" : "\u221E"),
                " - Mana Regen: +1% / boss +5% / " + (cap.equals("on") ? "+50%" : "\u221E"),
                " - Cast Speed: +1% / boss +5% / " + (cap.equals("on") ? "+30%" : "\u221E"), bosses);
    }

    /**
     * THROW_ERROR makes a missing file fail the test, so reading back proves the command saved it.
     */
    Config settings() {
        return new TomlParser().parse(SETTINGS, FileNotFoundAction.THROW_ERROR);
    }

    @Test
    void statusListsEverySettingForPlayerAndConsole() {
        // The bare command, query as the player and query at the console all print the same full
        // status.
        assertEquals(status("on", "off", "+100%", BOSSES), type("/soulring"));
        assertEquals(status("on", "off", "+100%", BOSSES), type("/soulring query"));
        assertEquals(status("on", "off", "+100%", BOSSES), type("soulring query"));
    }

    @Test
    void queryStatShowsOneLine() {
        assertEquals(List.of(" - Max Mana: +1 / boss +5 / +200"), type("/soulring query max_mana"));
    }

    @Test
    void reloadReadsAHandEdit() throws Exception {
        // The replace only matches because the default file holds the exact text "cast_speed =
        // 30". The reload then shows +45% as the new maximum.
        Files.writeString(SETTINGS, Files.readString(SETTINGS).replace("cast_speed = 30", "cast_speed = 45"));

        assertEquals(List.of("Reloaded the soul ring settings.", " - Cast Speed: +1% / boss +5% / +45%"),
                type("soulring reload", "soulring query cast_speed"));
    }

    @Test
    void setGrowthBossGrowthAndMaxChangeAndSave() {
        // The query line shows the new growth 3 and boss growth 7 for spell power. The max_mana
        // maximum of 250 is not on that line, so it is checked in the saved file.
        assertEquals(List.of("Growth per kill of spell_power set to 3.", "Boss growth per kill of spell_power set to 7.",
                "Max growth of max_mana set to 250.", " - Spell Power: +3% / boss +7% / +100%"),
                type("soulring set growth spell_power 3", "soulring set bossgrowth spell_power 7",
                        "soulring set max max_mana 250", "soulring query spell_power"));

        Config settings = settings();
        assertEquals(3, settings.<Number>get("growth_per_kill.spell_power").intValue());
        assertEquals(7, settings.<Number>get("boss_growth_per_kill.spell_power").intValue());
        assertEquals(250, settings.<Number>get("max_growth.max_mana").intValue());
    }

    @Test
    void setBossMobAddsAndRemovesAndSaves() {
        assertEquals(List.of("Added minecraft:zombie to the boss mobs.", "Removed minecraft:wither from the boss mobs."),
                type("soulring set bossmob add minecraft:zombie", "soulring set bossmob remove minecraft:wither"));

        // Removal keeps the remaining order and add appends, so zombie ends up last.
        assertEquals(List.of("minecraft:ender_dragon", "irons_spellbooks:dead_king", "irons_spellbooks:fire_boss",
                "minecraft:zombie"), settings().get("boss_mobs"));
    }

    @Test
    void setCapAndParticlesSwitchAndSave() {
        assertEquals(List.of("Growth cap turned off.", "Growth particles turned on."),
                type("soulring set cap false", "soulring set particles true"));
        assertEquals(status("off", "on", "\u221E", BOSSES), type("/soulring"));
        assertEquals(false, settings().get("enable_cap"));
        assertEquals(true, settings().get("enable_particles"));

        // Switching both back restores the default status.
        type("soulring set cap true", "soulring set particles false");
        assertEquals(status("on", "off", "+100%", BOSSES), type("/soulring"));
    }

    @Test
    void tabCompletesStatNames() {
        assertEquals(List.of("Tab: spell_power"), type("/soulring query s?"));
        // The partial "c" matches two stats, listed in stat order: cooldown_reduction before
        // cast_speed.
        assertEquals(List.of("Tab: cooldown_reduction cast_speed"), type("soulring set max c?"));
    }

    @Test
    void settingsFileMissingKeysDecimalsAndBossEntries() throws Exception {
        // No enable_cap key, a decimal growth and a number in the boss list. The expected output
        // shows cap on, 2.7 printed as +2%, and the 5 dropped, leaving only minecraft:wither.
        Files.writeString(SETTINGS, "enable_particles = true\nboss_mobs = [\"minecraft:wither\", 5]\n"
                + "[growth_per_kill]\nspell_power = 2.7\n");

        assertEquals(List.of("Reloaded the soul ring settings.", "Iron Ring of Growth settings", "Growth cap: on",
                "Particles: on", " - Spell Power: +2% / boss +5% / +100%", " - Cooldown Reduction: +1% / boss +5% / +50%",
                " - Max Mana: +1 / boss +5 / +200", " - Mana Regen: +1% / boss +5% / +50%",
                " - Cast Speed: +1% / boss +5% / +30%", "Boss mobs: minecraft:wither"),
                type("soulring reload", "soulring query"));

        Files.writeString(SETTINGS, "boss_mobs = []\n");
        List<String> lines = type("soulring reload", "soulring query");
        // An empty boss list prints a dash.
        assertEquals("Boss mobs: -", lines.get(lines.size() - 1));
    }

    @Test
    void unreadableSettingsFileFallsBackToAllDefaults() throws Exception {
        // These in-memory changes are discarded. After the failed reload, query shows every
        // default again rather than spell power 9, cap off or a list without the wither.
        type("soulring set growth spell_power 9", "soulring set cap false", "soulring set bossmob remove minecraft:wither");
        Files.writeString(SETTINGS, "enable_cap = [unclosed\n");

        assertEquals(List.of("Could not reload the soul ring settings."), type("soulring reload"));
        assertEquals(status("on", "off", "+100%", BOSSES), type("soulring query"));
    }

    @Test
    void refusalsChangeNothing() throws Exception {
        byte[] before = Files.readAllBytes(SETTINGS);

        // Eight refusals: an unknown stat in each of query, growth, bossgrowth and max; adding an
        // existing boss; removing a missing one; a maximum below 0; and a bool that is neither
        // true nor false.
        assertEquals(List.of("Unknown stat: speed", "Unknown stat: speed", "Unknown stat: speed", "Unknown stat: speed",
                "minecraft:wither is already a boss mob.", "minecraft:creeper is not a boss mob.",
                "Integer must not be less than 0, found -1", "Invalid bool, expected true or false but found 'maybe'"),
                type("soulring query speed", "soulring set growth speed 2", "soulring set bossgrowth speed 2",
                        "soulring set max speed 2", "soulring set bossmob add minecraft:wither",
                        "soulring set bossmob remove minecraft:creeper", "soulring set max spell_power -1",
                        "soulring set particles maybe"));
        // Byte-identical file: no refusal wrote anything.
        assertArrayEquals(before, Files.readAllBytes(SETTINGS));
        assertEquals(status("on", "off", "+100%", BOSSES), type("soulring"));
    }

    @Test
    void playerMayQueryButNotReloadOrSet() {
        // Level 0 cannot reach reload or set, so each of the three lines fails with the
        // dispatcher's "Unknown or incomplete command" text.
        List<String> refused = type("/soulring reload", "/soulring set cap false", "/soulring set bossmob add minecraft:zombie");
        assertEquals(3, refused.size());
        refused.forEach(line -> assertTrue(line.startsWith("Unknown or incomplete command"), line));
        assertEquals(List.of("Tab: query"), type("/soulring ?"));
        // The console sees all three subcommands while the player sees only query.
        assertEquals(List.of("Tab: reload query set"), type("soulring ?"));
        assertEquals(status("on", "off", "+100%", BOSSES), type("soulring"));
    }
}
