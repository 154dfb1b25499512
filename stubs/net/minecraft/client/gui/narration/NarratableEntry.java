// Stand-in for Minecraft: a part of a screen the narrator can read.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
