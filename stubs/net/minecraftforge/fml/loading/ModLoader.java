// Stand-in for Forge: finds the mods on the class path and starts them the way Forge does at start-up.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.server.Bootstrap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static final List<ForgeRegistry<?>> REGISTRIES = List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS,
            ForgeRegistries.SOUND_EVENTS, ForgeRegistries.ENCHANTMENTS, ForgeRegistries.ENTITY_TYPES);
    private static final List<Class<?>> MOD_CLASSES = new ArrayList<>();
    private static Dist dist;

    private ModLoader() {
    }

    /**
     * Starts every mod on the class path (a root holding META-INF/mods.toml): constructs its @Mod
     * class with its mod bus, registers its @Mod.EventBusSubscriber classes, fires the registry
     * events, loads its configs from the game folder's config folder, and fires the setup events.
     */
    public static synchronized void load(Path gameDir, Dist side) throws Exception {
        if (dist != null) {
            throw new IllegalStateException("Mods are already loaded");
        }
        dist = side;
        Bootstrap.bootStrap();
        for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            MOD_CLASSES.addAll(scan(url));
        }
        for (Class<?> modClass : MOD_CLASSES) {
            if (modClass.isAnnotationPresent(Mod.class)) {
                start(modClass, gameDir);
            }
        }
    }

    public static List<Class<?>> modClasses() {
        return Collections.unmodifiableList(MOD_CLASSES);
    }

    /**
     * Each mod runs its whole sequence, from construction through setup, before the next mod
     * starts; Forge instead moves all mods through each phase together and fires its setup events
     * on worker threads in parallel.
     */
    private static void start(Class<?> modClass, Path gameDir) throws Exception {
        String modId = modClass.getAnnotation(Mod.class).value();
        IEventBus modBus = new EventBus();
        FMLJavaModLoadingContext.begin(modBus);
        int firstConfig = ModLoadingContext.get().getConfigs().size();
        modClass.getConstructor().newInstance();
        for (Class<?> subscriber : MOD_CLASSES) {
            Mod.EventBusSubscriber annotation = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
            if (annotation != null && annotation.modid().equals(modId) && List.of(annotation.value()).contains(dist)) {
                (annotation.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(subscriber);
            }
        }
        // Only these five registries get a RegisterEvent here, unlike Forge, which fires one for
        // each of its registries.
        for (ForgeRegistry<?> registry : REGISTRIES) {
            modBus.post(new RegisterEvent(registry));
        }
        List<ModConfig> configs = ModLoadingContext.get().getConfigs();
        // Every config this mod registered loads now whatever its type, whereas Forge loads server
        // configs only when a world is loaded.
        for (ModConfig config : configs.subList(firstConfig, configs.size())) {
            config.load(gameDir.resolve("config"));
        }
        modBus.post(new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) {
            modBus.post(new FMLClientSetupEvent());
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
        }
    }

    /** The classes of the mod file holding the descriptor, but for the host's own packages. */
    private static List<Class<?>> scan(URL descriptor) throws IOException, URISyntaxException, ClassNotFoundException {
        URI uri = descriptor.toURI();
        Path root;
        if ("jar".equals(uri.getScheme())) {
            FileSystem jar;
            try {
                jar = FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException e) {
                jar = FileSystems.getFileSystem(uri);
            }
            root = jar.getPath("/");
        } else {
            root = Path.of(uri).getParent().getParent();
        }
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = root.relativize(file).toString().replace('\\', '/');
                if (name.endsWith(".class") && !name.startsWith("net/minecraft") && !name.startsWith("com/mojang")) {
                    classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, ModLoader.class.getClassLoader()));
                }
            }
        }
        return classes;
    }
}
