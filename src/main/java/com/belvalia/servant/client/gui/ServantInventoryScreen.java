/*
 * Client screen for a servant's container menu that draws a panel tiled from the vanilla chest
 * texture, slot frames, equipment placeholder icons, health and food bars, and, for assistants, a
 * live entity model with an optional curios panel. A name field with a rename button and, for
 * non-assistants, follow/stay/guard buttons send payloads to the server keyed by the menu's entity
 * id. Each draw or tooltip step looks the servant up by that id in the client level and silently
 * skips its work when the entity is absent. Whether the curios panel is shown is kept in the menu,
 * and a new screen copies it from the open screen when both show the same entity.
 */
package com.belvalia.servant.client.gui;

import com.belvalia.servant.entity.ServantEntity;
import com.belvalia.servant.entity.ServantOrder;
import com.belvalia.servant.menu.ServantInventoryMenu;
import com.belvalia.servant.network.ServantActionPayload;
import com.belvalia.servant.network.SetServantOrderPayload;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

public class ServantInventoryScreen extends AbstractContainerScreen<ServantInventoryMenu> {
    /**
     * All U/V constants below are pixel offsets into this texture, which supplies both the panel
     * pieces and the 18-pixel slot frame.
     */
    private static final ResourceLocation CONTAINER_BACKGROUND =
            ResourceLocation.withDefaultNamespace("textures/gui/container/generic_54.png");
    private static final WidgetSprites CURIOS_BUTTON_SPRITES = new WidgetSprites(
            ResourceLocation.fromNamespaceAndPath("curios", "button"),
            ResourceLocation.fromNamespaceAndPath("curios", "button_highlighted"));
    /**
     * Indexed by slot index, so the first EQUIPMENT_SLOT_COUNT menu slots map in order to sword,
     * shield, helmet, chestplate, leggings, boots, and that count must not exceed this array's six
     * entries.
     */
    private static final ResourceLocation[] EQUIPMENT_SLOT_TEXTURES = new ResourceLocation[]{
            ResourceLocation.withDefaultNamespace("textures/item/empty_slot_sword.png"),
            ResourceLocation.withDefaultNamespace("textures/item/empty_armor_slot_shield.png"),
            ResourceLocation.withDefaultNamespace("textures/item/empty_armor_slot_helmet.png"),
            ResourceLocation.withDefaultNamespace("textures/item/empty_armor_slot_chestplate.png"),
            ResourceLocation.withDefaultNamespace("textures/item/empty_armor_slot_leggings.png"),
            ResourceLocation.withDefaultNamespace("textures/item/empty_armor_slot_boots.png")
    };
    /**
     * The slot frame is the 18x18 square cut at (7,17); items sit in the 16x16 area one pixel
     * inside it.
     */
    private static final int SLOT_TEXTURE_U = 7;
    private static final int SLOT_TEXTURE_V = 17;
    private static final int SLOT_TEXTURE_SIZE = 18;
    private static final int SLOT_ICON_SIZE = 16;
    /**
     * Panel slicing: left edge u 0-7, inner strip 162 wide from u 7, right edge from u 169, so a
     * full row spans 7+162+7 = 176 pixels; rows are the 7-pixel top at v 0, a repeatable 14-pixel
     * middle at v 125 and the 7-pixel bottom at v 215.
     */
    private static final int PANEL_SIDE_WIDTH = 7;
    private static final int PANEL_INNER_U = 7;
    private static final int PANEL_INNER_WIDTH = 162;
    private static final int PANEL_RIGHT_U = 169;
    private static final int PANEL_TOP_V = 0;
    private static final int PANEL_TOP_HEIGHT = 7;
    private static final int PANEL_MIDDLE_V = 125;
    private static final int PANEL_MIDDLE_HEIGHT = 14;
    private static final int PANEL_BOTTOM_V = 215;
    private static final int PANEL_BOTTOM_HEIGHT = 7;
    private static final int TEXT_COLOR = 0xFF404040;
    private static final int TITLE_COLOR = 0xFF404040;
    /**
     * Alpha 0x66 makes this a translucent black backdrop behind the model.
     */
    private static final int MODEL_PANEL_FILL = 0x66000000;
    private static final int MODEL_PANEL_OUTLINE = 0xFF8A8A8A;
    private static final int SELECTED_HOTBAR_OUTLINE = 0xFFFFFFFF;
    private static final int STATUS_BAR_GAP = 4;

