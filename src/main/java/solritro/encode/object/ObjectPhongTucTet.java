/*
 * Plain bean filled through its setters; a field never set stays 0 or null.
 */
package solritro.encode.object;

import java.io.Serializable;

/**
 * One row of a handbook table (ID, title, info), as DataBaseAdapter.getDataPhongTucTet reads it.
 * Serializable, so MonNgonInfo can receive it as an intent extra.
 */
public class ObjectPhongTucTet implements Serializable {
    private int id;
    private String title;
    private String info;

    public int getId() {
        return this.id;
    }

    /**
     * MeoVatFragment treats a null title as no row and skips it.
     */
    public String getTitle() {
        return this.title;
    }

    public String getInfo() {
        return this.info;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
