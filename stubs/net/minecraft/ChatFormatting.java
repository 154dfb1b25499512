// Stand-in for Minecraft: text colours.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY, GREEN, AQUA, LIGHT_PURPLE, YELLOW, GOLD
}
