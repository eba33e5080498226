package in.brirolix.nagaur;

/**
 * Implemented by the screens: init() looks up the views and helpers, setListener() attaches the
 * click listeners.
 */
public interface InitInterface {

    public void init();

    public void setListener();
}
