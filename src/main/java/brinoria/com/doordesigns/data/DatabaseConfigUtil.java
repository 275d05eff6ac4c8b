/*
 * Run as a standalone program to write OrmLite's table config file, which DatabaseHelper loads
 * from R.raw.ormlite_config.
 */
package brinoria.com.doordesigns.data;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.IOException;
import java.sql.SQLException;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {
    public static void main(String[] args) throws SQLException, IOException {
        writeConfigFile("ormlite_config.txt");
    }
}
