/*
 * A client screen that lays out a fixed-width panel from one ServantScreenPayload. It turns
 * buttons into ServantActionPayload or SetServantOrderPayload packets for the server. openOrUpdate
 * routes each incoming snapshot: it either updates the open screen, via updateData and a widget
 * rebuild, or opens a new one. init places the widgets and render draws the panel around them.
 * Both take every position from the same layout helpers at the bottom, so widgets and drawings
 * line up. The servant is never changed locally; every shown value comes from the latest payload.
 */
package com.belvalia.servant.client.gui;

import com.belvalia.servant.entity.ServantEntity;
import com.belvalia.servant.entity.ServantOrder;
import com.belvalia.servant.network.ServantActionPayload;
import com.belvalia.servant.network.ServantScreenPayload;
import com.belvalia.servant.network.SetServantOrderPayload;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Management panel for one servant, built from the server's snapshot. It shows the servant's
 * state, equipment and inventory, and sends each button as a request; the server checks it and
 * answers with a fresh snapshot.
 */
public class ServantManagementScreen extends Screen {
    /**
     * Only the width is fixed. The height comes from panelHeight and grows with the order row, the
     * equipment entries and the inventory size.
     */
    private static final int PANEL_WIDTH = 330;
    private static final int PADDING = 8;
    private static final int WIDGET_HEIGHT = 20;
    private static final int ROW_GAP = 4;
    private static final int LINE_HEIGHT = 11;
    private static final int INFO_LINES = 4;
    /**
     * Four 11-pixel lines plus 6 pixels of border and margin gives 50.
     */
    private static final int INFO_HEIGHT = INFO_LINES * LINE_HEIGHT + 6;
    private static final int SECTION_HEADER_HEIGHT = 12;
    private static final int EQUIPMENT_ROW_HEIGHT = 20;
    private static final int SLOT_SIZE = 18;
    /**
     * A slot's row is slot / 9 and its column is slot % 9, so slot 10 sits at row 1, column 1.
     */
    private static final int SLOTS_PER_ROW = 9;
    private static final int TAKE_BUTTON_WIDTH = 40;
    /**
     * Colours are ARGB with alpha in the top byte. PANEL_FILL's 0xF8 alpha makes the panel very
     * slightly see-through.
     */
    private static final int TITLE_COLOR = 0xFF2E241D;
    private static final int TEXT_COLOR = 0xFF2D2D2D;
    private static final int MUTED_COLOR = 0xFF7A7A7A;
    private static final int SUSPENDED_COLOR = 0xFFB02020;
    private static final int PANEL_FILL = 0xF8ECE7DE;
    private static final int PANEL_LIGHT = 0xFFFFFBF4;
    private static final int PANEL_DARK = 0xFF51483F;
    private static final int PANEL_SHADOW = 0xAA000000;
    private static final int INFO_FILL = 0xFFF5F1EA;
    private static final int INFO_INSET = 0xFF746B60;
    private static final int SLOT_FILL = 0xFF8B8B8B;
    private static final int SLOT_INSET = 0xFF373737;
    /**
     * ASSISTANT is not among these, so it is never offered as a choice. A choice's index in this
     * list is its button column.
     */
    private static final List<ServantOrder> ORDER_CHOICES = List.of(ServantOrder.FOLLOW, ServantOrder.STAY, ServantOrder.GUARD);

    /**
     * Replaced wholesale by updateData. The layout helpers read it, so the panel's size follows
     * the latest snapshot.
     */
    private ServantScreenPayload data;
    /**
     * Null tells the next init to take the name from data rather than from the old field.
     */
    private EditBox nameField;

    public ServantManagementScreen(ServantScreenPayload data) {
        super(Component.translatable("gui.servant.management.title"));
        this.data = data;
    }

