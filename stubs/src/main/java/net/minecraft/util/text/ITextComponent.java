/* Stand-in for Minecraft 1.12.2's ITextComponent (SRG names), not the real class. */
package net.minecraft.util.text;

public interface ITextComponent {

    /** The style: colour, hover and click. */
    Style func_150256_b();

    /** The whole text, formatting codes included. */
    String getUnformattedText();
}
