package evvofen.crateplugin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

/**
 * One instance per editor screen. It builds a 54-slot inventory, waits for that inventory to
 * close, and writes the slots to tables.yml under the table name.
 */
public class CrateTable implements Listener {
	Inventory inv;
	Plugin plugin;
	String crateName =null;
	public CrateTable(Plugin plugin) { //creates the inventory for the loot tables and registers itself as a listener.
		inv = Bukkit.createInventory(null, 54, "Set Up Loot tables!");
		Bukkit.getPluginManager().registerEvents(this, plugin);
		this.plugin = plugin;
	}

	/**
	 * Without a name, the table is named on close. A name already listed in names loads its saved
	 * slots for editing.
	 */
	public void openInv(Player player, String... crateName) {
		this.crateName = null;
		inv = Bukkit.createInventory(null, 54, "Set Up Loot tables!");
		if(crateName.length>=1) {
			this.crateName = crateName[0];
			inv = Bukkit.createInventory(null, 54, "§b§lNew Crate: §r§f"+this.crateName);
			File file = new File(plugin.getDataFolder() + File.separator + "tables.yml");
			FileConfiguration tables = YamlConfiguration.loadConfiguration(file);
			if (!file.exists()) {
				try {
					file.createNewFile();
					}catch(IOException e1) {}
			}
			if(searchArrayList(crateName[0], (List<String>) tables.getList("names"))!=-1) {
				inv = Bukkit.createInventory(null, 54, "§b§lModifying Crate: §r§f"+this.crateName);
				ItemStack[] content = new ItemStack[54];
				for (int i = 0; i < 54; i++) {
					try {
						content[i] = tables.getItemStack("tables." + crateName[0] + "." + i);
					} catch (NullPointerException ex) {}
				}
				inv.setContents(content);
			}
		}
		player.openInventory(inv);
	}
	
	@EventHandler
	public void setLoot(InventoryCloseEvent e) {
		// Reference comparison, so only the inventory this instance opened is saved.
		if(e.getInventory()!=this.inv)
			return;
		HandlerList.unregisterAll(this); //each screen has its own CrateTable, done once it closes
		File file = new File(plugin.getDataFolder() + File.separator + "tables.yml");
		FileConfiguration tables = YamlConfiguration.loadConfiguration(file);
		if (!file.exists()) {
			try {
				file.createNewFile();
				}catch(IOException e1) {}
		}
		List<String> names = (List<String>) tables.getList("names");
		if(names==null) {
			names = new ArrayList<String>();
		}
		//unnamed tables are named after their index as hex, or the next hex number no table holds
		String tableName="you should NEVER see this";
		if(crateName==null) {
			// With names [0, 1, abc], size 3 gives "3", which is free. With names [1], size 1
			// gives "1", which is taken, so the name becomes "2".
			int index = names.size();
			while(names.contains(Integer.toHexString(index)))
				index++;
			tableName = Integer.toHexString(index);
		}
		else {
			tableName = this.crateName;
		}
		if(searchArrayList(tableName,names)==-1)
			names.add(tableName);
		ItemStack item;
		// Every slot is written and empty ones are set to null, so slots cleared in the editor are
		// removed from the saved table.
		for(int i=0;i<inv.getSize();i++) {
			item=inv.getItem(i);
			tables.set("tables." + tableName + "." + i, item);
		}
		tables.set("names",names);
		try{tables.save(file);}catch(IOException ex)
		{
		}
	}
	
	
	/**
	 * Rebuilds nested maps as config sections so the values read back by dotted path.
	 */
	public static void expandMapIntoConfig(ConfigurationSection conf, Map<String, Object> map)
	{
	//go through the values in the map, recursing into nested maps
	  for (Map.Entry<String, Object> e : map.entrySet())
	  {
	//Check if it's a Map
	    if (e.getValue() instanceof Map)
	    {
	           //Create a new section in config and expand this map into it
	      ConfigurationSection section = conf.createSection(e.getKey());
	      @SuppressWarnings("unchecked")
		  Map<String, Object> subMap = (Map<String, Object>)e.getValue();
	      expandMapIntoConfig(section, subMap);
	    } else
	    {
	           //Set the config var
	      conf.set(e.getKey(), e.getValue());
	    }
	  }
	}
	
	
	//returns the index of the first entry equal to input, or -1
	public int searchArrayList(String input, List<String> list) {
		// A missing list counts as not found.
		if(list==null)
			return -1;
		for(int i=0;i<list.size();i++) {
			if(list.get(i).equals(input)) {
				return i;
			}
		}
		return -1;
	}
}
