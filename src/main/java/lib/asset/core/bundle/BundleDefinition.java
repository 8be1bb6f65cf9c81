package lib.asset.core.bundle;

/**
 * Describes an app module's asset bundle: its files, versions and which asset types ship
 * preloaded with the app.
 */
public interface BundleDefinition {

    /**
     * Every asset type.
     */
    String[] ALL_TYPES = new String[]{"*"};

    String getDefaultName();

    boolean isPreloaded(String type);

    String[] getFiles(String bundle);

    String getOperatorName(String version);

    boolean isPersistent(String type);

    boolean isTargetAsset(String type, String name);

    String getBundleName(String bundle);

    String getBasePath();

    String[] getAllFiles();
}
