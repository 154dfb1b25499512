package com.norbebex.timberjack;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.ModLoader;

/** Boots the mod once per test run through the stand-in host's loader, as a client with its integrated server. */
final class TestHost {
    static Path gameDir;

    private TestHost() {
    }

    /**
     * Synchronized, with gameDir as the flag, so the loader runs once per run even when tests
     * start together.
     */
    static synchronized void boot() throws Exception {
        if (gameDir == null) {
            gameDir = Files.createTempDirectory("timberjack-game");
            ModLoader.load(gameDir, Dist.CLIENT);
        }
    }

    /** Edits one line of a config file on disk, as a user would, and has the host reload it. */
    static void editConfig(String fileName, String key, String value) throws Exception {
        // Needs boot to have run first, since gameDir is null before it.
        Path file = gameDir.resolve("config").resolve(fileName);
        // Only lines starting with exactly "key = " change, so key "a" leaves "ab = ..." alone; a
        // missing key changes nothing and throws nothing.
        List<String> lines = Files.readAllLines(file).stream()
                .map(line -> line.startsWith(key + " = ") ? key + " = " + value : line).collect(Collectors.toList());
        Files.write(file, lines);
        config(fileName).reload();
    }

    /** Deletes both config files and reloads them, so every value is back at its default. */
    static void resetConfigs() throws Exception {
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            Files.deleteIfExists(gameDir.resolve("config").resolve(config.getFileName()));
            config.reload();
        }
    }

    static ModConfig config(String fileName) {
        // An unknown file name throws NoSuchElementException.
        return ModLoadingContext.get().getConfigs().stream().filter(c -> c.getFileName().equals(fileName)).findFirst().orElseThrow();
    }
}
