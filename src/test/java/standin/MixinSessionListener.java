// Stand-in for the loader start-up in tests: applies the mod's mixins before JUnit loads any test class.
package standin;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

public class MixinSessionListener implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        // Runs as the launcher session opens, before any test class loads, so the mixins can still
        // change those classes.
        MixinLoader.init();
    }
}
