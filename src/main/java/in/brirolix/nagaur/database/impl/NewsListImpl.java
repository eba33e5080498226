/*
 * Keeps the NewsList SQLite table in step with NewsListData objects, mapping each object to a row
 * and back. Every method works through the one database handle opened in the constructor. Writes
 * go through getContentValues, which lists every column except _id, so SQLite assigns _id on
 * insert and updates never change it. The readers run the same column list and newsId-descending
 * order with different filters and copy each row back into a fresh NewsListData. The targeted
 * updates bind caller strings into fixed SQL and change every row that matches.
 */
package in.brirolix.nagaur.database.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.brirolix.nagaur.database.DatabaseHelper;
import in.brirolix.nagaur.database.DatabaseOperation;
import in.brirolix.nagaur.database.data.NewsListData;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the generic DatabaseOperation contract, so the interface methods take Object and cast
 * it to NewsListData; passing any other type fails with ClassCastException at the cast.
 */
public class NewsListImpl implements DatabaseOperation {

    /**
     * Opened once in the constructor and reused by every method for the object's whole lifetime;
     * none of the methods shown here closes it.
     */
    SQLiteDatabase database;

    /**
     * Gets the handle from DatabaseHelper.getInstance(context) and asks for the writable database,
     * because most methods here insert, update or delete.
     */
    public NewsListImpl(Context context) {
        DatabaseHelper databasehelper = DatabaseHelper.getInstance(context);
        this.database = databasehelper.getWritableDatabase();
    }

    /**
     * Table name comes from the object itself, not a constant; returns the new row id, or -1 when
     * SQLiteDatabase.insert reports an error instead of throwing.
     */
    @Override
    public long insert(Object table) {
        NewsListData _table = (NewsListData) table;
        long result = database.insert(_table.TableName(), null, getContentValues(table));
        return result;
    }

