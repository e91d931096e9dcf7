/*
 * Server-side block-break listener that lets nearby servants copy what their owner just broke.
 * Breaks by fake players, breaks outside a ServerLevel, and blocks that
 * ServantEntity.isAssistantImitationCue rejects are ignored. Otherwise each ServantEntity within
 * 24 blocks horizontally and 12 vertically of the player's box that passes canImitateOwner
 * receives the broken position and state.
 */
package com.belvalia.servant.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.level.BlockEvent;

public final class ServantAssistantImitationHandler {
	private static final double SEARCH_RADIUS = 24.0D;
	private static final double VERTICAL_SEARCH_RADIUS = 12.0D;

	private ServantAssistantImitationHandler() {
	}

	public static void onBlockBreak(BlockEvent.BreakEvent event) {
		if (!(event.getLevel() instanceof ServerLevel serverLevel) || !(event.getPlayer() instanceof ServerPlayer owner) || owner.isFakePlayer()) {
			return;
		}

		BlockState state = event.getState();
		if (!ServantEntity.isAssistantImitationCue(serverLevel, event.getPos(), state)) {
			return;
		}

		AABB searchBox = owner.getBoundingBox().inflate(SEARCH_RADIUS, VERTICAL_SEARCH_RADIUS, SEARCH_RADIUS);
		for (ServantEntity servant : serverLevel.getEntitiesOfClass(ServantEntity.class, searchBox,
				servant -> servant.canImitateOwner(owner))) {
			servant.observeOwnerBlockBreak(owner, event.getPos(), state);
		}
	}
}
