/*
 * Builds and draws a settings card for the mod's config. method_25426 sizes the card from fixed
 * layout constants, then places a full-width master toggle, two columns of headed toggles, a
 * reveal mode and key pair, a "New key" button and Back. Each control writes into the HideMeConfig
 * object and calls commit, which saves and then calls MaskSession.apply. Drawing is split:
 * method_25420 paints the scrim and card frame, and method_25394 draws the text, the recorded
 * headings and a status block built from what MaskSession and RenderHook report. The listening
 * flag drives key capture through KeyCaptureScreen.
 */
package dev.hideme;

import dev.hideme.mask.MaskSession;
import dev.hideme.mask.RenderHook;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;

public class SettingsScreen extends KeyCaptureScreen {
    /**
     * Colours are packed as alpha in the high byte, then red, green and blue; SCRIM's 0x73 alpha
     * leaves the world partly visible behind it, while the 0xFF colours are opaque.
     */
    private static final int SCRIM         = 0x73020509;
    private static final int WINDOW        = 0xE8141B24;
    private static final int BORDER        = 0x55334055;
    private static final int HEADER_FILL   = 0xD01B2430;
    private static final int RULE          = 0x18FFFFFF;
    private static final int ACCENT        = 0xFF5B7C99;
    private static final int TEXT          = 0xFFFFFFFF;
    private static final int MUTED         = 0xFF74818F;
    private static final int SUCCESS       = 0xFF3FB950;
    private static final int WARNING       = 0xFFD29922;
    private static final int INFO          = 0xFF8CC8FF;
    private static final int HEADING       = 0xFF8CA6C0;

    /**
     * All sizes are in pixels; with these values innerW is 420 - 2*16 = 388 and each column is
     * (388 - 12) / 2 = 188 wide.
     */
    private static final int CARD_W = 420;
    private static final int COL_GAP = 12;
    private static final int HEADING_H = 12;
    private static final int PAD = 16;
    private static final int HEADER = 34;
    private static final int ROW_H = 20;
    private static final int GAP = 4;
    /**
     * HEAD_BLOCK covers the title drawn at cardY + 12 and the subtitle at cardY + 40, so the first
     * row starts at cardY + 54.
     */
    private static final int HEAD_BLOCK = 54;
    /**
     * Room for the headline at statusY + 1 and three note lines at statusY + 13, 23 and 33, each
     * NOTE_LINE_H apart: 13 + 3 * 10 = 43 fits inside 45.
     */
    private static final int STATUS_H = 45;
    private static final int NOTE_LINES = 3;
    private static final int NOTE_LINE_H = 10;

    /**
     * The screen that is reopened by method_25419 when this one closes.
     */
    private final class_437 parent;
    /**
     * Kept so bind can relabel the key button after a capture, which happens outside that button's
     * own click handler.
     */
    private class_4185 keyButton;
    /**
     * True from the key button click until bind runs; it feeds both capturing() and the prompt
     * shown by keyText.
     */
    private boolean listening;
    /**
     * Filled during method_25426 and only read while rendering, since headings are plain text
     * rather than widgets.
     */
    private final List<Heading> headings = new ArrayList<>();
    /**
     * Geometry computed once per layout in method_25426 and reused by both draw passes.
     */
    private int cardX, cardY, cardH, innerX, innerW, colW;
    private int statusY;

