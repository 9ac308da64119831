/*
 * Holds the ring's growth settings and keeps them in step with a TOML file in the game's config
 * directory: a cap flag, plus a per-kill amount and a maximum for each stat key. load reads the
 * file into fresh maps and save writes the current values back. The setters change memory only, so
 * callers must call save to persist a change. Writers are synchronized and swap whole maps through
 * volatile fields, so the unsynchronized getters see either the old map or the new complete one.
 */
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
import java.util.HashMap;
import java.util.Map;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class IronRingConfig {
    public static final String FILE_NAME = "iron_ring_of_growth.toml";
    private static final Logger LOGGER = LoggerFactory.getLogger(IronRingConfig.class);

    public static final boolean DEFAULT_ENABLE_CAP = true;

    /**
     * Both default maps must hold every entry of STAT_KEYS. load unboxes get(key) directly, so a
     * missing key would throw there and send load into its fallback branch.
     */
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

    /**
     * These stay empty only until the static block's load fills them, and the getters fall back to
     * the defaults for any key that is absent.
     */
    private static volatile boolean capEnabled = DEFAULT_ENABLE_CAP;
    private static volatile Map<String, Integer> growthPerKill = new HashMap<>();
    private static volatile Map<String, Integer> maxGrowth = new HashMap<>();

    private IronRingConfig() {
    }

    static {
        // Runs once when the class is first touched, so any read through this class sees values
        // that load has already filled in.
        load();
    }

    /**
     * Creates the file with defaults if it is missing, then parses it. Results go into new maps
     * and are published only after every stat has been read, so a parse error leaves no
     * half-loaded state. Returns false when the file could not be loaded.
     */
    public static synchronized boolean load() {
        Path configPath = FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
        File configFile = configPath.toFile();

        try {
            if (!configFile.exists()) {
                writeDefaultConfig(configFile);
            }

            // Dotted keys such as growth_per_kill.spell_power are NightConfig paths, read from a
            // [growth_per_kill] table that has a spell_power entry.
            Config config = new TomlParser().parse(configPath, FileNotFoundAction.THROW_ERROR);
            Map<String, Integer> newGrowthPerKill = new HashMap<>();
            Map<String, Integer> newMaxGrowth = new HashMap<>();
            boolean newCapEnabled = readBool(config, "enable_cap", DEFAULT_ENABLE_CAP);

            for (String key : IronRingOfGrowthItem.STAT_KEYS) {
                newGrowthPerKill.put(key, readInt(config, "growth_per_kill." + key, DEFAULT_GROWTH_PER_KILL.get(key)));
                newMaxGrowth.put(key, readInt(config, "max_growth." + key, DEFAULT_MAX_GROWTH.get(key)));
            }

            growthPerKill = newGrowthPerKill;
            maxGrowth = newMaxGrowth;
            capEnabled = newCapEnabled;
            LOGGER.info("Loaded config file {}", configFile.getAbsolutePath());
            return true;
        } catch (Exception e) {
            // The fallback replaces everything loaded or set before, including changes made by
            // command, with copies of the default maps.
            LOGGER.error("Failed to load config file {}, falling back to defaults", configFile.getAbsolutePath(), e);
            growthPerKill = new HashMap<>(DEFAULT_GROWTH_PER_KILL);
            maxGrowth = new HashMap<>(DEFAULT_MAX_GROWTH);
            capEnabled = DEFAULT_ENABLE_CAP;
            return false;
        }
    }

    public static boolean isCapEnabled() {
        return capEnabled;
    }

    /**
     * Lookup order is the loaded value, then the default, then 1. For example, after a failed load
     * getGrowthPerKill("cast_speed") returns 1 from the defaults, and an unknown key such as "foo"
     * also returns 1.
     */
    public static int getGrowthPerKill(String statKey) {
        return growthPerKill.getOrDefault(statKey, DEFAULT_GROWTH_PER_KILL.getOrDefault(statKey, 1));
    }

    /**
     * getMaxGrowth("mana_regen") is 50 with the default file, and an unknown key gives 1.
     */
    public static int getMaxGrowth(String statKey) {
        return maxGrowth.getOrDefault(statKey, DEFAULT_MAX_GROWTH.getOrDefault(statKey, 1));
    }

    /**
     * Copy-on-write, so a reader holding the old map never sees one that is half updated. The key
     * is not checked here; the commands do that before calling.
     */
    public static synchronized void setGrowthPerKill(String statKey, int value) {
        Map<String, Integer> copy = new HashMap<>(growthPerKill);
        copy.put(statKey, value);
        growthPerKill = copy;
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
     * Builds a fresh config from the in-memory values and overwrites the file with it, so anything
     * else in the file, such as comments or extra keys, is not kept. Errors are logged, not
     * thrown.
     */
    public static synchronized void save() {
        Path configPath = FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
        File configFile = configPath.toFile();

        try {
            Config config = TomlFormat.newConfig();
            config.set("enable_cap", capEnabled);
            for (String key : IronRingOfGrowthItem.STAT_KEYS) {
                config.set("growth_per_kill." + key, growthPerKill.getOrDefault(key, DEFAULT_GROWTH_PER_KILL.getOrDefault(key, 1)));
                config.set("max_growth." + key, maxGrowth.getOrDefault(key, DEFAULT_MAX_GROWTH.getOrDefault(key, 1)));
            }
            new TomlWriter().write(config, configFile, WritingMode.REPLACE);
        } catch (Exception e) {
            LOGGER.error("Failed to save config file {}", configFile.getAbsolutePath(), e);
        }
    }

    /**
     * Any Number is accepted and truncated by intValue, so 2.7 becomes 2. A missing key or a
     * quoted "5" gives the fallback. There is no range check, so a negative value in the file
     * loads as written.
     */
    private static int readInt(Config config, String path, int fallback) {
        Object value = config.get(path);
        if (value instanceof Number number) {
            return number.intValue();
        }
        return fallback;
    }

    /**
     * Only a real TOML boolean counts; the quoted string "true" gives the fallback.
     */
    private static boolean readBool(Config config, String path, boolean fallback) {
        Object value = config.get(path);
        if (value instanceof Boolean bool) {
            return bool;
        }
        return fallback;
    }

    /**
     * Called only when the file does not exist. A write failure propagates to load, which then
     * falls back to the defaults.
     */
    private static void writeDefaultConfig(File configFile) throws Exception {
        Config config = TomlFormat.newConfig();
        config.set("enable_cap", DEFAULT_ENABLE_CAP);

        for (String key : IronRingOfGrowthItem.STAT_KEYS) {
            config.set("growth_per_kill." + key, DEFAULT_GROWTH_PER_KILL.get(key));
            config.set("max_growth." + key, DEFAULT_MAX_GROWTH.get(key));
        }

        new TomlWriter().write(config, configFile, WritingMode.REPLACE);
    }
}