    public static void openOrUpdate(Minecraft minecraft, ServantScreenPayload data) {
        // A refresh for the same servant updates the open screen in place; a payload for another
        // entity always opens a new screen.
        if (minecraft.screen instanceof ServantManagementScreen screen && screen.data.entityId() == data.entityId()) {
            screen.updateData(data);
            return;
        }
        minecraft.setScreen(new ServantManagementScreen(data));
    }

    public void updateData(ServantScreenPayload data) {
        // The snapshot replaces every shown value, including a half-typed name: after a rename
        // the field shows the name the server accepted.
        this.data = data;
        // Clearing the field before the rebuild makes init read the new servantName instead of the
        // text still in the box.
        this.nameField = null;
        this.rebuildWidgets();
    }

    @Override
    protected void init() {
        // init() runs again on resize; keeping the field's text there preserves a half-typed name.
        String currentName = this.nameField == null ? data.servantName() : this.nameField.getValue();
        int left = panelLeft();
        int top = panelTop();
        int contentX = left + PADDING;
        int contentWidth = PANEL_WIDTH - PADDING * 2;
        // With contentWidth 330 - 16 = 314, each of three buttons is (314 - 8) / 3 = 102 wide. The
        // name field gets 314 - 102 - 4 = 208.
        int buttonWidth = (contentWidth - ROW_GAP * 2) / 3;

        int nameY = top + 22;
        this.nameField = new EditBox(this.font, contentX, nameY, contentWidth - buttonWidth - ROW_GAP, WIDGET_HEIGHT, Component.translatable("gui.servant.management.name_label"));
        // Limits typing to the servant's MAX_NAME_LENGTH, so the field cannot hold a longer name.
        this.nameField.setMaxLength(ServantEntity.MAX_NAME_LENGTH);
        this.nameField.setValue(currentName);
        this.addRenderableWidget(this.nameField);
        // The lambda reads the field when clicked, so whatever text is in the box then is sent.
        this.addRenderableWidget(Button.builder(Component.translatable("gui.servant.button.rename"), button -> sendAction(ServantActionPayload.RENAME, this.nameField.getValue()))
            .bounds(contentX + contentWidth - buttonWidth, nameY, buttonWidth, WIDGET_HEIGHT)
            .build());

        int orderY = infoTop() + INFO_HEIGHT + ROW_GAP;
        // An assistant's order is locked, so it gets no order buttons; the current order's button
        // is disabled.
        if (data.currentOrder() != ServantOrder.ASSISTANT) {
            // Button i starts at contentX + i * 106, using the same three columns as the action
            // row.
            for (int i = 0; i < ORDER_CHOICES.size(); i++) {
                ServantOrder order = ORDER_CHOICES.get(i);
                // Each lambda captures its own order, so every button sends the order it shows.
                Button orderButton = Button.builder(Component.translatable("gui.servant.button." + order.name().toLowerCase(Locale.ROOT)), button -> sendOrder(order))
                    .bounds(contentX + i * (buttonWidth + ROW_GAP), orderY, buttonWidth, WIDGET_HEIGHT)
                    .build();
                orderButton.active = data.currentOrder() != order;
                this.addRenderableWidget(orderButton);
            }
        }

        int actionY = actionsTop();
        // All three action buttons send an empty value; only the action string tells them apart.
        addActionButton("gui.servant.management.button.collect_inventory", ServantActionPayload.COLLECT_INVENTORY, contentX, actionY, buttonWidth);
        addActionButton("gui.servant.management.button.equip_held_item", ServantActionPayload.EQUIP_HELD_ITEM, contentX + buttonWidth + ROW_GAP, actionY, buttonWidth);
        addActionButton("gui.servant.management.button.open_backpack", ServantActionPayload.OPEN_BACKPACK, contentX + (buttonWidth + ROW_GAP) * 2, actionY, buttonWidth);

        // Only filled equipment slots get a take button.
        List<ServantScreenPayload.EquipmentEntry> equipment = data.equipment();
        for (int i = 0; i < equipment.size(); i++) {
            ServantScreenPayload.EquipmentEntry entry = equipment.get(i);
            if (entry.stack().isEmpty()) {
                continue;
            }
            // The action is TAKE_EQUIPMENT_PREFIX followed by the slot's name. The button sits
            // against the right edge of that entry's column and is 2 pixels shorter than the row.
            this.addRenderableWidget(Button.builder(Component.translatable("gui.servant.management.button.take"),
                    button -> sendAction(ServantActionPayload.TAKE_EQUIPMENT_PREFIX + entry.slot().getName(), ""))
                .bounds(equipmentX(i) + equipmentColumnWidth() - TAKE_BUTTON_WIDTH, equipmentY(i), TAKE_BUTTON_WIDTH, WIDGET_HEIGHT - 2)
                .build());
        }
    }

