/*
 * Client screen for one workbench block: it assigns a servant and a task to each worker slot,
 * edits a work area (radius plus X/Z offset from the block), toggles an in-world preview of that
 * area, and sends per-slot actions to the server. Server data arrives as a WorkbenchScreenPayload.
 * openOrUpdate either refreshes an open screen for the same block or opens a new one. init builds
 * the widgets in one or two columns, and render recomputes the same geometry to draw the panels
 * behind them, so the two layout blocks must stay identical. Radius and offset edits stay in local
 * editable fields, redraw the preview on each change, and reach the server only through the
 * apply-area button.
 */
package com.belvalia.servant.client.gui;

import com.belvalia.servant.block.WorkbenchTask;
import com.belvalia.servant.client.render.WorkbenchAreaPreviewRenderer;
import com.belvalia.servant.entity.OriginType;
import com.belvalia.servant.network.WorkbenchAction;
import com.belvalia.servant.network.WorkbenchActionPayload;
import com.belvalia.servant.network.WorkbenchScreenPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public class ServantWorkbenchScreen extends Screen {
    private static final int PANEL_WIDTH = 520;
    private static final int PADDING = 14;
    private static final int SECTION_GAP = 10;
    private static final int SECTION_HEADER_HEIGHT = 14;
    private static final int ROW_HEIGHT = 24;
    private static final int WIDGET_HEIGHT = 20;
    private static final int INFO_HEIGHT = 38;
    private static final int AREA_SECTION_HEIGHT = 166;
    /**
     * Header plus 4 pixels plus two button rows of 22 pixels each: 14 + 4 + 44 = 62.
     */
    private static final int ACTION_SECTION_HEIGHT = SECTION_HEADER_HEIGHT + 4 + (WIDGET_HEIGHT + 2) * 2;
    private static final int TITLE_COLOR = 0xFF2E241D;
    private static final int TEXT_COLOR = 0xFF2D2D2D;
    /**
     * Colours are ARGB. The panel fill uses alpha 0xF8, so it is slightly see-through, while the
     * other fills are opaque.
     */
    private static final int PANEL_FILL = 0xF8ECE7DE;
    private static final int PANEL_LIGHT = 0xFFFFFBF4;
    private static final int PANEL_MID = 0xFFB7ACA1;
    private static final int PANEL_DARK = 0xFF51483F;
    private static final int PANEL_SHADOW = 0xAA000000;
    private static final int SECTION_FILL = 0xFFE3DED4;
    private static final int SECTION_INSET = 0xFF8F877B;
    private static final int INFO_FILL = 0xFFF5F1EA;
    private static final int INFO_INSET = 0xFF746B60;
    /**
     * Order in which every task selector cycles. The same list is used for each worker row.
     */
    private static final List<WorkbenchTask> TASK_CHOICES = List.of(
        WorkbenchTask.NONE,
        WorkbenchTask.FARMER,
        WorkbenchTask.LUMBERJACK,
        WorkbenchTask.MINER
    );

    /**
     * Not final because updateData swaps in each newer payload for the same workbench.
     */
    private WorkbenchScreenPayload data;
    /**
     * Index i of this list and of taskSelectors matches index i of workerSlots(). init clears both
     * lists and buildWorkersSection refills them in slot order, and applySettings depends on that
     * alignment.
     */
    private final List<CycleButton<WorkbenchScreenPayload.ServantOption>> servantSelectors = new ArrayList<>();
    private final List<CycleButton<WorkbenchTask>> taskSelectors = new ArrayList<>();
    /**
     * Holds slot numbers taken from WorkerSlot.slot(), not list indexes. It is null until init has
     * run.
     */
    private CycleButton<Integer> actionSlotSelector;
    private WorkRadiusSlider radiusSlider;
    /**
     * Local copies of the area settings. They can differ from the payload until applyAreaSettings
     * sends them.
     */
    private int editableWorkRadius;
    private int editableOffsetX;
    private int editableOffsetZ;
    /**
     * Seeded from the preview renderer's state for this block, so reopening the screen keeps the
     * preview shown or hidden as before.
     */
    private boolean showWorkArea;

    public ServantWorkbenchScreen(WorkbenchScreenPayload data) {
        super(Component.translatable("gui.servant.workbench.title"));
        this.data = data;
        // Read before syncEditableAreaFromData, but it does not depend on it. Only the block
        // position is used.
        this.showWorkArea = WorkbenchAreaPreviewRenderer.isShowing(data.workbenchPos());
        syncEditableAreaFromData();
    }

    /**
     * Reuses the open screen only when it shows the same workbench position. Any other case,
     * including a different workbench, replaces the current screen with a new one.
     */
    public static void openOrUpdate(Minecraft minecraft, WorkbenchScreenPayload data) {
        if (minecraft.screen instanceof ServantWorkbenchScreen screen
            && screen.data.workbenchPos().equals(data.workbenchPos())) {
            screen.updateData(data);
            return;
        }
        minecraft.setScreen(new ServantWorkbenchScreen(data));
    }

    /**
     * Order matters here. Editable values are resynced first so the rebuilt radius slider starts
     * from the new radius. rebuildWidgets then re-runs init, which also resets every servant and
     * task selector to the payload, so unapplied local choices are discarded.
     */
    public void updateData(WorkbenchScreenPayload data) {
        this.data = data;
        syncEditableAreaFromData();
        this.rebuildWidgets();
        updateAreaPreview();
    }

    /**
     * Lays out the widgets. The selector lists are cleared first because rebuildWidgets calls init
     * again, and stale entries would break the index alignment with the worker slots.
     */
    @Override
    protected void init() {
        this.servantSelectors.clear();
        this.taskSelectors.clear();

        int panelHeight = panelHeight();
        int panelWidth = panelWidth();
        int left = (this.width - panelWidth) / 2;
        // Keeps at least 6 pixels above the panel, so a panel taller than the window overflows at
        // the bottom, not the top.
        int top = Math.max(6, (this.height - panelHeight) / 2);
        int contentX = left + PADDING;
        int contentWidth = panelWidth - PADDING * 2;
        // 28 pixels of title band, then the info box, then a gap.
        int contentTop = top + 28 + INFO_HEIGHT + SECTION_GAP;

        // Example: window width 540 gives panelWidth min(520, max(320, 512)) = 512 and
        // contentWidth 484, which is two columns. workerWidth is min(312, max(276, 290)) = 290,
        // and the area column gets 484 - 290 - 10 = 184.
        if (useTwoColumns(contentWidth)) {
            int workerWidth = Math.min(312, Math.max(276, contentWidth * 3 / 5));
            int areaX = contentX + workerWidth + 10;
            int areaWidth = contentWidth - workerWidth - 10;
            buildWorkersSection(contentX, contentTop, workerWidth);
            buildActionsSection(contentX, contentTop + workerSectionHeight() + SECTION_GAP, workerWidth);
            buildAreaSection(areaX, contentTop, areaWidth);
        } else {
            int workersY = contentTop;
            int areaY = workersY + workerSectionHeight() + SECTION_GAP;
            int actionsY = areaY + AREA_SECTION_HEIGHT + SECTION_GAP;
            buildWorkersSection(contentX, workersY, contentWidth);
            buildAreaSection(contentX, areaY, contentWidth);
            buildActionsSection(contentX, actionsY, contentWidth);
        }
        // Pushes the current editable area to the preview once the new widgets exist.
        updateAreaPreview();
    }

    /**
     * Repeats init's geometry exactly so the section backgrounds sit under the widgets init
     * placed.
     */
    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Does not call super.render, so the widgets are drawn by renderWidgets at the end, after
        // and therefore on top of the panels.
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);

        int panelHeight = panelHeight();
        int panelWidth = panelWidth();
        int left = (this.width - panelWidth) / 2;
        int top = Math.max(6, (this.height - panelHeight) / 2);
        int contentX = left + PADDING;
        int contentWidth = panelWidth - PADDING * 2;
        int contentTop = top + 28 + INFO_HEIGHT + SECTION_GAP;

        drawPanel(guiGraphics, left, top, panelWidth, panelHeight);
        guiGraphics.drawCenteredString(this.font, this.title, left + panelWidth / 2, top + 9, TITLE_COLOR);
        drawInfoBox(guiGraphics, contentX, top + 28, contentWidth, INFO_HEIGHT);

        if (useTwoColumns(contentWidth)) {
            int workerWidth = Math.min(312, Math.max(276, contentWidth * 3 / 5));
            int areaX = contentX + workerWidth + 10;
            int areaWidth = contentWidth - workerWidth - 10;
            drawSection(guiGraphics, contentX, contentTop, workerWidth, workerSectionHeight(),
                Component.translatable("gui.servant.workbench.section.workers"));
            drawSection(guiGraphics, contentX, contentTop + workerSectionHeight() + SECTION_GAP, workerWidth, ACTION_SECTION_HEIGHT,
                Component.translatable("gui.servant.workbench.section.actions"));
            drawSection(guiGraphics, areaX, contentTop, areaWidth, AREA_SECTION_HEIGHT,
                Component.translatable("gui.servant.workbench.section.area"));
            drawAreaValues(guiGraphics, areaX, contentTop, areaWidth);
        } else {
            int workersY = contentTop;
            int areaY = workersY + workerSectionHeight() + SECTION_GAP;
            int actionsY = areaY + AREA_SECTION_HEIGHT + SECTION_GAP;
            drawSection(guiGraphics, contentX, workersY, contentWidth, workerSectionHeight(),
                Component.translatable("gui.servant.workbench.section.workers"));
            drawSection(guiGraphics, contentX, areaY, contentWidth, AREA_SECTION_HEIGHT,
                Component.translatable("gui.servant.workbench.section.area"));
            drawAreaValues(guiGraphics, contentX, areaY, contentWidth);
            drawSection(guiGraphics, contentX, actionsY, contentWidth, ACTION_SECTION_HEIGHT,
                Component.translatable("gui.servant.workbench.section.actions"));
        }

        renderWidgets(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The panorama is drawn only when no world is loaded. The translucent black dim is always
        // drawn.
        if (this.minecraft != null && this.minecraft.level == null) {
            this.renderPanorama(guiGraphics, partialTick);
        }
        guiGraphics.fill(0, 0, this.width, this.height, 0x66000000);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Builds one row per worker slot (servant selector, then task selector), followed by a row
     * with the apply button and the slot picker used by the action buttons.
     */
    private void buildWorkersSection(int x, int y, int width) {
        List<WorkbenchScreenPayload.WorkerSlot> workerSlots = workerSlots();
        int rowTop = y + SECTION_HEADER_HEIGHT + 4;
        // Example: width 290 gives min(190, max(128, 174)) = 174, leaving 290 - 174 - 6 = 110 for
        // the task selector.
        int servantSelectorWidth = Math.min(190, Math.max(128, width * 3 / 5));
        int taskX = x + servantSelectorWidth + 6;
        int taskWidth = width - servantSelectorWidth - 6;
        for (int i = 0; i < workerSlots.size(); i++) {
            WorkbenchScreenPayload.WorkerSlot slot = workerSlots.get(i);
            int rowY = rowTop + i * ROW_HEIGHT;
            List<WorkbenchScreenPayload.ServantOption> choices = servantChoices(slot);
            CycleButton<WorkbenchScreenPayload.ServantOption> servantSelector = CycleButton.<WorkbenchScreenPayload.ServantOption>builder(this::servantChoiceText)
                .withValues(choices)
                .withInitialValue(selectedServantChoice(slot, choices))
                .create(x + 6, rowY, servantSelectorWidth - 6, WIDGET_HEIGHT, workerSlotText(slot.slot()));
            servantSelectors.add(servantSelector);
            this.addRenderableWidget(servantSelector);

            CycleButton<WorkbenchTask> taskSelector = CycleButton.<WorkbenchTask>builder(this::taskText)
                .withValues(TASK_CHOICES)
                .withInitialValue(slot.task())
                .create(taskX, rowY, taskWidth, WIDGET_HEIGHT, Component.translatable("gui.servant.workbench.selector.task"));
            taskSelectors.add(taskSelector);
            this.addRenderableWidget(taskSelector);
        }

        int buttonRowY = rowTop + workerSlots.size() * ROW_HEIGHT + 3;
        int buttonWidth = Math.min(116, Math.max(90, width / 3));
        this.addRenderableWidget(Button.builder(Component.translatable("gui.servant.workbench.button.apply"), button -> applySettings())
            .bounds(x + 6, buttonRowY, buttonWidth, WIDGET_HEIGHT)
            .build());
        // getFirst cannot fail here because workerSlots() always returns at least one slot.
        actionSlotSelector = CycleButton.<Integer>builder(this::workerSlotText)
            .withValues(workerSlots.stream().map(WorkbenchScreenPayload.WorkerSlot::slot).toList())
            .withInitialValue(workerSlots.getFirst().slot())
            .create(x + buttonWidth + 12, buttonRowY, width - buttonWidth - 18, WIDGET_HEIGHT, Component.translatable("gui.servant.workbench.selector.worker_slot"));
        this.addRenderableWidget(actionSlotSelector);
    }

    /**
     * Rows are: radius slider with a center button, X offset buttons, Z offset buttons, then an
     * empty row where drawAreaValues prints text. The preview toggle and reset buttons come next,
     * with a full-width apply-area button at the bottom.
     */
    private void buildAreaSection(int x, int y, int width) {
        int sliderY = y + SECTION_HEADER_HEIGHT + 4;
        // Splits the section into two columns with 6-pixel margins. Example: width 184 gives 83
        // pixels per column, and the right column starts at x + 95.
        int buttonWidth = (width - 18) / 2;

        radiusSlider = new WorkRadiusSlider(x + 6, sliderY, buttonWidth, WIDGET_HEIGHT);
        this.addRenderableWidget(radiusSlider);
        this.addRenderableWidget(Button.builder(Component.translatable("gui.servant.workbench.button.center_area"), button -> centerAreaSettings())
            .bounds(x + 12 + buttonWidth, sliderY, width - buttonWidth - 18, WIDGET_HEIGHT)
            .build());
        addOffsetButton(Component.translatable("gui.servant.workbench.button.offset_x_minus"), x + 6, sliderY + ROW_HEIGHT, buttonWidth, -1, 0);
        addOffsetButton(Component.translatable("gui.servant.workbench.button.offset_x_plus"), x + 12 + buttonWidth, sliderY + ROW_HEIGHT, width - buttonWidth - 18, 1, 0);
        addOffsetButton(Component.translatable("gui.servant.workbench.button.offset_z_minus"), x + 6, sliderY + ROW_HEIGHT * 2, buttonWidth, 0, -1);
        addOffsetButton(Component.translatable("gui.servant.workbench.button.offset_z_plus"), x + 12 + buttonWidth, sliderY + ROW_HEIGHT * 2, width - buttonWidth - 18, 0, 1);

        // Starts below the text lines drawAreaValues prints at y + 88, y + 99 and y + 110, so the
        // buttons begin at y + 122.
        int buttonsY = sliderY + ROW_HEIGHT * 4 + 8;
        // The toggle flips the flag, relabels itself, and updates the world preview without
        // rebuilding the screen.
        this.addRenderableWidget(Button.builder(areaPreviewButtonText(), button -> {
                showWorkArea = !showWorkArea;
                button.setMessage(areaPreviewButtonText());
                updateAreaPreview();
            })
            .bounds(x + 6, buttonsY, buttonWidth, WIDGET_HEIGHT)
            .build());
        this.addRenderableWidget(Button.builder(Component.translatable("gui.servant.workbench.button.reset_area"), button -> resetAreaSettings())
            .bounds(x + 12 + buttonWidth, buttonsY, width - buttonWidth - 18, WIDGET_HEIGHT)
            .build());
        this.addRenderableWidget(Button.builder(Component.translatable("gui.servant.workbench.button.apply_area"), button -> applyAreaSettings())
            .bounds(x + 6, buttonsY + WIDGET_HEIGHT + 2, width - 12, WIDGET_HEIGHT)
            .build());
    }

    /**
     * Each press moves the offset one block along a single axis. The clamping happens in
     * adjustAreaOffset.
     */
    private void addOffsetButton(Component message, int x, int y, int width, int deltaX, int deltaZ) {
        this.addRenderableWidget(Button.builder(message, button -> adjustAreaOffset(deltaX, deltaZ))
            .bounds(x, y, width, WIDGET_HEIGHT)
            .build());
    }

    /**
     * Recall, toggle-active and unassign each act on the slot chosen in actionSlotSelector. Close
     * goes through onClose.
     */
    private void buildActionsSection(int x, int y, int width) {
        int rowY = y + SECTION_HEADER_HEIGHT + 4;
        int buttonWidth = (width - 18) / 2;

        this.addRenderableWidget(Button.builder(Component.translatable("gui.servant.workbench.button.recall"), button -> sendAction(WorkbenchAction.RECALL))
            .bounds(x + 6, rowY, buttonWidth, WIDGET_HEIGHT)
            .build());
        this.addRenderableWidget(Button.builder(Component.translatable("gui.servant.workbench.button.toggle_active"), button -> sendAction(WorkbenchAction.TOGGLE_ACTIVE))
            .bounds(x + 12 + buttonWidth, rowY, width - buttonWidth - 18, WIDGET_HEIGHT)
            .build());
        this.addRenderableWidget(Button.builder(Component.translatable("gui.servant.workbench.button.unassign"), button -> sendAction(WorkbenchAction.UNASSIGN))
            .bounds(x + 6, rowY + WIDGET_HEIGHT + 2, buttonWidth, WIDGET_HEIGHT)
            .build());
        this.addRenderableWidget(Button.builder(Component.translatable("gui.servant.workbench.button.close"), button -> onClose())
            .bounds(x + 12 + buttonWidth, rowY + WIDGET_HEIGHT + 2, width - buttonWidth - 18, WIDGET_HEIGHT)
            .build());
    }

    /**
     * Width is between 320 and 520 pixels. On windows narrower than 348 the 320 floor makes the
     * panel wider than the free space.
     */
    private int panelWidth() {
        return Math.min(PANEL_WIDTH, Math.max(320, this.width - PADDING * 2));
    }

    /**
     * Example with one slot in two columns: workerSectionHeight is 71, the left column is 71 + 10
     * + 62 = 143, the area column is 166, so the height is 28 + 38 + 10 + 166 + 14 = 256.
     */
    private int panelHeight() {
        int contentWidth = panelWidth() - PADDING * 2;
        int contentHeight = useTwoColumns(contentWidth)
            ? Math.max(workerSectionHeight() + SECTION_GAP + ACTION_SECTION_HEIGHT, AREA_SECTION_HEIGHT)
            : workerSectionHeight() + SECTION_GAP + AREA_SECTION_HEIGHT + SECTION_GAP + ACTION_SECTION_HEIGHT;
        return 28 + INFO_HEIGHT + SECTION_GAP + contentHeight + PADDING;
    }

    private boolean useTwoColumns(int contentWidth) {
        // A content width of 440 needs panelWidth of at least 468, which the formula in panelWidth
        // reaches once the window is 496 pixels wide.
        return contentWidth >= 440;
    }

    private int workerSectionHeight() {
        // Header, 4-pixel gap, one 24-pixel row per slot, the apply/slot-picker row, and 9 pixels
        // of bottom margin.
        return SECTION_HEADER_HEIGHT + 4 + workerSlots().size() * ROW_HEIGHT + WIDGET_HEIGHT + 9;
    }

    private void renderWidgets(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : this.renderables) {
            renderable.render(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    /**
     * Sends one packet per slot carrying its slot number, the chosen servant's UUID and the chosen
     * task. The loop stops at the shortest of the three lists.
     */
    private void applySettings() {
        List<WorkbenchScreenPayload.WorkerSlot> workerSlots = workerSlots();
        for (int i = 0; i < workerSlots.size() && i < servantSelectors.size() && i < taskSelectors.size(); i++) {
            WorkbenchScreenPayload.ServantOption servant = servantSelectors.get(i).getValue();
            WorkbenchTask task = taskSelectors.get(i).getValue();
            PacketDistributor.sendToServer(new WorkbenchActionPayload(data.workbenchPos(), WorkbenchAction.APPLY_SETTINGS, workerSlots.get(i).slot(), servant.uuid(), task));
        }
    }

    /**
     * The only place the edited radius and offsets leave the client.
     */
    private void applyAreaSettings() {
        PacketDistributor.sendToServer(WorkbenchActionPayload.applyArea(data.workbenchPos(), editableWorkRadius, editableOffsetX, editableOffsetZ));
    }

    /**
     * Resets to the largest radius with no offset. A rebuild is needed because the radius slider
     * takes its knob position only at construction. The rebuild also resets the servant and task
     * selectors to the payload.
     */
    private void resetAreaSettings() {
        this.editableWorkRadius = data.maxWorkRadius();
        this.editableOffsetX = 0;
        this.editableOffsetZ = 0;
        this.rebuildWidgets();
        updateAreaPreview();
    }

    /**
     * No rebuild is needed here: offsets appear only in text that render draws each frame.
     */
    private void centerAreaSettings() {
        this.editableOffsetX = 0;
        this.editableOffsetZ = 0;
        updateAreaPreview();
    }

    /**
     * Keeps each offset within plus or minus the radius. Example: radius 3, offsetX 3, +1 gives
     * clamp(4, -3, 3) = 3, so the press has no effect.
     */
    private void adjustAreaOffset(int deltaX, int deltaZ) {
        int maxOffset = maxWorkAreaOffset();
        this.editableOffsetX = clamp(this.editableOffsetX + deltaX, -maxOffset, maxOffset);
        this.editableOffsetZ = clamp(this.editableOffsetZ + deltaZ, -maxOffset, maxOffset);
        updateAreaPreview();
    }

    private void sendAction(WorkbenchAction action) {
        // Sends the chosen slot number. Before init, that is slot 0.
        PacketDistributor.sendToServer(new WorkbenchActionPayload(data.workbenchPos(), action, selectedActionSlot()));
    }

    private int selectedActionSlot() {
        return actionSlotSelector == null ? 0 : actionSlotSelector.getValue();
    }

    /**
     * The radius is clamped first because maxWorkAreaOffset reads editableWorkRadius. The offsets
     * are then limited to plus or minus that new radius.
     */
    private void syncEditableAreaFromData() {
        this.editableWorkRadius = clamp(data.workRadius(), 1, data.maxWorkRadius());
        this.editableOffsetX = clamp(data.workAreaOffsetX(), -maxWorkAreaOffset(), maxWorkAreaOffset());
        this.editableOffsetZ = clamp(data.workAreaOffsetZ(), -maxWorkAreaOffset(), maxWorkAreaOffset());
    }

    /**
     * Runs after every radius change so a smaller radius pulls the offsets inward. Example: radius
     * 5 with offsetX 5, slid down to 2, gives offsetX 2.
     */
    private void clampEditableOffsetsToRadius() {
        int maxOffset = maxWorkAreaOffset();
        this.editableOffsetX = clamp(this.editableOffsetX, -maxOffset, maxOffset);
        this.editableOffsetZ = clamp(this.editableOffsetZ, -maxOffset, maxOffset);
    }

    /**
     * The preview is keyed by workbench position. Each call either hides it or re-shows it with
     * the current editable values.
     */
    private void updateAreaPreview() {
        if (!showWorkArea) {
            WorkbenchAreaPreviewRenderer.hide(data.workbenchPos());
            return;
        }
        WorkbenchAreaPreviewRenderer.show(data.workbenchPos(), editableWorkRadius, editableOffsetX, editableOffsetZ);
    }

    private int maxWorkAreaOffset() {
        // The offset limit equals the radius and never goes below zero.
        return Math.max(0, editableWorkRadius);
    }

    private Component areaPreviewButtonText() {
        return Component.translatable(showWorkArea ? "gui.servant.workbench.button.hide_area" : "gui.servant.workbench.button.show_area");
    }

    /**
     * When the payload lists no slots, a single slot 0 is built from the payload's single-servant
     * fields, so callers always get at least one slot.
     */
    private List<WorkbenchScreenPayload.WorkerSlot> workerSlots() {
        if (!data.workerSlots().isEmpty()) {
            return data.workerSlots();
        }
        return List.of(new WorkbenchScreenPayload.WorkerSlot(0, data.hasAssignedServant(), data.assignedServantUuid(), data.assignedServantName(), data.currentTask()));
    }

    /**
     * The list starts with the "none" option, then available servants, then servants already
     * assigned to any slot. Entries are de-duplicated by UUID, so the first occurrence wins and
     * slot-derived entries appear only when not already offered. Servants added from slots are
     * labelled with the PLAYER origin.
     */
    private List<WorkbenchScreenPayload.ServantOption> servantChoices(WorkbenchScreenPayload.WorkerSlot selectedSlot) {
        List<WorkbenchScreenPayload.ServantOption> choices = new ArrayList<>();
        addServantChoice(choices, WorkbenchScreenPayload.ServantOption.none());
        for (WorkbenchScreenPayload.ServantOption servant : data.availableServants()) {
            addServantChoice(choices, servant);
        }
        for (WorkbenchScreenPayload.WorkerSlot slot : workerSlots()) {
            if (slot.hasAssignedServant()) {
                addServantChoice(choices, new WorkbenchScreenPayload.ServantOption(slot.assignedServantUuid(), slot.assignedServantName(), OriginType.PLAYER));
            }
        }
        if (selectedSlot.hasAssignedServant()) {
            addServantChoice(choices, new WorkbenchScreenPayload.ServantOption(selectedSlot.assignedServantUuid(), selectedSlot.assignedServantName(), OriginType.PLAYER));
        }
        return choices;
    }

    private void addServantChoice(List<WorkbenchScreenPayload.ServantOption> choices, WorkbenchScreenPayload.ServantOption servant) {
        // Skips null options and any option whose UUID is already present, using a linear scan of
        // the list.
        if (servant == null || choices.stream().anyMatch(choice -> choice.uuid().equals(servant.uuid()))) {
            return;
        }
        choices.add(servant);
    }

    /**
     * Returns the matching instance from the choices list so the selector's initial value is one
     * of its own values. It builds a fresh option only if no choice has the assigned UUID.
     */
    private WorkbenchScreenPayload.ServantOption selectedServantChoice(WorkbenchScreenPayload.WorkerSlot selectedSlot, List<WorkbenchScreenPayload.ServantOption> choices) {
        if (!selectedSlot.hasAssignedServant()) {
            return WorkbenchScreenPayload.ServantOption.none();
        }
        UUID assignedUuid = selectedSlot.assignedServantUuid();
        return choices.stream()
            .filter(choice -> choice.uuid().equals(assignedUuid))
            .findFirst()
            .orElseGet(() -> new WorkbenchScreenPayload.ServantOption(assignedUuid, selectedSlot.assignedServantName(), OriginType.PLAYER));
    }

    private Component servantChoiceText(WorkbenchScreenPayload.ServantOption servant) {
        if (servant == null || servant.isNone()) {
            return Component.translatable("gui.servant.workbench.none");
        }
        // The origin translation is resolved to a plain string right away and joined into a
        // literal "name - origin" label.
        return Component.literal(servant.name() + " - " + Component.translatable("servant.origin." + servant.originType().serializedName()).getString());
    }

    private Component activeText() {
        return Component.translatable(data.active() ? "gui.servant.workbench.active.true" : "gui.servant.workbench.active.false");
    }

    private Component taskText(WorkbenchTask task) {
        if (task == WorkbenchTask.NONE) {
            return Component.translatable("gui.servant.workbench.task.none");
        }
        // Locale.ROOT keeps the lower-casing independent of the player's system locale, for
        // example Turkish dotted and dotless i.
        return Component.translatable("gui.servant.workbench.task." + task.serializedName().toLowerCase(Locale.ROOT));
    }

    private Component workerSlotText(Integer slot) {
        // Slots are 0-based internally and shown 1-based. A null slot is treated as 0, so it shows
        // as 1. Example: slot 2 shows as 3.
        return Component.translatable("gui.servant.workbench.worker_slot", Integer.toString((slot == null ? 0 : slot) + 1));
    }

    /**
     * Draws a shadow offset by 3 pixels, the fill, light top and left edges, dark bottom and right
     * edges, and a divider under the title at top + 24.
     */
    private void drawPanel(GuiGraphics guiGraphics, int left, int top, int width, int height) {
        guiGraphics.fill(left + 3, top + 3, left + width + 3, top + height + 3, PANEL_SHADOW);
        guiGraphics.fill(left, top, left + width, top + height, PANEL_FILL);
        guiGraphics.fill(left, top, left + width - 1, top + 1, PANEL_LIGHT);
        guiGraphics.fill(left, top, left + 1, top + height - 1, PANEL_LIGHT);
        guiGraphics.fill(left + 1, top + height - 2, left + width, top + height - 1, PANEL_DARK);
        guiGraphics.fill(left + width - 2, top + 1, left + width - 1, top + height, PANEL_DARK);
        guiGraphics.fill(left + 8, top + 24, left + width - 8, top + 25, PANEL_MID);
    }

    /**
     * Wide boxes (420 pixels or more) use three columns and two rows, adding the block position
     * and area center. Narrow boxes use two columns and leave those two values out. Radius and
     * offset show the editable values, including unapplied edits.
     */
    private void drawInfoBox(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        guiGraphics.fill(x, y, x + width, y + height, INFO_INSET);
        guiGraphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, INFO_FILL);

        if (width >= 420) {
            int columnGap = 8;
            // Example: width 484 gives (484 - 12 - 16) / 3 = 152 pixels per column.
            int columnWidth = (width - 12 - columnGap * 2) / 3;
            int column1X = x + 4;
            int column2X = column1X + columnWidth + columnGap;
            int column3X = column2X + columnWidth + columnGap;
            drawInfoLine(guiGraphics, Component.translatable("gui.servant.workbench.owner", data.ownerName()), column1X, y + 5, columnWidth);
            drawInfoLine(guiGraphics, Component.translatable("gui.servant.workbench.work_radius", editableWorkRadius + "/" + data.maxWorkRadius()), column2X, y + 5, columnWidth);
            drawInfoLine(guiGraphics, Component.translatable("gui.servant.workbench.active", activeText()), column3X, y + 5, columnWidth);
            drawInfoLine(guiGraphics, Component.translatable("gui.servant.workbench.position", positionText(data.workbenchPos())), column1X, y + 20, columnWidth);
            drawInfoLine(guiGraphics, Component.translatable("gui.servant.workbench.work_area_offset", editableOffsetX, editableOffsetZ), column2X, y + 20, columnWidth);
            drawInfoLine(guiGraphics, Component.translatable("gui.servant.workbench.work_area_center", positionText(currentWorkCenter())), column3X, y + 20, columnWidth);
            return;
        }

        int columnGap = 10;
        int columnWidth = (width - 8 - columnGap) / 2;
        int leftX = x + 4;
        int rightX = leftX + columnWidth + columnGap;
        drawInfoLine(guiGraphics, Component.translatable("gui.servant.workbench.owner", data.ownerName()), leftX, y + 5, columnWidth);
        drawInfoLine(guiGraphics, Component.translatable("gui.servant.workbench.active", activeText()), rightX, y + 5, columnWidth);
        drawInfoLine(guiGraphics, Component.translatable("gui.servant.workbench.work_radius", editableWorkRadius + "/" + data.maxWorkRadius()), leftX, y + 20, columnWidth);
        drawInfoLine(guiGraphics, Component.translatable("gui.servant.workbench.work_area_offset", editableOffsetX, editableOffsetZ), rightX, y + 20, columnWidth);
    }

    /**
     * Draws a 1-pixel inset border, the fill, a rule under the 14-pixel header, and the title
     * without a shadow.
     */
    private void drawSection(GuiGraphics guiGraphics, int x, int y, int width, int height, Component title) {
        guiGraphics.fill(x, y, x + width, y + height, SECTION_INSET);
        guiGraphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, SECTION_FILL);
        guiGraphics.fill(x + 5, y + SECTION_HEADER_HEIGHT, x + width - 5, y + SECTION_HEADER_HEIGHT + 1, PANEL_MID);
        guiGraphics.drawString(this.font, title, x + 6, y + 4, TITLE_COLOR, false);
    }

    private void drawAreaValues(GuiGraphics guiGraphics, int x, int y, int width) {
        // y + 14 + 60 + 14 = y + 88, which falls below the Z offset buttons ending at y + 86 and
        // above the preview buttons at y + 122.
        int lineY = y + SECTION_HEADER_HEIGHT + WIDGET_HEIGHT * 3 + 14;
        drawInfoLine(guiGraphics, Component.translatable("gui.servant.workbench.work_area_offset", editableOffsetX, editableOffsetZ), x + 6, lineY, width - 12);
        drawInfoLine(guiGraphics, Component.translatable("gui.servant.workbench.work_area_center", positionText(currentWorkCenter())), x + 6, lineY + 11, width - 12);
        drawInfoLine(guiGraphics, Component.translatable("gui.servant.workbench.work_area_offset_limit", maxWorkAreaOffset()), x + 6, lineY + 22, width - 12);
    }

    private void drawInfoLine(GuiGraphics guiGraphics, Component text, int x, int y, int maxWidth) {
        drawInfoLine(guiGraphics, text, x, y, maxWidth, TEXT_COLOR);
    }

    private void drawInfoLine(GuiGraphics guiGraphics, Component text, int x, int y, int maxWidth, int color) {
        guiGraphics.drawString(this.font, fitText(text.getString(), maxWidth), x, y, color, false);
    }

    /**
     * Cuts the text so the result including "..." fits within maxWidth. If maxWidth is narrower
     * than the ellipsis, only "..." remains. Working on the plain string drops any styling.
     */
    private String fitText(String text, int maxWidth) {
        if (this.font.width(text) <= maxWidth) {
            return text;
        }
        return this.font.plainSubstrByWidth(text, Math.max(0, maxWidth - this.font.width("..."))) + "...";
    }

    private BlockPos currentWorkCenter() {
        // The center is the workbench position shifted by the offsets. Y is never changed.
        return data.workbenchPos().offset(editableOffsetX, 0, editableOffsetZ);
    }

    private static String positionText(BlockPos pos) {
        return pos.getX() + ", " + pos.getY() + ", " + pos.getZ();
    }

    private static int clamp(int value, int min, int max) {
        // If min exceeds max, the result is min.
        return Math.max(min, Math.min(value, max));
    }

    /**
     * Maps the slider's 0-to-1 position to an integer range. As an inner class it can reach the
     * screen's preview and editable fields.
     */
    private abstract class WorkbenchIntegerSlider extends AbstractSliderButton {
        private final int minValue;
        private final int maxValue;

        private WorkbenchIntegerSlider(int x, int y, int width, int height, int currentValue, int minValue, int maxValue) {
            super(x, y, width, height, Component.empty(), sliderValueFor(currentValue, minValue, maxValue));
            this.minValue = minValue;
            this.maxValue = maxValue;
            // WorkRadiusSlider's updateMessage reads only the outer screen's fields, so calling it
            // here in the constructor gets a complete label.
            updateMessage();
        }

        @Override
        protected void applyValue() {
            // Converts the position to an integer, stores it through the subclass, then redraws
            // the world preview.
            setCurrentValue(valueFromSlider());
            updateAreaPreview();
        }

        private int valueFromSlider() {
            int min = minValue();
            int max = maxValue();
            if (max <= min) {
                return min;
            }
            // Example: range 1 to 9 at position 0.5 gives 1 + round(4.0) = 5. A range with max not
            // above min always yields min.
            return clamp(min + (int) Math.round(this.value * (max - min)), min, max);
        }

        protected int minValue() {
            return this.minValue;
        }

        protected int maxValue() {
            return this.maxValue;
        }

        protected abstract void setCurrentValue(int value);

        /**
         * Moves the knob to match an integer value and refreshes the label, without calling
         * applyValue.
         */
        protected void refreshValueAndMessage(int currentValue) {
            this.value = sliderValueFor(currentValue, minValue(), maxValue());
            updateMessage();
        }
    }

    /**
     * The range is fixed at 1 to maxWorkRadius when the slider is built, so a new maximum takes
     * effect only after a rebuild, which updateData performs.
     */
    private final class WorkRadiusSlider extends WorkbenchIntegerSlider {
        private WorkRadiusSlider(int x, int y, int width, int height) {
            super(x, y, width, height, editableWorkRadius, 1, data.maxWorkRadius());
        }

        @Override
        protected void updateMessage() {
            this.setMessage(Component.translatable("gui.servant.workbench.work_radius_slider", editableWorkRadius, data.maxWorkRadius()));
        }

        @Override
        protected void setCurrentValue(int value) {
            // Offsets are re-clamped right after the radius changes so they never exceed the new
            // limit.
            editableWorkRadius = value;
            clampEditableOffsetsToRadius();
        }
    }

    /**
     * Inverse of valueFromSlider. Example: value 5 in 1 to 9 gives (5 - 1) / 8 = 0.5. Out-of-range
     * values are clamped first, and a degenerate range returns 0.
     */
    private static double sliderValueFor(int value, int minValue, int maxValue) {
        if (maxValue <= minValue) {
            return 0.0D;
        }
        return (double) (clamp(value, minValue, maxValue) - minValue) / (maxValue - minValue);
    }
}
