// Stand-in for Guard Villagers' guard mob, written from this mod's calls to it: a plain pathfinding mob with hands
// and armour slots (the game's Mob has them) and the attributes a guard is armed and fought with. Its arms, upgrades
// and goals are given by this mod. Not Guard Villagers' code.
package guardvillagers;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Guard extends PathfinderMob {
    public Guard(EntityType<? extends Guard> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 20).add(Attributes.MOVEMENT_SPEED, 0.5)
                .add(Attributes.ATTACK_DAMAGE, 1).add(Attributes.ARMOR, 0).add(Attributes.FOLLOW_RANGE, 20);
    }
}
