// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.player;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

// Slots 0-35 main (0-8 hotbar), 36-39 armor (feet..head), 40 offhand.
public class Inventory implements Container {
    public static final int SLOT_OFFHAND = 40;
    public final List<ItemStack> items = filled(36), armor = filled(4), offhand = filled(1);
    private final List<List<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;

    public Inventory(Player player) { this.player = player; }
    private static List<ItemStack> filled(int n) { return new ArrayList<>(Collections.nCopies(n, ItemStack.EMPTY)); }
    public static boolean isHotbarSlot(int i) { return i >= 0 && i < 9; }

    public ItemStack getSelected() { return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY; }
    @Override public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }
    private List<ItemStack> listFor(int[] slot) {
        for (List<ItemStack> l : compartments) { if (slot[0] < l.size()) return l; slot[0] -= l.size(); }
        return null;
    }
    @Override public ItemStack getItem(int slot) { int[] s = {slot}; List<ItemStack> l = listFor(s); return l == null ? ItemStack.EMPTY : l.get(s[0]); }
    @Override public void setItem(int slot, ItemStack stack) { int[] s = {slot}; List<ItemStack> l = listFor(s); if (l != null) l.set(s[0], stack); }
    @Override public ItemStack removeItem(int slot, int amount) {
        ItemStack st = getItem(slot);
        if (st.isEmpty() || amount <= 0) return ItemStack.EMPTY;
        ItemStack out = st.split(amount);
        if (st.isEmpty()) setItem(slot, ItemStack.EMPTY);
        return out;
    }
    @Override public void clearContent() { for (List<ItemStack> l : compartments) Collections.fill(l, ItemStack.EMPTY); }

    public int getFreeSlot() { for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i; return -1; }
    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceForItem(getSelected(), stack)) return selected;
        if (hasRemainingSpaceForItem(offhand.get(0), stack)) return SLOT_OFFHAND;
        for (int i = 0; i < items.size(); i++) if (hasRemainingSpaceForItem(items.get(i), stack)) return i;
        return -1;
    }
    private boolean hasRemainingSpaceForItem(ItemStack have, ItemStack add) {
        return !have.isEmpty() && ItemStack.isSameItemSameComponents(have, add) && have.isStackable() && have.getCount() < Math.min(have.getMaxStackSize(), getMaxStackSize());
    }

    // Merges into matching stacks first, then free slots; shrinks the given stack by what fitted.
    public boolean add(ItemStack stack) { return add(-1, stack); }
    public boolean add(int slot, ItemStack stack) {
        if (stack.isEmpty()) return false;
        // An occupied slot refuses the stack here; Minecraft merges into a matching stack in the
        // given slot.
        if (slot >= 0) { if (!getItem(slot).isEmpty()) return false; setItem(slot, stack.copyAndClear()); return true; }
        if (!stack.isStackable()) {
            int free = getFreeSlot();
            if (free < 0) return false;
            items.set(free, stack.copyAndClear());
            return true;
        }
        int before;
        do {
            before = stack.getCount();
            int target = getSlotWithRemainingSpace(stack);
            if (target < 0) target = getFreeSlot();
            if (target < 0) break;
            ItemStack have = getItem(target);
            if (have.isEmpty()) { setItem(target, stack.copyWithCount(0)); have = getItem(target); }
            int move = Math.min(stack.getCount(), Math.min(stack.getMaxStackSize(), getMaxStackSize()) - have.getCount());
            have.grow(move);
            stack.shrink(move);
        } while (!stack.isEmpty() && stack.getCount() < before);
        // True only if the whole stack fitted; Minecraft returns true when any part was added, and
        // in creative discards the rest.
        return stack.isEmpty();
    }

    public void dropAll() {
        for (List<ItemStack> l : compartments) for (int i = 0; i < l.size(); i++) { ItemStack s = l.get(i); if (!s.isEmpty()) { player.drop(s, true, false); l.set(i, ItemStack.EMPTY); } }
    }
    public void tick() {
        for (List<ItemStack> l : compartments) for (int i = 0; i < l.size(); i++) { ItemStack s = l.get(i); if (!s.isEmpty()) s.inventoryTick(player.level(), player, i, selected == i); }
    }

    public ListTag save(ListTag list) {
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack s = getItem(i);
            if (s.isEmpty()) continue;
            int slot = i < 36 ? i : i < 40 ? 100 + i - 36 : 150;
            CompoundTag t = new CompoundTag();
            t.putByte("Slot", (byte) slot);
            list.add(s.save(RegistryAccess.STANDIN, t));
        }
        return list;
    }
    public void load(ListTag list) {
        clearContent();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            int slot = t.getByte("Slot") & 255;
            ItemStack s = ItemStack.parse(RegistryAccess.STANDIN, t).orElse(ItemStack.EMPTY);
            if (slot < 36) items.set(slot, s); else if (slot >= 100 && slot < 104) armor.set(slot - 100, s); else if (slot == 150) offhand.set(0, s);
        }
    }
}
