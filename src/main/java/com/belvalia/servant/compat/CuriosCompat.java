/*
 * Routes accessory inventory operations through one entry point that checks on every call whether
 * the "curios" mod is loaded. When it is, work goes to CuriosNativeCompat; otherwise it falls back
 * to the item handler exposed through the curios:item_handler entity capability, or to an empty
 * handler. Menu layouts are described by CurioMenuSlot records, which slot(...) turns into
 * SlotItemHandler instances, preferring native slots and otherwise building a CurioSlot over a
 * BoundsSafeItemHandler. CurioSlot holds one item and changes its contents only through insert and
 * extract calls on the handler. Mirroring returns a closeable handle, which is NONE when nothing
 * was mirrored.
 */
package com.belvalia.servant.compat;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.capabilities.EntityCapability;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.neoforged.neoforge.items.wrapper.EmptyItemHandler;

/**
 * Curios 有/無環境を吸収する入口。
 *
 * 各メソッドは Curios 未導入時でも安全な fallback を持たせる。
 */
public final class CuriosCompat {
	/**
	 * Used whenever a caller passes no active supplier or null, so the slot stays enabled.
	 */
	private static final BooleanSupplier ALWAYS_ACTIVE = () -> true;
	/**
	 * Built only from a resource location, so the fallback path can look up the handler without
	 * referring to any Curios type.
	 */
	private static final EntityCapability<IItemHandler, Void> CURIOS_INVENTORY = EntityCapability.createVoid(
			ResourceLocation.fromNamespaceAndPath("curios", "item_handler"), IItemHandler.class);

	private CuriosCompat() {
	}

	/** どの Curios slot 種別のどの位置かを示す最小情報。 */
	public record CurioMenuSlot(String identifier, int slot, int flatSlot) {
		/**
		 * The blank identifier marks a slot as addressed only by flat index, and slot(...) relies
		 * on that to choose the flat-index native lookup; fallback(3) gives ("", 3, 3).
		 */
		public static CurioMenuSlot fallback(int flatSlot) {
			return new CurioMenuSlot("", flatSlot, flatSlot);
		}
	}

	/** mirror を解除するための handle。 */
	@FunctionalInterface
	public interface CuriosMirror extends AutoCloseable {
		/**
		 * No-op handle returned whenever mirroring is skipped, so callers can always close
		 * whatever they receive.
		 */
		CuriosMirror NONE = () -> {
		};

		/**
		 * Redeclared without a throws clause, so callers can close the handle without catching a
		 * checked exception.
		 */
		@Override
		void close();
	}

	/** Curios 導入時は native handler を優先し、それ以外は capability の handler を返す。 */
	public static IItemHandler itemHandler(LivingEntity entity) {
		// The fallback is computed even when Curios is loaded, because the native path receives it
		// as an argument.
		var fallback = capabilityItemHandler(entity);
		if (isCuriosLoaded()) {
			return CuriosNativeCompat.itemHandler(entity, fallback);
		}
		return fallback;
	}

	public static IItemHandler capabilityItemHandler(LivingEntity entity) {
		if (entity == null) {
			return EmptyItemHandler.INSTANCE;
		}
		// The capability lookup may yield null, and that is mapped to the empty handler, so this
		// method never returns null.
		var handler = entity.getCapability(CURIOS_INVENTORY);
		return handler == null ? EmptyItemHandler.INSTANCE : handler;
	}

	public static int slotCount(LivingEntity entity) {
		var fallback = capabilityItemHandler(entity);
		// The native count is given the capability slot count as its fallback.
		return isCuriosLoaded() ? CuriosNativeCompat.slotCount(entity, fallback.getSlots()) : fallback.getSlots();
	}

	public static int menuSlotCount(LivingEntity entity) {
		return menuSlots(entity).size();
	}

