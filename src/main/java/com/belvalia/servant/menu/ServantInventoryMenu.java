/*
 * Builds the container menu for a servant's equipment, binding seal, Curios slots and inventory,
 * followed by the opening player's own inventory, and works out every slot position and label
 * height once in the constructor. On the server it wraps the entity's live containers. On the
 * client it builds empty containers sized from ServantInventoryMenuData, so that both sides can
 * add matching slots. Slots are added in a fixed order (equipment, seal, curios, servant
 * inventory, player inventory), and quickMoveStack depends on the boundary indices that this order
 * produces. In assistant mode the layout changes: the main hand is hidden, curios move into a side
 * panel that can be toggled, and a 36-slot inventory is laid out like a player inventory.
 */
package com.belvalia.servant.menu;

import com.belvalia.servant.compat.CuriosCompat;
import com.belvalia.servant.compat.CuriosCompat.CurioMenuSlot;
import com.belvalia.servant.entity.ServantEntity;
import com.belvalia.servant.entity.ServantOrder;
import com.belvalia.servant.item.BindingSealData;
import com.belvalia.servant.network.ServantNetworking;
import com.belvalia.servant.registry.ServantMenuTypes;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

public class ServantInventoryMenu extends AbstractContainerMenu {
    /**
     * Equipment slots take menu indices 0 to EQUIPMENT_SLOT_COUNT - 1, in the order of
     * MANAGED_EQUIPMENT_SLOTS.
     */
    public static final int EQUIPMENT_SLOT_COUNT = ServantEntity.MANAGED_EQUIPMENT_SLOTS.size();
    public static final int MIN_SERVANT_INVENTORY_SLOT_COUNT = 9;
    public static final int MAX_SERVANT_INVENTORY_SLOT_COUNT = 36;
    public static final int IMAGE_WIDTH = 176;
    public static final int BASE_IMAGE_HEIGHT = 240;
    public static final int EQUIPMENT_X = 8;
    public static final int EQUIPMENT_Y = 78;
    /**
     * The seal slot is added right after the equipment slots, so its menu index equals the
     * equipment count.
     */
    public static final int BINDING_SEAL_SLOT_INDEX = EQUIPMENT_SLOT_COUNT;
    public static final int BINDING_SEAL_X = 150;
    public static final int BINDING_SEAL_Y = 78;
    public static final int SERVANT_INVENTORY_X = 8;
    public static final int BASE_SERVANT_INVENTORY_LABEL_Y = 102;
    public static final int TRINKET_INVENTORY_X = SERVANT_INVENTORY_X;
    public static final int PLAYER_INVENTORY_X = SERVANT_INVENTORY_X;
    public static final int ASSISTANT_MODEL_X1 = 30;
    public static final int ASSISTANT_MODEL_Y1 = 54;
    public static final int ASSISTANT_MODEL_X2 = 82;
    public static final int ASSISTANT_MODEL_Y2 = 124;
    public static final int ASSISTANT_MODEL_SCALE = 30;
    public static final int ASSISTANT_HEALTH_BAR_Y = 132;
    public static final int ASSISTANT_FOOD_BAR_Y = ASSISTANT_HEALTH_BAR_Y;
    public static final int SERVANT_HEALTH_BAR_Y = BASE_SERVANT_INVENTORY_LABEL_Y;
    public static final int SERVANT_FOOD_BAR_Y = SERVANT_HEALTH_BAR_Y;

    /**
     * Three rows of 18 make 54. The hotbar row starts at offset 58 and is 18 high, giving 58 + 18
     * = 76.
     */
    private static final int PLAYER_INVENTORY_HEIGHT = 76;
    private static final int PLAYER_HOTBAR_Y_OFFSET = 58;
    private static final int BOTTOM_MARGIN = 6;
    private static final int ASSISTANT_EQUIPMENT_LABEL_Y = 42;
    private static final int ASSISTANT_EQUIPMENT_Y = 54;
    private static final int ASSISTANT_BASE_SERVANT_INVENTORY_LABEL_Y = 144;
    private static final int ASSISTANT_OFFHAND_X = 84;
    /**
     * The assistant curios panel fills each column top to bottom with up to 8 slots before
     * starting the next column.
     */
    private static final int ASSISTANT_CURIOS_MAX_ROWS = 8;
    private static final int ASSISTANT_CURIOS_SLOT_MARGIN_X = 7;
    private static final int ASSISTANT_CURIOS_SLOT_MARGIN_Y = 8;
    private static final int ASSISTANT_CURIOS_SLOT_Y = ASSISTANT_EQUIPMENT_Y;

