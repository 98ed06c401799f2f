package tornenia.mcmmo.rewards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.StandInServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the plug-in on the stand-in server and reads the commands that the server is asked to
 * run, console or player, after each console line.
 */
class McMMORewardsTest {

	/**
	 * Mining 10 gives both lists once; 25 repeats at each multiple but needs vip; 30 picks one
	 * line of each list; 40 has no randomRewards and is expected to give nothing. TotalLevel 100
	 * repeats, picks at random and needs elite.
	 */
	static final String CONFIG = """
			SkillList:
			  Mining:
			    10:
			      isEveryXLevels: false
			      randomRewards: false
			      permission: false
			      console: ['give {player} diamond 1']
			      player: ['me got {player}']
			    25:
			      isEveryXLevels: true
			      randomRewards: false
			      permission: vip
			      console: ['give {player} emerald 1']
			    30:
			      isEveryXLevels: false
			      randomRewards: true
			      permission: false
			      console: [a, b]
			      player: [c, d]
			    40:
			      isEveryXLevels: false
			      permission: false
			      console: [never]
			TotalLevel:
			  40:
			    isEveryXLevels: false
			    randomRewards: false
			    permission: false
			    console: ['say power {player}']
			  100:
			    isEveryXLevels: true
			    randomRewards: true
			    permission: elite
			    console: [e, f]
			    player: [g, h]
			""";

	@TempDir
	File plugins;
	File config;
	StandInServer server;
	final List<String> log = new ArrayList<>();

	/**
	 * A null text writes no file, so the plug-in has to save its bundled config; otherwise the
	 * file exists before the plug-in is enabled.
	 */
	void start(String text) throws Exception {
		config = new File(plugins, "McMMORewards/config.yml");
		if (text != null) {
			config.getParentFile().mkdirs();
			Files.writeString(config.toPath(), text);
		}
		server = StandInServer.start(plugins);
		server.getLogger().setUseParentHandlers(false);
		server.getLogger().addHandler(new Handler() {
			public void publish(LogRecord record) {
				log.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	// The commands issued for one console line, as "sender: command".
	List<String> run(String line) {
		log.clear();
		server.console(line);
		List<String> issued = new ArrayList<>();
		// For example, "CONSOLE issued server command: /give Steve diamond 1" becomes "CONSOLE:
		// give Steve diamond 1"; usage and other messages do not match.
		for (String message : log)
			if (message.contains(" issued server command: /"))
				issued.add(message.replace(" issued server command: /", ": "));
		return issued;
	}

	@Test
	void startCreatesConfigOnlyWhenAbsentAndRegistersListener() throws Exception {
		start(null);
		assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes()),
				Files.readString(config.toPath()));
		assertEquals(List.of("CONSOLE: give Steve diamond 1", "Steve: me reached Mining level 10"),
				run("levelup Steve Mining 10"));

		start(CONFIG.replace("diamond", "stone"));
		assertEquals(CONFIG.replace("diamond", "stone"), Files.readString(config.toPath()));
		assertEquals(List.of("CONSOLE: give Steve stone 1", "Steve: me got Steve"), run("levelup Steve Mining 10"));
	}

	@Test
	void reloadAppliesEditedConfigAndOtherArgumentsShowUsage() throws Exception {
		start(CONFIG);
		run("levelup Steve Mining 10");
		Files.writeString(config.toPath(), CONFIG.replace("diamond", "stone"));
		// With no argument the usage reaches the log, and the edited file is still unread, so Alex
		// keeps getting diamond until reload.
		run("mmorew");
		assertTrue(log.contains("/mmorew reload"));
		assertEquals("CONSOLE: give Alex diamond 1", run("levelup Alex Mining 10").get(0));
		run("mmorew reload");
		assertEquals("CONSOLE: give Bob stone 1", run("levelup Bob Mining 10").get(0));
	}

	@Test
	void skillRewardsAtTheLevelOrEveryMultipleWithPermission() throws Exception {
		start(CONFIG);
		// From 9 to 11 the level passes 10 without landing on it and still earns that reward.
		run("levelup Steve Mining 9");
		assertEquals(List.of("CONSOLE: give Steve diamond 1", "Steve: me got Steve"), run("levelup Steve Mining 11"));
		assertEquals(List.of(), run("levelup Alex Woodcutting 10"));
		run("levelup Alex Mining 49");
		assertEquals(List.of(), run("levelup Alex Mining 50"));
		run("perm Alex vip");
		// From 50 to 75 with vip, the multiple 75 is passed; the power level goes from 60 to 85
		// and passes neither 40 nor 100.
		assertEquals(List.of("CONSOLE: give Alex emerald 1"), run("levelup Alex Mining 75"));
		assertEquals(List.of(), run("levelup Alex Mining 80"));
	}

	@Test
	void randomSkillRewardsRunOneLineOfEachListAndAMissingModeGivesNothing() throws Exception {
		start(CONFIG);
		run("levelup Steve Mining 29");
		List<String> issued = run("levelup Steve Mining 30");
		assertEquals(2, issued.size());
		assertTrue(List.of("CONSOLE: a", "CONSOLE: b").contains(issued.get(0)));
		assertTrue(List.of("Steve: c", "Steve: d").contains(issued.get(1)));
		run("levelup Alex Mining 39");
		// Mining 40 lacks randomRewards and gives nothing; Alex's power level, 39 to 40, earns the
		// TotalLevel 40 reward instead.
		assertEquals(List.of("CONSOLE: say power Alex"), run("levelup Alex Mining 40"));
	}

	@Test
	void powerLevelRewardsAtTheLevelOrEveryMultipleWithPermission() throws Exception {
		start(CONFIG);
		run("levelup Steve Woodcutting 39");
		assertEquals(List.of("CONSOLE: say power Steve"), run("levelup Steve Woodcutting 41"));
		run("levelup Alex Woodcutting 199");
		assertEquals(List.of(), run("levelup Alex Woodcutting 200"));
		run("perm Alex elite");
		// Passing 300 with elite gives one random line from each list.
		List<String> issued = run("levelup Alex Woodcutting 300");
		assertEquals(2, issued.size());
		assertTrue(List.of("CONSOLE: e", "CONSOLE: f").contains(issued.get(0)));
		assertTrue(List.of("Alex: g", "Alex: h").contains(issued.get(1)));
	}
}
