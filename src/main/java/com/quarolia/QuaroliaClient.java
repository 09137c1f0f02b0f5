package com.quarolia;

import com.quarolia.ai.AiApproveCommands;
import com.quarolia.ai.AiCommand;
import com.quarolia.command.StenosCommand;
import com.quarolia.onboarding.StenosOnboarding;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;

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
	}
}
