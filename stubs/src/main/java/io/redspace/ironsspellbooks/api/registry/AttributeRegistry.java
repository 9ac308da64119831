// Stand-in for Iron's Spells 'n Spellbooks: the spell attributes the ring raises.
package io.redspace.ironsspellbooks.api.registry;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;

public final class AttributeRegistry {
    public static final Holder<Attribute> MAX_MANA = attribute("max_mana");
    public static final Holder<Attribute> MANA_REGEN = attribute("mana_regen");
    public static final Holder<Attribute> COOLDOWN_REDUCTION = attribute("cooldown_reduction");
    public static final Holder<Attribute> SPELL_POWER = attribute("spell_power");
    public static final Holder<Attribute> CAST_TIME_REDUCTION = attribute("cast_time_reduction");

    private static Holder<Attribute> attribute(String name) {
        Attribute attribute = new Attribute("attribute.irons_spellbooks." + name);
        return () -> attribute;
    }
}
