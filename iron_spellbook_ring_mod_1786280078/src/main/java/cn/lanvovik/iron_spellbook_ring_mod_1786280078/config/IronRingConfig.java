package cn.lanvovik.iron_spellbook_ring_mod_1786280078.config;

import cn.lanvovik.iron_spellbook_ring_mod_1786280078.item.IronRingOfGrowthItem;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads and exposes settings for the Iron Ring of Growth mod.
 *
 * <p>All values are written in the TOML format when the file is missing and read back on every load.
 *
 * <h3>Parameters</h3>
 * <ul>
 *     <li>{@code enable_cap} &ndash; Switch for the growth cap (default {@code true}).</li>
 *     <li>{@code enable_particles} &ndash; Particle feedback switch (default {@code false}). When {@code true} the
 *     Iron's Spells 'n Spellbooks SOUL_FIRE particle is spawned when a ring grows.</li>
 *     <li>{@code growth_per_kill.<stat>} &ndash; How much every stat should rise when the player slays a
 *     <b>non-boss</b> mob. Non-integer numbers are truncated to an integer.</li>
 *     <li>{@code boss_growth_per_kill.<stat>} &ndash; Same as above but only applied when the slain entity is listed
 *     in the {@code boss_mobs} array.</li>
 *     <li>{@code max_growth.<stat>} &ndash; Maximum growth value of each stat.</li>
 *     <li>{@code boss_mobs} &ndash; Array of entity type registry ID's that count as 'boss kills'.</li>
 * </ul>
 *
 * <p>Example configuration block (included in the newly-generated file):
 * <pre>
 * <code>enable_cap = true
 * enable_particles = false
 *
 * [growth_per_kill]
 * spell_power = 1
 * ...
 * [max_growth]
 * spell_power = 100
 * ...
 * boss_mobs = ["minecraft:wither", ...]</code>
 * </pre>
 *
 * <h3>Implementation notes</h3>
 * <ul>
 *     <li>The default TOML file is generated automatically when it does not exist.  Missing keys will fall back to
 *     the hardcoded DEFAULT_* constants below.</li>
 *     <li>If the file fails to load we log the error and recover with the built-in defaults.</li>
 * </ul>
 */
public final class IronRingConfig {
    /**
     * The file is resolved inside the loader's config directory, and both load and save rebuild
     * the path from this name on every call.
     */
    public static final String FILE_NAME = "soul-eating-ring.toml";
    private static final Logger LOGGER = LoggerFactory.getLogger(IronRingConfig.class);

    public static final boolean DEFAULT_ENABLE_CAP = true;
    public static final boolean DEFAULT_ENABLE_PARTICLES = false;

    private static final Map<String, Integer> DEFAULT_GROWTH_PER_KILL = Map.of(
            "spell_power", 1,
            "cooldown_reduction", 1,
            "max_mana", 1,
            "mana_regen", 1,
            "cast_speed", 1
    );

    private static final Map<String, Integer> DEFAULT_MAX_GROWTH = Map.of(
            "spell_power", 100,
            "cooldown_reduction", 50,
            "max_mana", 200,
            "mana_regen", 50,
            "cast_speed", 30
    );

    private static final Map<String, Integer> DEFAULT_BOSS_GROWTH_PER_KILL = Map.of(
            "spell_power", 5,
            "cooldown_reduction", 5,
            "max_mana", 5,
            "mana_regen", 5,
            "cast_speed", 5
    );

    private static final List<String> DEFAULT_BOSS_MOBS = List.of(
            "minecraft:wither",
            "minecraft:ender_dragon",
            "irons_spellbooks:dead_king",
            "irons_spellbooks:fire_boss"
    );

    /**
     * All settings are swapped as whole references and never changed in place, so readers can skip
     * the lock and still see either the old or the new map, never a half-filled one.
     */
    private static volatile boolean capEnabled = DEFAULT_ENABLE_CAP;
    private static volatile boolean particlesEnabled = DEFAULT_ENABLE_PARTICLES;
    /**
     * These start empty. Lookups then fall through to the DEFAULT_* maps until the static load
     * below fills them.
     */
    private static volatile Map<String, Integer> growthPerKill = new HashMap<>();
    private static volatile Map<String, Integer> maxGrowth = new HashMap<>();
    private static volatile Map<String, Integer> bossGrowthPerKill = new HashMap<>();
    private static volatile List<String> bossMobs = new ArrayList<>(DEFAULT_BOSS_MOBS);

    static {
        // This loads as soon as the class is first touched, so the loader's config path must
        // already be set by then.
        load();
    }

    private IronRingConfig() {
    }

