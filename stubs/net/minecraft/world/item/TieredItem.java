// Stand-in for Minecraft: a tool made of a tier, which wears out after the tier's uses.
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Properties properties) {
        super(properties.durability(tier.getUses()));
        this.tier = tier;
    }

    public Tier m_43314_() {
        return tier;
    }
}
