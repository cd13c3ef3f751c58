// Stand-in for the Bukkit API: a shift-click on a slot of the screen the player has open, or of the player's inventory.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;

public class InventoryClickEvent {
	final Inventory top;
	final Inventory inventory;
	final int slot;
	boolean cancelled;

	public InventoryClickEvent(Inventory top, Inventory inventory, int slot) {
		this.top = top;
		this.inventory = inventory;
		this.slot = slot;
	}

	public Inventory getInventory() {
		return top;
	}

	public Inventory getClickedInventory() {
		return inventory;
	}

	public int getRawSlot() {
		return slot;
	}

	//the stand-in's clicks move the stack to the other inventory, as a shift-click does
	public boolean isShiftClick() {
		return true;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
