// Stand-in for Minecraft: the chat colours the mod styles its text with.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY, GRAY, GREEN, LIGHT_PURPLE, GOLD, YELLOW
}
