/*
 * Item for servant seals. Unbound seals pass use to default handling, while a bound seal in the
 * main hand is held for a timed use with bow animation and glint. At the start of use the server
 * asks BindingSealData.canUseBoundSeal; when the use finishes it calls
 * BindingSealData.useBoundSeal, which may consume the stack. Tooltip lines come from
 * BindingSealData.appendTooltip.
 */
package com.belvalia.servant.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class ServantSealItem extends Item {
    /**
     * 32 ticks is 1.6 seconds at the standard 20 ticks per second.
     */
    private static final int BOUND_SEAL_USE_DURATION_TICKS = 32;

    public ServantSealItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
        ItemStack stack = player.getItemInHand(usedHand);
        // Off-hand use and unbound seals return pass, leaving the interaction to other handlers.
        if (usedHand != InteractionHand.MAIN_HAND || !BindingSealData.isBound(stack)) {
            return InteractionResultHolder.pass(stack);
        }

        // The validity checks run only on the server. The client starts using without them, while
        // a server-side failure returns fail and no use starts there.
        if (!level.isClientSide()
            && player instanceof ServerPlayer serverPlayer
            && !BindingSealData.canUseBoundSeal(stack, serverPlayer)) {
            return InteractionResultHolder.fail(stack);
        }

        player.startUsingItem(usedHand);
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity livingEntity) {
        if (!level.isClientSide() && livingEntity instanceof ServerPlayer serverPlayer) {
            // The boolean result is ignored; the same stack instance is returned, already shrunk
            // if the seal was consumed.
            BindingSealData.useBoundSeal(stack, serverPlayer);
        }
        return stack;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return BindingSealData.isBound(stack) ? UseAnim.BOW : UseAnim.NONE;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // Unbound seals have zero use duration, consistent with use returning pass for them.
        return BindingSealData.isBound(stack) ? BOUND_SEAL_USE_DURATION_TICKS : 0;
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return super.isFoil(stack) || BindingSealData.isBound(stack);
    }

    @Override
    public void appendHoverText(
        ItemStack stack,
        Item.TooltipContext context,
        List<Component> tooltip,
        TooltipFlag flag
    ) {
        BindingSealData.appendTooltip(stack, tooltip, flag);
    }
}
