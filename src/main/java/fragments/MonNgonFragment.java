/*
 * Only the table name differs; reading, listing and tap handling come from MeoVatFragment.
 */
package fragments;

/**
 * Page 1 of MenuMonNgon_MeoVat: MeoVatFragment's list over the MONNGONTET rows.
 */
public class MonNgonFragment extends MeoVatFragment {

    @Override
    protected String getTableName() {
        return "MONNGONTET";
    }
}
