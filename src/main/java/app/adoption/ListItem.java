package app.adoption;

/**
 * One entry of a pick list: a title to show, the value it stands for, an optional second line and
 * the key it is found by (the value unless an item says otherwise).
 */
public interface ListItem {
    String getTitle();

    String getValue();

    default String getSubtitle() {
        return null;
    }

    default String getKey() {
        return getValue();
    }
}