    /**
     * Recreated on every init; the previous instance's text is read first so a resize does not
     * lose what the player typed.
     */
    private EditBox nameField;
    private ImageButton curiosToggleButton;

    public ServantInventoryScreen(ServantInventoryMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Runs before the size fields are read from the menu, so the menu already holds the
        // carried-over curios state during layout.
        menu.setAssistantCuriosVisible(previousCuriosPanelVisible(menu));
        this.imageWidth = ServantInventoryMenu.IMAGE_WIDTH;
        this.imageHeight = menu.imageHeight();
        this.titleLabelX = 8;
        this.titleLabelY = 6;
        this.inventoryLabelX = 8;
        this.inventoryLabelY = menu.playerInventoryLabelY();
    }

    /**
     * During construction the current screen is still the one being replaced, so reopening the
     * same servant keeps the panel state; any other screen or entity id starts it hidden.
     */
    private static boolean previousCuriosPanelVisible(ServantInventoryMenu menu) {
        if (Minecraft.getInstance().screen instanceof ServantInventoryScreen previousScreen
                && previousScreen.menu.entityId() == menu.entityId()) {
            return previousScreen.menu.assistantCuriosVisible();
        }
        return false;
    }

    @Override
    protected void init() {
        // Read before super.init clears the widgets; on the first init there is no field yet, so
        // the title text seeds it.
        String currentName = this.nameField == null ? this.title.getString() : this.nameField.getValue();
        super.init();
        int nameY = this.topPos + 18;
        this.nameField = new EditBox(this.font, this.leftPos + 8, nameY, 98, 20, Component.translatable("gui.servant.management.name_label"));
        this.nameField.setMaxLength(ServantEntity.MAX_NAME_LENGTH);
        this.nameField.setValue(currentName);
        addRenderableWidget(this.nameField);
        addRenderableWidget(Button.builder(Component.translatable("gui.servant.button.rename"), button -> renameServant())
                .bounds(this.leftPos + 112, nameY, 56, 20)
                .build());

        int orderY = this.topPos + 42;
        int orderGap = 4;
        // Three buttons share 160 pixels with two 4-pixel gaps: (160 - 8) / 3 = 50 wide, placed at
        // x 8, 62 and 116.
        int orderButtonWidth = (160 - orderGap * 2) / 3;
        // Assistants get no order buttons; their layout uses this row for other content.
        if (!this.menu.isAssistant()) {
            addRenderableWidget(Button.builder(Component.translatable("gui.servant.button.follow"), button -> sendOrder(ServantOrder.FOLLOW))
                    .bounds(this.leftPos + 8, orderY, orderButtonWidth, 20)
                    .build());
            addRenderableWidget(Button.builder(Component.translatable("gui.servant.button.stay"), button -> sendOrder(ServantOrder.STAY))
                    .bounds(this.leftPos + 8 + orderButtonWidth + orderGap, orderY, orderButtonWidth, 20)
                    .build());
            addRenderableWidget(Button.builder(Component.translatable("gui.servant.button.guard"), button -> sendOrder(ServantOrder.GUARD))
                    .bounds(this.leftPos + 8 + (orderButtonWidth + orderGap) * 2, orderY, orderButtonWidth, 20)
                    .build());
        }
        // The 10x10 toggle sits 2 pixels inside the model area's top-left corner, so it draws over
        // the model rather than taking its own space.
        if (this.menu.hasAssistantCuriosPanel()) {
            this.curiosToggleButton = new ImageButton(
                    this.leftPos + ServantInventoryMenu.ASSISTANT_MODEL_X1 + 2,
                    this.topPos + ServantInventoryMenu.ASSISTANT_MODEL_Y1 + 2,
                    10,
                    10,
                    CURIOS_BUTTON_SPRITES,
                    button -> toggleAssistantCurios());
            this.curiosToggleButton.setTooltip(Tooltip.create(Component.translatable("gui.servant.inventory.trinkets")));
            addRenderableWidget(this.curiosToggleButton);
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The slot tooltip is drawn before the bar tooltip, and both come after super.render so
        // they appear over widgets and items.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        renderTooltip(guiGraphics, mouseX, mouseY);
        renderStatusBarTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Draw order matters: the panel goes first, the model and curios panel on top of it, then
        // bars and slot frames, and the hotbar outline last so nothing covers it.
        renderVanillaPanel(guiGraphics, this.leftPos, this.topPos, this.imageWidth, this.imageHeight);
        if (this.menu.isAssistant()) {
            renderAssistantModel(guiGraphics, mouseX, mouseY);
            renderAssistantCuriosPanel(guiGraphics);
        }
        renderServantHealthBar(guiGraphics);
        renderServantFoodBar(guiGraphics);

        for (int index = 0; index < this.menu.slots.size(); index++) {
            var slot = this.menu.slots.get(index);
            // Inactive slots, such as curios slots while their panel is hidden, get no frame.
            if (!slot.isActive()) {
                continue;
            }
            // Minus one aligns the 18-pixel frame around the 16-pixel item area that starts at
            // slot.x/slot.y.
            int x = this.leftPos + slot.x - 1;
            int y = this.topPos + slot.y - 1;
            guiGraphics.blit(CONTAINER_BACKGROUND, x, y, SLOT_TEXTURE_U, SLOT_TEXTURE_V, SLOT_TEXTURE_SIZE, SLOT_TEXTURE_SIZE);
            // Placeholder icons appear only on empty equipment slots; a filled slot shows just its
            // item.
            if (index < ServantInventoryMenu.EQUIPMENT_SLOT_COUNT && !slot.hasItem()) {
                guiGraphics.blit(EQUIPMENT_SLOT_TEXTURES[index], x + 1, y + 1, 0.0F, 0.0F, SLOT_ICON_SIZE, SLOT_ICON_SIZE, SLOT_ICON_SIZE, SLOT_ICON_SIZE);
            }
        }
        renderAssistantSelectedHotbar(guiGraphics);
    }

    // Draws a panel of any size by tiling the edges and middle of the generic container texture.
    private void renderVanillaPanel(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        // Anything narrower than 14 or shorter than 14 pixels cannot hold both edges, so nothing
        // is drawn.
        if (width < PANEL_SIDE_WIDTH * 2 || height < PANEL_TOP_HEIGHT + PANEL_BOTTOM_HEIGHT) {
            return;
        }

        renderVanillaPanelRow(guiGraphics, x, y, width, PANEL_TOP_V, PANEL_TOP_HEIGHT);
        int middleY = y + PANEL_TOP_HEIGHT;
        // The middle is filled with 14-pixel rows and a shorter final row; for height 100 that is
        // 86 pixels, six full rows (84) plus one 2-pixel row.
        int remainingHeight = height - PANEL_TOP_HEIGHT - PANEL_BOTTOM_HEIGHT;
        while (remainingHeight > 0) {
            int rowHeight = Math.min(PANEL_MIDDLE_HEIGHT, remainingHeight);
            renderVanillaPanelRow(guiGraphics, x, middleY, width, PANEL_MIDDLE_V, rowHeight);
            middleY += rowHeight;
            remainingHeight -= rowHeight;
        }
        renderVanillaPanelRow(guiGraphics, x, y + height - PANEL_BOTTOM_HEIGHT, width, PANEL_BOTTOM_V, PANEL_BOTTOM_HEIGHT);
    }

    private void renderVanillaPanelRow(GuiGraphics guiGraphics, int x, int y, int width, int sourceY, int height) {
        guiGraphics.blit(CONTAINER_BACKGROUND, x, y, 0, sourceY, PANEL_SIDE_WIDTH, height);

        // The inner strip repeats in 162-pixel chunks; width 200 leaves 186 inner pixels, drawn as
        // 162 then 24.
        int innerWidth = width - PANEL_SIDE_WIDTH * 2;
        int renderedWidth = 0;
        while (renderedWidth < innerWidth) {
            int sectionWidth = Math.min(PANEL_INNER_WIDTH, innerWidth - renderedWidth);
            guiGraphics.blit(CONTAINER_BACKGROUND, x + PANEL_SIDE_WIDTH + renderedWidth, y, PANEL_INNER_U, sourceY, sectionWidth, height);
            renderedWidth += sectionWidth;
        }

        guiGraphics.blit(CONTAINER_BACKGROUND, x + width - PANEL_SIDE_WIDTH, y, PANEL_RIGHT_U, sourceY, PANEL_SIDE_WIDTH, height);
    }

    private void renderServantHealthBar(GuiGraphics guiGraphics) {
        ServantEntity servant = visibleServant();
        if (servant == null) {
            return;
        }

        int x = this.healthBarX();
        int y = this.healthBarY();
        // Bar offsets are relative to the panel, so leftPos/topPos are added here, while
        // isInsideBar adds them itself for the hover test.
        ServantHealthBarRenderer.render(guiGraphics, this.leftPos + x, this.topPos + y, servant);
    }

    private void renderServantFoodBar(GuiGraphics guiGraphics) {
        ServantEntity servant = visibleServant();
        // The food bar is skipped without an active food system, and the food tooltip checks the
        // same condition so there is never a tooltip over an undrawn bar.
        if (servant == null || !servant.hasActiveFoodSystem()) {
            return;
        }

        int x = this.foodBarX();
        int y = this.foodBarY();
        ServantFoodBarRenderer.render(
                guiGraphics,
                this.leftPos + x,
                this.topPos + y,
                servant.getFoodLevel(),
                servant.getSaturationLevel(),
                servant.getExhaustionLevel(),
                servant.hasEffect(MobEffects.HUNGER));
    }

    private void renderStatusBarTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        ServantEntity servant = visibleServant();
        if (servant == null) {
            return;
        }
        // Health is tested first and the food test is an else branch, so at most one status
        // tooltip shows per frame.
        if (isInsideBar(this.healthBarX(), this.healthBarY(), ServantHealthBarRenderer.WIDTH, ServantHealthBarRenderer.HEIGHT, mouseX, mouseY)) {
            guiGraphics.renderTooltip(
                    this.font,
                    Component.translatable(
                            "gui.servant.inventory.health_status",
                            formatStatusValue(servant.getHealth()),
                            formatStatusValue(servant.getMaxHealth())),
                    mouseX,
                    mouseY);
        } else if (servant.hasActiveFoodSystem() && isInsideBar(this.foodBarX(), this.foodBarY(), ServantFoodBarRenderer.WIDTH, ServantFoodBarRenderer.HEIGHT, mouseX, mouseY)) {
            guiGraphics.renderTooltip(
                    this.font,
                    Component.translatable(
                            "gui.servant.inventory.food_status",
                            servant.getFoodLevel(),
                            formatStatusValue(servant.getSaturationLevel())),
                    mouseX,
                    mouseY);
        }
    }

