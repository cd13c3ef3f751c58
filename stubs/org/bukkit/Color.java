// Stand-in for the Bukkit API: a colour, read from config.yml by getColor.
package org.bukkit;

public record Color(int red, int green, int blue) {}
