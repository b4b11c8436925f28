/* Stand-in for Minecraft 1.12.2's EntityPlayer (SRG names), not the real class. */
package net.minecraft.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.command.ICommandSender;

public abstract class EntityPlayer implements ICommandSender {
    private final String name;

    protected EntityPlayer(String name) {
        this.name = name;
    }

    /** The UUID an offline-mode server gives this name. */
    public UUID func_110124_au() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + this.name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String func_70005_c_() {
        return this.name;
    }
}
