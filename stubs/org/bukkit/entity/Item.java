// Stand-in for the Bukkit API: a dropped item; the plugin only names it.
package org.bukkit.entity;

public interface Item extends Entity {}
