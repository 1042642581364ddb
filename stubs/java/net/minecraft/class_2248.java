// Stand-in for Minecraft's Block (class_2248): a name, whether it jitters in its cell, and its one state.
package net.minecraft;

public class class_2248 extends class_4970 {
    private final String name;
    final boolean jitters;
    private final class_2680 defaultState;

    class_2248(String name, boolean jitters) {
        this.name = name;
        this.jitters = jitters;
        this.defaultState = new class_2680(this);
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    @Override
    public String toString() {
        return name;
    }
}
