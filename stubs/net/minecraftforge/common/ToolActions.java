// Stand-in for Forge: the tool actions the mod asks about.
package net.minecraftforge.common;

public final class ToolActions {
    public static final ToolAction AXE_DIG = new ToolAction("axe_dig");

    private ToolActions() {
    }
}
