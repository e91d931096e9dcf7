// Stand-in for Relics' LeatherBeltItem: only the experience handler the servant bridge calls by name (its effect is plain).
package it.hurts.sskirillss.relics.items.relics.belt;

import it.hurts.sskirillss.relics.api.events.leveling.ExperienceAddEvent;

public class LeatherBeltItem {
    public static void onExperienceAdded(ExperienceAddEvent event) {
    }
}
