// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer, written from the mod's calls; not the game's code.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import javax.annotation.Nullable;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// Stand-in: the client's copy of a server player; with a mirror set, equipment, inventory and health read through to it
// and standinSync() copies its id, position and rotation.
public class LocalPlayer extends AbstractClientPlayer {
    @Nullable private final Player mirror;

    public LocalPlayer(ClientLevel level, GameProfile profile, @Nullable Player mirror) {
        super(level, profile);
        this.mirror = mirror;
        if (mirror != null) { setId(mirror.getId()); standinSync(); }
    }
    @Nullable public Player standinMirror() { return mirror; }
    public void standinSync() {
        if (mirror == null) return;
        setPos(mirror.getX(), mirror.getY(), mirror.getZ());
        setYRot(mirror.getYRot()); setXRot(mirror.getXRot());
        setDeltaMovement(mirror.getDeltaMovement());
        tickCount = mirror.tickCount;
    }
    @Override public ItemStack getItemBySlot(EquipmentSlot slot) { return mirror != null ? mirror.getItemBySlot(slot) : super.getItemBySlot(slot); }
    @Override public Inventory getInventory() { return mirror != null ? mirror.getInventory() : super.getInventory(); }
    @Override public float getHealth() { return mirror != null ? mirror.getHealth() : super.getHealth(); }
}
