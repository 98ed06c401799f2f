// Stand-in for a Bukkit server (not the real one), with mcMMO's part of a level-up: loads the
// plug-in that plugin.yml names, runs its commands and events, and reads console lines until
// "stop". A command line that no plug-in declares is only logged, as issued by its sender.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import com.gmail.nossr50.api.ExperienceAPI;
import com.gmail.nossr50.datatypes.skills.PrimarySkillType;
import com.gmail.nossr50.events.experience.McMMOPlayerLevelUpEvent;

public class StandInServer implements Server, PluginManager {
	public final Map<String, PluginCommand> commands = new HashMap<>();
	private final Logger logger = Logger.getAnonymousLogger();
	private final Sender console = new Sender("CONSOLE");
	private final Map<String, Sender> players = new HashMap<>();
	private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
	private JavaPlugin plugin;

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
		StandInServer server = start(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				server.console(line.trim());
			} catch (RuntimeException e) {
				server.logger.warning(line + ": " + e);
			}
		}
		server.plugin.onDisable();
	}

	// Loads and enables the plug-in, with its data folder under plugins.
	@SuppressWarnings("unchecked")
	public static StandInServer start(File plugins) throws ReflectiveOperationException {
		StandInServer server = new StandInServer();
		Bukkit.setServer(server);
		Map<String, Object> description = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
		((Map<String, Map<String, String>>) description.get("commands"))
				.forEach((name, command) -> server.commands.put(name, new PluginCommand(command.get("usage"))));
		server.plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor()
				.newInstance();
		server.plugin.init(server, new File(plugins, (String) description.get("name")));
		server.plugin.onEnable();
		return server;
	}

	// levelup <player> <skill> <level>, perm <player> <permission>, or a console command.
	public void console(String line) {
		String[] words = line.split(" ");
		if (words[0].equals("levelup") && words.length == 4) {
			Player player = players.computeIfAbsent(words[1], Sender::new);
			PrimarySkillType skill = PrimarySkillType.getSkill(words[2]);
			int level = Integer.parseInt(words[3]);
			int gained = level - ExperienceAPI.getLevel(player, skill);
			ExperienceAPI.setLevel(player, skill, level);
			callEvent(new McMMOPlayerLevelUpEvent(player, skill, gained));
		} else if (words[0].equals("perm") && words.length == 3) {
			players.computeIfAbsent(words[1], Sender::new).permissions.add(words[2]);
		} else {
			dispatchCommand(console, line);
		}
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		PluginCommand command = commands.get(words[0].toLowerCase());
		// The usage is sent as written in one message; Bukkit replaces <command> in it with the
		// label and sends each line on its own.
		if (command == null)
			logger.info(sender.getName() + " issued server command: /" + commandLine);
		else if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length)))
			sender.sendMessage(command.getUsage());
		// Always returns true, even for a line no plug-in declares; Bukkit's dispatchCommand
		// returns false when no target is found.
		return true;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are found here; Bukkit also registers non-public @EventHandler
		// methods that the listener's class declares.
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
				handlers.add(Map.entry(listener, method));
	}

	public void callEvent(Event event) {
		// Handlers run in registration order; Bukkit orders them by EventPriority.
		for (Map.Entry<Listener, Method> handler : handlers) {
			if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getValue().invoke(handler.getKey(), event);
				} catch (ReflectiveOperationException e) {
					logger.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName(), e);
				}
			}
		}
	}

	// The console (every permission) or a player (the permissions granted to it).
	private class Sender implements ConsoleCommandSender, Player {
		private final String name;
		private final Set<String> permissions = new HashSet<>();

		Sender(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public boolean hasPermission(String permission) {
			return this == console || permissions.contains(permission);
		}

		public void sendMessage(String message) {
			logger.info(this == console ? message : "[to " + name + "] " + message);
		}
	}
}
