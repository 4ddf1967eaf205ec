// Stand-in for Minecraft's ChatScreen (class_408): only its type matters (the mod hides HUD icons while chat is open).
package net.minecraft;

public class class_408 extends class_437 {
    public class_408() {
        super(class_2561.method_43470("Chat"));
    }
}
