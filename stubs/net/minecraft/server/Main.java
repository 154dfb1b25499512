// Stand-in for Minecraft: a short scripted game that loads the mod and has a player fell one oak tree.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

public final class Main {
    private Main() {
    }

    /**
     * Unlike Minecraft's Main, which starts a dedicated server, this one runs a fixed scene. It
     * loads the mod, builds one oak tree, and has a sneaking player break the lowest log with an
     * axe. It then ticks until no entity of the timberjack namespace is left or 400 ticks pass,
     * and prints what remains.
     */
    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("run");
        ModLoader.load(gameDir, Dist.DEDICATED_SERVER);
        ServerLevel level = new ServerLevel(new MinecraftServer(), gameDir.resolve("world"));

        // An oak tree on dirt: a trunk of five logs with a canopy of leaves round its top.
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                level.m_7731_(new BlockPos(x, 0, z), Blocks.DIRT.m_49966_(), 3);
                for (int y = 4; y <= 6; y++) {
                    if (Math.abs(x) <= 2 && Math.abs(z) <= 2 && (y < 6 || Math.abs(x) + Math.abs(z) <= 2)) {
                        level.m_7731_(new BlockPos(x, y, z), Blocks.OAK_LEAVES.m_49966_(), 3);
                    }
                }
            }
        }
        for (int y = 1; y <= 5; y++) {
            level.m_7731_(new BlockPos(0, y, 0), Blocks.f_49999_.m_49966_(), 3);
        }
        System.out.println("Built an oak tree: " + countLogs(level) + " logs on dirt");

        Player player = new Player(level, "Steve");
        player.m_6034_(2.5D, 1.0D, 0.5D);
        player.m_20260_(true);
        ItemStack axe = new ItemStack(Items.f_42386_);
        player.m_21008_(InteractionHand.MAIN_HAND, axe);
        boolean broken = player.breakBlock(new BlockPos(0, 1, 0));
        System.out.println("Steve sneaks and breaks the trunk with an iron axe; vanilla break went ahead: " + broken);

        int ticks = 0;
        while (ticks < 400 && level.getEntities().stream().anyMatch(e -> ForgeRegistries.ENTITY_TYPES.getKey(e.getType()).m_135827_().equals("timberjack"))) {
            level.tick();
            ticks++;
        }
        System.out.println("The falling tree settled after " + ticks + " ticks");
        System.out.println("Logs left standing: " + countLogs(level));
        for (Entity entity : level.getEntities()) {
            if (entity instanceof ExperienceOrb orb) {
                System.out.println("XP orb at " + orb.m_20183_() + " worth " + orb.getValue());
            }
        }
        System.out.println("Axe: " + axe.getTag() + ", wear " + axe.getDamageValue() + "/" + axe.getMaxDamage());
        for (Component message : player.getMessages()) {
            System.out.println("Message to Steve: " + message.getString());
        }
    }

    private static int countLogs(ServerLevel level) {
        int logs = 0;
        for (int x = -3; x <= 3; x++) {
            for (int y = 0; y <= 8; y++) {
                for (int z = -3; z <= 3; z++) {
                    BlockState state = level.m_8055_(new BlockPos(x, y, z));
                    logs += state.m_60713_(Blocks.f_49999_) ? 1 : 0;
                }
            }
        }
        return logs;
    }
}
