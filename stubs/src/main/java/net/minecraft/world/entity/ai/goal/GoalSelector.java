// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.GoalSelector, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

public class GoalSelector {
    private static final WrappedGoal NO_GOAL = new WrappedGoal(Integer.MAX_VALUE, new Goal() {
        @Override public boolean canUse() { return false; }
    }) { @Override public boolean isRunning() { return false; } };

    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    /**
     * Nothing in this stub ever adds to this set, so no flag is ever disabled, unlike the game's
     * GoalSelector, whose disableControlFlag lets a mob switch off goals holding a given flag.
     */
    private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);

    public GoalSelector() {}

    public void addGoal(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }

    public void removeAllGoals(Predicate<Goal> filter) {
        for (WrappedGoal w : new ArrayList<>(availableGoals)) {
            if (filter.test(w.getGoal())) { if (w.isRunning()) w.stop(); availableGoals.remove(w); }
        }
        lockedFlags.values().removeIf(w -> !availableGoals.contains(w));
    }

    public void removeGoal(Goal goal) { removeAllGoals(g -> g == goal); }

    private static boolean usesDisabled(WrappedGoal w, EnumSet<Goal.Flag> disabled) {
        for (Goal.Flag f : w.getFlags()) if (disabled.contains(f)) return true;
        return false;
    }

    private boolean flagsFree(WrappedGoal w) {
        for (Goal.Flag f : w.getFlags()) if (!lockedFlags.getOrDefault(f, NO_GOAL).canBeReplacedBy(w)) return false;
        return true;
    }

    // One full update as the game does: stop what may not continue, start what may (by priority and flags), tick.
    public void tick() {
        for (WrappedGoal w : new ArrayList<>(availableGoals)) {
            if (w.isRunning() && (usesDisabled(w, disabledFlags) || !w.canContinueToUse())) w.stop();
        }
        lockedFlags.entrySet().removeIf(e -> !e.getValue().isRunning());
        List<WrappedGoal> sorted = new ArrayList<>(availableGoals);
        sorted.sort(Comparator.comparingInt(WrappedGoal::getPriority));
        for (WrappedGoal w : sorted) {
            if (w.isRunning() || usesDisabled(w, disabledFlags) || !flagsFree(w) || !availableGoals.contains(w) || !w.canUse()) continue;
            for (Goal.Flag f : w.getFlags()) {
                WrappedGoal old = lockedFlags.getOrDefault(f, NO_GOAL);
                old.stop();
                lockedFlags.put(f, w);
            }
            w.start();
        }
        tickRunningGoals(true);
    }

    public void tickRunningGoals(boolean all) {
        for (WrappedGoal w : new ArrayList<>(availableGoals)) {
            if (w.isRunning() && (all || w.requiresUpdateEveryTick())) w.tick();
        }
    }

    public Set<WrappedGoal> getAvailableGoals() { return availableGoals; }
}