    /**
     * Sends the given action with an empty value.
     */
    private void addActionButton(String key, String action, int x, int y, int width) {
        this.addRenderableWidget(Button.builder(Component.translatable(key), button -> sendAction(action, ""))
            .bounds(x, y, width, WIDGET_HEIGHT)
            .build());
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The panel and its contents go under the widgets, which are drawn by super.render;
        // item tooltips go on top of everything.
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        int left = panelLeft();
        int top = panelTop();
        drawPanel(guiGraphics, left, top, PANEL_WIDTH, panelHeight());
        guiGraphics.drawCenteredString(this.font, this.title, left + PANEL_WIDTH / 2, top + 8, TITLE_COLOR);
        drawInfoBox(guiGraphics, left + PADDING, infoTop(), PANEL_WIDTH - PADDING * 2);
        drawEquipment(guiGraphics);
        drawInventory(guiGraphics);
        // Widgets are drawn here, after the panel and its contents, so they appear on top of them.
        for (var renderable : this.renderables) {
            renderable.render(guiGraphics, mouseX, mouseY, partialTick);
        }
        // Drawn last, so a tooltip covers widgets as well as slots.
        renderHoveredItemTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Tints the whole screen with black at 0x66 alpha, so the world stays visible behind the
        // panel.
        guiGraphics.fill(0, 0, this.width, this.height, 0x66000000);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false means a single-player game keeps running while this screen is open.
        return false;
    }

    private void drawInfoBox(GuiGraphics guiGraphics, int x, int y, int width) {
        guiGraphics.fill(x, y, x + width, y + INFO_HEIGHT, INFO_INSET);
        guiGraphics.fill(x + 1, y + 1, x + width - 1, y + INFO_HEIGHT - 1, INFO_FILL);
        // With a width of 314, each column is (314 - 12) / 2 = 151. The right column starts 4
        // pixels past the end of the left one.
        int columnWidth = (width - 12) / 2;
        int leftX = x + 4;
        int rightX = leftX + columnWidth + 4;
        int lineY = y + 4;
        drawInfoLine(guiGraphics, Component.translatable("gui.servant.management.origin",
            Component.translatable("servant.origin." + data.originType().serializedName())), leftX, lineY, columnWidth, TEXT_COLOR);
        drawInfoLine(guiGraphics, Component.translatable("gui.servant.management.order",
            Component.translatable("gui.servant.order." + data.currentOrder().name().toLowerCase(Locale.ROOT))), leftX, lineY + LINE_HEIGHT, columnWidth, TEXT_COLOR);
        drawInfoLine(guiGraphics, Component.translatable("gui.servant.management.owner", data.ownerName()), leftX, lineY + LINE_HEIGHT * 2, columnWidth, TEXT_COLOR);
        // The fourth left-hand line is drawn only while the binding is suspended; otherwise it
        // stays blank.
        if (data.bindingSuspended()) {
            drawInfoLine(guiGraphics, Component.translatable("gui.servant.status.suspended"), leftX, lineY + LINE_HEIGHT * 3, columnWidth, SUSPENDED_COLOR);
        }
        drawInfoLine(guiGraphics, Component.translatable("gui.servant.management.health",
            formatValue(data.health()), formatValue(data.maxHealth())), rightX, lineY, columnWidth, TEXT_COLOR);
        drawInfoLine(guiGraphics, Component.translatable("gui.servant.management.home", positionText(data.homePos())), rightX, lineY + LINE_HEIGHT, columnWidth, TEXT_COLOR);
        drawInfoLine(guiGraphics, data.hasAssignedWorkbench()
            ? Component.translatable("gui.servant.management.workbench", positionText(data.assignedWorkbenchPos()))
            : Component.translatable("gui.servant.management.workbench.none"), rightX, lineY + LINE_HEIGHT * 2, columnWidth, TEXT_COLOR);
        drawInfoLine(guiGraphics, Component.translatable("gui.servant.management.inventory",
            data.inventoryUsedSlots(), data.inventorySize()), rightX, lineY + LINE_HEIGHT * 3, columnWidth, TEXT_COLOR);
    }

