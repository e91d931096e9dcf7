// Stand-in for Minecraft's InventoryMenu: the player's own inventory screen (crafting grid inert).
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public static final int CONTAINER_ID = 0;
    public static final ResourceLocation BLOCK_ATLAS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
    public static final int INV_SLOT_START = 9;
    public static final int USE_ROW_SLOT_END = 45;
    private static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    public final boolean active;

    public InventoryMenu(Inventory playerInventory, boolean active, Player owner) {
        super(null, CONTAINER_ID);
        this.active = active;
        SimpleContainer crafting = new SimpleContainer(5);
        addSlot(new Slot(crafting, 0, 154, 28) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });
        for (int index = 1; index < 5; index++) {
            addSlot(new Slot(crafting, index, 98 + (index - 1) % 2 * 18, 18 + (index - 1) / 2 * 18));
        }
        for (int index = 0; index < 4; index++) {
            EquipmentSlot armorSlot = ARMOR_SLOTS[index];
            addSlot(new Slot(playerInventory, 39 - index, 8, 8 + index * 18) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return armorSlotFor(stack) == armorSlot;
                }

                @Override
                public int getMaxStackSize() {
                    return 1;
                }
            });
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(playerInventory, column + (row + 1) * 9, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(playerInventory, column, 8 + column * 18, 142));
        }
        addSlot(new Slot(playerInventory, 40, 77, 62));
    }

    private static EquipmentSlot armorSlotFor(ItemStack stack) {
        EquipmentSlot slot = stack.getEquipmentSlot();
        if (slot != null) {
            return slot;
        }
        Equipable equipable = Equipable.get(stack);
        return equipable == null ? null : equipable.getEquipmentSlot();
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        EquipmentSlot armorSlot = armorSlotFor(stack);
        boolean moved;
        if (index < INV_SLOT_START) {
            moved = moveItemStackTo(stack, INV_SLOT_START, USE_ROW_SLOT_END, false);
        } else if (armorSlot != null && armorSlot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR
                && !slots.get(8 - armorSlot.getIndex()).hasItem()) {
            int target = 8 - armorSlot.getIndex();
            moved = moveItemStackTo(stack, target, target + 1, false);
        } else if (index < 36) {
            moved = moveItemStackTo(stack, 36, USE_ROW_SLOT_END, false);
        } else {
            moved = moveItemStackTo(stack, INV_SLOT_START, 36, false);
        }
        if (!moved) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY, original);
        } else {
            slot.setChanged();
        }
        return original;
    }
}
