// Stand-in for Minecraft: the server's world. Sounds and particles are not played or drawn here;
// what would be heard and seen is printed instead.
package net.minecraft.server.level;

import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final Consumer<String> output;

    public ServerLevel(Consumer<String> output) {
        super(false);
        this.output = output;
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        output.accept(String.format(Locale.ROOT, "[sound] %s at %.1f %.1f %.1f (%s, volume %.2f, pitch %.2f)",
                sound.location(), x, y, z, source.name().toLowerCase(Locale.ROOT), volume, pitch));
    }

    public int sendParticles(SimpleParticleType type, double x, double y, double z, int count,
            double deltaX, double deltaY, double deltaZ, double speed) {
        output.accept(String.format(Locale.ROOT, "[particles] %d x %s at %.1f %.1f %.1f (spread %.2f %.2f %.2f, speed %.2f)",
                count, type, x, y, z, deltaX, deltaY, deltaZ, speed));
        // Returns the particle count, where Minecraft returns how many players the particles were
        // sent to.
        return count;
    }
}