	public static List<CurioMenuSlot> menuSlots(LivingEntity entity) {
		if (isCuriosLoaded()) {
			var nativeSlots = CuriosNativeCompat.menuSlots(entity);
			// An empty native list is treated as "no layout", so the capability slots are used
			// instead.
			if (!nativeSlots.isEmpty()) {
				return nativeSlots;
			}
		}
		return fallbackMenuSlots(capabilityItemHandler(entity).getSlots());
	}

	/**
	 * Produces one entry per flat index; a count of 4 gives flat slots 0 to 3, and a count of zero
	 * or less gives an empty list.
	 */
	public static List<CurioMenuSlot> fallbackMenuSlots(int slotCount) {
		List<CurioMenuSlot> slots = new ArrayList<>();
		for (int slot = 0; slot < slotCount; slot++) {
			slots.add(CurioMenuSlot.fallback(slot));
		}
		return slots;
	}

	public static boolean tryEquipOne(LivingEntity entity, ItemStack stack) {
		if (entity == null || stack.isEmpty()) {
			return false;
		}

		if (isCuriosLoaded() && CuriosNativeCompat.tryEquipOne(entity, stack)) {
			return true;
		}

		// The fallback places a single-item copy into the first empty slot that accepts it whole,
		// so the caller's stack is not shrunk here. A slot that rejects the copy is skipped and
		// the search continues.
		var handler = capabilityItemHandler(entity);
		for (int slot = 0; slot < handler.getSlots(); slot++) {
			if (handler.getStackInSlot(slot).isEmpty()) {
				var remaining = handler.insertItem(slot, stack.copyWithCount(1), false);
				if (remaining.isEmpty()) {
					return true;
				}
			}
		}
		return false;
	}

	public static List<ItemStack> equippedStacks(LivingEntity entity) {
		if (isCuriosLoaded()) {
			return CuriosNativeCompat.equippedStacks(entity);
		}
		// Collects the handler's non-empty stacks in slot order.
		var handler = capabilityItemHandler(entity);
		List<ItemStack> stacks = new ArrayList<>();
		for (int slot = 0; slot < handler.getSlots(); slot++) {
			var stack = handler.getStackInSlot(slot);
			if (!stack.isEmpty()) {
				stacks.add(stack);
			}
		}
		return stacks;
	}

	public static void forEachAttributeModifier(
			LivingEntity entity,
			Holder<Attribute> attribute,
			Consumer<AttributeModifier> consumer) {
		// Without Curios there are no modifiers to report, so the consumer is never called.
		if (!isCuriosLoaded() || entity == null || attribute == null || consumer == null) {
			return;
		}
		CuriosNativeCompat.forEachAttributeModifier(entity, attribute, consumer);
	}

	public static CuriosMirror mirrorEquippedItems(LivingEntity source, LivingEntity target) {
		// Mirroring an entity onto itself, or with a null entity, is skipped.
		if (!isCuriosLoaded() || source == null || target == null || source == target) {
			return CuriosMirror.NONE;
		}
		return CuriosNativeCompat.mirrorEquippedItems(source, target);
	}

	public static void tickSelectedEquippedItems(LivingEntity entity, Set<ResourceLocation> curioTickItems, Set<ResourceLocation> inventoryTickItems) {
		if (!isCuriosLoaded() || entity == null) {
			return;
		}
		CuriosNativeCompat.tickSelectedEquippedItems(entity, curioTickItems, inventoryTickItems);
	}

	/**
	 * Curios 未導入時は CuriosNativeCompat を参照せず、空リストを返す。
	 */
	public static ListTag takeRecoveryInventory(LivingEntity entity) {
		return isCuriosLoaded() ? CuriosNativeCompat.takeRecoveryInventory(entity) : new ListTag();
	}

	public static void restoreRecoveryInventory(LivingEntity entity, ListTag inventory) {
		// A null or empty list leaves nothing to restore.
		if (!isCuriosLoaded() || inventory == null || inventory.isEmpty()) {
			return;
		}
		CuriosNativeCompat.restoreRecoveryInventory(entity, inventory);
	}

