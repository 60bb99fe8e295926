/*
 * Callback interface with two int methods: one for a new page index, one for a page count.
 */
package unnamed;

public interface IntListener {
    void onPageChanged(int newIndex);

    void onPageSizeChanged(int count);
}
