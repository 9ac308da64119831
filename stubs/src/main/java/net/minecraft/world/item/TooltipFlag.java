// Stand-in for Minecraft: whether the tooltip is the normal or the advanced one.
package net.minecraft.world.item;

public enum TooltipFlag {
    NORMAL
}
