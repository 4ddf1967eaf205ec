// Stand-in for Minecraft's ListTag (class_2499): a list of tags that all have the same type.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> elements = new ArrayList<>();

    public class_2499() {
    }

    /** The compound at index, or a new empty compound if there is none. */
    public class_2487 method_10602(int index) {
        if (index >= 0 && index < elements.size() && elements.get(index) instanceof class_2487 tag) {
            return tag;
        }
        return new class_2487();
    }

    @Override
    public class_2520 get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public void add(int index, class_2520 element) {
        check(element, false);
        elements.add(index, element);
        modCount++;
    }

    @Override
    public class_2520 set(int index, class_2520 element) {
        // Replacing the only element may change the type here; in Minecraft set throws for a tag
        // of another type.
        check(element, elements.size() == 1);
        return elements.set(index, element);
    }

    @Override
    public class_2520 remove(int index) {
        modCount++;
        return elements.remove(index);
    }

    int elementType() {
        return elements.isEmpty() ? 0 : class_2487.typeOf(elements.get(0));
    }

    class_2499 deepCopy() {
        class_2499 copy = new class_2499();
        for (class_2520 element : elements) {
            copy.elements.add((class_2520) class_2487.copyValue(element));
        }
        return copy;
    }

    /** Every element must have the list's type; replacing the only element may change it. */
    private void check(class_2520 element, boolean replacingOnly) {
        if (element == null) {
            throw new NullPointerException("null tag");
        }
        int type = class_2487.typeOf(element);
        if (!elements.isEmpty() && !replacingOnly && type != elementType()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + type + " to list of " + elementType());
        }
    }
}
