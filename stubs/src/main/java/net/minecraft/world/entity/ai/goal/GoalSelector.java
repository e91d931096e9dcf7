// Stand-in for Minecraft's GoalSelector: goals by priority and flags.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Lacks Minecraft's disabled flags and uninterruptible goals, so a higher-priority goal can always
 * take a flag that a lower-priority running goal holds.
 */
public class GoalSelector {
    private final Map<Goal, Integer> priorities = new LinkedHashMap<>();
    private final Set<Goal> running = new HashSet<>();
    private final Map<Goal.Flag, Goal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        this.priorities.put(goal, priority);
    }

    // Flags held by lower-priority goals may be taken over.
    private boolean canTakeFlags(Goal goal) {
        for (Goal.Flag flag : goal.getFlags()) {
            Goal holder = this.lockedFlags.get(flag);
            if (holder != null && this.priorities.get(holder) <= this.priorities.get(goal)) {
                return false;
            }
        }
        return true;
    }

    private void stop(Goal goal) {
        if (this.running.remove(goal)) {
            goal.stop();
        }
    }

    public void tick() {
        for (Goal goal : this.priorities.keySet()) {
            if (this.running.contains(goal) && !goal.canContinueToUse()) {
                this.stop(goal);
            }
        }
        this.lockedFlags.values().retainAll(this.running);
        for (Goal goal : this.priorities.keySet()) {
            if (!this.running.contains(goal) && this.canTakeFlags(goal) && goal.canUse()) {
                for (Goal.Flag flag : goal.getFlags()) {
                    Goal holder = this.lockedFlags.put(flag, goal);
                    if (holder != null) {
                        this.stop(holder);
                    }
                }
                this.running.add(goal);
                goal.start();
            }
        }
        this.tickRunningGoals(true);
    }

    public void tickRunningGoals(boolean tickAll) {
        for (Goal goal : this.priorities.keySet()) {
            if (this.running.contains(goal) && (tickAll || goal.requiresUpdateEveryTick())) {
                goal.tick();
            }
        }
    }
}
