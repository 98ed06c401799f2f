// Stand-in for mcMMO's API (not mcMMO itself): its skills.
package com.gmail.nossr50.datatypes.skills;

public enum PrimarySkillType {
	ACROBATICS, ALCHEMY, ARCHERY, AXES, EXCAVATION, FISHING, HERBALISM, MINING, REPAIR, SALVAGE, SMELTING, SWORDS,
	TAMING, UNARMED, WOODCUTTING;

	// Finds a skill by name ignoring case, or null.
	public static PrimarySkillType getSkill(String name) {
		for (PrimarySkillType skill : values())
			if (skill.name().equalsIgnoreCase(name))
				return skill;
		return null;
	}
}
