// Stand-in for Minecraft's client: one per JVM; connect(ServerPlayer) joins as that player, tick() runs queued work and tick events, render() records a frame.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public final Options options = new Options();
    public final Gui gui = new Gui();
    public Screen screen;
    public LocalPlayer player;
    public ClientLevel level;
    public Entity crosshairPickEntity;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    // Stand-in for the block entity render dispatcher: filled by EntityRenderersEvent.RegisterRenderers.
    public final Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers = new HashMap<>();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private RenderBuffers renderBuffers = new RenderBuffers();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    // Stand-in for joining a server: the client now plays as this server player and sees its level.
    public void connect(ServerPlayer serverPlayer) {
        setScreen(null);
        this.player = new LocalPlayer(serverPlayer);
        this.level = new ClientLevel(serverPlayer.level());
    }

    public void execute(Runnable task) {
        this.tasks.add(task);
    }

    public void setScreen(Screen screen) {
        if (this.screen != null) {
            this.screen.removed();
        }
        // A null screen stays null in this stub; Minecraft instead opens the title screen when no
        // level is loaded, or the death screen when the player is dead.
        this.screen = screen;
        if (screen != null) {
            // The GUI-scaled window: 1920x1080 at scale 3.
            screen.init(this, 640, 360);
        }
    }

    public void tick() {
        for (Runnable task; (task = this.tasks.poll()) != null; ) {
            task.run();
        }
        if (this.player != null) {
            this.player.syncFromServer();
        }
        // Paused is always false here; Minecraft passes whether the game is actually paused.
        this.gui.tick(false);
        // Only the Post tick event is posted; NeoForge's client also posts ClientTickEvent.Pre
        // before the tick.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    // Records the world (block entities within 16 blocks, level stage listeners), the HUD and the screen, in that order.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public GuiGraphics render() {
        this.renderBuffers = new RenderBuffers();
        MultiBufferSource.BufferSource buffers = this.renderBuffers.bufferSource();
        GuiGraphics guiGraphics = new GuiGraphics(this, buffers);
        if (this.player != null && this.level != null) {
            this.player.syncFromServer();
            BlockPos center = this.player.blockPosition();
            for (int dx = -16; dx <= 16; dx++) {
                for (int dy = -16; dy <= 16; dy++) {
                    for (int dz = -16; dz <= 16; dz++) {
                        BlockEntity blockEntity = this.level.getBlockEntity(center.offset(dx, dy, dz));
                        if (blockEntity != null && this.blockEntityRenderers.get(blockEntity.getType()) instanceof BlockEntityRenderer renderer) {
                            // The camera sits at the origin; full brightness, no overlay.
                            PoseStack poseStack = new PoseStack();
                            poseStack.translate(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                            renderer.render(blockEntity, 0.0F, poseStack, buffers, 0xF000F0, 0xA0000);
                        }
                    }
                }
            }
            // Only this one stage is posted, with a fresh pose and camera; NeoForge posts the
            // event once for each level render stage.
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, new PoseStack(), new Camera()));
            // RenderGuiEvent.Pre is not posted here, only Post.
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(guiGraphics));
        }
        if (this.screen != null) {
            this.screen.render(guiGraphics, -1, -1, 0.0F);
        }
        return guiGraphics;
    }

    public RenderBuffers renderBuffers() {
        return this.renderBuffers;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return this.entityRenderDispatcher;
    }
}
