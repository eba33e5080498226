/*
 * Reads and writes listings in the yellow-pages subcategory table through the shared
 * DatabaseHelper. The writable database is opened once in the constructor and used by every call.
 * insertAll adds a batch inside one transaction, deleteAll empties the table, and getSubcateList
 * returns one category's listings that match a name fragment, in _id order.
 */
package in.brirolix.nagaur.database.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.brirolix.nagaur.database.DatabaseHelper;
import in.brirolix.nagaur.database.data.YellowPagesSubCategoryListData;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the YellowPages_SubCategory table.
 */
public class YellowPages_SubcategoryImpl {

    SQLiteDatabase database;

    public YellowPages_SubcategoryImpl(Context context) {
        DatabaseHelper databasehelper = DatabaseHelper.getInstance(context);
        this.database = databasehelper.getWritableDatabase();
    }

    /**
     * All rows go in under one transaction.
     */
    public void insertAll(ArrayList<YellowPagesSubCategoryListData> objects) {
        // Setting the transaction successful before endTransaction commits the whole batch at
        // once; without that call, endTransaction would roll every row back.
        database.beginTransaction();
        for (YellowPagesSubCategoryListData table : objects) {
            ContentValues contentValues = new ContentValues();
            // _id is left out of the values.
            contentValues.put("cat_id", table.getCat_id());
            contentValues.put("category_name", table.getCategory_name());
            contentValues.put("subcategory_name", table.getSubcategory_name());
            contentValues.put("address", table.getAddress());
            contentValues.put("contact_person", table.getContact_person());
            contentValues.put("contact_photo", table.getContact_photo());
            contentValues.put("contact_number", table.getContact_number());
            // insert reports a rejected row by returning -1 instead of throwing, so that row is
            // skipped and the rest still commit.
            database.insert(DatabaseHelper.TABLE_YELLOW_PAGES_SUBCATEGORY, null, contentValues);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public void deleteAll() {
        // A null where clause deletes every row.
        database.delete(DatabaseHelper.TABLE_YELLOW_PAGES_SUBCATEGORY, null, null);
    }

    /**
     * The rows of one category whose subcategory name holds the text; "" gives them all.
     */
    public List<YellowPagesSubCategoryListData> getSubcateList(String cat_id, String text) {
        List<YellowPagesSubCategoryListData> list = new ArrayList<>();
        // Both values are bound arguments, so quotes in the text cannot change the query, though %
        // and _ in the text still act as LIKE wildcards. For example, cat_id "3" with text "doc"
        // matches "Doctors", since SQLite's LIKE ignores ASCII case by default. A NULL
        // subcategory_name never matches.
        Cursor cursor = database.query(DatabaseHelper.TABLE_YELLOW_PAGES_SUBCATEGORY, null, "cat_id=? AND subcategory_name LIKE ?",
                new String[]{String.valueOf(cat_id), "%" + text + "%"}, null, null, "_id");
        // The cursor starts before the first row, so the loop visits every row, and an empty
        // result gives an empty list.
        while (cursor.moveToNext()) {
            list.add(new YellowPagesSubCategoryListData(cursor.getInt(cursor.getColumnIndex("_id")),
                    cursor.getString(cursor.getColumnIndex("cat_id")),
                    cursor.getString(cursor.getColumnIndex("category_name")),
                    cursor.getString(cursor.getColumnIndex("subcategory_name")),
                    cursor.getString(cursor.getColumnIndex("address")),
                    cursor.getString(cursor.getColumnIndex("contact_person")),
                    cursor.getString(cursor.getColumnIndex("contact_photo")),
                    cursor.getString(cursor.getColumnIndex("contact_number"))));
        }
        cursor.close();
        return list;
    }
}
