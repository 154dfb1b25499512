// Stand-in for Minecraft: runs the game tests of @GameTestHolder classes, each on a fresh level holding its template.
package net.minecraft.gametest.framework;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.registries.ForgeRegistries;

public final class GameTestRunner {
    /** A test's outcome; error is null when it passed. */
    public record Result(String name, String error) {
    }

    private GameTestRunner() {
    }

    /** The @GameTest methods of the @GameTestHolder classes, by name. */
    public static List<Method> testMethods(List<Class<?>> classes) {
        List<Method> methods = new ArrayList<>();
        for (Class<?> holder : classes) {
            if (holder.isAnnotationPresent(GameTestHolder.class)) {
                for (Method method : holder.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(GameTest.class)) {
                        methods.add(method);
                    }
                }
            }
        }
        methods.sort(Comparator.comparing(Method::getName));
        return methods;
    }

    public static Result run(Method test) {
        Class<?> holder = test.getDeclaringClass();
        String template = test.getAnnotation(GameTest.class).m_177046_();
        PrefixGameTestTemplate prefix = test.isAnnotationPresent(PrefixGameTestTemplate.class)
                ? test.getAnnotation(PrefixGameTestTemplate.class) : holder.getAnnotation(PrefixGameTestTemplate.class);
        if (prefix == null || prefix.value()) {
            template = holder.getSimpleName().toLowerCase(Locale.ROOT) + "." + template;
        }
        String resource = "data/" + holder.getAnnotation(GameTestHolder.class).value() + "/structures/" + template + ".nbt";
        try (InputStream in = holder.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                return new Result(test.getName(), "Missing template " + resource);
            }
            // Each test gets a fresh level with its template at 0, 0, 0, while Minecraft lays
            // tests out in one level.
            ServerLevel level = new ServerLevel(new MinecraftServer(), Files.createTempDirectory("gametest"));
            BlockPos origin = new BlockPos(0, 0, 0);
            place(NbtIo.readCompressed(in), level, origin);
            GameTestHelper helper = new GameTestHelper(level, origin);
            test.setAccessible(true);
            // The test is called once and judged at once, with no ticks; Minecraft keeps ticking a
            // test until it succeeds or times out.
            test.invoke(null, helper);
            return new Result(test.getName(), helper.hasSucceeded() ? null : "Test did not succeed");
        } catch (InvocationTargetException e) {
            return new Result(test.getName(), String.valueOf(e.getCause().getMessage()));
        } catch (Exception e) {
            return new Result(test.getName(), e.toString());
        }
    }

    /** Sets the template's blocks, each a position and an index into its palette of block names. */
    private static void place(CompoundTag structure, ServerLevel level, BlockPos origin) {
        ListTag palette = structure.m_128437_("palette", 10);
        ListTag blocks = structure.m_128437_("blocks", 10);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag block = blocks.m_128728_(i);
            ListTag pos = block.m_128437_("pos", 3);
            // Only the palette entry's Name is read, so the state properties and block entities
            // that Minecraft places are dropped.
            String name = palette.m_128728_(block.m_128451_("state")).getString("Name");
            level.m_7731_(origin.m_7918_(((IntTag) pos.get(0)).value(), ((IntTag) pos.get(1)).value(), ((IntTag) pos.get(2)).value()),
                    ForgeRegistries.BLOCKS.getValue(new ResourceLocation(name)).m_49966_(), 3);
        }
    }
}
