// Stand-in for NeoForge: writes item model files into assets/<modid>/models/item/ of the data run's output.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Collects the models that registerModels adds and writes each as pretty-printed JSON when run;
 * the existing-file helper is ignored, so missing textures go unchecked, unlike NeoForge, which
 * verifies them.
 */
public abstract class ItemModelProvider implements DataProvider {
    private final PackOutput output;
    private final String modid;
    private final Map<String, JsonObject> models = new LinkedHashMap<>();

    protected ItemModelProvider(PackOutput output, String modid, ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.modid = modid;
    }

    protected abstract void registerModels();

    public void basicItem(Item item) {
        ResourceLocation id = BuiltInRegistries.ITEM.get(item);
        JsonObject textures = new JsonObject();
        textures.addProperty("layer0", id.namespace() + ":item/" + id.path());
        JsonObject model = new JsonObject();
        model.addProperty("parent", "minecraft:item/generated");
        model.add("textures", textures);
        models.put(id.path(), model);
    }

    @Override
    public void run() throws IOException {
        models.clear();
        registerModels();
        for (Map.Entry<String, JsonObject> entry : models.entrySet()) {
            Path file = output.getOutputFolder().resolve("assets/" + modid + "/models/item/" + entry.getKey() + ".json");
            Files.createDirectories(file.getParent());
            Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(entry.getValue()) + "\n");
        }
    }
}
