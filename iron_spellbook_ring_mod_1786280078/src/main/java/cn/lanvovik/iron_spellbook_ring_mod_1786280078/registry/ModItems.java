/*
 * Deferred item register for the mod namespace. The ring is constructed only when the register
 * fires, and other code reaches it through IRON_RING_OF_GROWTH.get().
 */
package cn.lanvovik.iron_spellbook_ring_mod_1786280078.registry;

import cn.lanvovik.iron_spellbook_ring_mod_1786280078.item.IronRingOfGrowthItem;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("iron_spellbook_ring_mod_1786280078");

    public static final DeferredItem<IronRingOfGrowthItem> IRON_RING_OF_GROWTH =
            ITEMS.register("iron_ring_of_growth", () -> new IronRingOfGrowthItem(new Item.Properties()));
}
