// Stand-in for the Bukkit API: a note, written as its tone, sharp sign and octave.
package org.bukkit;

public class Note {
	public enum Tone {
		A, B, C, D, E, F, G
	}

	final String name;

	Note(int octave, Tone tone, String sign) {
		name = tone + sign + octave;
	}

	/**
	 * There is no octave check, unlike Bukkit, which throws outside 0 to 2.
	 */
	public static Note natural(int octave, Tone tone) {
		return new Note(octave, tone, "");
	}

	public static Note sharp(int octave, Tone tone) {
		return new Note(octave, tone, "#");
	}

	@Override
	public String toString() {
		return name;
	}
}
