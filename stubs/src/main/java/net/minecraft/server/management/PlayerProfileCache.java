/* Stand-in for Minecraft 1.12.2's PlayerProfileCache: every player who ever joined, by name. */
package net.minecraft.server.management;

import com.mojang.authlib.GameProfile;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerProfileCache {
    private final Map<String, GameProfile> profiles = new ConcurrentHashMap<>();

    /** The profile of a name, or null for a name never seen. */
    public GameProfile func_152655_a(String username) {
        return this.profiles.get(username);
    }

    public void addEntry(GameProfile profile) {
        this.profiles.put(profile.getName(), profile);
    }

    public GameProfile getProfileByUUID(UUID uuid) {
        return this.profiles.values().stream().filter(p -> p.getId().equals(uuid)).findFirst().orElse(null);
    }
}
