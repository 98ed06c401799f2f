// Stand-in for mcMMO's API (not mcMMO itself): called when a player's skill level goes up,
// by one level or several at once.
package com.gmail.nossr50.events.experience;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

import com.gmail.nossr50.datatypes.skills.PrimarySkillType;

public class McMMOPlayerLevelUpEvent extends Event {
	private final Player player;
	private final PrimarySkillType skill;
	private final int levelsGained;

	public McMMOPlayerLevelUpEvent(Player player, PrimarySkillType skill, int levelsGained) {
		this.player = player;
		this.skill = skill;
		this.levelsGained = levelsGained;
	}

	public Player getPlayer() {
		return player;
	}

	public PrimarySkillType getSkill() {
		return skill;
	}

	public int getLevelsGained() {
		return levelsGained;
	}
}
