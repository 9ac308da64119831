// Stand-in for Minecraft: literal or translatable text with appended parts. Translatable text is
// rendered from assets/<namespace>/lang/en_us.json on the classpath, or shows its key when missing.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private static final Map<String, Map<String, String>> LANGUAGES = new ConcurrentHashMap<>();

    private final String text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** Text is rendered plain here, so the colour is not kept. */
    public MutableComponent withStyle(ChatFormatting format) {
        return this;
    }

    @Override
    public String getString() {
        StringBuilder result = new StringBuilder(args == null ? text : translate());
        siblings.forEach(sibling -> result.append(sibling.getString()));
        return result.toString();
    }

    private String translate() {
        String[] parts = text.split("\\.");
        // The namespace is the key's second part, so item.a.b is looked up in assets/a/lang only,
        // where Minecraft looks it up in every loaded language file.
        String namespace = parts.length > 1 ? parts[1] : "minecraft";
        String template = LANGUAGES.computeIfAbsent(namespace, MutableComponent::loadLanguage).get(text);
        if (template == null) {
            return text;
        }
        Object[] rendered = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            rendered[i] = args[i] instanceof Component component ? component.getString() : String.valueOf(args[i]);
        }
        try {
            // Java's formatter also reads codes other than %s and %n$s, where Minecraft's own
            // parser accepts only those; a code that does not fit its argument falls back to the
            // raw template.
            return String.format(Locale.ROOT, template, rendered);
        } catch (IllegalFormatException e) {
            return template;
        }
    }

    private static Map<String, String> loadLanguage(String namespace) {
        String path = "assets/" + namespace + "/lang/en_us.json";
        try (InputStream in = MutableComponent.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                return Map.of();
            }
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<HashMap<String, String>>() { }.getType());
        } catch (Exception e) {
            return Map.of();
        }
    }
}
