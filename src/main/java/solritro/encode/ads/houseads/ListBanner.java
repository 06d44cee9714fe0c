package solritro.encode.ads.houseads;

/**
 * A public-field record for one banner entry, with two image URLs by size, a store link, a name,
 * packId, priority and version.
 */
public class ListBanner {
    public int id_vn;
    public String url_480x800;
    public String url_720x1200;
    public String link_store;
    public String name;
    public String packId;
    public int priority;
    public int version;
}
