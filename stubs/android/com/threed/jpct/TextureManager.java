// Stand-in for jPCT-AE's TextureManager: a name-to-texture registry.
package com.threed.jpct;

import java.util.HashMap;
import java.util.Map;

public class TextureManager {
    private static final TextureManager instance = new TextureManager();
    private final Map<String, Texture> textures = new HashMap<>();

    public static TextureManager getInstance() {
        return instance;
    }

    public synchronized void addTexture(String name, Texture texture) {
        // Replaces a repeated name silently; jPCT-AE reports it as an error.
        textures.put(name, texture);
    }

    public synchronized boolean containsTexture(String name) {
        return textures.containsKey(name);
    }

    public synchronized void flush() {
        textures.clear();
    }
}
