// Stand-in for Minecraft's Blocks (class_2246): the blocks the mod names, and a few more the stand-in game places.
package net.minecraft;

public final class class_2246 {
    /**
     * These three plain names have no match in the game's Blocks, whose fields all carry
     * intermediary names.
     */
    public static final class_2248 AIR = new class_2248("air", false);
    public static final class_2248 STONE = new class_2248("stone", false);
    public static final class_2248 SHORT_GRASS = new class_2248("short_grass", true);
    public static final class_2248 field_9987 = new class_2248("bedrock", false);
    public static final class_2248 field_28888 = new class_2248("deepslate", false);
    public static final class_2248 field_27165 = new class_2248("tuff", false);
    public static final class_2248 field_10515 = new class_2248("netherrack", false);
    public static final class_2248 field_22091 = new class_2248("basalt", false);
    public static final class_2248 field_23869 = new class_2248("blackstone", false);
    public static final class_2248 field_10211 = new class_2248("bamboo", true);
    public static final class_2248 field_28048 = new class_2248("pointed_dripstone", true);

    private class_2246() {
    }
}
