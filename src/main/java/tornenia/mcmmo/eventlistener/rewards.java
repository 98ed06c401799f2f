/*
 * Turns mcMMO level-up events into server commands set in the plugin's config. onPlayerLevelUp
 * makes two separate passes. The first goes over SkillList, where the section named after the
 * levelled skill maps level keys to reward entries. The second goes over TotalLevel, whose level
 * keys are matched against the power level. Both passes ask reachedLevel whether any level gained
 * in this event hits a key, then run the listed commands or one random command per executor,
 * optionally behind a permission. Each pass has its own try, so a broken SkillList does not stop
 * TotalLevel rewards.
 */
package tornenia.mcmmo.eventlistener;

import com.gmail.nossr50.api.ExperienceAPI;
import com.gmail.nossr50.datatypes.skills.PrimarySkillType;
import com.gmail.nossr50.events.experience.McMMOPlayerLevelUpEvent;

import io.netty.util.internal.ThreadLocalRandom;

import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

import tornenia.mcmmo.rewards.mcmmorewards;

/**
 * Bukkit only calls onPlayerLevelUp once this is registered as a listener. The plugin reference is
 * its only state.
 */
public class rewards implements Listener {

	/**
	 * The config is fetched from this plugin on every lookup rather than kept here, so each event
	 * sees whatever configuration the plugin holds at that moment.
	 */
	mcmmorewards configloader;

	public rewards(mcmmorewards plugin) {
		this.configloader = plugin;
	}

