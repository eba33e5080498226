package in.brirolix.nagaur.database;

import android.content.ContentValues;

/**
 * Methods for database operations (insert, delete, update)
 */
public interface DatabaseOperation {
    /**
     * For insertion of new record in the table
     */
    public long insert(Object object);

    /**
     * For deleting of the record
     */
    public int delete(Object object);

    /**
     * For updating of a record in the table
     */
    public int update(Object object);

    /**
     * The Content Values of the table
     */
    public ContentValues getContentValues(Object data);

}
