/* Stand-in for Forge 1.12.2's FMLServerStartingEvent: commands go into the stand-in server's command handler. */
package net.minecraftforge.fml.common.event;

import java.util.Map;

import net.minecraft.command.ICommand;

public class FMLServerStartingEvent {
    private final Map<String, ICommand> commands;

    public FMLServerStartingEvent(Map<String, ICommand> commands) {
        this.commands = commands;
    }

    public void registerServerCommand(ICommand command) {
        this.commands.put(command.func_71517_b(), command);
        command.func_71514_a().forEach(alias -> this.commands.put(alias, command));
    }
}
