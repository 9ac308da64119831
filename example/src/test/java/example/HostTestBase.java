package example;

import cn.lanvovik.iron_spellbook_ring_mod_1786280078.item.IronRingOfGrowthItem;
import cn.lanvovik.iron_spellbook_ring_mod_1786280078.registry.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;

import top.theillusivec4.curios.api.CuriosApi;

/** Starts the example host in the test's game folder (under target/) with no settings file. */
abstract class HostTestBase {
    /**
     * The path is relative, so it resolves against the test's working directory.
     */
    static final Path SETTINGS = Path.of("config", "soul-eating-ring.toml");

    final List<String> out = new ArrayList<>();
    List<String> startOutput;
    ExampleHost host;

    @BeforeEach
    void start() throws Exception {
        // The file is deleted before the host starts, so the mod writes fresh defaults for every
        // test.
        Files.deleteIfExists(SETTINGS);
        host = new ExampleHost(out::add);
        // Copied before any type call clears out.
        startOutput = List.copyOf(out);
    }

    /** Types the lines at the example's console and returns what they printed. */
    List<String> type(String... lines) {
        out.clear();
        for (String line : lines) {
            host.handle(line);
        }
        return List.copyOf(out);
    }

    /**
     * ringIndex is the position in the findCurios result list.
     */
    ItemStack wornRing(int ringIndex) {
        return CuriosApi.getCuriosInventory(host.player).orElseThrow()
                .findCurios(ModItems.IRON_RING_OF_GROWTH.get()).get(ringIndex).stack();
    }

    int growth(int ringIndex, String stat) {
        return IronRingOfGrowthItem.getGrowth(wornRing(ringIndex), stat);
    }
}
