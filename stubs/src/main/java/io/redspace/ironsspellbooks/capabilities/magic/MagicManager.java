// Stand-in for Iron's Spells 'n Spellbooks: sends particles to the players around a point.
package io.redspace.ironsspellbooks.capabilities.magic;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class MagicManager {
    public static void spawnParticles(Level level, SimpleParticleType particle, double x, double y, double z,
            int count, double deltaX, double deltaY, double deltaZ, double speed, boolean force) {
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(particle, x, y, z, count, deltaX, deltaY, deltaZ, speed);
        }
    }
}