    private int healthBarX() {
        // Centres the health bar, gap and food bar as one group; integer division rounds an odd
        // leftover down, shifting the pair one pixel left.
        int totalWidth = ServantHealthBarRenderer.WIDTH + STATUS_BAR_GAP + ServantFoodBarRenderer.WIDTH;
        return (this.imageWidth - totalWidth) / 2;
    }

    private int healthBarY() {
        return this.menu.isAssistant() ? ServantInventoryMenu.ASSISTANT_HEALTH_BAR_Y : ServantInventoryMenu.SERVANT_HEALTH_BAR_Y;
    }

    private int foodBarX() {
        return this.healthBarX() + ServantHealthBarRenderer.WIDTH + STATUS_BAR_GAP;
    }

    private int foodBarY() {
        return this.menu.isAssistant() ? ServantInventoryMenu.ASSISTANT_FOOD_BAR_Y : ServantInventoryMenu.SERVANT_FOOD_BAR_Y;
    }

    private boolean isInsideBar(int x, int y, int width, int height, int mouseX, int mouseY) {
        int absoluteX = this.leftPos + x;
        int absoluteY = this.topPos + y;
        // Bounds are half-open: a bar at x 10 with width 20 covers mouse x 10 through 29.
        return mouseX >= absoluteX && mouseX < absoluteX + width
                && mouseY >= absoluteY && mouseY < absoluteY + height;
    }

