/*
 * Handles /crate for players. Ops get -add, -list and -remove, which edit crates.yml. Anyone can
 * use -help, and any other first argument is taken as a code to redeem. Every read goes through
 * getCrates, which reloads crates.yml from disk, so the file is the only shared state. Redemption
 * runs CheckCrate to decide whether the code still has uses. rollTable then persists the spent use
 * and returns one weighted random item from the crate's table.
 */
package evvofen.crateplugin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class CrateCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (sender instanceof Player) {
			Player player = (Player) sender;
			Plugin plugin = Bukkit.getServer().getPluginManager().getPlugin("EvvofenCrates");
			if(args.length>=1) {
				// String.matches needs the whole argument to match, so after lowercasing this acts
				// as an equality test with "-add".
				if(player.isOp()&&args[0].toLowerCase().matches("-add")) {
					Crate tempCrate;
					if(args.length>=3) {
						tempCrate = new Crate(Integer.valueOf(args[2]), args[1]);
						// The code is shown uppercase, but redemption lowercases input, so players
						// can type it in either case.
						player.sendMessage("Table "+args[1]+". Can be used " + args[2] + " times. Code is\n"+tempCrate.getCode().toUpperCase());
					}else {
						if(args.length>=2) {
							//-10 uses marks an unlimited crate
							tempCrate = new Crate(-10, args[1]);
							player.sendMessage("Table "+args[1]+". Can be used ∞ times. Code is\n"+tempCrate.getCode().toUpperCase());
						}
					}
				}else if(player.isOp()&&args[0].toLowerCase().matches("-list")){
					player.sendMessage("CODE | TABLE | MAXUSES");
					Set<String> crates = getCrates().getKeys(false);
					for(String crate : crates) {
						player.sendMessage(crate + " | table: " + getCrates().getString(crate+".table") +" | MaxUses: " + getCrates().getString(crate+".maxUses"));
					}
				}else if(player.isOp()&&args[0].toLowerCase().matches("-remove")) {
					if(args.length>=2) {
						if(args[1].matches("-auto")) {
							player.sendMessage("removing all crates with 0 uses left");
							File file = new File(plugin.getDataFolder() + File.separator + "crates.yml");
							FileConfiguration cratesFile = YamlConfiguration.loadConfiguration(file);
							Set<String> crates = cratesFile.getKeys(false);
							if (!file.exists()) {
								try {
									file.createNewFile();
									}catch(IOException e1) {}
							}
							// Only entries with maxUses exactly 0 are deleted; unlimited crates at
							// -10 and crates with uses left stay.
							for (String crate : crates) {
								if(getCrates().getInt(crate + ".maxUses")==0)
									cratesFile.set(crate, null);
							}
							try {
								cratesFile.save(file);
							}catch(IOException e1) {}
						}else {
							FileConfiguration crates = getCrates();
							File file = new File(plugin.getDataFolder() + File.separator + "crates.yml");
							// Lowercased because codes are stored lowercase, letting an op paste
							// the uppercase code shown at creation.
							crates.set(args[1].toLowerCase(), null);
							try {
								crates.save(file);
								player.sendMessage("removed the crate");
							}catch(IOException e1) {}
						}
					}else {
						player.sendMessage("please specify a crate");
					}
				}else if(args[0].toLowerCase().matches("-help")){
					player.sendMessage(plugin.getConfig().getString("crate-errors.help"));
				}else {
					//checks to make sure it's alphanumeric
					if(!args[0].toUpperCase().matches("[0-9A-Z]+")) {
						player.sendMessage(plugin.getConfig().getString("crate-errors.bad-code"));
						return false;
					}
					// A result of 1 (uses left) or 0 (unlimited) allows a roll. The decrement
					// CheckCrate makes here touches only its own freshly loaded copy and is never
					// saved, so the stored count is lowered in rollTable.
					if (CheckCrate(args[0].toLowerCase())==1||CheckCrate(args[0].toLowerCase())==0) {
						//here code will roll the crate.
						ItemStack won = rollTable(args[0].toLowerCase());
						if(won!=null)
							new Winnings(player, won);
						else
							player.sendMessage(plugin.getConfig().getString("crate-errors.no-loot"));
					}else if(CheckCrate(args[0].toLowerCase())==-1) {
						player.sendMessage(plugin.getConfig().getString("crate-errors.used-up"));
					}
				}
			}else {
				player.sendMessage(plugin.getConfig().getString("crate-errors.no-code"));
				if(player.isOp())
					player.sendMessage("add crates with /crate add <CrateTable> <MaxUses> \n use /crateloot to create loot tables");
			}
		}
		// A false return would make Bukkit show the command's usage text; only the bad-code path
		// above asks for that.
		return true;
	}
	
	int CheckCrate(String codeToCheck) { //returns 1 if the crate exists and has uses left (decremented in memory only), 0 if it is unlimited (-10), otherwise -1
			FileConfiguration crates = getCrates();
			if (crates.contains(codeToCheck)) {
				if(crates.getInt(codeToCheck+".maxUses")>0) {
					crates.set(codeToCheck+".maxUses", crates.getInt(codeToCheck+".maxUses")-1);
					return 1;
				}else {
					if(crates.getInt(codeToCheck+".maxUses")==-10) {
						return 0;
					}
				}
			}
			return -1;
	}
	
	
	ItemStack rollTable(String tableToCheck) { //uses up one use of the crate and picks a random item of its table, weighted by stack size
			Plugin plugin = Bukkit.getServer().getPluginManager().getPlugin("EvvofenCrates");
			File file = new File(plugin.getDataFolder() + File.separator + "tables.yml");
			FileConfiguration tables = YamlConfiguration.loadConfiguration(file);
			if (!file.exists()) {
				try {
					file.createNewFile();
					}catch(IOException e1) {}
			}
			FileConfiguration crates = getCrates();
			String tableName=crates.getString(tableToCheck+".table");
			List<String> names = (List<String>) tables.getList("names");
			if(names!=null&&names.contains(tableName)) {
				// 54 slots, matching the size of the inventory CrateTable uses to edit tables.
				ItemStack[] content = new ItemStack[54];
				int maxLoot=0;
				for(int i=0;i<54;i++) {
					try {
						content[i] = tables.getItemStack("tables." + tableName + "." + i);
						// An empty slot loads as null, so the exception is caught and the slot
						// adds nothing. maxLoot ends as the total item count across all stacks.
						maxLoot=maxLoot+content[i].getAmount();
					}catch(NullPointerException e) {}
					
				}
				// A table with no items returns before any use is spent.
				if(maxLoot==0)
					return null;
				// Java reads the left operand before calling CheckCrate. With maxUses 3, getInt
				// gives 3, CheckCrate returns 1, and 2 is stored and saved. For an unlimited
				// crate, -10 - 0 leaves -10 unchanged.
				crates.set(tableToCheck+".maxUses", crates.getInt(tableToCheck+".maxUses")-CheckCrate(tableToCheck));
				File crateFile = new File(plugin.getDataFolder() + File.separator + "crates.yml");
				try{crates.save(crateFile);}catch(IOException ex){}
				// winVal is uniform in 1..maxLoot, so each item counts once and a stack of 10 is
				// ten times as likely as a stack of 1.
				int winVal = (int)(Math.random()*(maxLoot))+1;
				int currentStack=0;
				int countedStack=0;
				content = sortInv(content);
				//walk through the stacks until the one holding the winning item is reached
				for(int i=0;i<winVal;i++) {
					// When i reaches the end of the current stack, the walk moves to the next one.
					// With stacks [2,3] and winVal 4: at i=2 it moves to stack 1, and the loop
					// ends at i=3. So values 1–2 pick stack 0 and values 3–5 pick stack 1.
					if(i-countedStack==content[currentStack].getAmount()) {
						countedStack=countedStack+content[currentStack].getAmount();
						currentStack++;
					}
				}
				ItemStack returnStack = content[currentStack];
				// The player receives a single item from the chosen stack, whatever its size in
				// the table.
				returnStack.setAmount(1);
				return returnStack;
			}
			return null;
	}
	
	
	FileConfiguration getCrates() {
	Plugin plugin = Bukkit.getServer().getPluginManager().getPlugin("EvvofenCrates");
	File file = new File(plugin.getDataFolder() + File.separator + "crates.yml");
	FileConfiguration crates = YamlConfiguration.loadConfiguration(file);
	if(!file.exists()) {
		try {
			file.createNewFile();
		}catch(IOException e1) {}
	}
	return crates;
	}
	
	/**
	 * Compacts the slots in order, dropping null and AIR entries, so the weighted walk in
	 * rollTable only steps over real stacks.
	 */
	ItemStack[] sortInv(ItemStack[] content) {
		ArrayList<ItemStack> tempContent = new ArrayList<>();
		for(int i=0;i<content.length;i++) {
			try {
				if(!content[i].getType().equals(Material.AIR))
					tempContent.add(content[i]);
			}catch(NullPointerException e) {}
		}
		ItemStack[] newContent = new ItemStack[tempContent.size()];
		for(int i=0;i<tempContent.size();i++) {
		newContent[i]=tempContent.get(i);
		}
		return newContent;
		
		}
	}
