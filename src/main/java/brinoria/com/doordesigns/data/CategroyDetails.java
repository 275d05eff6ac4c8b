/*
 * Holds one category row for OrmLite: the string columns id, name, type and cate, plus an int key
 * in column student_id that the database generates on insert. FragmentOne fills it from server
 * results and reads name and id back for display and navigation.
 */
package brinoria.com.doordesigns.data;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class CategroyDetails implements Serializable {
    private static final long serialVersionUID = -222864131214757024L;

    @DatabaseField(columnName = "id")
    public String id;

    @DatabaseField(columnName = "name")
    public String name;

    @DatabaseField(columnName = "type")
    public String type;

    @DatabaseField(columnName = "cate")
    public String cate;

    public static final String ID_FIELD = "student_id";

    @DatabaseField(columnName = ID_FIELD, generatedId = true)
    public int studentId;

    public CategroyDetails() {
    }

    public CategroyDetails(String id, String name, String type, String cate) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.cate = cate;

    }
}
