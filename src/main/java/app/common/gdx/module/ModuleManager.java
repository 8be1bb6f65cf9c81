/*
 * Keeps modules in registration order and looks one up by id with a linear scan.
 */
package app.common.gdx.module;

import java.util.ArrayList;
import java.util.List;

/**
 * The modules registered at start-up.
 */
public class ModuleManager {

    private final List<Module> modules = new ArrayList<>();

    public void register(Module module) {
        modules.add(module);
    }

    public List<Module> getModules() {
        return modules;
    }

    /**
     * Returns the first match, so a module registered later with the same id is never found; null
     * when none matches.
     */
    public Module getModule(String id) {
        for (Module module : modules) {
            if (module.getId().equals(id)) {
                return module;
            }
        }
        return null;
    }
}
