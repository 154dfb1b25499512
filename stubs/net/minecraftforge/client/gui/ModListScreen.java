// Stand-in for Forge: the mod list, whose Config button opens the config screen the mod registered.
package net.minecraftforge.client.gui;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;

public class ModListScreen extends Screen {
    public ModListScreen() {
        super(Component.m_237113_("Mods"));
    }

    /** The Config button makes the screen through the registered factory and opens it over this one. */
    @Override
    protected void m_7856_() {
        m_142416_(Button.m_253074_(Component.m_237113_("Config"), button -> ModLoadingContext.get()
                .getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class)
                .ifPresent(factory -> f_96541_.m_91152_(factory.screenFunction().apply(f_96541_, this))))
                .m_252987_(f_96543_ / 2 - 50, f_96544_ - 28, 100, 20).m_253136_());
    }
}
