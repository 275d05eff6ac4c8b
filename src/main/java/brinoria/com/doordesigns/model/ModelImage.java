/*
 * Carries one design from a server reply or a stored row to the grid and the viewer; nothing
 * changes it after construction.
 */
package brinoria.com.doordesigns.model;

/**
 * A design: its id, view count, image and thumbnail URLs, parent category (child1) and category
 * (child2), all as text.
 */
public class ModelImage {
    /**
     * The viewer's save uses this as the key that decides whether a row already exists.
     */
    private String id;
    private String views;
    private String image;
    /**
     * May be empty; AdopterOnline then loads image in its place.
     */
    private String thumb;
    private String child1;
    private String child2;

    public ModelImage(String id, String views, String image, String thumb, String child1, String child2) {
        this.id = id;
        this.views = views;
        this.image = image;
        this.thumb = thumb;
        this.child1 = child1;
        this.child2 = child2;
    }

    public String getId() {
        return id;
    }

    public String getViews() {
        return views;
    }

    public String getImage() {
        return image;
    }

    public String getThumb() {
        return thumb;
    }

    public String getChild1() {
        return child1;
    }

    public String getChild2() {
        return child2;
    }
}
