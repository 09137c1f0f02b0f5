// Stand-in for Minecraft's connection to the server: prints what it sends and keeps it, in order, for the tests.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClientPacketListener {
    public final List<String> sent = new CopyOnWriteArrayList<>();

    /**
     * Records plain text, unlike Minecraft, which sends a packet.
     */
    public void sendChat(String message) {
        send("chat: " + message);
    }

    public void sendCommand(String command) {
        send("command: " + command);
    }

    private void send(String packet) {
        sent.add(packet);
        System.out.println("> " + packet);
    }
}