    public SettingsScreen(class_437 parent) {
        super(class_2561.method_43470("Hide Me"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Every lambda below reads and writes fields on this cfg object directly.
        HideMeConfig cfg = HideMeConfig.get();
        // Layout can run more than once on the same screen, so the list is emptied first or each
        // heading would be drawn twice.
        headings.clear();

        // The card is sized up front from the same constants the widgets are placed with.
        cardH = HEAD_BLOCK + ROW_H + GAP + columnHeight() + ROW_H + GAP + STATUS_H + GAP + ROW_H + PAD;
        // With the constants above cardH is 54 + 24 + 144 + 24 + 49 + 20 + 16 = 331; on a
        // 300-pixel-tall window (300 - 331) / 2 = -15, so cardY is clamped to 8 and the card
        // overflows downward instead of off the top.
        cardX = (field_22789 - CARD_W) / 2;
        cardY = Math.max(8, (field_22790 - cardH) / 2);
        innerX = cardX + PAD;
        innerW = CARD_W - 2 * PAD;
        colW = (innerW - COL_GAP) / 2;
        int y = cardY + HEAD_BLOCK;

        y = toggle(innerX, innerW, y, "Hide Me",
            "The master switch. Off draws the world exactly as the server sent it, and every control below stops applying.",
            () -> cfg.enabled, v -> cfg.enabled = v);

        // The two columns keep separate y cursors that start on the same row; the right column
        // begins one column width plus COL_GAP to the right.
        int left = y, right = y, rightX = innerX + colW + COL_GAP;

        left = heading(innerX, left, "Block grain");
        left = toggle(innerX, colW, left, "Rotations",
            "Re-key the rotation of every randomly rotated block: stone, deepslate, dirt, grass, sand, netherrack and the rest. Vanilla derives these from the coordinate alone, with no world seed in them, so a wall of stone in a screenshot is worth about two bits a block to anyone searching for it. This is the one to leave on.",
            () -> cfg.variants, v -> cfg.variants = v);
        left = toggle(innerX, colW, left, "Plant jitter",
            "Re-key the shove vanilla gives grass, ferns, flowers and saplings inside their block. It is worth eight bits of the column's identity and it is the same all the way down, so a flowerbed gives away more than a stone wall does. Bamboo is left alone, because vanilla derives its collision box from the same number.",
            () -> cfg.plants, v -> cfg.plants = v);
        left = toggle(innerX, colW, left, "Cloud phase",
            "Slide the cloud layer off the world grid. Clouds tile every 3072 blocks from the origin, identically in every save, so a cloud edge in an outdoor shot fixes x and z modulo 3072.",
            () -> cfg.clouds, v -> cfg.clouds = v);

        left = heading(innerX, left, "Bedrock");
        left = toggle(innerX, colW, left, "Overworld floor", "Re-roll the four speckled layers above Y -64.",
            () -> cfg.overworld, v -> cfg.overworld = v);
        left = toggle(innerX, colW, left, "Nether roof", "Re-roll the roof and floor layers. This is the one that usually matters, because roof screenshots are how bases get found.",
            () -> cfg.nether, v -> cfg.nether = v);

        right = heading(rightX, right, "Debug screen");
        right = toggle(rightX, colW, right, "Scramble F3",
            "Every position is scrambled through your key independently, so there is no offset to subtract and one recognised landmark gives up nothing but itself. The cost is that F3 cannot be navigated by; hold the reveal key when you need the truth.",
            () -> cfg.debugScreen, v -> cfg.debugScreen = v);
        right = toggle(rightX, colW, right, "Keep real Y",
            "Leave the height alone while scrambling X and Z. Usable, but a real depth beside a fake X and Z is a partial answer rather than none.",
            () -> cfg.debugScreenKeepY, v -> cfg.debugScreenKeepY = v);
        right = toggle(rightX, colW, right, "Redact unknown",
            "Also drop any debug line quoting a real coordinate, including lines added by other mods. It occasionally eats an unrelated line whose number collides, which is the right way round.",
            () -> cfg.debugScreenStrict, v -> cfg.debugScreenStrict = v);

        right = heading(rightX, right, "Reveal");
        // Clicking cycles revealMode through next(), persists it, then rewrites this button's
        // label from the new value.
        method_37063(class_4185.method_46430(valueText("Mode", cfg.revealMode.label()), b -> {
            cfg.revealMode = cfg.revealMode.next();
            commit();
            b.method_25355(valueText("Mode", cfg.revealMode.label()));
        }).method_46434(rightX, right, colW, ROW_H)
            .method_46436(class_7919.method_47407(class_2561.method_43470("Whether the reveal key shows the true world while held, or switches it on and off.")))
            .method_46431());
        // The mode button advances by the same step as a toggle, which keeps columnHeight()
        // accurate.
        right += ROW_H + GAP;
        keyButton = method_37063(class_4185.method_46430(keyText(), b -> {
            // The next key or mouse button pressed becomes the reveal binding.
            listening = true;
            // listening is already true here, so keyText returns the "press a key" prompt.
            b.method_25355(keyText());
        }).method_46434(rightX, right, colW, ROW_H)
            .method_46436(class_7919.method_47407(class_2561.method_43470("Click, then press any key or mouse button to rebind. Escape clears it, the same as in the vanilla controls screen. Red means another keybind is already using it.")))
            .method_46431());
        right += ROW_H + GAP;

        // The shared rows continue below whichever column ended lower. cardH assumed
        // columnHeight() for both, so adding a row to either column without updating
        // columnHeight() pushes the rows below past the card's drawn bottom.
        y = Math.max(left, right);
        method_37063(class_4185.method_46430(class_2561.method_43470("New key"), b -> {
            cfg.reroll();
            commit();
        }).method_46434(innerX, y, innerW, ROW_H)
            .method_46436(class_7919.method_47407(class_2561.method_43470("Throws away the current secret and re-draws every pattern this mod produces. Worth doing if you think your old screenshots have been analysed, but nothing will match what you posted before.")))
            .method_46431());
        y += ROW_H + GAP;
        // Nothing is placed in the status band; its y is remembered so method_25394 can draw the
        // status text there.
        statusY = y;
        y += STATUS_H + GAP;

        // Back goes through method_25419, so it saves and returns to the parent exactly as closing
        // does.
        method_37063(class_4185.method_46430(class_2561.method_43470("Back"), b -> method_25419())
            .method_46434(innerX, y, innerW, ROW_H).method_46431());
    }

    // Both columns come to five rows and two headings.
    private static int columnHeight() {
        // 5 * (20 + 4) + 2 * 12 = 144. The left column has five toggles under two headings, and
        // the right has three toggles plus the mode and key buttons under two headings.
        return 5 * (ROW_H + GAP) + 2 * HEADING_H;
    }

    private int heading(int x, int y, String label) {
        // The label is drawn 2 pixels into its 12-pixel band, and the cursor advances past the
        // whole band.
        headings.add(new Heading(x, y + 2, label));
        return y + HEADING_H;
    }

    private record Heading(int x, int y, String label) {}

    /**
     * Adds one ON/OFF button whose first label comes from get, and returns the y where the next
     * row starts.
     */
    private int toggle(int x, int w, int y, String label, String tip,
                       BooleanSupplier get, Consumer<Boolean> set) {
        method_37063(class_4185.method_46430(toggleText(label, get.getAsBoolean()), b -> {
            // The current value is read again on each click instead of being kept in the lambda,
            // so the label always follows what the config holds after the flip.
            boolean next = !get.getAsBoolean();
            set.accept(next);
            commit();
            b.method_25355(toggleText(label, next));
        }).method_46434(x, y, w, ROW_H).method_46436(class_7919.method_47407(class_2561.method_43470(tip))).method_46431());
        return y + ROW_H + GAP;
    }

    @Override
    protected boolean capturing() { return listening; }

    @Override
    protected void captured(class_3675.class_306 key) { bind(key); }

    private void bind(class_3675.class_306 key) {
        // Order matters at the end: listening is cleared before relabelling, otherwise keyText
        // would still return the prompt.
        HideMeClient.REVEAL.method_1422(key);
        class_304.method_1426();
        class_310.method_1551().field_1690.method_1640();
        listening = false;
        keyButton.method_25355(keyText());
    }

    /**
     * Shown in red while another keybind is bound to the same key.
     */
    private class_2561 keyText() {
        // While waiting for input, a yellow prompt replaces the binding name.
        if (listening) {
            return class_2561.method_43470("Reveal key: ").method_10852(class_2561.method_43470("press a key").method_27692(class_124.field_1054));
        }
        return class_2561.method_43470("Reveal key: ").method_10852(
            HideMeClient.REVEAL.method_16007()
                .method_27661().method_27692(conflicted() ? class_124.field_1061 : class_124.field_1068));
    }

    private static boolean conflicted() {
        // When method_1415 is true on REVEAL no conflict is reported. Otherwise method_1428
        // strings are compared against every other entry in field_1839, skipping REVEAL itself by
        // identity, and the first match counts as a conflict.
        if (HideMeClient.REVEAL.method_1415()) return false;
        String mine = HideMeClient.REVEAL.method_1428();
        for (class_304 other : class_310.method_1551().field_1690.field_1839) {
            if (other != HideMeClient.REVEAL && other.method_1428().equals(mine)) return true;
        }
        return false;
    }

    private void commit() {
        // Each change is saved and reapplied at once, so nothing waits for the screen to close.
        HideMeConfig.get().save();
        MaskSession.apply();
    }

    private static class_2561 valueText(String name, String value) {
        return class_2561.method_43470(name + ": ").method_10852(class_2561.method_43470(value).method_27692(class_124.field_1068));
    }

    private static class_2561 toggleText(String name, boolean on) {
        return class_2561.method_43470(name + ": ").method_10852(class_2561.method_43470(on ? "ON" : "OFF")
            .method_27692(on ? class_124.field_1060 : class_124.field_1061));
    }

    @Override
    public void method_25420(class_332 ctx, int mx, int my, float delta) {
        super.method_25420(ctx, mx, my, delta);
        // The scrim is drawn after super's background so it tints whatever super painted across
        // the whole window.
        rect(ctx, 0, 0, field_22789, field_22790, SCRIM);
        roundedCard(ctx, cardX, cardY, CARD_W, cardH, WINDOW, BORDER);
        // The header band sits 1 pixel inside the frame, the 1-pixel rule marks its bottom at
        // cardY + HEADER, and a 3-pixel accent strip runs down its left edge.
        rect(ctx, cardX + 1, cardY + 1, CARD_W - 2, HEADER - 1, HEADER_FILL);
        rect(ctx, cardX + 1, cardY + HEADER, CARD_W - 2, 1, RULE);
        rect(ctx, cardX + 1, cardY + 1, 3, HEADER - 1, ACCENT);
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        super.method_25394(ctx, mx, my, delta);
        // Title and subtitle share the inner left edge; the subtitle is clipped to innerW.
        ctx.method_25303(field_22793, field_22785.getString(), innerX, cardY + 12, TEXT);
        ctx.method_51433(field_22793, truncate("A world that leads nowhere", innerW), innerX, cardY + 40, MUTED, false);

        for (Heading heading : headings) {
            ctx.method_51433(field_22793, heading.label(), heading.x(), heading.y(), HEADING, false);
        }

        Status s = status();
        // A 2x9 bar in the status colour marks the headline, which starts 6 pixels right and loses
        // 8 pixels of width to make room.
        rect(ctx, innerX, statusY + 1, 2, 9, s.color);
        ctx.method_51433(field_22793, truncate(s.headline, innerW - 8), innerX + 6, statusY + 1, s.color, false);
        // The last line carries the rest of the note and is ellipsised to fit.
        List<String> lines = wrap(s.detail, innerW);
        for (int i = 0; i < lines.size() && i < NOTE_LINES; i++) {
            String line = lines.get(i);
            if (i == NOTE_LINES - 1 && lines.size() > NOTE_LINES) {
                StringBuilder rest = new StringBuilder(line);
                for (int j = i + 1; j < lines.size(); j++) rest.append(' ').append(lines.get(j));
                line = rest.toString();
            }
            ctx.method_51433(field_22793, truncate(line, innerW),
                innerX, statusY + 13 + i * NOTE_LINE_H, MUTED, false);
        }

    }

    private static void rect(class_332 ctx, int x, int y, int w, int h, int color) {
        ctx.method_25294(x, y, x + w, y + h, color);
    }

    private static void roundedCard(class_332 ctx, int x, int y, int w, int h, int fill, int border) {
        // Frames 2 pixels or smaller in either direction have no room for cut corners and are
        // simply filled.
        if (w <= 2 || h <= 2) {
            rect(ctx, x, y, w, h, fill);
            return;
        }
        // The top and bottom rows are inset by one pixel, leaving the four corner pixels empty so
        // the card reads as rounded.
        rect(ctx, x + 1, y, w - 2, 1, fill);
        rect(ctx, x, y + 1, w, h - 2, fill);
        rect(ctx, x + 1, y + h - 1, w - 2, 1, fill);
        // A border colour of 0 skips the outline. Otherwise it is drawn over the fill's outer
        // edges, and the corners stay empty.
        if (border != 0) {
            rect(ctx, x + 1, y, w - 2, 1, border);
            rect(ctx, x + 1, y + h - 1, w - 2, 1, border);
            rect(ctx, x, y + 1, 1, h - 2, border);
            rect(ctx, x + w - 1, y + 1, 1, h - 2, border);
        }
    }

    /** Clip to the width that was actually reserved instead of drawing past the card edge. */
    private String truncate(String text, int maxWidth) {
        // Null text draws as nothing rather than failing.
        if (text == null) return "";
        if (field_22793.method_1727(text) <= maxWidth) return text;
        // The ellipsis width is reserved first and the budget is clamped at 0, so a very narrow
        // width still yields "..." alone.
        int budget = Math.max(0, maxWidth - field_22793.method_1727("..."));
        return field_22793.method_27523(text, budget) + "...";
    }

    private List<String> wrap(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        if (text == null || text.isEmpty()) return lines;
        StringBuilder line = new StringBuilder();
        // Greedy wrapping: words are added while the line fits. A single word wider than maxWidth
        // still gets its own line unbroken, to be clipped later by truncate. Splitting on single
        // spaces means repeated spaces produce empty words.
        for (String word : text.split(" ")) {
            String candidate = line.isEmpty() ? word : line + " " + word;
            if (field_22793.method_1727(candidate) > maxWidth && !line.isEmpty()) {
                lines.add(line.toString());
                line = new StringBuilder(word);
            } else {
                line = new StringBuilder(candidate);
            }
        }
        if (!line.isEmpty()) lines.add(line.toString());
        return lines;
    }

    private record Status(String headline, String detail, int color) {}

    /**
     * Describes what has been observed to happen rather than what the switches ask for.
     */
    private Status status() {
        // Checked first, so it overrides every other state.
        if (MaskSession.revealing()) {
            return new Status("Revealing true world",
                "The reveal key is active. This is the real world, so do not screenshot it.", WARNING);
        }
        HideMeConfig cfg = HideMeConfig.get();
        // The master switch is checked before the world, so "Off" shows even on the title screen.
        if (!cfg.enabled) {
            return new Status("Off", "The world is drawn exactly as the server sent it.", MUTED);
        }
        class_310 client = class_310.method_1551();
        boolean grainOn = cfg.variants || cfg.plants || cfg.clouds;
        // With no world loaded, nothing can have been drawn, so the switches are not judged.
        if (client.field_1687 == null) {
            return new Status("Idle", "Join a world to see what is covered here.", MUTED);
        }
        if (grainOn) {
            // If nothing has been drawn through the grain hook yet, the mechanism is on but unproven.
            if (!RenderHook.grainSeen()) {
                return new Status("On, not yet confirmed",
                    "Switched on, but no block has been drawn through the grain hook yet. It fires everywhere, "
                        + "so if this does not turn green within a few seconds of loading a world, the hook has "
                        + "stopped matching and you are not covered.", INFO);
            }
            return new Status("Active: block grain confirmed", grainDetail(client), SUCCESS);
        }
        // Reached only with all three grain switches off, so only the bedrock path can be
        // reported.
        if (MaskSession.active()) {
            // A switch that is on is not evidence that the hook has run, so this starts out unconfirmed.
            RenderHook.Path observed = RenderHook.observed();
            if (observed == RenderHook.Path.NONE) {
                return new Status("On, not yet confirmed",
                    "Bedrock is switched on for " + dimensionName(client) + ", but none has been drawn yet this "
                        + "session. Go down to the bedrock layers and reopen this screen to confirm the hook is running.", INFO);
            }

            // Any observed path other than SODIUM is labelled vanilla.
            String renderer = observed == RenderHook.Path.SODIUM ? "Sodium" : "vanilla";
            return new Status("Active: " + renderer + " bedrock hook confirmed",
                "Bedrock in " + dimensionName(client) + " is re-rolled from your key. Block grain is switched off, "
                    + "which is the bigger leak of the two.", WARNING);
        }
        // Fallback when grain is off and MaskSession reports bedrock as inactive for this
        // dimension.
        return new Status("Not applied in " + dimensionName(client),
            "Block grain is switched off, and the bedrock disguise only covers the Overworld and the Nether.", MUTED);
    }

    private String grainDetail(class_310 client) {
        // Grain is confirmed by the caller; this only adds what is known about bedrock.
        if (!MaskSession.active()) {
            return "Rotations, plants and clouds in " + dimensionName(client) + " are re-keyed from your secret. "
                + "The bedrock disguise is not applied here.";
        }

        // The %s is filled only after the NONE case has returned, so the unfilled template is
        // never shown.
        String detail = "Rotations, plants and clouds are re-keyed, and bedrock in " + dimensionName(client)
            + " is re-rolled through the %s mesher. Nothing in frame corresponds to a real location.";
        RenderHook.Path observed = RenderHook.observed();
        if (observed == RenderHook.Path.NONE) {
            return "Rotations, plants and clouds are re-keyed. Bedrock is switched on too, but none has been "
                + "drawn yet; that only confirms once you are down at the layers.";
        }

        return String.format(detail, observed == RenderHook.Path.SODIUM ? "Sodium" : "vanilla");
    }

    private static String dimensionName(class_310 client) {
        // A null world gets generic wording, and the three built-in dimensions get fixed names.
        if (client.field_1687 == null) return "this dimension";
        if (client.field_1687.method_27983() == class_1937.field_25179) return "the Overworld";
        if (client.field_1687.method_27983() == class_1937.field_25180) return "the Nether";
        if (client.field_1687.method_27983() == class_1937.field_25181) return "the End";
        // Any other dimension is shown by a string taken from its key.
        return client.field_1687.method_27983().method_29177().method_12832();
    }

    @Override
    public void method_25419() {
        // Saved again on close before switching back to the parent screen.
        HideMeConfig.get().save();
        class_310.method_1551().method_1507(parent);
    }
}