    private final Container equipment;
    private final Container bindingSeal;
    private final IItemHandler curios;
    /**
     * Null on the client when the entity ID does not resolve to a loaded living entity.
     */
    private final LivingEntity curiosOwner;
    /**
     * Snapshot of the Curios layout taken when the menu opens; broadcastChanges compares it with
     * the live layout.
     */
    private final List<CurioMenuSlot> curioMenuSlots;
    private final Container servantInventory;
    /**
     * Null on the client; throughout the class, servant == null marks the client-side mirror.
     */
    private final ServantEntity servant;
    private final Player menuPlayer;
    private final int entityId;
    private final int trinketSlotCount;
    private final int servantInventorySlotCount;
    /**
     * First menu index of the servant inventory; everything before it belongs to the servant's
     * equipment, seal and curios.
     */
    private final int servantInventoryStart;
    private final int playerInventoryStart;
    /**
     * Set to -1 when there are no curios rows to place.
     */
    private final int trinketInventoryY;
    private final int trinketInventoryLabelY;
    private final int servantInventoryY;
    private final int servantInventoryLabelY;
    private final int playerInventoryY;
    private final int playerInventoryLabelY;
    private final int imageHeight;
    private final boolean assistant;
    /**
     * Read by the curios slots' active supplier, so toggling it shows or hides those slots without
     * rebuilding the menu.
     */
    private boolean assistantCuriosVisible;
    /**
     * Ensures at most one reopen task is queued per menu instance.
     */
    private boolean curioRefreshScheduled;

    /**
     * Client-side constructor: it builds blank containers whose sizes come from the packet, and it
     * passes a null servant.
     */
    public ServantInventoryMenu(int containerId, Inventory playerInventory, ServantInventoryMenuData data) {
        this(
                containerId,
                playerInventory,
                new SimpleContainer(EQUIPMENT_SLOT_COUNT),
                new SimpleContainer(1),
                new ItemStackHandler(data.trinketSlotCount()),
                new SimpleContainer(normalizedServantInventorySize(data.servantInventorySize())),
                data.entityId(),
                clientCuriosOwner(playerInventory, data.entityId()),
                null,
                data.assistant(),
                data.trinketSlots()
        );
    }

    public ServantInventoryMenu(int containerId, Inventory playerInventory, ServantEntity servant) {
        // Captures the current Curios layout, which later serves as the baseline for detecting
        // layout changes.
        this(containerId, playerInventory, servant, CuriosCompat.menuSlots(servant));
    }

    public ServantInventoryMenu(
            int containerId,
            Inventory playerInventory,
            ServantEntity servant,
            List<CurioMenuSlot> menuSlots
    ) {
        this(
                containerId,
                playerInventory,
                servant.equipmentContainer(),
                servant.bindingSealContainer(),
                CuriosCompat.itemHandler(servant),
                servant.inventoryContainer(),
                servant.getId(),
                servant,
                servant,
                servant.getCurrentOrder() == ServantOrder.ASSISTANT,
                menuSlots
        );
    }

