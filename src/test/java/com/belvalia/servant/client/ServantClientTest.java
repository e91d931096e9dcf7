package com.belvalia.servant.client;

import static org.junit.jupiter.api.Assertions.*;

import com.belvalia.servant.TestHost;
import com.belvalia.servant.block.WorkbenchTask;
import com.belvalia.servant.block.entity.MiningDepositBlockEntity;
import com.belvalia.servant.block.entity.ServantWorkbenchBlockEntity;
import com.belvalia.servant.client.gui.ServantWorkbenchScreen;
import com.belvalia.servant.client.render.ServantEntityRenderer;
import com.belvalia.servant.client.render.WorkbenchAreaPreviewRenderer;
import com.belvalia.servant.entity.ServantEntity;
import com.belvalia.servant.entity.ServantOrder;
import com.belvalia.servant.registry.ServantBlocks;
import com.belvalia.servant.registry.ServantEntityTypes;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ServantClientTest {
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;
    private final TestHost host = new TestHost();
    private final ServerPlayer steve = host.player("Steve", false);
    private final Minecraft mc = host.client(steve);

    private List<String> drawn() {
        return mc.render().recorded();
    }

    private static long count(List<String> drawn, String part) {
        return drawn.stream().filter(line -> line.contains(part)).count();
    }

    @Test
    void inventoryAndManagementScreensDrawTheServantAndItsBars() {
        ServantEntity anna = host.servant(steve, "Anna");
        anna.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        anna.setHealth(15);
        steve.interactOn(anna, HAND);
        List<String> drawn = drawn();
        assertTrue(drawn.containsAll(List.of("text 240,35 Anna", "item 240,107 minecraft:iron_sword", "text 240,193 Servant Inventory")), drawn::toString);
        assertEquals(List.of(7L, 1L, 10L), List.of(count(drawn, "heart/full"), count(drawn, "heart/half"), count(drawn, "food_full")));

        steve.closeContainer();
        steve.setShiftKeyDown(true);
        steve.interactOn(anna, HAND);
        mc.tick();
        drawn = drawn();
        for (String text : List.of("Order: Follow", "Owner: Steve", "Health: 15/20", "Inventory: 0/9", "Off Hand", "Take")) {
            assertEquals(1, count(drawn, " " + text), text);
        }
        assertEquals(1, count(drawn, "item 164,212 minecraft:iron_sword"));
    }

    @Test
    void workbenchScreenAppliesASelectorAndPreviewsTheArea() {
        BlockPos pos = new BlockPos(2, 0, 2);
        host.level.setBlockAndUpdate(pos, ServantBlocks.SERVANT_WORKBENCH.get().defaultBlockState());
        ServantWorkbenchBlockEntity bench = (ServantWorkbenchBlockEntity) host.level.getBlockEntity(pos);
        bench.setOwnerIfMissing(steve.getUUID(), "Steve");
        ServantEntity anna = host.servant(steve, "Anna");
        host.level.getBlockState(pos).useWithoutItem(host.level, steve, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        mc.tick();
        assertInstanceOf(ServantWorkbenchScreen.class, mc.screen);
        ((CycleButton<?>) widget(w -> w instanceof CycleButton<?> c && c.getValue() instanceof WorkbenchTask)).onPress();
        ((CycleButton<?>) widget(w -> w.getMessage().getString().endsWith("None"))).onPress();
        ((AbstractSliderButton) widget(AbstractSliderButton.class::isInstance)).setValue(0.2);
        press("Show Area");
        press("Apply");
        press("Apply Area");
        host.tick(1);
        mc.tick();
        assertEquals(WorkbenchTask.FARMER, bench.getTaskForServant(anna.getUUID()));
        assertEquals(4, bench.getWorkRadius());
        assertTrue(WorkbenchAreaPreviewRenderer.isShowing(pos));
        List<String> drawn = drawn();
        assertTrue(drawn.contains("box -2,-4,-2 7,5,7"), drawn::toString);
        assertTrue(drawn.containsAll(List.of("text 391,152 Radius: 4/16", "text 102,152 Slot 1: Anna - Player", "text 277,152 Task: Farmer")));
        press("Hide Area");
        assertEquals(0, count(drawn(), "box "));
    }

    @Test
    void debugOverlayTogglesOnBAndRenderersDrawDepositsAndServants() {
        ServantEntity helper = host.servant(steve, "Helper");
        helper.setCurrentOrder(ServantOrder.ASSISTANT);
        host.tick(1);
        var key = Arrays.stream(mc.options.keyMappings).filter(k -> k.getName().equals("key.servant.debug_overlay")).findFirst().orElseThrow();
        key.press();
        mc.tick();
        List<String> drawn = drawn();
        assertTrue(drawn.containsAll(List.of("text 6,6 Servant AI Debug", "text 6,16 Helper #" + helper.getId() + " dist:0",
                "text 6,26 order:ASSISTANT")), drawn::toString);
        key.press();
        mc.tick();
        assertEquals(0, count(drawn(), "Servant AI Debug"));

        BlockPos pos = new BlockPos(3, 0, 0);
        host.level.setBlockAndUpdate(pos, ServantBlocks.IRON_MINING_DEPOSIT.get().defaultBlockState());
        MiningDepositBlockEntity deposit = (MiningDepositBlockEntity) host.level.getBlockEntity(pos);
        assertEquals(1, count(drawn(), "text3d 3.5,1.35,0.5 " + deposit.maxCharges() + "/" + deposit.maxCharges()));
        while (deposit.extractCharge()) {
            host.tick(1);
        }
        assertEquals(1, count(drawn(), "text3d 3.5,1.35,0.5 " + (deposit.cooldownTicks() + 19) / 20 + "s"));
        for (var type : List.of(ServantEntityTypes.SERVANT, ServantEntityTypes.PRISONER, ServantEntityTypes.PRISONNER, ServantEntityTypes.ASSISTANT, ServantEntityTypes.ASSIST)) {
            assertInstanceOf(ServantEntityRenderer.class, mc.getEntityRenderDispatcher().getRenderer(type.get().create(host.level)));
        }
    }

    private AbstractWidget widget(Predicate<AbstractWidget> filter) {
        return mc.screen.children().stream().map(AbstractWidget.class::cast).filter(filter).findFirst().orElseThrow();
    }

    private void press(String label) {
        widget(w -> w.getMessage().getString().equals(label)).onClick(0, 0);
    }
}
