// Stand-in for the Bukkit API: something in the world.
package org.bukkit.entity;

public interface Entity {}