    private void drawEquipment(GuiGraphics guiGraphics) {
        int top = equipmentTop();
        guiGraphics.drawString(this.font, Component.translatable("gui.servant.inventory.equipment"), panelLeft() + PADDING, top, TITLE_COLOR, false);
        List<ServantScreenPayload.EquipmentEntry> equipment = data.equipment();
        for (int i = 0; i < equipment.size(); i++) {
            ServantScreenPayload.EquipmentEntry entry = equipment.get(i);
            int x = equipmentX(i);
            int y = equipmentY(i);
            drawSlot(guiGraphics, x, y, entry.stack());
            // A filled slot shows the item's name, an empty one the slot's name in grey.
            Component label = entry.stack().isEmpty()
                ? Component.translatable("gui.servant.management.slot." + entry.slot().getName())
                : entry.stack().getHoverName();
            // An empty slot's label gets 154 - 18 - 4 = 132 pixels. A filled slot's label loses 42
            // more (90 left) to make room for the take button.
            int labelWidth = equipmentColumnWidth() - SLOT_SIZE - 4 - (entry.stack().isEmpty() ? 0 : TAKE_BUTTON_WIDTH + 2);
            drawInfoLine(guiGraphics, label, x + SLOT_SIZE + 4, y + 5, labelWidth, entry.stack().isEmpty() ? MUTED_COLOR : TEXT_COLOR);
        }
    }

    private void drawInventory(GuiGraphics guiGraphics) {
        int top = inventoryTop();
        int x = panelLeft() + PADDING;
        guiGraphics.drawString(this.font, Component.translatable("gui.servant.inventory.servant_inventory"), x, top, TITLE_COLOR, false);
        int gridY = top + SECTION_HEADER_HEIGHT;
        // Every slot is drawn empty first, then the stacks are drawn over them. This way, slots
        // with no entry still show up.
        for (int slot = 0; slot < data.inventorySize(); slot++) {
            drawSlot(guiGraphics, x + slot % SLOTS_PER_ROW * SLOT_SIZE, gridY + slot / SLOTS_PER_ROW * SLOT_SIZE, ItemStack.EMPTY);
        }
        // Entries are sparse and carry their own slot index; any outside the current size are
        // left out.
        for (ServantScreenPayload.InventoryEntry entry : data.inventory()) {
            if (entry.slot() >= 0 && entry.slot() < data.inventorySize() && !entry.stack().isEmpty()) {
                // The 1-pixel offset keeps the item inside the slot border. For example, slot 11
                // is drawn at x + 37, gridY + 19.
                int itemX = x + entry.slot() % SLOTS_PER_ROW * SLOT_SIZE + 1;
                int itemY = gridY + entry.slot() / SLOTS_PER_ROW * SLOT_SIZE + 1;
                guiGraphics.renderItem(entry.stack(), itemX, itemY);
                guiGraphics.renderItemDecorations(this.font, entry.stack(), itemX, itemY);
            }
        }
    }

