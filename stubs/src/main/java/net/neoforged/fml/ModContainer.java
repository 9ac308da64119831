// Stand-in for NeoForge's mod loader: the loaded mod handed to its constructor.
package net.neoforged.fml;

public class ModContainer {
}
