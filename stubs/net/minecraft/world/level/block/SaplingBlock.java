// Stand-in for Minecraft: a sapling, a block without collision.
package net.minecraft.world.level.block;

public class SaplingBlock extends Block {
    public SaplingBlock() {
        super(false);
    }
}
