/*
 * Shows a won item to a player in a 27-slot chest view with a timed reveal animation, and hands
 * the item over when the view closes. The constructor registers the instance as a listener, fills
 * the view with background items, opens it and schedules each animation step with delays derived
 * from win.delay. The click handler blocks every slot but the centre, which can be clicked only
 * once the prize sits there. The close handler gives the item unless it was taken, then
 * unregisters. Tasks and handlers share inv, InItem and takenItem.
 */
package evvofen.crateplugin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.FireworkEffect;
import org.bukkit.Instrument;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Note;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class Winnings implements Listener{

	Inventory inv;
	/**
	 * Set by the click handler when the prize is taken out of slot 13, so the close handler does
	 * not hand it over a second time.
	 */
	boolean takenItem = false;
	/**
	 * Looked up by name during field initialization, so it is ready before the constructor body
	 * registers events and schedules tasks with it.
	 */
	Plugin plugin = Bukkit.getServer().getPluginManager().getPlugin("EvvofenCrates");
	ItemStack InItem;
	public Winnings(Player player, ItemStack inItem) {
		InItem = inItem;
		Bukkit.getPluginManager().registerEvents(this, plugin);
		inv = Bukkit.createInventory(null, 27, "Crate Winnings!");
		//Fill it background color, exept one
		for(int slot=0;slot<inv.getSize();slot++) {
			// Slot 13 is the centre of the three-row grid; it stays empty until the reveal task
			// puts the prize there.
			if(slot==13) {
				continue;
			}
			inv.setItem(slot, createGuiItem(Material.valueOf(plugin.getConfig().getString("win.background-item")), " "));
		}	
		//Start delayed animation
		player.openInventory(inv);
		// The eight frames walk clockwise round slot 13 (3, 4, 5, 14, 23, 22, 21, 12), one
		// win.delay apart, playing an ascending E major scale. With win.delay 5 they fire at ticks
		// 0, 5, ... 35.
		delayedAnimate(3, plugin.getConfig().getInt("win.delay")*0,player, Note.natural(0, Note.Tone.E));
		delayedAnimate(4, plugin.getConfig().getInt("win.delay")*1,player, Note.sharp(1, Note.Tone.F));
		delayedAnimate(5, plugin.getConfig().getInt("win.delay")*2,player, Note.sharp(1, Note.Tone.G));
		delayedAnimate(14, plugin.getConfig().getInt("win.delay")*3,player, Note.natural(1, Note.Tone.A));
		delayedAnimate(23, plugin.getConfig().getInt("win.delay")*4,player, Note.natural(1, Note.Tone.B));
		delayedAnimate(22, plugin.getConfig().getInt("win.delay")*5,player, Note.sharp(1, Note.Tone.C));
		delayedAnimate(21, plugin.getConfig().getInt("win.delay")*6,player, Note.sharp(1, Note.Tone.D));
		delayedAnimate(12, plugin.getConfig().getInt("win.delay")*7,player, Note.natural(1, Note.Tone.E));

		//Schedule another event to fill inventory with flash background color, correct item
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
		    @Override
		    public void run() {
	  			// Runs at 8 times win.delay, one step after the last frame (tick 40 for win.delay
	  			// 5); the 3x3 block round the centre keeps its scroll items and only the outer
	  			// slots flash.
	  			for(int slot=0;slot<inv.getSize();slot++) {
	  				if(slot==3||slot==4||slot==5||slot==12||slot==13||slot==14||slot==21||slot==22||slot==23) {
	  					continue;
	  				}
	  				inv.setItem(slot, createGuiItem(Material.valueOf(plugin.getConfig().getString("win.flash-item")), " "));
	  			}	
	  			// Placed only now, so during the animation a click on slot 13 is cancelled because
	  			// InItem.equals(null) is false.
	  			inv.setItem(13, InItem);
	  			if(plugin.getConfig().getBoolean("win.firework.real-firework")) {
	  				Location abovePlayer = player.getLocation();
	  				abovePlayer.setY(abovePlayer.getY()+2);
	  				Firework f = player.getWorld().spawn(abovePlayer, Firework.class);
		            FireworkMeta fm = f.getFireworkMeta();
		            fm.addEffect(FireworkEffect.builder().flicker(false).trail(true).withColor(plugin.getConfig().getColor("win.firework.primary")).withColor(plugin.getConfig().getColor("win.firework.secondary")).withFade(plugin.getConfig().getColor("win.firework.primary")).build());
		            // Power 0 with an immediate detonate bursts the firework at its spawn point,
		            // two blocks above the player.
		            fm.setPower(0);
		            f.setFireworkMeta(fm);
		            f.detonate();
	  			} else {
	  				player.playSound(player.getLocation(), Sound.ENTITY_FIREWORK_ROCKET_LAUNCH, 1f, 1f);
	  			}
		    }
		}, plugin.getConfig().getInt("win.delay")*8);
		// Scheduled ten ticks after the flash (tick 50 for win.delay 5), so the flash items stay
		// visible for ten ticks.
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
		    @Override
		    public void run() {
		    	if(plugin.getConfig().getBoolean("win.firework.audible-to-all")) {
		    		ArrayList<Player> nearby = new ArrayList<Player>();
		    		double range = plugin.getConfig().getDouble("win.firework.hearing-range");
		    		// The range is the half-size of the search box on all three axes.
		    		for(Entity e : player.getNearbyEntities(range, range, range)) {
		    			if(e instanceof Player) {
		    				nearby.add((Player)e);
		    			}
		    		}
		    		for(Player p : nearby) {
		    			p.playSound(p.getLocation(), Sound.ENTITY_FIREWORK_ROCKET_LARGE_BLAST, 1f, 1f);
		    		}
		    	} else {
		    		player.playSound(player.getLocation(), Sound.ENTITY_FIREWORK_ROCKET_LARGE_BLAST, 1f, 1f);
		    	}
		    	
		    	//fix inventory after a delay
		    	for(int slot=0;slot<inv.getSize();slot++) {
	  				// Keeps the same centre block as the flash step, so the scroll items and prize
	  				// stay while the border returns to background.
	  				if(slot==3||slot==4||slot==5||slot==12||slot==13||slot==14||slot==21||slot==22||slot==23) {
	  					continue;
	  				}
	  				inv.setItem(slot, createGuiItem(Material.valueOf(plugin.getConfig().getString("win.background-item")), " "));
	  			}	
	  			
		    }
		}, plugin.getConfig().getInt("win.delay")*8+10);
		
	}
	/**
	 * Animate item delayed (Server Sched task)
	 * item display/alt item, time
	 */
	public void delayedAnimate(int slot, int delay, Player player, Note note) {
		// Each call schedules one frame: after delay ticks it lays the scroll item in the slot and
		// plays the note on both configured instruments, heard by this player only.
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
		    @Override
		    public void run() {
		    	inv.setItem(slot, createGuiItem(Material.valueOf(plugin.getConfig().getString("win.scroll-item")), " "));
		    	player.playNote(player.getLocation(), Instrument.valueOf(plugin.getConfig().getString("win.primary")), note);
		    	player.playNote(player.getLocation(), Instrument.valueOf(plugin.getConfig().getString("win.secondary")), note);
		    }
		}, delay);
	}
	
	@EventHandler
	public void InvEvent(InventoryClickEvent e) {
		// Compared by reference, so only this instance's view matches.
		if(e.getClickedInventory()==inv) {
			//Disable ALL except for above selected slot while it holds the won item
			if(e.getRawSlot()!=13) {
				e.setCancelled(true);
			} else {
				// The click goes through only while the slot still holds the prize, and that click
				// marks it as taken.
				if(InItem.equals(inv.getItem(13))) {
					takenItem = true;
				} else {
					e.setCancelled(true);
				}
			}
		} else if(e.getInventory()==inv&&e.isShiftClick()) {
			//a shift-click in the player's own inventory would move the item into slot 13
			e.setCancelled(true);
		}
	}
	@EventHandler
	public void ExitEvent(InventoryCloseEvent e) {
		//Give the won item back unless it was already taken
		if(e.getInventory()==inv) {
			if(takenItem) {
				// Zeroing the amount before addItem means nothing is handed over again.
				InItem.setAmount(0);
			}
			e.getPlayer().getInventory().addItem(InItem);
			// The constructor registered this instance, so dropping its handlers here stops it
			// receiving later click and close events.
			HandlerList.unregisterAll(this);
		}
	}

	/**
	 * 
	 * @param material - Item type
	 * @param name - Item name (Use ChatColor)
	 * @param lore - lore option for item
	 * @return ItemStack for inventory
	 */
	protected ItemStack createGuiItem(final Material material, final String name, final String... lore) {
		  // The blank name " " and the empty lore give an item with no visible label; the stack
		  // holds one item.
		  final ItemStack item = new ItemStack(material, 1);
		  final ItemMeta meta = item.getItemMeta();
		  // Set the name of the item
		  meta.setDisplayName(name);
		 
		  // Set the lore of the item
		  meta.setLore(Arrays.asList(lore));
		 
		  item.setItemMeta(meta);
	      try{
	          final Field field = Item.class.getDeclaredField("maxStackSize");
	          field.setAccessible(true);
	          field.setInt(item, 1);
	          }catch(Exception e){}
		         
		  return item;
		}
}