    private void drawSlot(GuiGraphics guiGraphics, int x, int y, ItemStack stack) {
        guiGraphics.fill(x, y, x + SLOT_SIZE, y + SLOT_SIZE, SLOT_INSET);
        guiGraphics.fill(x + 1, y + 1, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, SLOT_FILL);
        guiGraphics.renderItem(stack, x + 1, y + 1);
        guiGraphics.renderItemDecorations(this.font, stack, x + 1, y + 1);
    }

    private void renderHoveredItemTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        List<ServantScreenPayload.EquipmentEntry> equipment = data.equipment();
        for (int i = 0; i < equipment.size(); i++) {
            // Equipment is checked before the inventory, and the first slot under the mouse wins.
            if (isInside(equipmentX(i), equipmentY(i), mouseX, mouseY) && !equipment.get(i).stack().isEmpty()) {
                guiGraphics.renderTooltip(this.font, equipment.get(i).stack(), mouseX, mouseY);
                return;
            }
        }
        int gridX = panelLeft() + PADDING;
        int gridY = inventoryTop() + SECTION_HEADER_HEIGHT;
        for (ServantScreenPayload.InventoryEntry entry : data.inventory()) {
            // Uses the same grid arithmetic as drawInventory, so the hover area matches the drawn
            // slot.
            if (entry.slot() < data.inventorySize() && !entry.stack().isEmpty()
                && isInside(gridX + entry.slot() % SLOTS_PER_ROW * SLOT_SIZE, gridY + entry.slot() / SLOTS_PER_ROW * SLOT_SIZE, mouseX, mouseY)) {
                guiGraphics.renderTooltip(this.font, entry.stack(), mouseX, mouseY);
                return;
            }
        }
    }

    private static boolean isInside(int slotX, int slotY, int mouseX, int mouseY) {
        // Bounds are half-open, so a pixel on a shared edge belongs to only one slot.
        return mouseX >= slotX && mouseX < slotX + SLOT_SIZE && mouseY >= slotY && mouseY < slotY + SLOT_SIZE;
    }

    private void drawPanel(GuiGraphics guiGraphics, int left, int top, int width, int height) {
        // The shadow is offset 3 pixels and drawn first, so the panel covers all but its
        // lower-right edge. Light top and left lines and dark bottom and right lines then give the
        // bevel.
        guiGraphics.fill(left + 3, top + 3, left + width + 3, top + height + 3, PANEL_SHADOW);
        guiGraphics.fill(left, top, left + width, top + height, PANEL_FILL);
        guiGraphics.fill(left, top, left + width - 1, top + 1, PANEL_LIGHT);
        guiGraphics.fill(left, top, left + 1, top + height - 1, PANEL_LIGHT);
        guiGraphics.fill(left + 1, top + height - 2, left + width, top + height - 1, PANEL_DARK);
        guiGraphics.fill(left + width - 2, top + 1, left + width - 1, top + height, PANEL_DARK);
    }

    private void drawInfoLine(GuiGraphics guiGraphics, Component text, int x, int y, int maxWidth, int color) {
        guiGraphics.drawString(this.font, fitText(text.getString(), maxWidth), x, y, color, false);
    }

    private String fitText(String text, int maxWidth) {
        if (this.font.width(text) <= maxWidth) {
            return text;
        }
        // Reserves the width of "..." before cutting the text. Math.max keeps the width from going
        // negative when maxWidth is narrower than the dots.
        return this.font.plainSubstrByWidth(text, Math.max(0, maxWidth - this.font.width("..."))) + "...";
    }

    // Layout, top to bottom: title, name row, info box, order row, action row, equipment in two
    // columns, inventory grid. init and render both read these so widgets and drawings line up.
    private int panelLeft() {
        // Centres the panel horizontally. On a screen narrower than 330 this value is negative.
        return (this.width - PANEL_WIDTH) / 2;
    }

    private int panelTop() {
        // Centres the panel vertically but never closer than 6 pixels to the top. A panel taller
        // than the screen therefore runs off the bottom.
        return Math.max(6, (this.height - panelHeight()) / 2);
    }

    private int infoTop() {
        // 22 pixels for the title area, then the 20-pixel name row and a 4-pixel gap.
        return panelTop() + 22 + WIDGET_HEIGHT + ROW_GAP;
    }

    private int actionsTop() {
        // With no order row (assistants) the actions move up into its place.
        int orderRows = data.currentOrder() == ServantOrder.ASSISTANT ? 0 : 1;
        // With an order row this is infoTop + 50 + 4 + 24; for an assistant it is infoTop + 54.
        return infoTop() + INFO_HEIGHT + ROW_GAP + orderRows * (WIDGET_HEIGHT + ROW_GAP);
    }

    private int equipmentTop() {
        // The gap before the equipment header is doubled.
        return actionsTop() + WIDGET_HEIGHT + ROW_GAP * 2;
    }

    private int equipmentColumnWidth() {
        // (330 - 16 - 6) / 2 = 154, leaving a 6-pixel gutter between the two columns.
        return (PANEL_WIDTH - PADDING * 2 - 6) / 2;
    }

    private int equipmentX(int index) {
        // Even indices go in the left column and odd indices in the right one, 160 pixels further
        // over.
        return panelLeft() + PADDING + index % 2 * (equipmentColumnWidth() + 6);
    }

    private int equipmentY(int index) {
        // Two entries per row, so index 3 is in row 1, 20 pixels below the first row.
        return equipmentTop() + SECTION_HEADER_HEIGHT + index / 2 * EQUIPMENT_ROW_HEIGHT;
    }

    private int inventoryTop() {
        // Rounds up, so five equipment entries take three rows.
        int equipmentRows = (data.equipment().size() + 1) / 2;
        return equipmentTop() + SECTION_HEADER_HEIGHT + equipmentRows * EQUIPMENT_ROW_HEIGHT + ROW_GAP;
    }

    private int panelHeight() {
        // Rounds up, so 27 slots need three rows and 28 need four.
        int inventoryRows = (data.inventorySize() + SLOTS_PER_ROW - 1) / SLOTS_PER_ROW;
        // Measured from a panel top of 0, since the top itself depends on this height.
        int orderRows = data.currentOrder() == ServantOrder.ASSISTANT ? 0 : 1;
        int equipmentRows = (data.equipment().size() + 1) / 2;
        // Adds the same steps as infoTop, actionsTop, equipmentTop and inventoryTop, then the
        // inventory rows and PADDING at the bottom. If one of those helpers changes, this sum must
        // change with it.
        return 22 + WIDGET_HEIGHT + ROW_GAP + INFO_HEIGHT + ROW_GAP + orderRows * (WIDGET_HEIGHT + ROW_GAP)
            + WIDGET_HEIGHT + ROW_GAP * 2 + SECTION_HEADER_HEIGHT + equipmentRows * EQUIPMENT_ROW_HEIGHT + ROW_GAP
            + SECTION_HEADER_HEIGHT + inventoryRows * SLOT_SIZE + PADDING;
    }

    private void sendAction(String action, String value) {
        // Only the entity id identifies the servant; the server decides whether the action is
        // allowed.
        PacketDistributor.sendToServer(new ServantActionPayload(data.entityId(), action, value));
    }

    private void sendOrder(ServantOrder order) {
        PacketDistributor.sendToServer(new SetServantOrderPayload(data.entityId(), order));
    }

    private static String formatValue(float value) {
        // Whole values show without decimals, others with one; Locale.ROOT keeps the dot.
        if (Math.abs(value - Math.round(value)) < 0.01F) {
            return Integer.toString(Math.round(value));
        }
        return String.format(Locale.ROOT, "%.1f", value);
    }

    private static String positionText(BlockPos pos) {
        // Plain comma-separated coordinates, for example "10, 64, -3".
        return pos.getX() + ", " + pos.getY() + ", " + pos.getZ();
    }
}
