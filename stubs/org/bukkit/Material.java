// Stand-in for the Bukkit API: the materials that config.yml and the loot here use.
package org.bukkit;

public enum Material {
	AIR, APPLE, DIAMOND, EMERALD, GOLD_INGOT, IRON_INGOT, GRAY_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE, YELLOW_STAINED_GLASS_PANE
}
