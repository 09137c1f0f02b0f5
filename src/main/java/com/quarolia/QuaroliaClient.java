/*
 * Client entry point that wires the features together: onboarding is registered first, the three
 * client commands are added each time the command dispatcher callback fires, and the plain text of
 * incoming chat and game messages is passed to the mention hook.
 */
package com.quarolia;

import com.quarolia.ai.AiApproveCommands;
import com.quarolia.ai.AiCommand;
import com.quarolia.ai.AiHook;
import com.quarolia.command.StenosCommand;
import com.quarolia.onboarding.StenosOnboarding;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;

public class QuaroliaClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		// First-time onboarding
		StenosOnboarding.register();

		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
			AiCommand.register(dispatcher);
			AiApproveCommands.register(dispatcher);
			StenosCommand.register(dispatcher);
		});

		// @AI mentions in incoming chat
		ClientReceiveMessageEvents.CHAT.register((message, signedMessage, sender, params, receptionTimestamp) -> AiHook.onChatLine(message.getString()));
		// Game messages are hooked as well as player chat, so a mention inside a system-style line
		// also reaches the hook; overlay messages are not filtered out.
		ClientReceiveMessageEvents.GAME.register((message, overlay) -> AiHook.onChatLine(message.getString()));
	}
}
