// Stand-in for Minecraft's MutableText (class_5250): a literal, an optional formatting and the appended parts.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5250 implements class_2561 {
    final String literal;
    class_124 formatting;
    final List<class_2561> siblings = new ArrayList<>();

    class_5250(String literal) {
        this.literal = literal;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_27692(class_124 formatting) {
        // Keeps only the last formatting, where Minecraft's merges each one into the style.
        this.formatting = formatting;
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(literal);
        for (class_2561 sibling : siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }
}
