/*
 * Holds a category's id and name, set once in the constructor; GetCategory builds one for each
 * item of the category_details array.
 */
package in.brirolix.nagaur.database.data;

/**
 * One yellow-pages category of the server's category list.
 */
public class YellowPagesCategoryListData {

    private String cat_id, category_name;

    public YellowPagesCategoryListData(String cat_id, String category_name) {
        this.cat_id = cat_id;
        this.category_name = category_name;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getCategory_name() {
        return category_name;
    }
}
