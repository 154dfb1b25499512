// Stand-in for Minecraft: a tool material.
package net.minecraft.world.item;

public interface Tier {
    /** The mining level: 0 wood and gold, 1 stone, 2 iron, 3 diamond, 4 netherite. */
    int m_6604_();

    int getUses();
}