    /**
     * Re-load (or first-initialise) the on-disk configuration.
     *
     * <p>This method is called once during class-loading.  Any load error causes all fields to fall back to
     * their compile-time defaults instead of propagating an exception, and is reported by returning {@code false}.
     */
    public static synchronized boolean load() {
        Path configPath = FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
        File configFile = configPath.toFile();

        try {
            // A missing file is written with defaults first, so the parse below always has a file
            // and uses THROW_ERROR to report any other read failure.
            if (!configFile.exists()) {
                writeDefaultConfig(configFile);
            }

            Config config = new TomlParser().parse(configPath, FileNotFoundAction.THROW_ERROR);
            // Every value goes into fresh locals first. A failure partway through then leaves the
            // live settings untouched until the catch block replaces them all.
            Map<String, Integer> newGrowthPerKill = new HashMap<>();
            Map<String, Integer> newMaxGrowth = new HashMap<>();
            Map<String, Integer> newBossGrowthPerKill = new HashMap<>();

            boolean newCapEnabled = readBool(config, "enable_cap", DEFAULT_ENABLE_CAP);
            boolean newParticlesEnabled = readBool(config, "enable_particles", DEFAULT_ENABLE_PARTICLES);

            for (String key : IronRingOfGrowthItem.STAT_KEYS) {
                // These DEFAULT_* lookups unbox to int. A key in STAT_KEYS that is missing from a
                // default map would throw here and drop the whole load into the catch block.
                newGrowthPerKill.put(key, readInt(config, "growth_per_kill." + key, DEFAULT_GROWTH_PER_KILL.get(key)));
                newMaxGrowth.put(key, readInt(config, "max_growth." + key, DEFAULT_MAX_GROWTH.get(key)));
                newBossGrowthPerKill.put(key, readInt(config, "boss_growth_per_kill." + key, DEFAULT_BOSS_GROWTH_PER_KILL.get(key)));
            }
            // A present but empty array gives no boss mobs, not the defaults.
            List<String> newBossMobs = readStringList(config, "boss_mobs", DEFAULT_BOSS_MOBS);

            growthPerKill = newGrowthPerKill;
            maxGrowth = newMaxGrowth;
            bossGrowthPerKill = newBossGrowthPerKill;
            bossMobs = newBossMobs;
            capEnabled = newCapEnabled;
            particlesEnabled = newParticlesEnabled;
            LOGGER.info("Loaded config file {}", configFile.getAbsolutePath());
            return true;
        } catch (Exception e) {
            LOGGER.error("Failed to load config file {}, falling back to defaults", configFile.getAbsolutePath(), e);
            // The defaults are copied, so later setters write into mutable maps rather than the
            // immutable Map.of constants.
            growthPerKill = new HashMap<>(DEFAULT_GROWTH_PER_KILL);
            maxGrowth = new HashMap<>(DEFAULT_MAX_GROWTH);
            bossGrowthPerKill = new HashMap<>(DEFAULT_BOSS_GROWTH_PER_KILL);
            bossMobs = new ArrayList<>(DEFAULT_BOSS_MOBS);
            capEnabled = DEFAULT_ENABLE_CAP;
            particlesEnabled = DEFAULT_ENABLE_PARTICLES;
            return false;
        }
    }

    public static boolean isCapEnabled() {
        return capEnabled;
    }

    public static boolean isParticlesEnabled() {
        return particlesEnabled;
    }

    public static synchronized void setParticlesEnabled(boolean enabled) {
        particlesEnabled = enabled;
    }

    public static int getGrowthPerKill(String statKey) {
        // For a key in neither map the result is 1.
        return growthPerKill.getOrDefault(statKey, DEFAULT_GROWTH_PER_KILL.getOrDefault(statKey, 1));
    }

    public static int getMaxGrowth(String statKey) {
        return maxGrowth.getOrDefault(statKey, DEFAULT_MAX_GROWTH.getOrDefault(statKey, 1));
    }

    public static int getBossGrowthPerKill(String statKey) {
        return bossGrowthPerKill.getOrDefault(statKey, DEFAULT_BOSS_GROWTH_PER_KILL.getOrDefault(statKey, 1));
    }

    public static boolean isBossMob(String entityTypeId) {
        return bossMobs.contains(entityTypeId);
    }

    public static List<String> getBossMobs() {
        // This returns a copy, so callers cannot change the live list without going through
        // setBossMobs.
        return new ArrayList<>(bossMobs);
    }

    public static synchronized void setBossMobs(List<String> mobs) {
        bossMobs = new ArrayList<>(mobs);
    }

    public static synchronized void setGrowthPerKill(String statKey, int value) {
        // Copy-on-write: a reader that already holds the old map never sees it change.
        Map<String, Integer> copy = new HashMap<>(growthPerKill);
        copy.put(statKey, value);
        growthPerKill = copy;
    }

