/* Stand-in for Minecraft 1.12.2's ICommand (SRG names), not the real class. */
package net.minecraft.command;

import java.util.List;

import net.minecraft.server.MinecraftServer;

public interface ICommand {

    /** The command's name, typed after the slash. */
    String func_71517_b();

    /** The usage line. */
    String func_71518_a(ICommandSender sender);

    /** Other names of the command. */
    List<String> func_71514_a();

    /** Runs the command for the sender with the words typed after its name. */
    void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException;
}
