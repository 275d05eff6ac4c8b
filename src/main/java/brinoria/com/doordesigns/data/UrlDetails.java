/*
 * Holds one URL row for OrmLite, with a database-generated int key in column student_id, the
 * imageurl field stored in column url, and the string columns id, child1 and child2. The
 * four-argument constructor takes imageurl first and leaves the key for the database to assign.
 */
package brinoria.com.doordesigns.data;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class UrlDetails implements Serializable {


    private static final long serialVersionUID = -222864131214757024L;

    public static final String ID_FIELD = "student_id";
    @DatabaseField(columnName = ID_FIELD, generatedId = true)
    public int studentId;
    @DatabaseField(columnName = "url")
    public String imageurl;
    @DatabaseField(columnName = "id")
    public String id;

    @DatabaseField(columnName = "child1")
    public String child1;

    @DatabaseField(columnName = "child2")
    public String child2;


    public UrlDetails() {
    }

    public UrlDetails(String imageurl, String id, String child1, String child2
    ) {
        this.imageurl = imageurl;
        this.id = id;
        this.child1 = child1;
        this.child2 = child2;

    }
}
