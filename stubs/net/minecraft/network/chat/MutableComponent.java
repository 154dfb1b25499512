// Stand-in for Minecraft: a component whose style can be set.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private ChatFormatting style;

    MutableComponent(String text, String key, Object... args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_130940_(ChatFormatting formatting) {
        style = formatting;
        return this;
    }

    public ChatFormatting getStyle() {
        return style;
    }

    /** The arguments of a translatable component. */
    public Object[] getArgs() {
        return args;
    }

    /** A translatable component shows its key while no language has a text for it. */
    @Override
    public String getString() {
        return text != null ? text : key;
    }

    @Override
    public String toString() {
        return getString();
    }
}
