// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.TargetGoal, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.ai.goal.target;

import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    @Nullable protected LivingEntity targetMob;
    protected int unseenMemoryTicks = 60;
    private int unseenTicks;

    public TargetGoal(Mob mob, boolean mustSee) { this(mob, mustSee, false); }
    /**
     * mustReach is ignored here; in the game it makes canAttack also require that a path can reach
     * the target.
     */
    public TargetGoal(Mob mob, boolean mustSee, boolean mustReach) { this.mob = mob; this.mustSee = mustSee; }

    @Override
    public boolean canContinueToUse() {
        LivingEntity t = mob.getTarget();
        if (t == null) t = targetMob;
        if (t == null || !t.isAlive() || t == mob) return false;
        if (t instanceof Player p && (p.isCreative() || p.isSpectator())) return false;
        double d = getFollowDistance();
        if (mob.distanceToSqr(t) > d * d) return false;
        if (mustSee) {
            if (mob.getSensing().hasLineOfSight(t)) unseenTicks = 0;
            else if (++unseenTicks > unseenMemoryTicks) return false;
        }
        mob.setTarget(t);
        return true;
    }

    protected double getFollowDistance() { return mob.getAttributeValue(Attributes.FOLLOW_RANGE); }
    protected AABB getTargetSearchArea(double d) { return mob.getBoundingBox().inflate(d, 4.0, d); }

    protected boolean canAttack(@Nullable LivingEntity t) {
        if (t == null || t == mob || !t.isAlive()) return false;
        if (t instanceof Player p && (p.isCreative() || p.isSpectator())) return false;
        return !mustSee || mob.getSensing().hasLineOfSight(t);
    }

    @Override public void start() { unseenTicks = 0; }
    @Override public void stop() { mob.setTarget(null); targetMob = null; }
}