	/**
	 * Failures from missing or malformed config land in empty catches, so a bad entry gives
	 * neither commands nor an error message.
	 */
	@EventHandler
	public void onPlayerLevelUp(McMMOPlayerLevelUpEvent event) {
		final Player player = event.getPlayer();
		PrimarySkillType skill = event.getSkill();

		try {
			// A missing SkillList section throws here, and the outer catch skips the whole skill
			// pass.
			for (String x : configloader.getConfig().getConfigurationSection("SkillList").getKeys(false)) {
				// Per-skill try: an exception in any entry of skill x drops that skill's remaining
				// entries, but the next skill is still checked.
				try {
					for (String y : configloader.getConfig().getConfigurationSection("SkillList." + x)
							.getKeys(false)) {

						// Skill keys are compared with the event skill's string form, ignoring
						// case. The y loop also runs for other skills, but those entries do
						// nothing.
						if (x.toString().equalsIgnoreCase(skill.toString())) {
							String everyXEnabled = configloader.getConfig()
									.getString("SkillList." + x + "." + y + ".isEveryXLevels");

							// isEveryXLevels is read as a string. If it is missing, the null
							// throws and the inner catch ends this skill. With y = 10, level 30
							// passes (30 % 10 == 0), while level 35 falls through to an exact
							// match against "10". A key of "0" divides by zero and a non-numeric
							// key fails to parse, and both are caught. One event can carry several
							// levels, so each level gained is checked.
							boolean testSkillLevel = reachedLevel(
									ExperienceAPI.getLevel(player, PrimarySkillType.getSkill(x)),
									event.getLevelsGained(), everyXEnabled.equalsIgnoreCase("true"), y);

							// randomRewards is read as text, so it must be present. A missing
							// value throws into the per-skill catch. Only "true" or "false", in
							// any case, leads anywhere; any other value makes the entry do
							// nothing.
							if (configloader.getConfig().getString("SkillList." + x + "." + y + ".randomRewards")
									.equalsIgnoreCase("false")) {

								if (testSkillLevel == true) {
									String Permission = configloader.getConfig()
											.getString("SkillList." + x + "." + y + ".permission");
									// A permission that is absent or set to "false" means there is
									// no check. Any other value is a node the player must hold,
									// and a player without it gets nothing, with no message.
									if (Permission != null && Permission.equalsIgnoreCase("false") == false) {
										if (player.hasPermission(Permission)) {
											// Every key under the entry, including settings like
											// permission, is tried as an executor. Only keys named
											// console or player, in any case, dispatch anything,
											// and each line in their list runs in order.
											for (String Executor : configloader.getConfig()
													.getConfigurationSection("SkillList." + x + "." + y).getKeys(false)) {
												for (String Line : configloader.getConfig().getStringList(
														"SkillList." + x + "." + y + "." + Executor)) {
													// Each literal {player} in the line is replaced with
													// the levelling player's name before the command is
													// dispatched.
													Line = Line.replaceAll("\\{(player)\\}",
															event.getPlayer().getName().toString());

													// Console lines run with console authority. Player
													// lines run as if the player typed them, so they are
													// limited by the player's own permissions.
													if (Executor.equalsIgnoreCase("console")) {
														ConsoleCommandSender console = Bukkit.getServer()
																.getConsoleSender();
														Bukkit.dispatchCommand(console, Line);
													} else if (Executor.equalsIgnoreCase("player")) {
														Bukkit.dispatchCommand(player, Line);
													}

												}
											}
										}

									} else {

										// Same dispatch as the gated branch, used when no
										// permission is configured for the entry.
										for (String Executor : configloader.getConfig()
												.getConfigurationSection("SkillList." + x + "." + y).getKeys(false)) {
											for (String Line : configloader.getConfig()
													.getStringList("SkillList." + x + "." + y + "." + Executor)) {
												Line = Line.replaceAll("\\{(player)\\}",
														event.getPlayer().getName().toString());

												if (Executor.equalsIgnoreCase("console")) {
													ConsoleCommandSender console = Bukkit.getServer()
															.getConsoleSender();
													Bukkit.dispatchCommand(console, Line);
												} else if (Executor.equalsIgnoreCase("player")) {
													Bukkit.dispatchCommand(player, Line);
												}

											}
										}
									}

								}

							} else {
								// Only an explicit "true" reaches the random path, where each
								// executor key picks one command from its own list.
								if (configloader.getConfig().getString("SkillList." + x + "." + y + ".randomRewards")
										.equalsIgnoreCase("true")) {
									if (testSkillLevel == true) {
										String Permission = configloader.getConfig()
												.getString("SkillList." + x + "." + y + ".permission");
										if (Permission != null && Permission.equalsIgnoreCase("false") == false) {
											if (player.hasPermission(Permission)) {
												for (String Executor : configloader.getConfig()
														.getConfigurationSection("SkillList." + x + "." + y)
														.getKeys(false)) {
													// The list is read from the lowercase console path
													// however the executor key itself is cased.
													if (Executor.equalsIgnoreCase("console")) {
														List<String> randomCommand = configloader.getConfig()
																.getStringList(
																		"SkillList." + x + "." + y + ".console");
														// nextInt throws on an empty list, and the per-skill
														// catch absorbs it. With three commands the index is
														// 0, 1 or 2, each equally likely.
														int whichCommand = new Random().nextInt(randomCommand.size());
														String Line = randomCommand.get(whichCommand);
														Line = Line.replaceAll("\\{(player)\\}",
																event.getPlayer().getName().toString());
														ConsoleCommandSender console = Bukkit.getServer()
																.getConsoleSender();
														Bukkit.dispatchCommand(console, Line);

													} else if (Executor.equalsIgnoreCase("player")) {
														List<String> randomCommand = configloader.getConfig()
																.getStringList(
																		"SkillList." + x + "." + y + ".player");
														int whichCommand = new Random().nextInt(randomCommand.size());
														String Line = randomCommand.get(whichCommand);
														Line = Line.replaceAll("\\{(player)\\}",
																event.getPlayer().getName().toString());
														Bukkit.dispatchCommand(player, Line);
													}

												}
											}

										} else {

											for (String Executor : configloader.getConfig()
													.getConfigurationSection("SkillList." + x + "." + y)
													.getKeys(false)) {
												if (Executor.equalsIgnoreCase("console")) {
													List<String> randomCommand = configloader.getConfig()
															.getStringList("SkillList." + x + "." + y + ".console");
													int whichCommand = new Random().nextInt(randomCommand.size());
													// Writes the chosen index to the server log each
													// time this ungated random path fires.
													Bukkit.getLogger().info(Integer.toString(whichCommand));
													String Line = randomCommand.get(whichCommand);
													Line = Line.replaceAll("\\{(player)\\}",
															event.getPlayer().getName().toString());
													ConsoleCommandSender console = Bukkit.getServer()
															.getConsoleSender();
													Bukkit.dispatchCommand(console, Line);

												} else if (Executor.equalsIgnoreCase("player")) {
													List<String> randomCommand = configloader.getConfig()
															.getStringList("SkillList." + x + "." + y + ".player");
													int whichCommand = new Random().nextInt(randomCommand.size());
													Bukkit.getLogger().info(Integer.toString(whichCommand));
													String Line = randomCommand.get(whichCommand);
													Line = Line.replaceAll("\\{(player)\\}",
															event.getPlayer().getName().toString());
													Bukkit.dispatchCommand(player, Line);
												}

											}
										}

									}
								}
							}
						}

					}
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
		}

		try {
			// A missing TotalLevel section throws and skips this whole pass. Unlike SkillList, the
			// try below wraps each level key, so a bad entry skips only itself.
			for (String TotalLevels : configloader.getConfig().getConfigurationSection("TotalLevel").getKeys(false)) {
				try {
					// Check to see if its xLevels or Levels.
					boolean everyXEnabled = configloader.getConfig()
							.getBoolean("TotalLevel." + TotalLevels + ".isEveryXLevels");

					// The power level rises by the levels gained, and each of them is checked.
					boolean testSkillLevel = reachedLevel(ExperienceAPI.getPowerLevel(player), event.getLevelsGained(),
							everyXEnabled, TotalLevels);

					if (testSkillLevel == true) {

						// Permission and randomRewards are read again for each key of the entry,
						// because the choice between modes sits inside this executor loop.
						for (String Executor : configloader.getConfig()
								.getConfigurationSection("TotalLevel." + TotalLevels).getKeys(false)) {

							String Permission = configloader.getConfig()
									.getString("TotalLevel." + TotalLevels + ".permission");

							// If randomRewards is missing, getString yields null and the first key
							// throws. The catch below then skips only this level key.
							if (configloader.getConfig().getString("TotalLevel." + TotalLevels + ".randomRewards")
									.equalsIgnoreCase("false")) {
								// Same permission rule as in the skill pass: absent or "false"
								// means no check. Otherwise, a player without the node receives
								// nothing from this entry.
								if (Permission != null && Permission.equalsIgnoreCase("false") == false) {
									if (player.hasPermission(Permission)) {
										for (String Line : configloader.getConfig()
												.getStringList("TotalLevel." + TotalLevels + "." + Executor)) {
											if (Executor.equalsIgnoreCase("console")) {

												Line = Line.replaceAll("\\{(player)\\}",
														event.getPlayer().getName().toString());
												ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
												Bukkit.dispatchCommand(console, Line);

											} else if (Executor.equalsIgnoreCase("player")) {
												Line = Line.replaceAll("\\{(player)\\}",
														event.getPlayer().getName().toString());
												Bukkit.dispatchCommand(player, Line);
											}

										}
									}

								} else {

									for (String Line : configloader.getConfig()
											.getStringList("TotalLevel." + TotalLevels + "." + Executor)) {
										if (Executor.equalsIgnoreCase("console")) {

											Line = Line.replaceAll("\\{(player)\\}",
													event.getPlayer().getName().toString());
											ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
											Bukkit.dispatchCommand(console, Line);

										} else if (Executor.equalsIgnoreCase("player")) {
											Line = Line.replaceAll("\\{(player)\\}",
													event.getPlayer().getName().toString());
											Bukkit.dispatchCommand(player, Line);
										}

									}

								}

							} else {
								if (configloader.getConfig().getString("TotalLevel." + TotalLevels + ".randomRewards")
										.equalsIgnoreCase("true")) {
									// In random mode each console or player key under the entry
									// gives one randomly chosen command, so an entry with both
									// keys fires two commands.
									if (Permission != null && Permission.equalsIgnoreCase("false") == false) {
										if (player.hasPermission(Permission)) {
											if (Executor.equalsIgnoreCase("console")) {
												List<String> randomCommand = configloader.getConfig()
														.getStringList("TotalLevel." + TotalLevels + ".console");
												int whichCommand = new Random().nextInt(randomCommand.size());
												String Line = randomCommand.get(whichCommand);
												Line = Line.replaceAll("\\{(player)\\}",
														event.getPlayer().getName().toString());
												ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
												Bukkit.dispatchCommand(console, Line);

											} else if (Executor.equalsIgnoreCase("player")) {
												List<String> randomCommand = configloader.getConfig().getStringList(
														"TotalLevel." + TotalLevels + ".player");

												// The player list is drawn with ThreadLocalRandom
												// while the console list uses a new Random. Both
												// pick an index from 0 to size minus 1 and throw on
												// an empty list.
												int whichCommand = ThreadLocalRandom.current().nextInt(randomCommand.size());
												String Line = randomCommand.get(whichCommand);
												Line = Line.replaceAll("\\{(player)\\}",
														event.getPlayer().getName().toString());
												Bukkit.dispatchCommand(player, Line);
											}
										}

									} else {
										// Ungated random path, taken when permission is absent or
										// "false". It picks the same way as the gated one above.
										if (Executor.equalsIgnoreCase("console")) {
											List<String> randomCommand = configloader.getConfig()
													.getStringList("TotalLevel." + TotalLevels + ".console");
											int whichCommand = new Random().nextInt(randomCommand.size());
											String Line = randomCommand.get(whichCommand);
											Line = Line.replaceAll("\\{(player)\\}",
													event.getPlayer().getName().toString());
											ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
											Bukkit.dispatchCommand(console, Line);

										} else if (Executor.equalsIgnoreCase("player")) {
											List<String> randomCommand = configloader.getConfig().getStringList(
													"TotalLevel." + TotalLevels + ".player");

											int whichCommand = ThreadLocalRandom.current().nextInt(randomCommand.size());
											String Line = randomCommand.get(whichCommand);
											Line = Line.replaceAll("\\{(player)\\}",
													event.getPlayer().getName().toString());
											Bukkit.dispatchCommand(player, Line);
										}

									}

								}
							}

						}

					}
				} catch (Exception e) {
				}

			}
		} catch (Exception e) {
			
		}
		

	}

	// Whether one of the levels gained, up to level, is the key's level, or with isEveryXLevels a
	// multiple of it.
	private static boolean reachedLevel(int level, int levelsGained, boolean everyXEnabled, String key) {
		// Checks each level reached in this event, from the first new level up to the current one.
		// For example, level 32 with 3 gained tests 30, 31 and 32. With zero levels gained the
		// loop never runs and the result is false.
		for (int reached = level - levelsGained + 1; reached <= level; reached++) {
			// Short-circuit evaluation means the key is parsed only in every-X mode, so
			// non-numeric keys cause no error for exact matching.
			if (everyXEnabled == true && reached % Integer.parseInt(key) == 0) {
				return true;
			} else if (Integer.toString(reached).equalsIgnoreCase(key)) {
				return true;
			}
		}
		// No level in the checked range matched the key.
		return false;
	}
}
