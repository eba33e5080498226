/*
 * Carries one listing between the table and the screens. insertAll writes its seven string fields
 * to the columns of the same names, and getSubcateList rebuilds it from a cursor, including the
 * _id. _id has no getter and insertAll does not write it, so the value passed in when inserting is
 * not stored.
 */
package in.brirolix.nagaur.database.data;

/**
 * Holds one row of the YellowPages_SubCategory table: a listing of one category.
 */
public class YellowPagesSubCategoryListData {

    private String cat_id, category_name, subcategory_name, address, contact_person, contact_photo, contact_number;
    private int _id;

    public YellowPagesSubCategoryListData(int _id, String cat_id, String category_name, String subcategory_name, String address, String contact_person, String contact_photo, String contact_number) {
        this._id = _id;
        this.cat_id = cat_id;
        this.category_name = category_name;
        this.subcategory_name = subcategory_name;
        this.address = address;
        this.contact_person = contact_person;
        this.contact_photo = contact_photo;
        this.contact_number = contact_number;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getSubcategory_name() {
        return subcategory_name;
    }

    public String getAddress() {
        return address;
    }

    public String getContact_person() {
        return contact_person;
    }

    public String getContact_photo() {
        return contact_photo;
    }

    public String getContact_number() {
        return contact_number;
    }
}
