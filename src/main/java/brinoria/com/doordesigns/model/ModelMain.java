/*
 * Holds one category's fields; only id and name can be read back, while type and cate are stored
 * with no getter.
 */
package brinoria.com.doordesigns.model;

/**
 * A category as the server sends it: id, name, type and cate, all as text.
 */
public class ModelMain {
    private String id;
    private String name;
    private String type;
    private String cate;

    public ModelMain(String id, String name, String type, String cate) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.cate = cate;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
