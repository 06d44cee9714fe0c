/*
 * Builds its list once in onCreateView: it asks DataBaseAdapter for the highest id of the table
 * getTableName names, reads every id from 1 up, keeps rows that have a title and shows those
 * titles through a plain ArrayAdapter. Subclasses change only getTableName, so the reading, layout
 * and tap handling are shared.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import solritro.encode.camnangtet.monngon_meovat.MonNgonInfo;
import solritro.encode.database.DataBaseAdapter;
import solritro.encode.object.ObjectPhongTucTet;
import solritro.encode.tetnguyendan.R;
import solritro.encode.utils.GlobalValue;

/**
 * Page 0 of MenuMonNgon_MeoVat: the titles of the MEOVATTET rows, in id order. A tap opens
 * MonNgonInfo with the row under GlobalValue.KEY_INTENT_OBJECT. MonNgonFragment is the same
 * page over another table.
 */
public class MeoVatFragment extends Fragment {

    /** The handbook table this page lists (columns ID, title, info). */
    protected String getTableName() {
        return "MEOVATTET";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phongtuc_list, container, false);

        // rows and titles grow together, so list position p shows titles[p] and opens rows[p].
        final ArrayList<ObjectPhongTucTet> rows = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        DataBaseAdapter db = new DataBaseAdapter(getActivity());
        int maxId = db.getMaxID(getTableName());
        for (int i = 1; i <= maxId; i++) {
            ObjectPhongTucTet row = db.getDataPhongTucTet(getTableName(), i);
            // A row read with a null title is skipped and takes no place in either list, so gaps
            // in the ids never show as blank rows.
            if (row.getTitle() != null) {
                rows.add(row);
                titles.add(row.getTitle());
            }
        }

        ListView list = (ListView) view.findViewById(R.id.lv_phongtuc);
        list.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_more, R.id.txt_more_title, titles));
        list.setOnItemClickListener((parent, v, position, id) -> {
            Intent intent = new Intent(getActivity(), MonNgonInfo.class);
            // The row travels as a Serializable extra, which is why ObjectPhongTucTet implements
            // Serializable.
            intent.putExtra(GlobalValue.KEY_INTENT_OBJECT, rows.get(position));
            startActivity(intent);
        });
        return view;
    }
}
