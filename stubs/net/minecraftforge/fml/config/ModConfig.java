// Stand-in for Forge: a config a mod registered, with its file, loaded and reloaded by the host.
package net.minecraftforge.fml.config;

import java.io.IOException;
import java.nio.file.Path;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    private final ForgeConfigSpec spec;
    private final String fileName;
    private final IEventBus modBus;
    private Path path;

    public ModConfig(Type type, ForgeConfigSpec spec, String fileName, IEventBus modBus) {
        this.spec = spec;
        this.fileName = fileName;
        this.modBus = modBus;
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    public String getFileName() {
        return fileName;
    }

    /** Loads the file from the config folder, then fires the loading event on the mod's bus. */
    public void load(Path configFolder) throws IOException {
        path = configFolder.resolve(fileName);
        spec.load(path);
        modBus.post(new ModConfigEvent.Loading(this));
    }

    /** Reads the file again, as after an edit on disk, then fires the reloading event. */
    public void reload() throws IOException {
        spec.load(path);
        modBus.post(new ModConfigEvent.Reloading(this));
    }
}
