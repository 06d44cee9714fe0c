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

    public String getTitle() {
        return this.title;
    }

    public String getInfo() {
        return this.info;
    }

    public void setId(int i) {
        this.id = i;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setInfo(String str) {
        this.info = str;
    }
}
