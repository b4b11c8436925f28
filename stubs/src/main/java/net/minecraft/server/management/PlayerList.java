/* Stand-in for Minecraft 1.12.2's PlayerList (SRG names): the players online. */
package net.minecraft.server.management;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.entity.player.EntityPlayerMP;

public class PlayerList {
    private final List<EntityPlayerMP> players = new CopyOnWriteArrayList<>();

    /** The players online, in the order they joined. */
    public List<EntityPlayerMP> func_181057_v() {
        return this.players;
    }

    /** The online player of that name, or null. */
    public EntityPlayerMP func_152612_a(String name) {
        return this.players.stream().filter(p -> p.func_70005_c_().equals(name)).findFirst().orElse(null);
    }

    /** The online player of that UUID, or null. */
    public EntityPlayerMP func_177451_a(UUID uuid) {
        return this.players.stream().filter(p -> p.func_110124_au().equals(uuid)).findFirst().orElse(null);
    }
}