	/** slot ごとの Curios identifier / slot index 差分を吸収した SlotItemHandler を返す。 */
	public static SlotItemHandler slot(LivingEntity entity, IItemHandler handler, int slot, int x, int y) {
		// Wrapping the flat index as a fallback slot sends the native lookup down its flat-index
		// branch.
		return slot(entity, handler, CurioMenuSlot.fallback(slot), x, y);
	}

	public static SlotItemHandler slot(LivingEntity entity, IItemHandler handler, CurioMenuSlot menuSlot, int x, int y) {
		return slot(entity, handler, menuSlot, x, y, ALWAYS_ACTIVE);
	}

	/**
	 * active が false の間、slot は fallback でも無効扱いにする。
	 */
	public static SlotItemHandler slot(LivingEntity entity, IItemHandler handler, CurioMenuSlot menuSlot, int x, int y, BooleanSupplier active) {
		var slotActive = active == null ? ALWAYS_ACTIVE : active;
		if (isCuriosLoaded()) {
			// A blank identifier selects the lookup by flat index; otherwise the slot type and its
			// per-type index are used.
			var nativeSlot = menuSlot.identifier().isBlank()
					? CuriosNativeCompat.slot(entity, menuSlot.flatSlot(), x, y, slotActive)
					: CuriosNativeCompat.slot(entity, menuSlot.identifier(), menuSlot.slot(), x, y, slotActive);
			if (nativeSlot != null) {
				return nativeSlot;
			}
		}
		// The wrapper reports at least flatSlot + 1 slots. With flatSlot 5 on a 3-slot handler,
		// the menu sees a sixth slot that reads empty and rejects inserts.
		return new CurioSlot(new BoundsSafeItemHandler(handler, menuSlot.flatSlot() + 1), menuSlot.flatSlot(), x, y, slotActive);
	}

	public static SlotItemHandler menuMirrorSlot(
			LivingEntity entity,
			IItemHandler handler,
			int mirrorSlot,
			CurioMenuSlot menuSlot,
			int x,
			int y,
			BooleanSupplier active) {
		var slotActive = active == null ? ALWAYS_ACTIVE : active;
		// Storage uses mirrorSlot, while menuSlot serves only to choose the background.
		var slot = new CurioSlot(new BoundsSafeItemHandler(handler, mirrorSlot + 1), mirrorSlot, x, y, slotActive);
		// A background is applied only when the slot type is named.
		if (isCuriosLoaded() && entity != null && menuSlot != null && !menuSlot.identifier().isBlank()) {
			CuriosNativeCompat.applySlotBackground(entity, menuSlot.identifier(), slot);
		}
		return slot;
	}

	private static boolean isCuriosLoaded() {
		// Not cached, so every entry point checks again.
		return ModList.get().isLoaded("curios");
	}

	/**
	 * Pads the reported slot count so menu indexes exist, but checks each access against the
	 * delegate's real size. Out-of-range slots read empty, return inserted stacks untouched, have
	 * limit 0 and accept nothing.
	 */
	private static final class BoundsSafeItemHandler implements IItemHandler {
		private final IItemHandler delegate;
		private final int minimumSlots;

		private BoundsSafeItemHandler(IItemHandler delegate, int minimumSlots) {
			this.delegate = delegate == null ? EmptyItemHandler.INSTANCE : delegate;
			// A negative minimum is clamped to 0, and a null delegate becomes the empty handler.
			this.minimumSlots = Math.max(0, minimumSlots);
		}

		@Override
		public int getSlots() {
			return Math.max(this.minimumSlots, this.delegate.getSlots());
		}

		@Override
		public ItemStack getStackInSlot(int slot) {
			return this.isValid(slot) ? this.delegate.getStackInSlot(slot) : ItemStack.EMPTY;
		}

		@Override
		public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
			return this.isValid(slot) ? this.delegate.insertItem(slot, stack, simulate) : stack;
		}

		@Override
		public ItemStack extractItem(int slot, int amount, boolean simulate) {
			return this.isValid(slot) ? this.delegate.extractItem(slot, amount, simulate) : ItemStack.EMPTY;
		}

