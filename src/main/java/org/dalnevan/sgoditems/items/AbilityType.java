/*
 * Named abilities that custom items can carry; NONE marks no ability, and ArmorManager turns only
 * IMPLANTS, TANK, SPEEDSTER and JUMP into passive armor effects.
 */
package org.dalnevan.sgoditems.items;

public enum AbilityType {
    NONE,
    LIGHTNING_STRIKE,
    DASH,
    EXPLOSION,
    GROUND_SMASH,
    VEIN_MINER,
    SHOCKWAVE,
    IMPLANTS,
    TANK,
    SPEEDSTER,
    JUMP,
    CLEAVE,
    DIGGER,
    SCYTHE,
    HEAL,
    FREEZE,
    TELEPORT,
    INVISIBILITY,
    FORCE_FIELD,
    EXPLOSIVE_SHOT,
    GRAPPLE,
    VAMPIRIC_LEECH,
    MJOLNIR_THROW,
    TIDAL_WAVE,
    BLOODLUST,
    AUTO_SMELT,
    DAMAGE_REFLECTION,
    SOUL_REAPER,
    VOLLEY,
    TIME_WARP,
    HUNTERS_MARK
}