    /**
     * Inserts the whole list inside one transaction, which groups the writes into a single commit.
     * A row that fails makes insert return -1 without throwing, so the loop continues and the
     * remaining rows are still committed; an empty list commits nothing.
     */
    public void insertAll(ArrayList<NewsListData> objects) {
        database.beginTransaction();
        for (NewsListData table : objects) {
            database.insert(table.TableName(), null, getContentValues(table));
        }
        // Must run before endTransaction; without it endTransaction rolls back every insert made
        // in the loop.
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Matches the row by its _id and delegates to the three-argument update, returning the count
     * of rows changed: 1 when the id exists, 0 when it does not.
     */
    @Override
    public int update(Object table) {
        NewsListData _table = (NewsListData) table;
        // _id is the only key used here, so an object read back from one of the list methods,
        // which set _id, is what this expects.
        String whereClause = "_id = ?";
        String[] whereArgs = new String[]{String.valueOf(_table.get_id())};
        return update(table, whereClause, whereArgs);
    }

    /**
     * Writes every column from getContentValues into each row matching the caller's clause, so the
     * object must carry the full intended row state, not only the changed fields; the result is
     * the number of rows affected.
     */
    public int update(Object table, String whereClause, String[] whereArgs) {
        NewsListData _table = (NewsListData) table;
        int result = database.update(_table.TableName(), getContentValues(table), whereClause, whereArgs);
        return result;
    }

    /**
     * Removes the row whose _id equals the object's id and returns how many rows went, 0 or 1 for
     * a unique _id.
     */
    @Override
    public int delete(Object table) {
        NewsListData _table = (NewsListData) table;
        String whereClause = "_id = ?";
        String[] whereArgs = new String[]{String.valueOf(_table.get_id())};
        int result = database.delete(_table.TableName(), whereClause, whereArgs);
        return result;
    }

    /**
     * Column keys here must match the NewsList schema and the names read back in the list methods;
     * adding a column means adding it here and in all four readers.
     */
    @Override
    public ContentValues getContentValues(Object table) {
        NewsListData _table = (NewsListData) table;
        ContentValues contentValues = new ContentValues();
        contentValues.put("newsId", _table.getNewsId());
        contentValues.put("title", _table.getTitle());
        contentValues.put("description", _table.getDescription());
        contentValues.put("publishDate", _table.getPublishDate());
        contentValues.put("imageName", _table.getImageName());

        contentValues.put("answerid", _table.getAnswerid());
        contentValues.put("answer", _table.getAnswer());

        contentValues.put("option0", _table.getOption0());
        contentValues.put("optionid0", _table.getOptionid0());
        contentValues.put("option1", _table.getOption1());
        contentValues.put("optionid1", _table.getOptionid1());
        contentValues.put("option2", _table.getOption2());
        contentValues.put("optionid2", _table.getOptionid2());
        contentValues.put("option3", _table.getOption3());
        contentValues.put("optionid3", _table.getOptionid3());
        contentValues.put("CountOption0", _table.getCountOption0());
        contentValues.put("CountOption1", _table.getCountOption1());
        contentValues.put("CountOption2", _table.getCountOption2());
        contentValues.put("CountOption3", _table.getCountOption3());

        contentValues.put("UserAns", _table.getUserAns());
        contentValues.put("IsAns", _table.getIsAns());

        contentValues.put("Type", _table.getType());
        contentValues.put("PageNo", _table.getPageNo());
        contentValues.put("Village_id", _table.getVillage_id());

        return contentValues;
    }



    /**
     * Returns the rows for one page of one village, highest newsId first, as NewsListData objects;
     * no match gives an empty list, never null.
     */
    public List getClient_List1(String PageNo, String Village_id) {
        List<NewsListData> newsList = new ArrayList<>();
        String queryCondition = "PageNo=? AND Village_id=?";
        // String.valueOf on a null String yields the text "null", so a null argument matches only
        // rows holding that literal text rather than rows that are NULL.
        String[] queryArgs = {String.valueOf(PageNo), String.valueOf(Village_id)};
        // A single element holding a comma-joined list; the query builder joins column entries
        // with commas, so this yields the same SELECT list as 25 separate entries.
        String[] columnArray = {"_id,Type,newsId,title,description,publishDate,imageName,answerid,answer,option0,optionid0,option1,optionid1,option2,optionid2,option3,optionid3,CountOption0,CountOption1,CountOption2,CountOption3,IsAns,UserAns,PageNo,Village_id"};
        // Ordering follows the stored type of newsId, so text values compare character by
        // character.
        String sortOrder = "newsId DESC";
        Cursor cursor = database.query("NewsList", columnArray, queryCondition, queryArgs, null, null, sortOrder);
        // Guards the do-while, which reads a row before calling moveToNext; with zero rows
        // moveToFirst fails and the loop would read from an invalid position.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                NewsListData table = new NewsListData();
                // _id is the only column read as an int; every other column, including the counts,
                // comes back as a String whatever its stored type.
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setNewsId(cursor.getString(cursor.getColumnIndex("newsId")));
                table.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                table.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                table.setPublishDate(cursor.getString(cursor.getColumnIndex("publishDate")));

                table.setImageName(cursor.getString(cursor.getColumnIndex("imageName")));
                table.setAnswerid(cursor.getString(cursor.getColumnIndex("answerid")));
                table.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));

                table.setOption0(cursor.getString(cursor.getColumnIndex("option0")));
                table.setOptionid0(cursor.getString(cursor.getColumnIndex("optionid0")));
                table.setOption1(cursor.getString(cursor.getColumnIndex("option1")));
                table.setOptionid1(cursor.getString(cursor.getColumnIndex("optionid1")));
                table.setOption2(cursor.getString(cursor.getColumnIndex("option2")));
                table.setOptionid2(cursor.getString(cursor.getColumnIndex("optionid2")));
                table.setOption3(cursor.getString(cursor.getColumnIndex("option3")));
                table.setOptionid3(cursor.getString(cursor.getColumnIndex("optionid3")));

