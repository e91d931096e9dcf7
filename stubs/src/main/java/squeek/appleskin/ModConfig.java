// Stand-in for AppleSkin's ModConfig: the two HUD toggles the servant food bar follows.
package squeek.appleskin;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ModConfig {
    public static final AtomicBoolean SHOW_FOOD_EXHAUSTION_UNDERLAY = new AtomicBoolean(true);
    public static final AtomicBoolean SHOW_SATURATION_OVERLAY = new AtomicBoolean(true);
}
