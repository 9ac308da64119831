// Stand-in for Minecraft: a kind of item, named after the id it was registered under.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class Item {
    public Item(Properties properties) {
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.get(this);
        return "item." + id.namespace() + "." + id.path();
    }

    /** A plain item adds no lines of its own to its tooltip. */
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents,
            TooltipFlag flag) {
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() { };
    }

    /** Stack size and rarity show nowhere here, so they are not kept. */
    public static class Properties {
        public Properties stacksTo(int maxStackSize) {
            return this;
        }

        public Properties rarity(Rarity rarity) {
            return this;
        }
    }
}
