// Stand-in for the Bukkit API: a screen or a player's inventory, holding its own copies of the stacks put in it.
package org.bukkit.inventory;

public class Inventory {
	public final String title;
	final ItemStack[] items;

	public Inventory(int size, String title) {
		items = new ItemStack[size];
		this.title = title;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item == null ? null : new ItemStack(item);
	}

	public void setContents(ItemStack[] contents) {
		for (int i = 0; i < items.length; i++)
			setItem(i, i < contents.length ? contents[i] : null);
	}

	//the first slot holding nothing, or -1
	public int firstEmpty() {
		for (int i = 0; i < items.length; i++)
			if (items[i] == null)
				return i;
		return -1;
	}

	//each stack goes into the first empty slot; an empty stack gives nothing
	public void addItem(ItemStack... add) {
		for (ItemStack item : add) {
			int slot = firstEmpty();
			// Like stacks are never merged; Bukkit merges them and returns what does not fit.
			if (item.getAmount() > 0 && slot >= 0) {
				setItem(slot, item);
				System.out.println("given: " + item);
			}
		}
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(title + ":");
		for (int i = 0; i < items.length; i++)
			if (items[i] != null)
				text.append(" " + i + "=" + items[i]);
		return text.toString();
	}
}
