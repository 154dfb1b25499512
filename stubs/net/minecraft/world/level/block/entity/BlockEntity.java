// Stand-in for Minecraft: data attached to a block; none of the blocks here have any.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
