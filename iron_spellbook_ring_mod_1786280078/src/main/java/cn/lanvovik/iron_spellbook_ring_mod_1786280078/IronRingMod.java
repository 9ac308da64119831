/*
 * Mod entry point. Its constructor attaches the item and creative-tab registers to the mod event
 * bus, hooks item-model data generation, and loads the ring config during mod construction.
 */
package cn.lanvovik.iron_spellbook_ring_mod_1786280078;

import cn.lanvovik.iron_spellbook_ring_mod_1786280078.config.IronRingConfig;
import cn.lanvovik.iron_spellbook_ring_mod_1786280078.datagen.ModItemModelProvider;
import cn.lanvovik.iron_spellbook_ring_mod_1786280078.registry.ModItems;
import cn.lanvovik.iron_spellbook_ring_mod_1786280078.registry.ModTabs;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.data.event.GatherDataEvent;

@Mod(IronRingMod.MOD_ID)
public class IronRingMod {
    public static final String MOD_ID = "iron_spellbook_ring_mod_1786280078";

    public IronRingMod(IEventBus modEventBus, ModContainer modContainer) {
        ModItems.ITEMS.register(modEventBus);
        ModTabs.CREATIVE_TABS.register(modEventBus);
        // The provider is added only when the data run includes client assets, because
        // includeClient is passed as its run flag.
        modEventBus.addListener(GatherDataEvent.class, event -> event.getGenerator().addProvider(event.includeClient(),
                new ModItemModelProvider(event.getGenerator().getPackOutput(), event.getExistingFileHelper())));
        IronRingConfig.load();
    }
}
