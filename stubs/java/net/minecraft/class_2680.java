// Stand-in for Minecraft's BlockState (class_2680): one state per block.
package net.minecraft;

public class class_2680 extends class_4970.class_4971 {
    class_2680(class_2248 block) {
        super(block);
    }

    @Override
    public String toString() {
        return method_26204().toString();
    }
}
