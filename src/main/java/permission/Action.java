package permission;

/**
 * What a PermissionRequest runs once its permission is granted.
 */
public interface Action {
    void run();
}
