// Stand-in for Minecraft: draws on the screen; records the strings it is asked to draw.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    /** A string drawn at x, y, from its component; centred strings give their centre. */
    public record DrawnString(String text, int x, int y, int color, Component component) {
    }

    private final List<DrawnString> strings = new ArrayList<>();

    public List<DrawnString> getStrings() {
        return strings;
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        strings.add(new DrawnString(text.getString(), centerX, y, color, text));
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) {
        strings.add(new DrawnString(text.getString(), x, y, color, text));
        return x + text.getString().length() * 6;
    }
}
