/* Stand-in for Minecraft 1.12.2's TextComponentString, not the real class. */
package net.minecraft.util.text;

/**
 * Holds no sibling components, unlike Minecraft, whose text appends theirs.
 */
public class TextComponentString implements ITextComponent {
    private final String text;
    private final Style style = new Style();

    public TextComponentString(String text) {
        this.text = text;
    }

    @Override
    public Style func_150256_b() {
        return this.style;
    }

    @Override
    public String getUnformattedText() {
        return this.text;
    }
}
