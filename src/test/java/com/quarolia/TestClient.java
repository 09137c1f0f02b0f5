package com.quarolia;

import static org.junit.jupiter.api.Assertions.fail;

import com.quarolia.config.StenoAiBridgeConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import stubs.gemini.GeminiApiServer;

/** Drives the stand-in client as a player does. Each test class runs in a JVM of its own (see pom.xml). */
public final class TestClient {
    private TestClient() {}

    /**
     * The key the Gemini server is built to accept; tests that blank or change the config key set
     * it back to this one.
     */
    public static final String KEY = "test-key";

    /** Boots the client with the mod and joins, with the config folder as it is now. */
    public static void start() throws Exception {
        Main.boot();
        Main.join();
    }

    /** Starts the stand-in Gemini API server on the test run's port, then the client with a fresh config holding its key. */
    public static GeminiApiServer startWithGemini() throws Exception {
        // Integer.getInteger gives null when the gemini.port system property is unset, so the test
        // run has to pass that property.
        GeminiApiServer server = new GeminiApiServer(Integer.getInteger("gemini.port"), KEY);
        // Cleared before the config key is set, so no fields from an earlier run's file carry into
        // this one.
        deleteConfig();
        StenoAiBridgeConfig.get().apiKey = KEY; // no setup hint on join
        start();
        return server;
    }

    public static void deleteConfig() throws IOException {
        if (!Files.exists(Path.of("config"))) return;
        try (Stream<Path> files = Files.walk(Path.of("config"))) {
            // Reverse order puts each file ahead of the folder holding it, since Files.delete
            // fails on a folder that is not empty.
            for (Path p : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }

    public static List<String> chat() {
        return Minecraft.getInstance().gui.getChat().lines;
    }

    public static List<String> sent() {
        return Minecraft.getInstance().player.connection.sent;
    }

    /** Types a line and lets the client thread handle it. */
    public static void typeAndTick(String line) {
        Main.type(line);
        Main.tick();
    }

    public static void ticks(int n) {
        for (int i = 0; i < n; i++) Main.tick();
    }

    /** Ticks, 20 times a second, for the given time. */
    public static void idle(long millis) throws InterruptedException {
        // Any positive time ticks at least once; zero or a negative time ticks not at all.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) Main.tick();
    }

    public static void tickUntil(BooleanSupplier done) throws InterruptedException {
        // Checks done before each tick, so a condition already met ticks no more; after 15 s it
        // fails, showing what chat and sent did get.
        for (long end = System.currentTimeMillis() + 15_000; !done.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) fail("timed out; chat: " + chat() + ", sent: " + sent());
            Main.tick();
        }
    }
}
