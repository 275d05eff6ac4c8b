/*
 * Callback with one method, doBack, for back-press handling.
 */
package brinoria.com.doordesigns.extra;

public interface OnBackPressedListener {
    void doBack();
}
