/*
 * When the plugin enables, it prints a banner and makes sure crates.yml exists in the data folder.
 * It then writes the bundled default config.yml if there is none, and registers the executors for
 * /crate and /crateloot.
 */
package evvofen.crateplugin;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {
	@Override
	public void onEnable() {
		System.out.println(" _______             _      _____           _       \n" + 
				"|___  (_)           | |    /  __ \\         | |      \n" + 
				"   / / _ _ __   __ _| | ___| /  \\/_ __ __ _| |_ ___ \n" + 
				"  / / | | '_ \\ / _` | |/ _ \\ |   | '__/ _` | __/ _ \\\n" + 
				"./ /__| | | | | (_| | |  __/ \\__/\\ | | (_| | ||  __/\n" + 
				"\\_____/_|_| |_|\\__, |_|\\___|\\____/_|  \\__,_|\\__\\___|\n" + 
				"                __/ |                               \n" + 
				"               |___/                                ");
		
		File file = new File(getDataFolder() + File.separator + "crates.yml");
		YamlConfiguration.loadConfiguration(file);
		if(!file.exists()) {
			try {
				file.createNewFile();
			}catch(IOException e1) {}
		}
		// Copies the bundled config.yml only when none exists, supplying the code-gen and
		// crate-errors keys the commands read.
		saveDefaultConfig(); 
		getConfig().options().copyDefaults(true);	

		// Both command names must be declared in plugin.yml, otherwise getCommand returns null.
		this.getCommand("crate").setExecutor(new CrateCommand());
		this.getCommand("crateloot").setExecutor(new LootCommand(this));
		}
	@Override
	public void onDisable() {
	}
}