    private static String formatStatusValue(float value) {
        // Values within 0.01 of a whole number print as integers (19.996 becomes "20"); others get
        // one decimal, e.g. 7.5 stays "7.5".
        if (Math.abs(value - Math.round(value)) < 0.01F) {
            return Integer.toString(Math.round(value));
        }
        // Locale.ROOT keeps a dot as the decimal separator whatever the player's language.
        return String.format(Locale.ROOT, "%.1f", value);
    }

    private void renderAssistantSelectedHotbar(GuiGraphics guiGraphics) {
        if (!this.menu.isAssistant()) {
            return;
        }
        ServantEntity servant = visibleServant();
        if (servant == null) {
            return;
        }

        int slot = servant.getAssistantSelectedHotbarSlot();
        // Each hotbar slot is 18 pixels apart, so selected slot 3 is outlined at
        // SERVANT_INVENTORY_X + 54, shifted by one to wrap the frame.
        int x = this.leftPos + ServantInventoryMenu.SERVANT_INVENTORY_X + slot * SLOT_TEXTURE_SIZE - 1;
        int y = this.topPos + this.menu.assistantHotbarY() - 1;
        guiGraphics.renderOutline(x, y, SLOT_TEXTURE_SIZE, SLOT_TEXTURE_SIZE, SELECTED_HOTBAR_OUTLINE);
    }