    public static synchronized void setBossGrowthPerKill(String statKey, int value) {
        Map<String, Integer> copy = new HashMap<>(bossGrowthPerKill);
        copy.put(statKey, value);
        bossGrowthPerKill = copy;
    }

    public static synchronized void setMaxGrowth(String statKey, int value) {
        Map<String, Integer> copy = new HashMap<>(maxGrowth);
        copy.put(statKey, value);
        maxGrowth = copy;
    }

    public static synchronized void setCapEnabled(boolean enabled) {
        capEnabled = enabled;
    }

    /**
     * Persist the current in-memory configuration back to disk.
     *
     * <p>Any error that occurs while writing the file is logged but does <b>not</b> propagate.  The game can
     * continue to run with the in-memory changes.
     */
    public static synchronized void save() {
        Path configPath = FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
        File configFile = configPath.toFile();
        try {
            Config config = TomlFormat.newConfig();
            config.set("enable_cap", capEnabled);
            config.set("enable_particles", particlesEnabled);
            for (String key : IronRingOfGrowthItem.STAT_KEYS) {
                // The fallbacks match the getters, so a stat missing from memory is still written
                // out with the value the game would use.
                config.set("growth_per_kill." + key, growthPerKill.getOrDefault(key, DEFAULT_GROWTH_PER_KILL.getOrDefault(key, 1)));
                config.set("boss_growth_per_kill." + key, bossGrowthPerKill.getOrDefault(key, DEFAULT_BOSS_GROWTH_PER_KILL.getOrDefault(key, 1)));
                config.set("max_growth." + key, maxGrowth.getOrDefault(key, DEFAULT_MAX_GROWTH.getOrDefault(key, 1)));
            }
            config.set("boss_mobs", bossMobs);
            // REPLACE overwrites the whole file, so hand-written comments and any unknown keys are
            // lost.
            new TomlWriter().write(config, configFile, WritingMode.REPLACE);
        } catch (Exception e) {
            LOGGER.error("Failed to save config file {}", configFile.getAbsolutePath(), e);
        }
    }

    /**
     * Read an integer value from the TOML config.
     *
     * @param config   The loaded TOML config object.
     * @param path     The key path (e.g., "growth_per_kill.spell_power").
     * @param fallback Value to return if the key is missing or not a number.
     * @return The integer value from config or {@code fallback}.
     */
    private static int readInt(Config config, String path, int fallback) {
        Object value = config.get(path);
        // Any numeric type is accepted. A TOML float such as 2.7 becomes 2, and a long larger than
        // int wraps around through intValue.
        if (value instanceof Number number) {
            return number.intValue();
        }
        return fallback;
    }

    private static boolean readBool(Config config, String path, boolean fallback) {
        Object value = config.get(path);
        if (value instanceof Boolean bool) {
            return bool;
        }
        return fallback;
    }

    /**
     * Read a list of strings from the TOML config.
     *
     * @param config   The loaded TOML config object.
     * @param path     The key path (e.g., "boss_mobs").
     * @param fallback Value to return if the key is missing or not a list.
     * @return The list of strings from config or {@code fallback}.
     */
    private static List<String> readStringList(Config config, String path, List<String> fallback) {
        Object value = config.get(path);
        // Elements that are not strings are dropped silently, so ["minecraft:wither", 5] gives
        // only the wither.
        if (value instanceof List<?> list) {
            List<String> result = new ArrayList<>();
            for (Object o : list) {
                if (o instanceof String s) {
                    result.add(s);
                }
            }
            return result;
        }
        return new ArrayList<>(fallback);
    }

    /**
     * Generate a new config file with default values.
     *
     * @param configFile The file to write to.
     * @throws Exception If any I/O error prevents writing the file.
     */
    private static void writeDefaultConfig(File configFile) throws Exception {
        // This produces the same layout that save() writes, so the loader reads both kinds of file
        // the same way.
        Config config = TomlFormat.newConfig();
        config.set("enable_cap", DEFAULT_ENABLE_CAP);
        config.set("enable_particles", DEFAULT_ENABLE_PARTICLES);
        for (String key : IronRingOfGrowthItem.STAT_KEYS) {
            config.set("growth_per_kill." + key, DEFAULT_GROWTH_PER_KILL.get(key));
            config.set("boss_growth_per_kill." + key, DEFAULT_BOSS_GROWTH_PER_KILL.get(key));
            config.set("max_growth." + key, DEFAULT_MAX_GROWTH.get(key));
        }
        config.set("boss_mobs", DEFAULT_BOSS_MOBS);
        new TomlWriter().write(config, configFile, WritingMode.REPLACE);
    }
}
