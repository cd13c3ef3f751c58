/*
 * Creates crate entries, each a random redemption code tied to a loot-table name and a use count,
 * and persists them at once under that code in crates.yml in the plugin's data folder. The
 * constructor generates the code first, so saveCrate always has a key to write under. Codes come
 * out lowercase from base-36 conversion.
 */
package evvofen.crateplugin;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class Crate {
	String CrateCode = "BLANK CODE";
	String CrateTable = "BLANK TABLE";
	/**
	 * Use count saved as maxUses; the command handler treats -10 as unlimited and 0 as used up.
	 */
	int MaxUses = 1;
	
	public String getCode() {
		return CrateCode;
	}
	
	
	public Crate(int maxUses, String CrateTable) { //Creates a crate with a fresh code and saves it to crates.yml.
		this.MaxUses = maxUses;
		this.CrateCode = newCode();
		this.CrateTable = CrateTable;
		saveCrate();
	}


String newCode() {
	//Random base-36 code of up to 8 characters; rerolled if it contains an entry of the swear list.
	String code = Long.toString((long)(Math.random()*(36L*36*36*36*36*36*36*36)),36);
		Plugin plugin = Bukkit.getServer().getPluginManager().getPlugin("EvvofenCrates");
		// With code-gen.allow-swears false, a code containing any string from code-gen.swear-list
		// is replaced by a fresh recursive roll.
		if(!plugin.getConfig().getBoolean("code-gen.allow-swears")) {
			List<String> swears = plugin.getConfig().getStringList("code-gen.swear-list");
			for(String swear : swears) {
				if(code.contains(swear)) {
					code = newCode();
				}
			}
		}
	return code;
}
public void saveCrate()
{
	Plugin plugin = Bukkit.getServer().getPluginManager().getPlugin("EvvofenCrates");
	File file = new File(plugin.getDataFolder() + File.separator + "crates.yml");
	FileConfiguration crates = YamlConfiguration.loadConfiguration(file);
	if(!file.exists()) {
		try {
			file.createNewFile();
		}catch(IOException e1) {}
	}
	// Keys are the lowercase codes, which is why CrateCommand lowercases every code it looks up.
	crates.set(CrateCode+".maxUses", MaxUses);
	crates.set(CrateCode+".table", CrateTable);
	
	try{crates.save(file);}catch(IOException ex)
	{
	}
}
}
