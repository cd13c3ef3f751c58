// Stand-in for the Bukkit API: the note block instruments that config.yml names.
package org.bukkit;

public enum Instrument {
	PIANO, BELL
}
