/*
 * Data generator for the ring's item model under the mod namespace; basicItem produces a flat
 * generated model that points at an item texture with the same registry name.
 */
package cn.lanvovik.iron_spellbook_ring_mod_1786280078.datagen;

import cn.lanvovik.iron_spellbook_ring_mod_1786280078.registry.ModItems;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.client.model.generators.ItemModelProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public class ModItemModelProvider extends ItemModelProvider {

    public ModItemModelProvider(PackOutput output, ExistingFileHelper existingFileHelper) {
        super(output, "iron_spellbook_ring_mod_1786280078", existingFileHelper);
    }

    @Override
    protected void registerModels() {
        basicItem(ModItems.IRON_RING_OF_GROWTH.get());
    }
}
