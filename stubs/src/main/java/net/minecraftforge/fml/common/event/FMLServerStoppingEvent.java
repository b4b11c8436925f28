/* Stand-in for Forge 1.12.2's FMLServerStoppingEvent, not the real class. */
package net.minecraftforge.fml.common.event;

public class FMLServerStoppingEvent {
}
