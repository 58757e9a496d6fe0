// Stand-in for the Wither Storm mod's storm and its parts, written from this mod's calls to them: a plain hostile
// mob. Not the Wither Storm mod's code.
package witherstormmod;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class WitherStorm extends Monster {
    public WitherStorm(EntityType<? extends WitherStorm> type, Level level) { super(type, level); }
}
