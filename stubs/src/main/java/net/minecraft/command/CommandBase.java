/* Stand-in for Minecraft 1.12.2's CommandBase (SRG names), not the real class. */
package net.minecraft.command;

public abstract class CommandBase implements ICommand {

    /** Reads a typed whole number; the stand-in has no language files, so its message is the English text. */
    public static int func_175755_a(String input) throws CommandException {
        try {
            return Integer.parseInt(input);
        } catch (NumberFormatException e) {
            throw new CommandException("'%s' is not a valid number", input);
        }
    }
}