		@Override
		public int getSlotLimit(int slot) {
			return this.isValid(slot) ? this.delegate.getSlotLimit(slot) : 0;
		}

		@Override
		public boolean isItemValid(int slot, ItemStack stack) {
			return this.isValid(slot) && this.delegate.isItemValid(slot, stack);
		}

		private boolean isValid(int slot) {
			// Compares against the delegate's size, not getSlots(), which may be larger.
			return slot >= 0 && slot < this.delegate.getSlots();
		}
	}

	/**
	 * Menu slot limited to one item, and active only while both the supplier and the base slot say
	 * so.
	 */
	private static final class CurioSlot extends SlotItemHandler {
		private final BooleanSupplier active;

		private CurioSlot(IItemHandler itemHandler, int index, int xPosition, int yPosition, BooleanSupplier active) {
			super(itemHandler, index, xPosition, yPosition);
			this.active = active;
		}

		@Override
		public boolean isActive() {
			return this.active.getAsBoolean() && super.isActive();
		}

		public boolean mayPlace(ItemStack stack) {
			// Empty stacks are never placeable, and validity is decided by the handler at this
			// slot's index.
			return !stack.isEmpty() && this.getItemHandler().isItemValid(this.index, stack);
		}

		public int getMaxStackSize() {
			return 1;
		}

		public int getMaxStackSize(ItemStack stack) {
			return 1;
		}

		public void set(ItemStack stack) {
			// Writes go through insert and extract, because IItemHandler offers no direct setter.
			this.replaceStack(stack);
		}

		public void initialize(ItemStack stack) {
			this.replaceStack(stack);
		}

		/** 差分だけ insert / extract し、入れ替えに失敗した場合は元の stack を戻す。 */
		private void replaceStack(ItemStack stack) {
			ItemStack current = this.getItem().copy();
			ItemStack target = stack.copy();
			// Caps the target at one item, so a stack of 16 becomes 1.
			if (!target.isEmpty() && target.getCount() > this.getMaxStackSize(target)) {
				target.setCount(this.getMaxStackSize(target));
			}

			// An empty target clears the slot by extracting the whole current count.
			if (target.isEmpty()) {
				this.extractCurrent(current.getCount());
				this.setChanged();
				return;
			}

			if (current.isEmpty()) {
				this.getItemHandler().insertItem(this.index, target, false);
				this.setChanged();
				return;
			}

			// For the same item, only the difference moves. With current 1 and target 1 nothing
			// moves, yet setChanged still runs.
			if (ItemStack.isSameItemSameComponents(current, target)) {
				int difference = target.getCount() - current.getCount();
				if (difference > 0) {
					this.getItemHandler().insertItem(this.index, target.copyWithCount(difference), false);
				} else if (difference < 0) {
					this.extractCurrent(-difference);
				}
				this.setChanged();
				return;
			}

			// For a different item, a full extraction is simulated first. If the handler would not
			// release everything, the slot is left as it was and setChanged is skipped.
			ItemStack simulatedExtract = this.getItemHandler().extractItem(this.index, current.getCount(), true);
			if (simulatedExtract.getCount() != current.getCount()) {
				return;
			}
			ItemStack extracted = this.getItemHandler().extractItem(this.index, current.getCount(), false);
			ItemStack remaining = this.getItemHandler().insertItem(this.index, target, false);
			// On a partial rejection, the part that went in (target count minus remainder) is
			// taken back out and the old stack reinserted. With target 1 and remainder 1, nothing
			// is taken out.
			if (!remaining.isEmpty()) {
				this.extractCurrent(target.getCount() - remaining.getCount());
				this.getItemHandler().insertItem(this.index, extracted, false);
				return;
			}
			this.setChanged();
		}

		private void extractCurrent(int amount) {
			// Ignores zero or negative amounts, which rollback produces when nothing was inserted.
			if (amount > 0) {
				this.getItemHandler().extractItem(this.index, amount, false);
			}
		}
	}
}
