/*
 * Holds one int across screens in a static field, which reads 0 until set.
 */
package brinoria.com.doordesigns.Check;

/**
 * The grid position saved before the interstitial, read back when it closes.
 */
public class CheckArraylist {
    private static int click;

    public static int getClick() {
        return click;
    }

    public static void setClick(int click) {
        CheckArraylist.click = click;
    }
}
