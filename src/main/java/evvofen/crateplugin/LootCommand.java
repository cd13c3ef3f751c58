/*
 * Handles /crateloot for op players, managing loot tables in tables.yml. There, "names" lists the
 * tables and "tables.<name>.<slot>" holds each slot's item. Only the first letter of the first
 * argument selects the action (l, a, m or r). Add and modify open a new CrateTable editor, which
 * writes the inventory back to tables.yml when the player closes it. Remove deletes both the slot
 * section and the name.
 */
package evvofen.crateplugin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class LootCommand implements CommandExecutor{
Plugin plugin;
/**
 * Used here for its searchArrayList helper; each editor screen gets its own new CrateTable
 * listener instead.
 */
CrateTable table;
	public LootCommand(Plugin plugin) {
		this.plugin=plugin;
		table=new CrateTable(plugin);
	}
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (sender instanceof Player) {
			Player player = (Player) sender;
			// Returning false makes Bukkit reply with the command's usage text.
			if(!player.isOp()) {return false;} //only ops may manage loot tables
			File file = new File(plugin.getDataFolder() + File.separator + "tables.yml");
			FileConfiguration tables = YamlConfiguration.loadConfiguration(file);
			if (!file.exists()) {
				try {
					file.createNewFile();
					}catch(IOException e1) {}
			}			
			
			if(args.length>=1) {
				if(args[0].charAt(0)=='l') {
					List<String> names = (List<String>) tables.getList("names");
					if(names!=null) {
						for(int i=0;i<names.size();i++) {
							player.sendMessage(names.get(i));
						}
					}
				}else if(args[0].charAt(0)=='a') {
					if(args.length>=2) {
						if(table.searchArrayList(args[1], (List<String>) tables.getList("names"))!=-1) {
							player.sendMessage("§cThis table already exists. Please use /crateloot modify");
							return false;
						}
						new CrateTable(plugin).openInv(player,args[1]);
					}
					else
						new CrateTable(plugin).openInv(player);
				}else if(args[0].charAt(0)=='m') {
					if(args.length>=2) {
						// An unknown name opens an empty "New Crate" editor, and closing it saves
						// a new table under that name.
						new CrateTable(plugin).openInv(player, args[1]);
					}else {
						player.sendMessage("§cCannot Find an unnamed table. Use /crateloot list to search manually.");
					}
				}else if(args[0].charAt(0)=='r') {
					if(args.length>=2) {
						List<String> names = (List<String>) tables.getList("names");
						if(names==null) {
							names = new ArrayList<String>();
						}
						// Either the slot section or the names entry is enough to proceed, so
						// partly saved tables can still be cleared.
						if(!tables.contains("tables."+args[1])&&!names.contains(args[1])) {
							player.sendMessage("§ccannot find a table named '"+args[1]+"'");
						}else {
							tables.set("tables."+args[1], null);
							names.remove(args[1]);
							tables.set("names", names);
							try{
								tables.save(file);
								player.sendMessage("You've deleted table '"+args[1]+"'");
								}catch(IOException ex){}
						}
					}else {
						player.sendMessage("§cCannot Find an unnamed table. Use /crateloot list to search manually.");
					}
				}
			}else {
				player.sendMessage("§cUsage: /crateloot <add | list | modify | remove>");
			}
		}
		return true;
	}
	

}