    private ServantInventoryMenu(
            int containerId,
            Inventory playerInventory,
            Container equipment,
            Container bindingSeal,
            IItemHandler curios,
            Container servantInventory,
            int entityId,
            LivingEntity curiosOwner,
            ServantEntity servant,
            boolean assistant,
            List<CurioMenuSlot> menuSlots
    ) {
        super(ServantMenuTypes.SERVANT_INVENTORY.get(), containerId);
        // Rounds the size to 9 or 36, so the layout only ever has one or four rows.
        int normalizedInventorySize = normalizedServantInventorySize(servantInventory.getContainerSize());
        // Copies the list so the stored snapshot cannot change after construction. The curios slot
        // count comes from this list, not from the item handler's size.
        List<CurioMenuSlot> normalizedMenuSlots = menuSlots == null ? List.of() : List.copyOf(menuSlots);
        int normalizedTrinketSlotCount = normalizedMenuSlots.size();
        checkContainerSize(equipment, EQUIPMENT_SLOT_COUNT);
        checkContainerSize(bindingSeal, 1);
        // Requires the container to hold at least the normalized count; checkContainerSize throws
        // when it is smaller.
        checkContainerSize(servantInventory, normalizedInventorySize);
        this.equipment = equipment;
        this.bindingSeal = bindingSeal;
        this.curios = curios;
        this.curiosOwner = curiosOwner;
        this.curioMenuSlots = normalizedMenuSlots;
        this.servantInventory = servantInventory;
        this.entityId = entityId;
        this.servant = servant;
        this.menuPlayer = playerInventory.player;
        this.trinketSlotCount = normalizedTrinketSlotCount;
        this.servantInventorySlotCount = normalizedInventorySize;
        // Example: with E equipment slots and 3 curios, the servant inventory starts at E + 4.
        this.servantInventoryStart = EQUIPMENT_SLOT_COUNT + 1 + normalizedTrinketSlotCount;
        this.playerInventoryStart = servantInventoryStart + normalizedInventorySize;
        this.trinketInventoryLabelY = normalizedTrinketSlotCount > 0
                ? baseServantInventoryLabelY(assistant)
                : -1;
        this.trinketInventoryY = normalizedTrinketSlotCount > 0 ? trinketInventoryLabelY + 12 : -1;
        // In assistant mode the curios go into the side panel, so they do not push the inventory
        // label down.
        this.servantInventoryLabelY = assistant
                ? baseServantInventoryLabelY(assistant)
                : servantInventoryLabelY(baseServantInventoryLabelY(assistant), trinketInventoryY, normalizedTrinketSlotCount);
        // Worked example, non-assistant with no curios and 9 slots: the label is at 102 and the
        // inventory at 114. The player label is then 114 + 18 + 14 = 146, the player slots start
        // at 158, and the image height is 158 + 76 + 6 = 240.
        this.servantInventoryY = servantInventoryLabelY + 12;
        this.playerInventoryLabelY = playerInventoryLabelY(servantInventoryY, normalizedInventorySize, assistant);
        this.playerInventoryY = playerInventoryLabelY + 12;
        // Worked example, assistant with 36 slots: the inventory is at 156 and the player label at
        // 156 + 76 + 14 = 246. The player slots start at 258 and the image height is 340.
        this.imageHeight = playerInventoryY + PLAYER_INVENTORY_HEIGHT + BOTTOM_MARGIN;
        this.assistant = assistant;
        // The server starts with the panel shown so its curios slots report active; the client
        // starts with it hidden.
        this.assistantCuriosVisible = assistant && !playerInventory.player.level().isClientSide();
        // Paired with the stopOpen calls in removed().
        this.equipment.startOpen(playerInventory.player);
        this.bindingSeal.startOpen(playerInventory.player);
        this.servantInventory.startOpen(playerInventory.player);

        // This call order fixes the slot indices that quickMoveStack and BINDING_SEAL_SLOT_INDEX
        // rely on.
        addServantEquipmentSlots();
        addBindingSealSlot();
        addTrinketSlots();
        addServantInventorySlots();
        addStandardInventorySlots(playerInventory, PLAYER_INVENTORY_X, playerInventoryY);
    }

    public int entityId() {
        return entityId;
    }

    public int imageHeight() {
        return imageHeight;
    }

    public boolean isAssistant() {
        return assistant;
    }

    public int playerInventoryLabelY() {
        return playerInventoryLabelY;
    }

    public int trinketSlotCount() {
        return trinketSlotCount;
    }

    public int trinketInventoryLabelY() {
        return trinketInventoryLabelY;
    }

    public int servantInventoryLabelY() {
        return servantInventoryLabelY;
    }

    public int servantInventorySlotCount() {
        return servantInventorySlotCount;
    }

    public int assistantHotbarY() {
        // In assistant mode, the servant's hotbar row sits at the same offset below its main rows
        // as the player's hotbar does.
        return servantInventoryY + PLAYER_HOTBAR_Y_OFFSET;
    }

