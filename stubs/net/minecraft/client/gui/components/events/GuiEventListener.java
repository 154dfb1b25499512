// Stand-in for Minecraft: a part of a screen that takes mouse clicks.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    /** True when the click at x, y was taken. */
    default boolean mouseClicked(double x, double y, int button) {
        return false;
    }
}
