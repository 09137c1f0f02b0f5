/*
 * Common entry point; its initializer does nothing, all setup is client-side.
 */
package com.quarolia;

import net.fabricmc.api.ModInitializer;

public class Quarolia implements ModInitializer {
	@Override
	public void onInitialize() {
	}
}