    public int equipmentLabelY() {
        // Non-assistant value: 102 - 36 = 66, which is 12 above the equipment row at 78.
        return assistant ? ASSISTANT_EQUIPMENT_LABEL_Y : BASE_SERVANT_INVENTORY_LABEL_Y - 36;
    }

    public boolean hasAssistantCuriosPanel() {
        return assistant && trinketSlotCount > 0;
    }

    public boolean assistantCuriosVisible() {
        return assistantCuriosVisible;
    }

    public void toggleAssistantCuriosVisible() {
        setAssistantCuriosVisible(!assistantCuriosVisible);
    }

    public void setAssistantCuriosVisible(boolean visible) {
        // Forces the panel hidden when there is no panel to show, so toggling cannot make it
        // visible.
        if (!hasAssistantCuriosPanel()) {
            visible = false;
        }
        if (assistantCuriosVisible == visible) {
            return;
        }
        assistantCuriosVisible = visible;
    }

    public int assistantCuriosPanelX() {
        // The panel sits to the left of the GUI origin. Example: 10 curios give 2 columns and a
        // width of 14 + 36 = 50, so the panel starts at x = -50.
        return -assistantCuriosPanelWidth();
    }

    public int assistantCuriosPanelY() {
        return ASSISTANT_EQUIPMENT_LABEL_Y + 4;
    }

    public int assistantCuriosPanelWidth() {
        return 14 + assistantCuriosColumns() * 18;
    }

    public int assistantCuriosPanelHeight() {
        // Example: 10 curios give min(10, 8) = 8 rows, so the height is 14 + 144 = 158.
        return 14 + assistantCuriosRows() * 18;
    }

    @Override
    public boolean stillValid(Player player) {
        // The client mirror is always treated as valid; on the server, all three wrapped
        // containers must still be valid.
        return servant == null
                || equipment.stillValid(player) && bindingSeal.stillValid(player) && servantInventory.stillValid(player);
    }

    @Override
    public void broadcastChanges() {
        // When the servant's Curios slot layout changes, the screen is reopened instead of syncing stale slots.
        if (curioTopologyChanged()) {
            // Returning here skips super, so contents are not synced for slots that no longer
            // match the live layout.
            scheduleCurioMenuRefresh();
            return;
        }
        super.broadcastChanges();
    }

    private boolean curioTopologyChanged() {
        // Compares the snapshot with a freshly built list element by element through List.equals.
        return servant != null && !curioMenuSlots.equals(CuriosCompat.menuSlots(servant));
    }

    private void scheduleCurioMenuRefresh() {
        // Only server players can reopen, and only one reopen is queued per menu.
        if (curioRefreshScheduled || !(menuPlayer instanceof ServerPlayer serverPlayer)) {
            return;
        }
        curioRefreshScheduled = true;
        // The reopen is deferred to a server task. When it runs, it does nothing if the player has
        // moved to another menu or the servant has died. Reopening builds a new menu from the
        // current layout.
        serverPlayer.getServer().execute(() -> {
            if (serverPlayer.containerMenu == this && servant.isAlive()) {
                ServantNetworking.openServantScreen(serverPlayer, servant);
            }
        });
    }

