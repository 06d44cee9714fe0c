/*
 * Unit tests of DataBaseAdapter. One test checks decodeVigenereCipher against small cases traced
 * by hand. The other lowers the version stored in the shared DBAdapter.mDB, then checks that
 * opening through the helper reports DATA_VERSION again.
 */
package solritro.encode.database;

import static org.junit.Assert.assertEquals;
import static solritro.encode.tetnguyendan.AppTestSupport.freshApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cipher rule behind every handbook and wish text. Expected values worked out by hand. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseAdapterTest {

    @Test
    public void decodeReversesThenShiftsBackByTheKey() {
        DataBaseAdapter db = new DataBaseAdapter(freshApp());
        // "ddb" reversed is "bdd"; key "bc" shifts 1, 2, then 1 again (wrapped): a, b, c.
        assertEquals("abc", db.decodeVigenereCipher("ddb", "bc"));
        // Below 'A' / 'a' wraps to the end of the same case; 'A' and 'a' themselves do not wrap.
        assertEquals("Z", db.decodeVigenereCipher("B", "c"));
        assertEquals("z", db.decodeVigenereCipher("a", "b"));
        assertEquals("aA", db.decodeVigenereCipher("Aa", "a"));
        // An upper-case key letter shifts like its lower case.
        assertEquals("B", db.decodeVigenereCipher("D", "C"));
        // Non-letters are kept but take a key position: the last 'd' uses key[2] (shift 2).
        assertEquals("d.b", db.decodeVigenereCipher("d.d", "abc"));
        // The string is reversed first, so the kept '!' comes out first. 'ă' is not an ASCII
        // letter and passes through unshifted.
        assertEquals("!ă", db.decodeVigenereCipher("ă!", "abc"));
        // A null input gives an empty string rather than an exception.
        assertEquals("", db.decodeVigenereCipher(null, "minhnx"));
    }

    @Test
    public void aFileWithAnOlderSchemaVersionOpensAtTheCurrentOne() {
        DataBaseAdapter helper = new DataBaseAdapter(freshApp());
        // One below the current version, so the open below has to bring the file up to
        // DATA_VERSION.
        DBAdapter.mDB.setVersion(DBAdapter.DATA_VERSION - 1);
        assertEquals(DBAdapter.DATA_VERSION, helper.getReadableDatabase().getVersion());
        helper.close();
    }
}