    private void renderAssistantCuriosPanel(GuiGraphics guiGraphics) {
        // Visibility lives in the menu, which the toggle button flips, so this follows the button
        // without any state in the screen.
        if (!this.menu.assistantCuriosVisible()) {
            return;
        }

        int x = this.leftPos + this.menu.assistantCuriosPanelX();
        int y = this.topPos + this.menu.assistantCuriosPanelY();
        renderVanillaPanel(guiGraphics, x, y, this.menu.assistantCuriosPanelWidth(), this.menu.assistantCuriosPanelHeight());
    }

    private void renderAssistantModel(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        ServantEntity servant = visibleServant();
        if (servant == null) {
            return;
        }

        int x1 = this.leftPos + ServantInventoryMenu.ASSISTANT_MODEL_X1;
        int y1 = this.topPos + ServantInventoryMenu.ASSISTANT_MODEL_Y1;
        int x2 = this.leftPos + ServantInventoryMenu.ASSISTANT_MODEL_X2;
        int y2 = this.topPos + ServantInventoryMenu.ASSISTANT_MODEL_Y2;
        // The fill and outline both extend one pixel past the model rectangle, so the outline
        // frames the backdrop exactly.
        guiGraphics.fill(x1 - 1, y1 - 1, x2 + 1, y2 + 1, MODEL_PANEL_FILL);
        guiGraphics.renderOutline(x1 - 1, y1 - 1, x2 - x1 + 2, y2 - y1 + 2, MODEL_PANEL_OUTLINE);
        // The model is drawn inside the x1..y2 box and turns toward the mouse position passed in.
        InventoryScreen.renderEntityInInventoryFollowsMouse(
                guiGraphics,
                x1,
                y1,
                x2,
                y2,
                ServantInventoryMenu.ASSISTANT_MODEL_SCALE,
                0.0625F,
                mouseX,
                mouseY,
                servant);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Label coordinates are relative to the panel's top-left corner, unlike renderBg, which
        // works in screen coordinates.
        guiGraphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, TITLE_COLOR, false);
        if (servantSuspended()) {
            // The suspended notice shares the title's row, drawn in red at x 80 to the right of
            // the title.
            guiGraphics.drawString(this.font, Component.translatable("gui.servant.status.suspended"), 80, this.titleLabelY, 0xFFFF7A7A, false);
        }
        guiGraphics.drawString(this.font, Component.translatable("gui.servant.inventory.equipment"), 8, this.menu.equipmentLabelY(), TEXT_COLOR, false);
        guiGraphics.drawString(this.font, Component.translatable("gui.servant.inventory.binding_seal"), 126, this.menu.equipmentLabelY(), TEXT_COLOR, false);
        // The trinket heading is shown only for non-assistants that have trinket slots.
        if (this.menu.trinketSlotCount() > 0 && !this.menu.isAssistant()) {
            guiGraphics.drawString(this.font, Component.translatable("gui.servant.inventory.trinkets"), 8, this.menu.trinketInventoryLabelY(), TEXT_COLOR, false);
        }
        guiGraphics.drawString(this.font, Component.translatable("gui.servant.inventory.servant_inventory"), 8, this.menu.servantInventoryLabelY(), TEXT_COLOR, false);
        guiGraphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, TEXT_COLOR, false);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // The focused name field gets each key first; when it does not consume it, the following
        // check decides whether the key may reach the screen.
        if (this.nameField != null && this.nameField.isFocused()) {
            if (this.nameField.keyPressed(keyCode, scanCode, modifiers)) {
                return true;
            }
            // Keep other keys, the inventory key among them, from closing the screen or acting on
            // the hovered slot while typing a name; Escape still closes it.
            if (keyCode != GLFW.GLFW_KEY_ESCAPE) {
                return true;
            }
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        // Typed characters go to the field only while it has focus; otherwise the screen's default
        // handling runs.
        if (this.nameField != null && this.nameField.isFocused() && this.nameField.charTyped(codePoint, modifiers)) {
            return true;
        }
        return super.charTyped(codePoint, modifiers);
    }

    private void renameServant() {
        // Sends the field text as it stands, with no trimming or empty check on this side.
        String servantName = this.nameField == null ? this.title.getString() : this.nameField.getValue();
        PacketDistributor.sendToServer(new ServantActionPayload(this.menu.entityId(), ServantActionPayload.RENAME, servantName));
    }

    private void sendOrder(ServantOrder order) {
        // Only the order and entity id are sent; the screen keeps no record of the current order.
        PacketDistributor.sendToServer(new SetServantOrderPayload(this.menu.entityId(), order));
    }

    private void toggleAssistantCurios() {
        // Changes only this client's menu state; no packet is sent for the toggle.
        this.menu.toggleAssistantCuriosVisible();
    }

    private boolean servantSuspended() {
        ServantEntity servant = visibleServant();
        return servant != null && servant.isBindingSuspended();
    }

    private ServantEntity visibleServant() {
        // Returns null before the screen is attached or while no level is loaded, and each caller
        // treats null as nothing to draw.
        if (this.minecraft == null || this.minecraft.level == null) {
            return null;
        }
        Entity entity = this.minecraft.level.getEntity(this.menu.entityId());
        // The type check yields null when the id is missing from the client level or belongs to a
        // non-servant entity.
        return entity instanceof ServantEntity servant ? servant : null;
    }
}
