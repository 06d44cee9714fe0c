/*
 * A mutable holder for one icon ad: a title, raw image bytes, a link and a package name, all set
 * in the constructor and changeable through setters.
 */
package solritro.encode.ads.houseads;

public class IconAds {

    private String title;
    private byte[] source_image_byte;
    private String link;
    private String packageName;

    /**
     * Arguments come in the order title, image bytes, link, package name; each is stored as given,
     * nulls included.
     */
    public IconAds(String title, byte[] source_image_byte, String link, String packageName) {
        this.title = title;
        this.link = link;
        this.source_image_byte = source_image_byte;
        this.packageName = packageName;
    }

    public String getLink() {
        return link;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getSource_image_byte() {
        return source_image_byte;
    }

    public String getTitle() {
        return title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSource_image_byte(byte[] source_image_byte) {
        this.source_image_byte = source_image_byte;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
