package options;

/**
 * The post-an-ad wizard's parent as its steps report to it. The last three are hints a parent may
 * ignore.
 */
public interface OptionsListener {
    void setContinueEnabled(boolean enabled);

    PhotoCallback getPhotoCallback();

    void clearEditExtras();

    default void onEditableChanged(boolean editable) {
    }

    default void setAnimated(boolean animated) {
    }

    default void onScrolledToPhotos() {
    }
}