    /**
     * Shift-click handling. Servant-side slots send items to the player inventory, starting from
     * its end. Player-side slots try the seal first, then equipment, then curios, then the servant
     * inventory, and stop at the first target that took anything. Any remainder stays in the
     * source slot.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack movedStack = ItemStack.EMPTY;
        // An out-of-range index moves nothing and returns EMPTY.
        if (index < 0 || index >= slots.size()) {
            return movedStack;
        }
        Slot slot = this.slots.get(index);
        if (slot == null || !slot.hasItem()) {
            return movedStack;
        }

        ItemStack stack = slot.getItem();
        // The copy keeps the stack as it was before the move and is returned to report what was
        // moved; returning EMPTY tells the caller that nothing moved.
        movedStack = stack.copy();

        if (index < playerInventoryStart) {
            if (!moveItemStackTo(stack, playerInventoryStart, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else {
            // The seal range covers exactly one slot, from BINDING_SEAL_SLOT_INDEX up to
            // BINDING_SEAL_SLOT_INDEX + 1.
            boolean movedToBindingSeal = moveItemStackTo(stack, BINDING_SEAL_SLOT_INDEX, BINDING_SEAL_SLOT_INDEX + 1, false);
            boolean movedToEquipment = false;
            boolean movedToCurios = false;
            boolean movedToInventory = false;
            if (!movedToBindingSeal) {
                movedToEquipment = moveItemStackTo(stack, 0, EQUIPMENT_SLOT_COUNT, false);
            }
            if (!movedToEquipment && !movedToBindingSeal && trinketSlotCount > 0) {
                // The curios range runs from just after the seal up to servantInventoryStart.
                movedToCurios = moveItemStackTo(stack, EQUIPMENT_SLOT_COUNT + 1, servantInventoryStart, false);
            }
            if (!movedToEquipment && !movedToBindingSeal && !movedToCurios) {
                movedToInventory = moveItemStackTo(stack, servantInventoryStart, playerInventoryStart, false);
            }
            if (!movedToBindingSeal && !movedToEquipment && !movedToCurios && !movedToInventory) {
                return ItemStack.EMPTY;
            }
        }

        // An emptied source slot is cleared; a partial move only marks the slot changed so the
        // smaller count is saved.
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return movedStack;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        equipment.stopOpen(player);
        bindingSeal.stopOpen(player);
        servantInventory.stopOpen(player);
    }

    /**
     * Rules: an empty stack fits anywhere and the off hand accepts any item. A stack whose
     * equipment slot or Equipable slot matches is accepted. The main hand also accepts tools,
     * swords, axes, bows, crossbows and items tagged as hoes or axes. Example: a chestplate fits
     * CHEST but is rejected by MAINHAND.
     */
    public static boolean mayPlaceEquipment(EquipmentSlot slot, ItemStack stack) {
        if (stack.isEmpty()) {
            return true;
        }
        if (slot == EquipmentSlot.OFFHAND) {
            return true;
        }
        if (stack.getEquipmentSlot() == slot) {
            return true;
        }
        Equipable equipable = Equipable.get(stack);
        if (equipable != null && equipable.getEquipmentSlot() == slot) {
            return true;
        }
        return slot == EquipmentSlot.MAINHAND
                && (stack.has(DataComponents.TOOL)
                || stack.getItem() instanceof SwordItem
                || stack.getItem() instanceof AxeItem
                || stack.getItem() instanceof BowItem
                || stack.getItem() instanceof CrossbowItem
                || stack.is(ItemTags.HOES)
                || stack.is(ItemTags.AXES));
    }

    private void addServantEquipmentSlots() {
        for (int index = 0; index < EQUIPMENT_SLOT_COUNT; index++) {
            EquipmentSlot slot = ServantEntity.MANAGED_EQUIPMENT_SLOTS.get(index);
            // In assistant mode the main-hand slot is still added, as an inert placeholder, so
            // that menu indices keep matching equipment container indices.
            if (assistant && slot == EquipmentSlot.MAINHAND) {
                addSlot(new InactiveEquipmentSlot(equipment, index));
                continue;
            }
            addSlot(new EquipmentSlotSlot(equipment, index, equipmentSlotX(index), equipmentSlotY(index), slot));
        }
    }

    private void addBindingSealSlot() {
        addSlot(new BindingSealSlot(bindingSeal, 0, bindingSealSlotX(), bindingSealSlotY(), servant));
    }

    private int equipmentSlotX(int index) {
        if (!assistant) {
            // Non-assistant layout puts all equipment in one row: index 2 sits at 8 + 36 = 44.
            return EQUIPMENT_X + index * 18;
        }
        return switch (ServantEntity.MANAGED_EQUIPMENT_SLOTS.get(index)) {
            case MAINHAND -> EQUIPMENT_X;
            case OFFHAND -> ASSISTANT_OFFHAND_X;
            default -> EQUIPMENT_X;
        };
    }

    private int equipmentSlotY(int index) {
        if (!assistant) {
            return EQUIPMENT_Y;
        }
        return switch (ServantEntity.MANAGED_EQUIPMENT_SLOTS.get(index)) {
            case HEAD -> ASSISTANT_EQUIPMENT_Y;
            case CHEST -> ASSISTANT_EQUIPMENT_Y + 18;
            case LEGS -> ASSISTANT_EQUIPMENT_Y + 36;
            // Boots and the off hand share the fourth row at y 108, with the off hand set to the
            // right at x 84.
            case FEET, OFFHAND -> ASSISTANT_EQUIPMENT_Y + 54;
            default -> ASSISTANT_EQUIPMENT_Y;
        };
    }

