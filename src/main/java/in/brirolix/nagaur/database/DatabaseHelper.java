/*
 * Opens the app's SQLite file through one shared SQLiteOpenHelper. The first time the file is
 * opened, it creates two tables: yellow-pages subcategory entries and the news list. getInstance
 * hands out the single instance, and onCreate runs the two CREATE strings. The framework calls
 * onUpgrade when DATABASE_VERSION is raised above the version stored in the file.
 */
package in.brirolix.nagaur.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
    private Context context;
    public static final String DATABASE_NAME = "NagaurNews.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; a higher value sends an
     * existing database to onUpgrade instead of onCreate.
     */
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_YELLOW_PAGES_SUBCATEGORY = "YellowPages_SubCategory";


    /**
     * Every column except _id is Text. UNIQUE (_id) ON CONFLICT REPLACE makes an insert that gives
     * an existing _id replace that row instead of failing; when _id is left out, SQLite assigns a
     * new one.
     */
    public static final String TABLE_YELLOW_PAGES_SUBCATEGORY_CREATE =
            "Create table "
                    + TABLE_YELLOW_PAGES_SUBCATEGORY + " (_id integer primary key autoincrement,"
                    + "cat_id Text, " + "category_name Text, " + "subcategory_name Text,"+ "address Text,"+ "contact_person Text,"+ "contact_photo Text,"+ "contact_number Text"
                    + ", UNIQUE (_id) ON CONFLICT REPLACE)";



    public static final String TABLE_NEWS_LIST= "NewsList";


    /**
     * The column order here matches the parameter order of the NewsListData constructor, from Type
     * through Village_id.
     */
    public static final String TABLE_NEWS_LIST_CREATE =
            "Create table "
                    + TABLE_NEWS_LIST + " (_id integer primary key autoincrement,"
                    + "Type Text, " + "newsId Text, " + "title Text, " + "description Text,"+ "publishDate Text,"+ "imageName Text,"
                    + "answerid Text,"+ "answer Text,"+ "option0 Text,"+ "optionid0 Text,"+ "option1 Text,"+ "optionid1 Text,"
                    +"option2 Text,"+ "optionid2 Text,"+ "option3 Text,"+ "optionid3 Text,"
                    +"CountOption0 Text,"+ "CountOption1 Text,"+ "CountOption2 Text,"+ "CountOption3 Text,"+ "IsAns Text,"
                    +"UserAns Text,"+"PageNo TEXT,"+"Village_id TEXT"
                    + ", UNIQUE (_id) ON CONFLICT REPLACE)";


    public static final String TAG = "DatabaseHelper";
    private static DatabaseHelper databasehelper;
    /**
     * The first caller's Context is kept for the life of the process. Later calls get the same
     * instance, whatever context they pass.
     */
    public static DatabaseHelper getInstance(final Context context) {
        if (databasehelper == null) {
            databasehelper = new DatabaseHelper(context);
        }
        return databasehelper;
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {


        db.execSQL(TABLE_YELLOW_PAGES_SUBCATEGORY_CREATE);
        // Both tables are created only here, when the database file does not exist yet.
        db.execSQL(TABLE_NEWS_LIST_CREATE);


    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only writes log entries; the tables stay as onCreate made them.
        Log.e("Upgrade ", "Database has been updraded but we have'nt do anything");


        if (newVersion > oldVersion) {
            Log.e("Upgrade1", "Yes");
        }
    }

}
