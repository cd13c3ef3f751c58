// Stand-in for the Bukkit API: a firework effect, which is its own builder here.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public class FireworkEffect {
	boolean flicker, trail;
	final List<Color> colors = new ArrayList<>(), fades = new ArrayList<>();

	public static FireworkEffect builder() {
		return new FireworkEffect();
	}

	public FireworkEffect flicker(boolean flicker) {
		this.flicker = flicker;
		return this;
	}

	public FireworkEffect trail(boolean trail) {
		this.trail = trail;
		return this;
	}

	public FireworkEffect withColor(Color color) {
		colors.add(color);
		return this;
	}

	public FireworkEffect withFade(Color color) {
		fades.add(color);
		return this;
	}

	/**
	 * Returns the same object, unlike Bukkit, whose Builder.build makes a separate effect.
	 */
	public FireworkEffect build() {
		return this;
	}

	@Override
	public String toString() {
		return "colors " + colors + " fade " + fades + (flicker ? " flicker" : "") + (trail ? " trail" : "");
	}
}