    private int bindingSealSlotX() {
        return BINDING_SEAL_X;
    }

    private int bindingSealSlotY() {
        return assistant ? ASSISTANT_EQUIPMENT_Y : BINDING_SEAL_Y;
    }

    private void addTrinketSlots() {
        for (int index = 0; index < curioMenuSlots.size(); index++) {
            CurioMenuSlot slot = curioMenuSlots.get(index);
            int x = curioSlotX(index);
            int y = curioSlotY(index);
            // The client gets a mirror slot addressed by list index; the server gets a slot backed
            // by the real Curios handler. Both are active unless in assistant mode with the panel
            // hidden.
            addSlot(servant == null
                    ? CuriosCompat.menuMirrorSlot(
                            curiosOwner,
                            curios,
                            index,
                            slot,
                            x,
                            y,
                            () -> !assistant || assistantCuriosVisible)
                    : CuriosCompat.slot(
                            curiosOwner,
                            curios,
                            slot,
                            x,
                            y,
                            () -> !assistant || assistantCuriosVisible));
        }
    }

    /**
     * Assistant mode fills the panel column by column, while the normal layout fills rows of 9.
     * Example: in assistant mode, index 9 lands in column 1, row 1, at x = panelX + 25 and y = 46
     * + 8 + 18 = 72.
     */
    private int curioSlotX(int index) {
        if (assistant) {
            int column = index / ASSISTANT_CURIOS_MAX_ROWS;
            return assistantCuriosPanelX() + ASSISTANT_CURIOS_SLOT_MARGIN_X + column * 18;
        }
        int column = index % 9;
        return TRINKET_INVENTORY_X + column * 18;
    }

    private int curioSlotY(int index) {
        if (assistant) {
            int row = index % ASSISTANT_CURIOS_MAX_ROWS;
            return assistantCuriosPanelY() + ASSISTANT_CURIOS_SLOT_MARGIN_Y + row * 18;
        }
        int row = index / 9;
        return trinketInventoryY + row * 18;
    }

    private int assistantCuriosColumns() {
        // Rounds up: 8 curios need 1 column and 9 need 2.
        return trinketSlotCount <= 0 ? 0 : Math.max(1, (trinketSlotCount + ASSISTANT_CURIOS_MAX_ROWS - 1) / ASSISTANT_CURIOS_MAX_ROWS);
    }

    private int assistantCuriosRows() {
        return Math.min(trinketSlotCount, ASSISTANT_CURIOS_MAX_ROWS);
    }

    private void addServantInventorySlots() {
        // A full assistant inventory takes the player-style layout; every other case uses plain
        // rows of 9 in index order.
        if (assistant && servantInventorySlotCount >= MAX_SERVANT_INVENTORY_SLOT_COUNT) {
            addAssistantPlayerInventorySlots();
            return;
        }
        for (int slot = 0; slot < servantInventorySlotCount; slot++) {
            int column = slot % 9;
            int row = slot / 9;
            addSlot(new Slot(servantInventory, slot, SERVANT_INVENTORY_X + column * 18, servantInventoryY + row * 18));
        }
    }

    // Lays the servant's 36 slots out like a player inventory: slots 9-35 in rows, 0-8 as the hotbar.
    private void addAssistantPlayerInventorySlots() {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Row 0 covers inventory slots 9 to 17 and row 2 covers 27 to 35.
                int slot = column + row * 9 + 9;
                addSlot(new Slot(servantInventory, slot, SERVANT_INVENTORY_X + column * 18, servantInventoryY + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(servantInventory, column, SERVANT_INVENTORY_X + column * 18, servantInventoryY + PLAYER_HOTBAR_Y_OFFSET));
        }
    }

