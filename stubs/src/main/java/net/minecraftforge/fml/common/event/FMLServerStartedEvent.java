/* Stand-in for Forge 1.12.2's FMLServerStartedEvent, not the real class. */
package net.minecraftforge.fml.common.event;

public class FMLServerStartedEvent {
}
