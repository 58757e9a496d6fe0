// Stand-in for Minecraft's net.minecraft.world.item.ItemStack, written from the mod's calls; not the game's code.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    @Nullable private final Item item;
    private int count;
    private int damage;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(@Nullable ItemLike like, int count) {
        this.item = like == null ? null : like.asItem();
        this.count = count;
        this.components = item == null ? new HashMap<>() : new HashMap<>(item.defaults);
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public Holder<Item> getItemHolder() { return getItem().builtInRegistryHolder(); }
    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int c) { count = c; }
    public void grow(int n) { count += n; }
    public void shrink(int n) { count -= n; }
    public void consume(int n, @Nullable LivingEntity entity) { if (!(entity instanceof Player p) || !p.getAbilities().instabuild) shrink(n); }
    public ItemStack split(int n) {
        int take = Math.min(n, getCount());
        ItemStack out = copyWithCount(take);
        shrink(take);
        return out;
    }
    public ItemStack copy() { return copyWithCount(count); }
    public ItemStack copyWithCount(int c) {
        if (isEmpty()) return EMPTY;
        ItemStack s = new ItemStack(item, c);
        s.damage = damage;
        s.components.clear();
        s.components.putAll(components);
        return s;
    }
    public ItemStack copyAndClear() { ItemStack s = copy(); setCount(0); return s; }

    public boolean is(Item i) { return getItem() == i; }
    public boolean is(TagKey<Item> tag) { return tag.contains(getItemHolder()); }
    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) return a.isEmpty() && b.isEmpty();
        return a.getItem() == b.getItem() && a.damage == b.damage && a.components.equals(b.components);
    }
    public static boolean matches(ItemStack a, ItemStack b) { return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b); }

    @SuppressWarnings("unchecked")
    @Nullable public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }
    public <T> T getOrDefault(DataComponentType<? extends T> type, T def) { T v = get(type); return v == null ? def : v; }
    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }
    @SuppressWarnings("unchecked")
    @Nullable public <T> T set(DataComponentType<? super T> type, @Nullable T value) { return (T) (value == null ? components.remove(type) : components.put(type, value)); }
    public <T> T update(DataComponentType<T> type, T def, UnaryOperator<T> f) { T v = f.apply(getOrDefault(type, def)); set(type, v); return v; }


    public int getMaxStackSize() { return isEmpty() ? 64 : item.getMaxStackSize(this); }
    /**
     * Every damageable item counts as unstackable here, even with no damage taken; the game's
     * version only rules out damageable stacks that already carry damage.
     */
    public boolean isStackable() { return getMaxStackSize() > 1 && !isDamageableItem(); }
    public int getMaxDamage() { return isEmpty() ? 0 : item.getMaxDamage(this); }
    public boolean isDamageableItem() { return getMaxDamage() > 0; }
    /**
     * Returns the raw field with no clamping, unlike the game, which clamps damage to between 0
     * and the maximum damage.
     */
    public int getDamageValue() { return damage; }
    /**
     * Adds the amount exactly as given, with no Unbreaking reduction and no server-side check; the
     * game scales the amount through enchantments and only damages items on the server.
     */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (!isDamageableItem() || entity instanceof Player p && p.getAbilities().instabuild) return;
        damage += amount;
        if (damage >= getMaxDamage()) { Item was = getItem(); shrink(1); damage = 0; entity.onEquippedItemBroken(was, slot); }
    }

    public ItemEnchantments getEnchantments() { return getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY); }
    public boolean isEnchanted() { return !getEnchantments().isEmpty(); }
    public void enchant(Holder<Enchantment> ench, int level) {
        ItemEnchantments.Mutable m = new ItemEnchantments.Mutable(getEnchantments());
        m.upgrade(ench, level);
        set(DataComponents.ENCHANTMENTS, m.toImmutable());
    }
    public ItemAttributeModifiers getAttributeModifiers() { return getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, getItem().getDefaultAttributeModifiers(this)); }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return getItem().use(level, player, hand); }
    public InteractionResult useOn(UseOnContext ctx) { return getItem().useOn(ctx); }
    public ItemStack finishUsingItem(Level level, LivingEntity entity) { return getItem().finishUsingItem(this, level, entity); }
    public void releaseUsing(Level level, LivingEntity entity, int timeLeft) { getItem().releaseUsing(this, level, entity, timeLeft); }
    public void onUseTick(Level level, LivingEntity entity, int remaining) { getItem().onUseTick(level, entity, this, remaining); }
    public int getUseDuration(LivingEntity entity) { return getItem().getUseDuration(this, entity); }
    public boolean hurtEnemy(LivingEntity target, LivingEntity attacker) { return getItem().hurtEnemy(this, target, attacker); }
    public void postHurtEnemy(LivingEntity target, LivingEntity attacker) { getItem().postHurtEnemy(this, target, attacker); }
    public void mineBlock(Level level, BlockState state, BlockPos pos, Player player) { getItem().mineBlock(this, level, state, pos, player); }
    public float getDestroySpeed(BlockState state) { return getItem().getDestroySpeed(this, state); }
    public boolean isCorrectToolForDrops(BlockState state) { return getItem().isCorrectToolForDrops(this, state); }
    public InteractionResult interactLivingEntity(Player player, LivingEntity target, InteractionHand hand) { return getItem().interactLivingEntity(this, player, target, hand); }
    public void inventoryTick(Level level, Entity entity, int slot, boolean selected) { if (!isEmpty()) getItem().inventoryTick(this, level, entity, slot, selected); }

    public Tag save(HolderLookup.Provider registries) { return save(registries, new CompoundTag()); }
    /**
     * Ignores the registries and writes only damage, custom data, the custom name as plain text
     * and enchantments, each under its own top-level key. The game's codec writes every changed
     * component under one components compound, so tags from the two do not load into each other.
     * An empty stack is written here as air with count 0, while the game refuses to encode an
     * empty stack.
     */
    public Tag save(HolderLookup.Provider registries, Tag into) {
        CompoundTag t = (CompoundTag) into;
        t.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
        t.putInt("count", getCount());
        if (damage > 0) t.putInt("damage", damage);
        CustomData cd = get(DataComponents.CUSTOM_DATA);
        if (cd != null) t.put("custom_data", cd.copyTag());
        Component name = get(DataComponents.CUSTOM_NAME);
        if (name != null) t.putString("custom_name", name.getString());
        ItemEnchantments ench = get(DataComponents.ENCHANTMENTS);
        if (ench != null && !ench.isEmpty()) t.put("enchantments", ench.saveTag());
        return t;
    }
    public Tag saveOptional(HolderLookup.Provider registries) { return isEmpty() ? new CompoundTag() : save(registries); }
    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        if (!(tag instanceof CompoundTag t) || !t.contains("id")) return Optional.empty();
        ResourceLocation id = ResourceLocation.tryParse(t.getString("id"));
        Item item = id == null ? null : BuiltInRegistries.ITEM.get(id);
        if (item == null || item == Items.AIR) return Optional.empty();
        ItemStack s = new ItemStack(item, t.contains("count") ? t.getInt("count") : 1);
        s.damage = t.getInt("damage");
        if (t.contains("custom_data")) s.set(DataComponents.CUSTOM_DATA, CustomData.of(t.getCompound("custom_data")));
        if (t.contains("custom_name")) s.set(DataComponents.CUSTOM_NAME, Component.literal(t.getString("custom_name")));
        if (t.contains("enchantments")) s.set(DataComponents.ENCHANTMENTS, ItemEnchantments.loadTag(t.getCompound("enchantments")));
        return Optional.of(s);
    }
    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY);
    }

    @Override public String toString() { return getCount() + " " + getItem(); }
}
