// Stand-in for Minecraft: a kind of entity, known by its registry id.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;

public class EntityType {
    public static final EntityType PLAYER = new EntityType(ResourceLocation.withDefaultNamespace("player"));

    private final ResourceLocation id;

    public EntityType(ResourceLocation id) {
        this.id = id;
    }

    public static ResourceLocation getKey(EntityType type) {
        return type.id;
    }
}