    /**
     * Adds the standard player layout: inventory indices 9 to 35 in three rows, then the hotbar
     * (indices 0 to 8) at y + 58.
     */
    private void addStandardInventorySlots(Inventory playerInventory, int x, int y) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(playerInventory, column + row * 9 + 9, x + column * 18, y + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(playerInventory, column, x + column * 18, y + PLAYER_HOTBAR_Y_OFFSET));
        }
    }

    /**
     * Example: sizes 0 and 9 become 9; sizes 10 and 40 become 36.
     */
    private static int normalizedServantInventorySize(int requestedSize) {
        if (requestedSize <= MIN_SERVANT_INVENTORY_SLOT_COUNT) {
            return MIN_SERVANT_INVENTORY_SLOT_COUNT;
        }
        return MAX_SERVANT_INVENTORY_SLOT_COUNT;
    }

    private static int baseServantInventoryLabelY(boolean assistant) {
        return assistant ? ASSISTANT_BASE_SERVANT_INVENTORY_LABEL_Y : BASE_SERVANT_INVENTORY_LABEL_Y;
    }

    private static int servantInventoryLabelY(int baseServantInventoryLabelY, int trinketInventoryY, int trinketSlotCount) {
        if (trinketSlotCount <= 0) {
            return baseServantInventoryLabelY;
        }
        // Example: with 10 curios at y 114, two rows give 114 + 36 + 14 = 164.
        return trinketInventoryY + rowCount(trinketSlotCount) * 18 + 14;
    }

    private static int playerInventoryLabelY(int servantInventoryY, int servantInventorySlotCount, boolean assistant) {
        return servantInventoryY + servantInventoryHeight(servantInventorySlotCount, assistant) + 14;
    }

    private static int rowCount(int slotCount) {
        // Ceiling division by 9 with a floor of 1: 0 gives 1, 9 gives 1, 10 gives 2.
        return Math.max(1, (slotCount + 8) / 9);
    }

    private static int servantInventoryHeight(int servantInventorySlotCount, boolean assistant) {
        // Matches the player-style layout built by addAssistantPlayerInventorySlots, which is 76
        // high instead of 4 × 18 = 72.
        if (assistant && servantInventorySlotCount >= MAX_SERVANT_INVENTORY_SLOT_COUNT) {
            return PLAYER_INVENTORY_HEIGHT;
        }
        return rowCount(servantInventorySlotCount) * 18;
    }

    private static LivingEntity clientCuriosOwner(Inventory playerInventory, int entityId) {
        // Resolves the packet's entity ID in the client level, so the Curios mirror slots can
        // refer to the real entity.
        Entity entity = playerInventory.player.level().getEntity(entityId);
        return entity instanceof LivingEntity livingEntity ? livingEntity : null;
    }

    /**
     * Equipment slot that holds a single item and checks placement with mayPlaceEquipment.
     */
    private static final class EquipmentSlotSlot extends Slot {
        private final EquipmentSlot equipmentSlot;

        private EquipmentSlotSlot(Container container, int slot, int x, int y, EquipmentSlot equipmentSlot) {
            super(container, slot, x, y);
            this.equipmentSlot = equipmentSlot;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return ServantInventoryMenu.mayPlaceEquipment(equipmentSlot, stack);
        }

        @Override
        public int getMaxStackSize() {
            return 1;
        }

        @Override
        public int getMaxStackSize(ItemStack stack) {
            return 1;
        }
    }

    private static final class InactiveEquipmentSlot extends Slot {
        private InactiveEquipmentSlot(Container container, int slot) {
            // Placed far off screen and never active, so it can be neither seen nor used.
            super(container, slot, -1000, -1000);
        }

        @Override
        public boolean isActive() {
            return false;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return false;
        }

        @Override
        public boolean mayPickup(Player player) {
            return false;
        }
    }

    /**
     * Seal slot that holds one item and takes only bound seal items.
     */
    private static final class BindingSealSlot extends Slot {
        private final ServantEntity servant;

        private BindingSealSlot(Container container, int slot, int x, int y, ServantEntity servant) {
            super(container, slot, x, y);
            this.servant = servant;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return BindingSealData.isSealItem(stack)
                    && BindingSealData.isBound(stack)
                    && (servant == null || servant.canAcceptBindingSealInSlot(stack));
        }

        @Override
        public int getMaxStackSize() {
            return 1;
        }

        @Override
        public int getMaxStackSize(ItemStack stack) {
            return 1;
        }
    }
}
