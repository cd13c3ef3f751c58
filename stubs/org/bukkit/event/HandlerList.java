// Stand-in for the Bukkit API: the listeners that events are handed to, which the server keeps.
package org.bukkit.event;

import org.bukkit.Bukkit;

public class HandlerList {
	public static void unregisterAll(Listener listener) {
		Bukkit.getServer().unregisterAll(listener);
	}
}
