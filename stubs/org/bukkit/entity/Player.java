// Stand-in for the Bukkit API: the one player, standing still; what reaches the player prints a line.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Instrument;
import org.bukkit.Location;
import org.bukkit.Note;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

public class Player implements CommandSender, Entity {
	/**
	 * Every player starts as op, unlike Bukkit, where op status comes from the server's operator
	 * list.
	 */
	boolean op = true;
	Inventory open;
	final Inventory inventory = new Inventory(36, "inventory");

	public void sendMessage(String message) {
		System.out.println(message);
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	//closes the screen the player had open first
	public void openInventory(Inventory inventory) {
		closeInventory();
		open = inventory;
		System.out.println("screen: " + inventory.title);
	}

	public Inventory getOpenInventory() {
		return open;
	}

	public void closeInventory() {
		if (open != null) {
			Inventory closed = open;
			open = null;
			Bukkit.getServer().callEvent(new InventoryCloseEvent(closed, this));
		}
	}

	public Inventory getInventory() {
		return inventory;
	}

	/**
	 * A fixed spot, unlike Bukkit, where the location follows the player.
	 */
	public Location getLocation() {
		return new Location(0, 64, 0);
	}

	public Server getWorld() {
		return Bukkit.getServer();
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		System.out.println("sound: " + sound);
	}

	public void playNote(Location location, Instrument instrument, Note note) {
		System.out.println("note: " + instrument + " " + note);
	}

	//no other entity is in this world
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		return new ArrayList<>();
	}
}
