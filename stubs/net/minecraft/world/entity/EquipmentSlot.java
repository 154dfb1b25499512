// Stand-in for Minecraft: where an item is held.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND
}
