/*
 * Serializable record of two integers and three strings, read and written only through its getters
 * and setters; each field keeps whatever value its setter last received, with strings null and
 * integers 0 until set.
 */
package solritro.encode.object;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through standard Java object serialization.
 */
public class ObjectWish implements Serializable {
    private String countBackgound;
    private int id;
    private String info;
    private String parentTable;
    private int type;

    public String getCountBackgound() {
        return this.countBackgound;
    }

    public int getId() {
        return this.id;
    }

    public String getInfo() {
        return this.info;
    }

    public String getParentTable() {
        return this.parentTable;
    }

    public int getType() {
        return this.type;
    }

    public void setCountBackgound(String countBackgound) {
        this.countBackgound = countBackgound;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setParentTable(String parentTable) {
        this.parentTable = parentTable;
    }

    public void setType(int type) {
        this.type = type;
    }
}
