package tornenia.mcmmo.rewards;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * The /mmorew command: "/mmorew reload" reads config.yml again from the data folder, so edited
 * rewards apply without a restart. Anything else shows the usage.
 */
public class mmorew implements CommandExecutor {

	mcmmorewards plugin;

	public mmorew(mcmmorewards plugin) {
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
			plugin.reloadConfig();
			sender.sendMessage("McMMORewards config reloaded.");
			return true;
		}
		return false;
	}
}
