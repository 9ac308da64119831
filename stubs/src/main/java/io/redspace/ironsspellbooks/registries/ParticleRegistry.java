// Stand-in for Iron's Spells 'n Spellbooks: its particle kinds.
package io.redspace.ironsspellbooks.registries;

import java.util.function.Supplier;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;

public final class ParticleRegistry {
    private static final SimpleParticleType SOUL_FIRE =
            new SimpleParticleType(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "soul_fire"));
    public static final Supplier<SimpleParticleType> SOUL_FIRE_PARTICLE = () -> SOUL_FIRE;
}
