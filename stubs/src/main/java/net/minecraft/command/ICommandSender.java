/* Stand-in for Minecraft 1.12.2's ICommandSender (SRG names), not the real class. */
package net.minecraft.command;

import net.minecraft.util.text.ITextComponent;

public interface ICommandSender {

    /** The sender's name. */
    String func_70005_c_();

    /** Receives a chat message. */
    void func_145747_a(ITextComponent component);

    /** Whether the sender holds the permission node. */
    boolean func_70003_b(int permLevel, String commandName);
}
