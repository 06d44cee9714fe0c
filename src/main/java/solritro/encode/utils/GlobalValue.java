package solritro.encode.utils;

/**
 * Intent extra keys shared by the screens, and the sample wish of the "create card" entry.
 */
public class GlobalValue {
    /** Menu type of the wish list, sent as a String holding a number. */
    public static final String KEY_INTENT_MENUSMS = "KEY_INTENT_MENUSMS";
    /** The Serializable object a screen is opened with. */
    public static final String KEY_INTENT_OBJECT = "KEY_INTENT_OBJECT";
    /** The wish MainActivity opens CreateCard with. */
    public static final String DATA_TEST_CARD = "Chúc mừng năm mới!\nChúc bạn và gia đình một năm an khang, sức khỏe dồi dào, vạn sự như ý.";
}
