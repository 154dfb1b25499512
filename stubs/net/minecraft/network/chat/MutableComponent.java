// Stand-in for Minecraft: a component whose style can be set.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;

    MutableComponent(String text, String key, Object... args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /** Sets the colour; the texts here are read without their colours. */
    public MutableComponent m_130940_(ChatFormatting formatting) {
        return this;
    }

    /** A translatable component shows its English text with its arguments put in, or its key where there is none. */
    @Override
    public String getString() {
        if (text != null) {
            return text;
        }
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof Component component ? component.getString() : args[i];
        }
        return String.format(Language.getOrDefault(key), shown);
    }

    @Override
    public String toString() {
        return getString();
    }
}
