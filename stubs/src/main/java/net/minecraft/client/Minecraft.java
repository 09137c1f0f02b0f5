// Stand-in for Minecraft's client: the player, the open screen, the HUD, and the tasks run on the client thread.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public final Gui gui = new Gui();
    public volatile LocalPlayer player;
    public volatile Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Queues a task for the client thread, which runs it on its next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runAllTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    public void setScreen(Screen screen) {
        // Unlike Minecraft, null here never becomes the title screen.
        this.screen = screen;
        if (screen != null) screen.init();
    }
}
