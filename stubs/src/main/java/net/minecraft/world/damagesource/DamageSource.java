// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource, written from the mod's calls; not the game's code.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable private final Entity direct, causing;
    public DamageSource(Holder<DamageType> type, @Nullable Entity direct, @Nullable Entity causing) { this.type = type; this.direct = direct; this.causing = causing; }
    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) { this(type, entity, entity); }
    public DamageSource(Holder<DamageType> type) { this(type, null, null); }
    @Nullable public Entity getEntity() { return causing; }
    @Nullable public Entity getDirectEntity() { return direct; }
    public boolean is(ResourceKey<DamageType> key) { return type.is(key); }
    public boolean is(TagKey<DamageType> tag) { return type.is(tag); }
    public String getMsgId() { return type.value().msgId(); }
    @Override public String toString() { return "DamageSource (" + getMsgId() + ")"; }
}
