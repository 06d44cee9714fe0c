/*
 * A mutable holder for one exit ad entry: a package id, a link, install text, raw image bytes and
 * an int all_en_vi, each read and written through plain getters and setters with no checks.
 */
package solritro.encode.ads.exitads;

public class ObjectAdsExit {

    private String packId;
    private String link;
    private String text_intall;
    /**
     * The setter keeps, and the getter returns, the caller's own array, so a change made through
     * either one shows through the other.
     */
    private byte[] data_image;
    private int all_en_vi;

    public int getAll_en_vi() {
        return all_en_vi;
    }

    public byte[] getData_image() {
        return data_image;
    }

    public String getLink() {
        return link;
    }

    public String getPackId() {
        return packId;
    }

    public String getText_intall() {
        return text_intall;
    }

    public void setAll_en_vi(int all_en_vi) {
        this.all_en_vi = all_en_vi;
    }

    public void setData_image(byte[] data_image) {
        this.data_image = data_image;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public void setText_intall(String text_intall) {
        this.text_intall = text_intall;
    }
}
