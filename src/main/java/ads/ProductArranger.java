package ads;

import java.util.List;

/**
 * Inserts placeholder items (native ad rows) into a list, in place.
 *
 * @param <T> the list's item type
 */
public class ProductArranger<T> {

    private final int firstPosition;
    private final int countPerPlace;
    private final int itemsBetween;

    /**
     * (2, 1, 8) puts one placeholder at index 2, then one after every further 8 items; a place is
     * used only while an item follows it, so the list never ends with a placeholder.
     */
    public ProductArranger(int firstPosition, int countPerPlace, int itemsBetween) {
        this.firstPosition = firstPosition;
        this.countPerPlace = countPerPlace;
        this.itemsBetween = itemsBetween;
    }

    public void arrange(List<T> list, T placeholder) {
        for (int position = firstPosition; position < list.size();
             position += countPerPlace + itemsBetween) {
            for (int i = 0; i < countPerPlace; i++) {
                list.add(position, placeholder);
            }
        }
    }
}
