// Stand-in for Minecraft's client: one per JVM; connect(ServerPlayer) joins as that player, tick() runs queued work and tick events, render() records a frame.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayDeque;
import java.util.Queue;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    // The GUI-scaled window: 1920x1080 at scale 3.
    private static final int GUI_WIDTH = 640;
    private static final int GUI_HEIGHT = 360;
    // Block entities this many blocks around the player are drawn.
    private static final int RENDER_RADIUS = 16;
    private static Minecraft instance;

    public final Font font = new Font();
    public final Options options = new Options();
    public final Gui gui = new Gui();
    @Nullable
    public Screen screen;
    @Nullable
    public LocalPlayer player;
    @Nullable
    public ClientLevel level;
    @Nullable
    public Entity crosshairPickEntity;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final Camera camera = new Camera();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(this.font);
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(this.font, this.entityRenderDispatcher);
    private RenderBuffers renderBuffers = new RenderBuffers();

    public static synchronized Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    // Stand-in for joining a server: the client now plays as this server player and sees its level.
    public void connect(ServerPlayer serverPlayer) {
        setScreen(null);
        this.player = new LocalPlayer(serverPlayer);
        this.level = new ClientLevel(serverPlayer.level());
    }

    public void execute(Runnable task) {
        synchronized (this.tasks) {
            this.tasks.add(task);
        }
    }

    public void setScreen(@Nullable Screen screen) {
        if (this.screen != null) {
            this.screen.removed();
        }
        this.screen = screen;
        if (screen != null) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    public void tick() {
        Runnable task;
        while ((task = pollTask()) != null) {
            task.run();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (this.player != null) {
            this.player.syncFromServer();
        }
        this.gui.tick(false);
        if (this.screen != null) {
            this.screen.tick();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private Runnable pollTask() {
        synchronized (this.tasks) {
            return this.tasks.poll();
        }
    }

    public GuiGraphics render() {
        return render(-1, -1);
    }

    // Records the world (block entity renderers, level stage listeners), the HUD and the screen, in that order.
    public GuiGraphics render(int mouseX, int mouseY) {
        this.renderBuffers = new RenderBuffers();
        GuiGraphics guiGraphics = new GuiGraphics(this, this.renderBuffers.bufferSource());
        if (this.player != null && this.level != null) {
            this.player.syncFromServer();
            renderLevel();
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(guiGraphics));
        }
        if (this.screen != null) {
            this.screen.render(guiGraphics, mouseX, mouseY, 0.0F);
        }
        return guiGraphics;
    }

    private void renderLevel() {
        BlockPos center = this.player.blockPosition();
        for (int dx = -RENDER_RADIUS; dx <= RENDER_RADIUS; dx++) {
            for (int dy = -RENDER_RADIUS; dy <= RENDER_RADIUS; dy++) {
                for (int dz = -RENDER_RADIUS; dz <= RENDER_RADIUS; dz++) {
                    BlockEntity blockEntity = this.level.getBlockEntity(center.offset(dx, dy, dz));
                    if (blockEntity != null) {
                        this.blockEntityRenderDispatcher.render(blockEntity, 0.0F, new PoseStack(), this.renderBuffers.bufferSource());
                    }
                }
            }
        }
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, new PoseStack(), this.camera));
    }

    public RenderBuffers renderBuffers() {
        return this.renderBuffers;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return this.entityRenderDispatcher;
    }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
        return this.blockEntityRenderDispatcher;
    }
}
