package solritro.encode.ads.houseads;

/**
 * A public-field root record holding version and info text, links, and arrays of ListAds and
 * ListBanner entries.
 */
public class Parent {

    public int version_BoiTongHop;
    public String info_update;
    public String url;
    public String link_boi;
    public String name;
    public String info;
    public ListAds[] listAds;
    public ListBanner[] list_Banner;
}
