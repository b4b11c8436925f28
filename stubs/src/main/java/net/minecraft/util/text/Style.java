/* Stand-in for Minecraft 1.12.2's Style (SRG names), not the real class. */
package net.minecraft.util.text;

import net.minecraft.util.text.event.ClickEvent;
import net.minecraft.util.text.event.HoverEvent;

public class Style {
    public TextFormatting color;
    public HoverEvent hoverEvent;
    public ClickEvent clickEvent;

    /** Sets the colour. */
    public Style func_150238_a(TextFormatting color) {
        this.color = color;
        return this;
    }

    /** Sets what hovering shows. */
    public Style func_150209_a(HoverEvent event) {
        this.hoverEvent = event;
        return this;
    }

    /** Sets what clicking runs. */
    public Style func_150241_a(ClickEvent event) {
        this.clickEvent = event;
        return this;
    }
}
