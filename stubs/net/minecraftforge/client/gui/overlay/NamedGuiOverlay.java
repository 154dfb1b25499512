// Stand-in for Forge: one of the overlays drawn over the game, such as the crosshair.
package net.minecraftforge.client.gui.overlay;

public record NamedGuiOverlay(String id) {
}
