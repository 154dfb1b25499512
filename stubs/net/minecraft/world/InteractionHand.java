// Stand-in for Minecraft: the hand an item is used with.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND
}
