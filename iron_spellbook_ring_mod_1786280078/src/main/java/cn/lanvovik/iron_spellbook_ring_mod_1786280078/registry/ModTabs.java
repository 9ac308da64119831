/*
 * Registers one creative tab under the mod namespace, titled by a translation key, with a default
 * ring stack as its icon and the ring as its only entry. The icon and the entry list are
 * suppliers, so the item is looked up only when the tab is built, after item registration.
 */
package cn.lanvovik.iron_spellbook_ring_mod_1786280078.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "iron_spellbook_ring_mod_1786280078");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN_TAB =
            CREATIVE_TABS.register("main", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.iron_spellbook_ring_mod_1786280078"))
                    .icon(() -> ModItems.IRON_RING_OF_GROWTH.get().getDefaultInstance())
                    .displayItems((params, output) -> {
                        output.accept(ModItems.IRON_RING_OF_GROWTH.get());
                    })
                    .build()
            );
}
