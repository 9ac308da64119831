// Stand-in for Minecraft: the id each registered item was given.
package net.minecraft.core.registries;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Map<Item, ResourceLocation> ITEM = new IdentityHashMap<>();
}
