// Stand-in for Minecraft's DimensionType record (class_2874): the lowest row, the height and the logical height.
package net.minecraft;

public record class_2874(int comp_651, int comp_652, int comp_653) {
}
