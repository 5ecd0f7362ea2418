package unnamed;

/**
 * One ad type's flow as the game activities drive it.
 */
public interface AdDelegate {

    void loadAD();

    boolean isAdShowing();

    void pause();

    void destroy();
}
