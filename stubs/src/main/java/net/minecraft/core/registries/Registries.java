// Stand-in for Minecraft: the keys of the registries that mods add entries to.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceLocation;

public final class Registries {
    public static final ResourceLocation ITEM = ResourceLocation.withDefaultNamespace("item");
    public static final ResourceLocation CREATIVE_MODE_TAB = ResourceLocation.withDefaultNamespace("creative_mode_tab");
}
