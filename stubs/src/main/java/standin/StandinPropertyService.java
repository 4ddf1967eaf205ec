// Stand-in for the launcher's global property store that Mixin keeps its state in (a plain map).
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IPropertyKey;

/**
 * A property set to null is stored as a marker, so the defaulting getter returns null for it
 * rather than the default.
 */
public class StandinPropertyService implements IGlobalPropertyService {
    private record Key(String name) implements IPropertyKey { }

    private static final Object NULL = new Object();
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    @Override
    public IPropertyKey resolveKey(String name) {
        return new Key(name);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key) {
        Object value = values.get(((Key) key).name());
        return value == NULL ? null : (T) value;
    }

    @Override
    public void setProperty(IPropertyKey key, Object value) {
        values.put(((Key) key).name(), value == null ? NULL : value);
    }

    @Override
    public <T> T getProperty(IPropertyKey key, T defaultValue) {
        String name = ((Key) key).name();
        if (!values.containsKey(name)) {
            return defaultValue;
        }
        return getProperty(key);
    }

    @Override
    public String getPropertyString(IPropertyKey key, String defaultValue) {
        Object value = getProperty(key, null);
        return value == null ? defaultValue : value.toString();
    }
}
