/* Stand-in for Minecraft 1.12.2's EntityPlayerMP: a connected player whose chat the stand-in server prints. */
package net.minecraft.entity.player;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;

public class EntityPlayerMP extends EntityPlayer {
    private final MinecraftServer server;

    public EntityPlayerMP(MinecraftServer server, String name) {
        super(name);
        this.server = server;
    }

    @Override
    public void func_145747_a(ITextComponent component) {
        this.server.printChat(this.func_70005_c_(), component);
    }

    /**
     * Reads permissions.txt in the working folder: one "<player or *> <node>" a line, a node
     * ending in * granting every node it begins.
     */
    @Override
    public boolean func_70003_b(int permLevel, String node) {
        File file = new File("permissions.txt");
        try {
            return file.exists() && Files.readAllLines(file.toPath()).stream().map(l -> l.trim().split("\\s+")).anyMatch(l -> l.length == 2
                    && (l[0].equals("*") || l[0].equals(this.func_70005_c_()))
                    && (l[1].equals(node) || l[1].endsWith("*") && node.startsWith(l[1].substring(0, l[1].length() - 1))));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
