// Stand-in for Minecraft: the client's text font.
package net.minecraft.client.gui;

public class Font {
}
