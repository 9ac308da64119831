// Stand-in for Iron's Spells 'n Spellbooks: its sounds.
package io.redspace.ironsspellbooks.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public final class SoundRegistry {
    private static final SoundEvent DARK_MAGIC_BUFF_03 =
            new SoundEvent(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "dark_magic_buff_03_custom_1"));
    public static final Supplier<SoundEvent> DARK_MAGIC_BUFF_03_CUSTOM_1 = () -> DARK_MAGIC_BUFF_03;
}
