/*
 * Stand-in for Minecraft 1.12.2's TextComponentTranslation, not the real class. With no language
 * files the key is its own format: each %s takes the next argument's text, in order.
 */
package net.minecraft.util.text;

public class TextComponentTranslation implements ITextComponent {
    private final String key;
    private final Object[] args;
    private final Style style = new Style();

    public TextComponentTranslation(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    @Override
    public Style func_150256_b() {
        return this.style;
    }

    /** The arguments that fill the placeholders. */
    public Object[] getFormatArgs() {
        return this.args;
    }

    @Override
    public String getUnformattedText() {
        StringBuilder text = new StringBuilder();
        String[] pieces = this.key.split("%s", -1);
        for (int i = 0; i < pieces.length; i++) {
            text.append(pieces[i]);
            if (i < pieces.length - 1) {
                Object arg = i < this.args.length ? this.args[i] : "";
                text.append(arg instanceof ITextComponent ? ((ITextComponent) arg).getUnformattedText() : String.valueOf(arg));
            }
        }
        return text.toString();
    }
}