                table.setCountOption0(cursor.getString(cursor.getColumnIndex("CountOption0")));
                table.setCountOption1(cursor.getString(cursor.getColumnIndex("CountOption1")));
                table.setCountOption2(cursor.getString(cursor.getColumnIndex("CountOption2")));
                table.setCountOption3(cursor.getString(cursor.getColumnIndex("CountOption3")));

                table.setIsAns(cursor.getString(cursor.getColumnIndex("IsAns")));
                table.setUserAns(cursor.getString(cursor.getColumnIndex("UserAns")));

                table.setPageNo(cursor.getString(cursor.getColumnIndex("PageNo")));
                table.setVillage_id(cursor.getString(cursor.getColumnIndex("Village_id")));
                table.setType(cursor.getString(cursor.getColumnIndex("Type")));

                newsList.add(table);
            } while (cursor.moveToNext());
        }
        // Closed after the loop so the cursor's window is released before returning; the list
        // holds copies, not cursor references.
        cursor.close();
        return newsList;
    }


    /**
     * Finds rows for one newsId whose IsAns value equals the given text exactly, returning them as
     * objects in the same shape as the other readers.
     */
    public List get_newsId_IsAns(String newsId, String IsAns) {
        List<NewsListData> newsList = new ArrayList<>();

        String queryCondition = "newsId=? AND IsAns=?";
        String[] queryArgs = {String.valueOf(newsId), String.valueOf(IsAns)};
        String[] columnArray = {"_id,Type,newsId,title,description,publishDate,imageName,answerid,answer,option0,optionid0,option1,optionid1,option2,optionid2,option3,optionid3,CountOption0,CountOption1,CountOption2,CountOption3,IsAns,UserAns,PageNo,Village_id"};
        String sortOrder = "newsId DESC";
        Cursor cursor = database.query("NewsList", columnArray, queryCondition, queryArgs, null, null, sortOrder);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                NewsListData table = new NewsListData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setNewsId(cursor.getString(cursor.getColumnIndex("newsId")));
                table.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                table.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                table.setPublishDate(cursor.getString(cursor.getColumnIndex("publishDate")));

                table.setImageName(cursor.getString(cursor.getColumnIndex("imageName")));


                table.setAnswerid(cursor.getString(cursor.getColumnIndex("answerid")));
                table.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));

                table.setOption0(cursor.getString(cursor.getColumnIndex("option0")));
                table.setOptionid0(cursor.getString(cursor.getColumnIndex("optionid0")));
                table.setOption1(cursor.getString(cursor.getColumnIndex("option1")));
                table.setOptionid1(cursor.getString(cursor.getColumnIndex("optionid1")));
                table.setOption2(cursor.getString(cursor.getColumnIndex("option2")));
                table.setOptionid2(cursor.getString(cursor.getColumnIndex("optionid2")));
                table.setOption3(cursor.getString(cursor.getColumnIndex("option3")));
                table.setOptionid3(cursor.getString(cursor.getColumnIndex("optionid3")));

                table.setCountOption0(cursor.getString(cursor.getColumnIndex("CountOption0")));
                table.setCountOption1(cursor.getString(cursor.getColumnIndex("CountOption1")));
                table.setCountOption2(cursor.getString(cursor.getColumnIndex("CountOption2")));
                table.setCountOption3(cursor.getString(cursor.getColumnIndex("CountOption3")));


                table.setIsAns(cursor.getString(cursor.getColumnIndex("IsAns")));
                table.setUserAns(cursor.getString(cursor.getColumnIndex("UserAns")));

                table.setPageNo(cursor.getString(cursor.getColumnIndex("PageNo")));
                table.setVillage_id(cursor.getString(cursor.getColumnIndex("Village_id")));


                table.setType(cursor.getString(cursor.getColumnIndex("Type")));

                newsList.add(table);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return newsList;
    }


    /**
     * Returns every row with the given newsId regardless of page, village or answer state; several
     * rows come back when the same newsId was inserted more than once.
     */
    public List get_List_newsId(String newsId) {
        List<NewsListData> newsList = new ArrayList<>();

        String queryCondition = "newsId=?";
        String[] queryArgs = {String.valueOf(newsId)};
        String[] columnArray = {"_id,Type,newsId,title,description,publishDate,imageName,answerid,answer,option0,optionid0,option1,optionid1,option2,optionid2,option3,optionid3,CountOption0,CountOption1,CountOption2,CountOption3,IsAns,UserAns,PageNo,Village_id"};
        String sortOrder = "newsId DESC";
        Cursor cursor = database.query("NewsList", columnArray, queryCondition, queryArgs, null, null, sortOrder);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                NewsListData table = new NewsListData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setNewsId(cursor.getString(cursor.getColumnIndex("newsId")));
                table.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                table.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                table.setPublishDate(cursor.getString(cursor.getColumnIndex("publishDate")));

                table.setImageName(cursor.getString(cursor.getColumnIndex("imageName")));


                table.setAnswerid(cursor.getString(cursor.getColumnIndex("answerid")));
                table.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));

                table.setOption0(cursor.getString(cursor.getColumnIndex("option0")));
                table.setOptionid0(cursor.getString(cursor.getColumnIndex("optionid0")));
                table.setOption1(cursor.getString(cursor.getColumnIndex("option1")));
                table.setOptionid1(cursor.getString(cursor.getColumnIndex("optionid1")));
                table.setOption2(cursor.getString(cursor.getColumnIndex("option2")));
                table.setOptionid2(cursor.getString(cursor.getColumnIndex("optionid2")));
                table.setOption3(cursor.getString(cursor.getColumnIndex("option3")));
                table.setOptionid3(cursor.getString(cursor.getColumnIndex("optionid3")));

                table.setCountOption0(cursor.getString(cursor.getColumnIndex("CountOption0")));
                table.setCountOption1(cursor.getString(cursor.getColumnIndex("CountOption1")));
                table.setCountOption2(cursor.getString(cursor.getColumnIndex("CountOption2")));
                table.setCountOption3(cursor.getString(cursor.getColumnIndex("CountOption3")));


                table.setIsAns(cursor.getString(cursor.getColumnIndex("IsAns")));
                table.setUserAns(cursor.getString(cursor.getColumnIndex("UserAns")));

                table.setPageNo(cursor.getString(cursor.getColumnIndex("PageNo")));
                table.setVillage_id(cursor.getString(cursor.getColumnIndex("Village_id")));


                table.setType(cursor.getString(cursor.getColumnIndex("Type")));

                newsList.add(table);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return newsList;
    }

    /**
     * Like getClient_List1 but ignores PageNo, so rows from all pages of the village are returned
     * in one list.
     */
    public List getClient_List(String Village_id) {
        List<NewsListData> newsList = new ArrayList<>();
        String queryCondition = "Village_id=?";
        String[] queryArgs = {String.valueOf(Village_id)};
        String[] columnArray = {"_id,Type,newsId,title,description,publishDate,imageName,answerid,answer,option0,optionid0,option1,optionid1,option2,optionid2,option3,optionid3,CountOption0,CountOption1,CountOption2,CountOption3,IsAns,UserAns,PageNo,Village_id"};
        String sortOrder = "newsId DESC";
        Cursor cursor = database.query("NewsList", columnArray, queryCondition, queryArgs, null, null, sortOrder);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                NewsListData table = new NewsListData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setNewsId(cursor.getString(cursor.getColumnIndex("newsId")));
                table.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                table.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                table.setPublishDate(cursor.getString(cursor.getColumnIndex("publishDate")));

                table.setImageName(cursor.getString(cursor.getColumnIndex("imageName")));


                table.setAnswerid(cursor.getString(cursor.getColumnIndex("answerid")));
                table.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));

                table.setOption0(cursor.getString(cursor.getColumnIndex("option0")));
                table.setOptionid0(cursor.getString(cursor.getColumnIndex("optionid0")));
                table.setOption1(cursor.getString(cursor.getColumnIndex("option1")));
                table.setOptionid1(cursor.getString(cursor.getColumnIndex("optionid1")));
                table.setOption2(cursor.getString(cursor.getColumnIndex("option2")));
                table.setOptionid2(cursor.getString(cursor.getColumnIndex("optionid2")));
                table.setOption3(cursor.getString(cursor.getColumnIndex("option3")));
                table.setOptionid3(cursor.getString(cursor.getColumnIndex("optionid3")));

                table.setCountOption0(cursor.getString(cursor.getColumnIndex("CountOption0")));
                table.setCountOption1(cursor.getString(cursor.getColumnIndex("CountOption1")));
                table.setCountOption2(cursor.getString(cursor.getColumnIndex("CountOption2")));
                table.setCountOption3(cursor.getString(cursor.getColumnIndex("CountOption3")));

                table.setIsAns(cursor.getString(cursor.getColumnIndex("IsAns")));
                table.setUserAns(cursor.getString(cursor.getColumnIndex("UserAns")));



                table.setPageNo(cursor.getString(cursor.getColumnIndex("PageNo")));
                table.setType(cursor.getString(cursor.getColumnIndex("Type")));

                table.setVillage_id(cursor.getString(cursor.getColumnIndex("Village_id")));

                newsList.add(table);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return newsList;
    }


    /**
     * No selection, so every row in NewsList comes back, newsId descending; the cost grows with
     * the table size.
     */
    public List getClient_List() {
        List<NewsListData> newsList = new ArrayList<>();
        String[] columnArray = {"_id,Type,newsId,title,description,publishDate,imageName,answerid,answer,option0,optionid0,option1,optionid1,option2,optionid2,option3,optionid3,CountOption0,CountOption1,CountOption2,CountOption3,IsAns,UserAns,PageNo,Village_id"};
        String sortOrder = "newsId DESC";
        Cursor cursor = database.query("NewsList", columnArray, null, null, null, null, sortOrder);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                NewsListData table = new NewsListData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setNewsId(cursor.getString(cursor.getColumnIndex("newsId")));
                table.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                table.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                table.setPublishDate(cursor.getString(cursor.getColumnIndex("publishDate")));

                table.setImageName(cursor.getString(cursor.getColumnIndex("imageName")));


                table.setAnswerid(cursor.getString(cursor.getColumnIndex("answerid")));
                table.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));

                table.setOption0(cursor.getString(cursor.getColumnIndex("option0")));
                table.setOptionid0(cursor.getString(cursor.getColumnIndex("optionid0")));
                table.setOption1(cursor.getString(cursor.getColumnIndex("option1")));
                table.setOptionid1(cursor.getString(cursor.getColumnIndex("optionid1")));
                table.setOption2(cursor.getString(cursor.getColumnIndex("option2")));
                table.setOptionid2(cursor.getString(cursor.getColumnIndex("optionid2")));
                table.setOption3(cursor.getString(cursor.getColumnIndex("option3")));
                table.setOptionid3(cursor.getString(cursor.getColumnIndex("optionid3")));

                table.setCountOption0(cursor.getString(cursor.getColumnIndex("CountOption0")));
                table.setCountOption1(cursor.getString(cursor.getColumnIndex("CountOption1")));
                table.setCountOption2(cursor.getString(cursor.getColumnIndex("CountOption2")));
                table.setCountOption3(cursor.getString(cursor.getColumnIndex("CountOption3")));

                table.setIsAns(cursor.getString(cursor.getColumnIndex("IsAns")));
                table.setUserAns(cursor.getString(cursor.getColumnIndex("UserAns")));

                table.setPageNo(cursor.getString(cursor.getColumnIndex("PageNo")));
                table.setType(cursor.getString(cursor.getColumnIndex("Type")));

                table.setVillage_id(cursor.getString(cursor.getColumnIndex("Village_id")));

                newsList.add(table);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return newsList;
    }

    /**
     * Deletes all NewsList rows; any exception is caught and printed, so the method returns
     * normally even when a delete fails.
     */
    public void deleteAll() {
        try {
            database.delete("NewsList", null, null);
            // Clearing sqlite_sequence without a where clause resets the AUTOINCREMENT counter for
            // every table that has one, not just NewsList, so the next insert in each restarts
            // numbering.
            database.delete("sqlite_sequence", null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes every row with this newsId; an exception is caught and dropped, so callers cannot
     * tell whether anything was deleted.
     */
    public void delete_newsId(String newsId) {
        try {
            database.delete("NewsList", "newsId=?", new String[]{String.valueOf(newsId)});
        } catch (Exception e) {
        }
    }

    /**
     * Deletes all rows whose Type equals the given text, for example clearing one category before
     * inserting a fresh batch of it; failures are swallowed like delete_newsId.
     */
    public void delete_Type(String Type) {
        try {
            database.delete("NewsList", "Type=?", new String[]{String.valueOf(Type)});
        } catch (Exception e) {
        }
    }


    /**
     * Sets CountOption0 on every row whose optionid0 matches, so two rows sharing that option id
     * both receive the new count.
     */
    public String updateCountOption0(String CountOption0, String optionid0) {
        Cursor cursor = null;
        // Returned unchanged whether zero or many rows were updated, so the result carries no
        // information about the outcome.
        String results = "Suceesfully Updated Status of notify";
        String UPDATE_QUERY = "update NewsList SET CountOption0=?  where optionid0=?";

        // rawQuery runs the update only once the cursor is read, hence getCount()
        cursor = database.rawQuery(UPDATE_QUERY, new String[]{String.valueOf(CountOption0), String.valueOf(optionid0)});

        // Result of the update statement has no rows, so the count is 0 and this branch does not
        // run; the getCount call itself is what makes the statement execute.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        cursor.close();
        return results;
    }


    /**
     * Same as updateCountOption0, but for CountOption1 and optionid1.
     */
    public String updateCountOption1(String CountOption1, String optionid1) {
        Cursor cursor = null;
        String results = "Suceesfully Updated Status of notify";
        String UPDATE_QUERY = "update NewsList SET CountOption1=?  where optionid1=?";

        cursor = database.rawQuery(UPDATE_QUERY, new String[]{String.valueOf(CountOption1), String.valueOf(optionid1)});

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        cursor.close();
        return results;
    }
    /**
     * Same pattern for the third option slot: every row with a matching optionid2 gets the new
     * CountOption2, and the fixed text is returned.
     */
    public String updateCountOption2(String CountOption2, String optionid2) {
        Cursor cursor = null;
        String results = "Suceesfully Updated Status of notify";
        String UPDATE_QUERY = "update NewsList SET CountOption2=?  where optionid2=?";

        cursor = database.rawQuery(UPDATE_QUERY, new String[]{String.valueOf(CountOption2), String.valueOf(optionid2)});

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        cursor.close();
        return results;
    }
    /**
     * Same pattern for the fourth slot, matching optionid3 and setting CountOption3 on all
     * matching rows.
     */
    public String updateCountOption3(String CountOption3, String optionid3) {
        Cursor cursor = null;
        String results = "Suceesfully Updated Status of notify";
        String UPDATE_QUERY = "update NewsList SET CountOption3=?  where optionid3=?";

        cursor = database.rawQuery(UPDATE_QUERY, new String[]{String.valueOf(CountOption3), String.valueOf(optionid3)});

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        cursor.close();
        return results;
    }
    /**
     * Marks every row with this newsId as answered, storing both IsAns and UserAns in one
     * statement so the two values cannot be left out of step.
     */
    public String updateIsAns(String IsAns, String newsId,String UserAns) {
        Cursor cursor = null;
        String results = "Suceesfully Updated Status of notify";
        String UPDATE_QUERY = "update NewsList SET IsAns=?,UserAns=?  where newsId=?";

        // Bind order follows the placeholders in the SQL, IsAns then UserAns then newsId, not the
        // parameter order; swapping them would write the answer into the wrong column.
        cursor = database.rawQuery(UPDATE_QUERY, new String[]{String.valueOf(IsAns), String.valueOf(UserAns), String.valueOf(newsId)});

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        cursor.close();
        return results;
    }



}
