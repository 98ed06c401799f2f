/*
 * Bukkit plugin entry point: enabling it binds the "mmorew" command and the rewards listener to
 * this plugin, then copies the bundled config.yml into the data folder if none exists; disabling
 * only logs.
 */
package tornenia.mcmmo.rewards;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import tornenia.mcmmo.eventlistener.rewards;

public class mcmmorewards extends JavaPlugin {
	public void onEnable() {
		getServer().getLogger().info("McMMORewards loaded!");
		getCommand("mmorew").setExecutor(new mmorew(this));
		getServer().getPluginManager().registerEvents(new rewards(this), this);
		if(configFile == null)
			configFile = new File(getDataFolder(), "config.yml");
		if(!configFile.exists()) {
			Bukkit.getLogger().info("Creating config file.");
			// The false flag means an existing file is never overwritten, so edits to the server's
			// config survive restarts.
			this.saveResource("config.yml", false);
		}
		
	}
	public void onDisable() {
		getServer().getLogger().info("McMMORewards disabled");
	}
	
	private File configFile = null;
}
