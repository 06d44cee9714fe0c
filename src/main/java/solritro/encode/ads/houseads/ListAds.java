/*
 * A public-field record for one house ad entry: a name, id_vn, an icon URL, a link and packId.
 */
package solritro.encode.ads.houseads;

public class ListAds {
    public String name;
    public int id_vn;
    public String url_icon;
    public String link;
    public String packId;
}
