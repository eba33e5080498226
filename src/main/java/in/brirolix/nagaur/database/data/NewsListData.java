/*
 * Holds one row of the NewsList table as plain fields with a getter and setter for each: a String
 * for every Text column and an int for _id. The full constructor takes the values in the same
 * order as the columns in DatabaseHelper's CREATE statement. The no-arg constructor leaves
 * everything unset, to be filled through setters. TableName gives the table name to code that
 * stores these objects, and the option, option id and count fields mirror the table's four
 * numbered column groups.
 */
package in.brirolix.nagaur.database.data;

public class NewsListData {

    /**
     * All values, including the four counts and the page number, are Strings because the table
     * stores them as Text. A caller doing arithmetic must parse them first, for example
     * Integer.parseInt("7") for a count stored as "7".
     */
    private String Village_id,Type,newsId, publishDate, title, description, imageName,answerid,answer, option0,optionid0, option1,optionid1,
            option2,optionid2, option3,optionid3,UserAns,CountOption0, CountOption1,
            CountOption2,CountOption3,IsAns,PageNo;
    /**
     * Maps to the integer primary key _id; the no-arg constructor leaves it at 0.
     */
    private int _id;

    public String getVillage_id() {
        return Village_id;
    }

    /**
     * The capitalised field differs from the parameter only in case, so the assignment needs no
     * "this".
     */
    public void setVillage_id(String village_id) {
        Village_id = village_id;
    }

    /**
     * Parameters follow the NewsList columns from Type to Village_id, with _id first. Every
     * argument except _id is a String, so swapping two neighbours still compiles but stores values
     * in the wrong fields. Village_id is the last parameter, although it is assigned first.
     */
    public NewsListData(int _id, String Type, String newsId, String title, String description, String publishDate, String imageName, String answerid, String answer, String option0, String optionid0, String option1, String optionid1, String option2, String optionid2, String option3, String optionid3, String CountOption0, String CountOption1, String CountOption2, String CountOption3, String isAns, String UserAns, String pageNo,String Village_id) {
        this.Village_id=Village_id;
        this.Type = Type;
        this._id = _id;
        this.newsId = newsId;
        this.title = title;
        this.description = description;
        this.publishDate = publishDate;
        this.imageName = imageName;
        this.answerid = answerid;
        this.answer = answer;
        this.option0 = option0;
        this.optionid0 = optionid0;
        this.option1 = option1;
        this.optionid1 = optionid1;
        this.option2 = option2;
        this.optionid2 = optionid2;
        this.option3 = option3;
        this.optionid3 = optionid3;
        this.CountOption0 = CountOption0;
        this.CountOption1 = CountOption1;
        this.CountOption2 = CountOption2;
        this.CountOption3 = CountOption3;
        this.IsAns = isAns;
        this.UserAns = UserAns;
        this.PageNo = pageNo;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getIsAns() {
        return IsAns;
    }

    public void setIsAns(String isAns) {
        IsAns = isAns;
    }

    public String getPageNo() {
        return PageNo;
    }

    public void setPageNo(String pageNo) {
        PageNo = pageNo;
    }

    /**
     * Every String field starts as null and _id as 0, so each getter returns null until its setter
     * runs.
     */
    public NewsListData() {
    }

    /**
     * Must equal DatabaseHelper.TABLE_NEWS_LIST. It is a separate literal, so renaming the table
     * means changing both.
     */
    public String TableName() {
        return "NewsList";
    }
    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getAnswerid() {
        return answerid;
    }

    public void setAnswerid(String answerid) {
        this.answerid = answerid;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * option0 through option3 each pair with the optionid and CountOption field of the same
     * number, 0 to 3, as the table columns do.
     */
    public String getOption0() {
        return option0;
    }

    public void setOption0(String option0) {
        this.option0 = option0;
    }

    public String getOptionid0() {
        return optionid0;
    }

    public void setOptionid0(String optionid0) {
        this.optionid0 = optionid0;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOptionid1() {
        return optionid1;
    }

    public void setOptionid1(String optionid1) {
        this.optionid1 = optionid1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOptionid2() {
        return optionid2;
    }

    public void setOptionid2(String optionid2) {
        this.optionid2 = optionid2;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public String getOptionid3() {
        return optionid3;
    }

    public void setOptionid3(String optionid3) {
        this.optionid3 = optionid3;
    }

    /**
     * The count for option0, kept as text like its column; it holds whatever String the caller
     * stored.
     */
    public String getCountOption0() {
        return CountOption0;
    }

    public void setCountOption0(String countOption0) {
        CountOption0 = countOption0;
    }

    public String getCountOption1() {
        return CountOption1;
    }

    public void setCountOption1(String countOption1) {
        CountOption1 = countOption1;
    }

    public String getCountOption2() {
        return CountOption2;
    }

    public void setCountOption2(String countOption2) {
        CountOption2 = countOption2;
    }

    public String getCountOption3() {
        return CountOption3;
    }

    public void setCountOption3(String countOption3) {
        CountOption3 = countOption3;
    }


    /**
     * Stays null unless set here or passed to the full constructor.
     */
    public String getUserAns() {
        return UserAns;
    }

    public void setUserAns(String userAns) {
        UserAns = userAns;
    }


}
