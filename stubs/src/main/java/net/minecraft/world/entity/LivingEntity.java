// Stand-in for Minecraft: an entity that lives and can die, such as a mob.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public LivingEntity(EntityType type, Level level) {
        super(type, level);
    }
}
