// Stand-in for Minecraft's ServerLevel (class_3218): a world with its saved-data storage.
package net.minecraft;

public class class_3218 {
    private final class_26 dataStorage;

    public class_3218(class_26 dataStorage) {
        this.dataStorage = dataStorage;
    }

    public class_26 method_17983() {
        return dataStorage;
    }
}
