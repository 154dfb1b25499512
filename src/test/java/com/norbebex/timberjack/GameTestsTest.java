/*
 * Runs the mod's registered game tests on the host's runner as one JUnit dynamic test each, after
 * checking that exactly nine are found.
 */
package com.norbebex.timberjack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Method;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.gametest.framework.GameTestRunner;
import net.minecraftforge.fml.loading.ModLoader;

import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

class GameTestsTest {
    @TestFactory
    Stream<DynamicTest> modGameTestsPassOnTheHostRunner() throws Exception {
        TestHost.boot();
        List<Method> tests = GameTestRunner.testMethods(ModLoader.modClasses());
        assertEquals(9, tests.size());
        // A null error from GameTestRunner.run counts as a pass, and the method name labels the
        // JUnit entry.
        return tests.stream().map(test -> DynamicTest.dynamicTest(test.getName(),
                () -> assertNull(GameTestRunner.run(test).error())));
    }
}
