// Stand-in for Minecraft's net.minecraft.world.item.alchemy.PotionContents, written from the mod's calls; not the game's code.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record PotionContents(Optional<Holder<Potion>> potion, Optional<Integer> customColor, List<MobEffectInstance> customEffects) {
    public static final PotionContents EMPTY = new PotionContents(Optional.empty(), Optional.empty(), List.of());

    public PotionContents(Holder<Potion> potion) { this(Optional.of(potion), Optional.empty(), List.of()); }

    public static ItemStack createItemStack(Item item, Holder<Potion> potion) {
        ItemStack s = new ItemStack(item);
        s.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
        return s;
    }

    public Iterable<MobEffectInstance> getAllEffects() {
        List<MobEffectInstance> l = new ArrayList<>();
        potion.ifPresent(p -> l.addAll(p.value().getEffects()));
        l.addAll(customEffects);
        return l;
    }
    public void forEachEffect(Consumer<MobEffectInstance> f) { for (MobEffectInstance e : getAllEffects()) f.accept(new MobEffectInstance(e)); }
    public boolean is(Holder<Potion> p) { return potion.isPresent() && (potion.get() == p || potion.get().value() == p.value()); }
}
