/*
 * Holds a local row id, the server's village id, a name and an image value, all set once in the
 * constructor; only the last three have getters.
 */
package in.brirolix.nagaur.database.data;

/**
 * One village of the server's village list.
 */
public class VillageListData {

    private String village_id, name, image;
    private int _id;

    public VillageListData(int _id, String village_id, String name, String image) {
        this._id = _id;
        this.village_id = village_id;
        this.name = name;
        this.image = image;
    }

    public String getVillage_id() {
        return village_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
