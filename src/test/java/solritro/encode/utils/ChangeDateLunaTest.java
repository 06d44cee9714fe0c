/*
 * Each case passes a solar day, month and year and checks the lunar date returned as
 * day/month/year text without zero padding. The day before Tết belongs to the last month of the
 * previous lunar year.
 */
package solritro.encode.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** ChangeDateLuna on solar dates either side of Tết, in Vietnam's time zone. */
public class ChangeDateLunaTest {

    @Test
    public void datesEitherSideOfTet() {
        // Tết Giáp Thìn: 10/2/2024; Tết Quý Mão: 22/1/2023, after a 30-day 12th month.
        assertEquals("30/12/2023", ChangeDateLuna.changeDateLuna(9, 2, 2024));
        assertEquals("1/1/2024", ChangeDateLuna.changeDateLuna(10, 2, 2024));
        assertEquals("30/12/2022", ChangeDateLuna.changeDateLuna(21, 1, 2023));
        assertEquals("1/1/2023", ChangeDateLuna.changeDateLuna(22, 1, 2023));
        // At UTC+7 Tết 1985 fell on 21/1/1985, a month before China's (20/2/1985).
        assertEquals("1/1/1985", ChangeDateLuna.changeDateLuna(21, 1, 1985));
        // 20/2/1985 is then the first day of the second lunar month.
        assertEquals("1/2/1985", ChangeDateLuna.changeDateLuna(20, 2, 1985));
    }
}
