// Stand-in for NeoForge: in the game it checks that referenced resources exist; nothing is checked here.
package net.neoforged.neoforge.common.data;

public class ExistingFileHelper {
}
