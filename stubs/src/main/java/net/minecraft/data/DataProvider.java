// Stand-in for Minecraft: one writer of generated resources.
package net.minecraft.data;

import java.io.IOException;

public interface DataProvider {
    void run() throws IOException;
}
