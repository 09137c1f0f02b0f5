// Stand-in for the Minecraft client with Fabric Loader, as a console program: it loads the mod through
// fabric.mod.json, joins a pretend server, ticks 20 times a second, takes typed lines from standard input
// and prints the chat (shared/STANDINS.md). The tests drive the same client through boot, join, tick and type.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

public final class Main {
    private Main() {}

    private static final Minecraft MC = Minecraft.getInstance();
    private static final CommandDispatcher<FabricClientCommandSource> DISPATCHER = new CommandDispatcher<>();
    private static final FabricClientCommandSource SOURCE = new FabricClientCommandSource() {};

    public static void main(String[] args) throws Exception {
        boot();
        join();
        Thread clientThread = new Thread(() -> {
            while (true) {
                tick();
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "Render thread");
        clientThread.setDaemon(true);
        clientThread.start();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) type(line);
        MC.execute(() -> System.exit(0));
        clientThread.join();
    }

    /** Loads the mod as Fabric Loader does, then registers the client commands. */
    public static void boot() throws Exception {
        JsonObject entrypoints;
        try (Reader r = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(r).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Each entrypoint must be a plain class-name string here; Fabric Loader also accepts
        // objects naming a value and a language adapter, which this loop cannot read.
        for (JsonElement e : entrypoints.getAsJsonArray("main")) ((ModInitializer) create(e)).onInitialize();
        for (JsonElement e : entrypoints.getAsJsonArray("client")) ((ClientModInitializer) create(e)).onInitializeClient();
        // The command build context argument is null here, unlike Fabric, which passes a
        // CommandBuildContext.
        ClientCommandRegistrationCallback.EVENT.invoker().register(DISPATCHER, null);
    }

    private static Object create(JsonElement className) throws Exception {
        return Class.forName(className.getAsString()).getConstructor().newInstance();
    }

    public static void join() {
        MC.player = new LocalPlayer(new ClientPacketListener());
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(MC.player.connection, null, MC);
    }

    public static void tick() {
        MC.runAllTasks();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(MC);
    }

    /** Hands a typed line to the client thread. */
    public static void type(String line) {
        MC.execute(() -> handle(line));
    }

    private static void handle(String line) {
        if (MC.screen != null) {
            MC.screen.lineTyped(line);
        } else if (line.startsWith("/")) {
            String command = line.substring(1);
            if (DISPATCHER.getRoot().getChild(command.split(" ", 2)[0]) == null) {
                MC.player.connection.sendCommand(command);
                return;
            }
            try {
                DISPATCHER.execute(command, SOURCE);
            } catch (IllegalArgumentException e) {
                MC.gui.getChat().addMessage(Component.literal(e.getMessage()), null, null, null);
            }
        } else {
            Component message = Component.literal(line);
            MC.gui.getChat().addMessage(message, null, null, null);
            // Player chat and game messages are told apart by the line's text here, while the real
            // client goes by the packet that carried them; signature, sender and chat type are
            // passed as null.
            if (line.matches("<[^>]+> .*")) {
                ClientReceiveMessageEvents.CHAT.invoker().onReceiveChatMessage(message, null, null, null, Instant.now());
            } else {
                ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(message, false);
            }
        }
    }
}
