// Stand-in for Minecraft: a list of rows, each holding widgets, laid out one under another.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;

public abstract class ContainerObjectSelectionList<E extends ContainerObjectSelectionList.Entry<E>> implements GuiEventListener, Renderable {
    protected final Minecraft f_93386_;
    protected final int f_93388_;
    private final int top;
    private final int itemHeight;
    private final List<E> entries = new ArrayList<>();
    private boolean renderBackground = true;

    /**
     * Height and bottom are ignored here, so every row is drawn and there is no scrolling. In
     * Minecraft they bound the visible band of the list.
     */
    public ContainerObjectSelectionList(Minecraft minecraft, int width, int height, int top, int bottom, int itemHeight) {
        this.f_93386_ = minecraft;
        this.f_93388_ = width;
        this.top = top;
        this.itemHeight = itemHeight;
    }

    /**
     * This stub never reads the flag. In Minecraft it decides whether the list's background is
     * drawn.
     */
    public void m_93488_(boolean renderBackground) {
        this.renderBackground = renderBackground;
    }

    public int m_7085_(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    public List<E> children() {
        return entries;
    }

    public int m_5759_() {
        return 220;
    }

    protected int m_5756_() {
        return f_93388_ / 2 + 124;
    }

    private int rowLeft() {
        return f_93388_ / 2 - m_5759_() / 2;
    }

    private int rowTop(int index) {
        return top + 4 + index * itemHeight;
    }

    /** Draws each row at its place. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (int i = 0; i < entries.size(); i++) {
            int y = rowTop(i);
            boolean hovered = mouseX >= rowLeft() && mouseX < rowLeft() + m_5759_() && mouseY >= y && mouseY < y + itemHeight;
            entries.get(i).m_6311_(graphics, i, y, rowLeft(), m_5759_(), itemHeight - 4, mouseX, mouseY, hovered, partialTick);
        }
    }

    /** A click goes to the widgets of the row under it. */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (E entry : entries) {
            for (GuiEventListener child : entry.m_6702_()) {
                if (child.mouseClicked(mouseX, mouseY, button)) {
                    return true;
                }
            }
        }
        return false;
    }

    public abstract static class Entry<E extends Entry<E>> {
        public abstract void m_6311_(GuiGraphics graphics, int index, int y, int x, int entryWidth, int entryHeight,
                int mouseX, int mouseY, boolean hovered, float partialTick);

        public abstract List<? extends GuiEventListener> m_6702_();

        public abstract List<? extends NarratableEntry> m_142437_();
    }
}
