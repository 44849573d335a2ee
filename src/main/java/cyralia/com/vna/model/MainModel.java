/*
 * Holds one entry's numeric id, title and html name, as filled in by MainData; Serializable, so
 * instances can be written with Java serialization.
 */
package cyralia.com.vna.model;

import java.io.Serializable;

public class MainModel implements Serializable {

    private int idMain;
    private String titleMain;
    /**
     * MainData sets this to the id followed by "st".
     */
    private String htmlMain;

    public MainModel() {

    }

    public MainModel(int idMain, String titleMain, String htmlMain) {
        this.idMain = idMain;
        this.titleMain = titleMain;
        this.htmlMain = htmlMain;
    }

    public int getIdMain() {
        return idMain;
    }

    public void setIdMain(int idMain) {
        this.idMain = idMain;
    }

    public String getTitleMain() {
        return titleMain;
    }

    public void setTitleMain(String titleMain) {
        this.titleMain = titleMain;
    }

    public String getHtmlMain() {
        return htmlMain;
    }

    public void setHtmlMain(String htmlMain) {
        this.htmlMain = htmlMain;
    }

}
