// Stand-in for mcMMO's API (not mcMMO itself): skill levels held per player in memory.
package com.gmail.nossr50.api;

import java.util.EnumMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.entity.Player;

import com.gmail.nossr50.datatypes.skills.PrimarySkillType;

public final class ExperienceAPI {
	private static final Map<Player, Map<PrimarySkillType, Integer>> levels = new WeakHashMap<>();

	public static int getLevel(Player player, PrimarySkillType skill) {
		return levels.getOrDefault(player, Map.of()).getOrDefault(skill, 0);
	}

	// The power level: the sum of the player's skill levels.
	public static int getPowerLevel(Player player) {
		return levels.getOrDefault(player, Map.of()).values().stream().mapToInt(Integer::intValue).sum();
	}

	public static void setLevel(Player player, PrimarySkillType skill, int level) {
		levels.computeIfAbsent(player, p -> new EnumMap<>(PrimarySkillType.class)).put(skill, level);
	}
}
