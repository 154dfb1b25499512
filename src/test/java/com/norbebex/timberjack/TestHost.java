package com.norbebex.timberjack;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.ModLoader;

/** Boots the mod once per test run through the stand-in host's loader, as a client with its integrated server. */
final class TestHost {
    static Path gameDir;

    private TestHost() {
    }

    static synchronized void boot() throws Exception {
        if (gameDir == null) {
            gameDir = Files.createTempDirectory("timberjack-game");
            ModLoader.load(gameDir, Dist.CLIENT);
        }
    }
}
