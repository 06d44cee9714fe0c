/*
 * An expandable list adapter that shows group titles from one list and child titles from a
 * parallel list of string lists, and starts PeldeNexInfo when a child is tapped. setup must run
 * before the list asks for any view, because it supplies the inflater, activity, fonts and extra
 * key that getGroupView, getChildView and openItem read. A tap on a child row turns its group and
 * child position into one item number, which openItem sends as an int extra under extraKey.
 */
package app.peldenex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import solritro.encode.tetnguyendan.R;
import solritro.encode.peldenex.PeldeNexInfo;

import java.util.ArrayList;

public class PeldeNexAdapter extends BaseExpandableListAdapter {

    private Activity activity;
    /**
     * Holds one ArrayList<String> per group, at the same index as groups; getChildView and
     * getChildrenCount cast each entry, so any other element type throws ClassCastException.
     */
    private ArrayList<Object> children;
    /**
     * Overwritten on every getChildView call, so it only ever holds the list of the group drawn
     * last.
     */
    private ArrayList<String> currentChildren;
    private ArrayList<String> groups;
    /**
     * Replaced with a new Intent on every child tap.
     */
    Intent intent;
    private LayoutInflater inflater;
    Typeface childFont, groupFont;
    String extraKey;

    /**
     * Stores both lists by reference with no copy; the inflater and activity stay null until setup
     * is called.
     */
    public PeldeNexAdapter(ArrayList<String> groups, ArrayList<Object> children) {
        this.groups = groups;
        this.children = children;
    }

    // Maps the group and child position to the item number passed to PeldeNexInfo
    private void openItem(int groupPosition, int childPosition, View view) {
        // Item stays 0 for a group position outside 0..10. Group 0 gives 86 whatever the child,
        // and each other group adds a fixed offset, e.g. group 3, child 1 gives 1 + 21 = 22.
        int item = 0;
        switch (groupPosition) {
            case 0:
                item = 86;
                break;
            case 1:
                item = childPosition + 1;
                break;
            case 2:
                item = childPosition + 9;
                break;
            case 3:
                item = childPosition + 21;
                break;
            case 4:
                item = childPosition + 23;
                break;
            case 5:
                item = childPosition + 33;
                break;
            case 6:
                item = childPosition + 42;
                break;
            case 7:
                item = childPosition + 58;
                break;
            case 8:
                item = childPosition + 66;
                break;
            case 9:
                item = childPosition + 70;
                break;
            case 10:
                item = childPosition + 78;
                break;
        }

        intent = new Intent(activity, PeldeNexInfo.class);
        // The key comes from setup, so the receiving screen must read the extra under that same
        // key.
        intent.putExtra(extraKey, item);
        activity.startActivity(intent);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null; getChildView reads child titles from children directly instead.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Unchecked cast of this group's entry to a string list.
        currentChildren = (ArrayList<String>) this.children.get(groupPosition);
        // A recycled row is reused as it is; only a null convertView is inflated.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_peldenex_child, null);
        }
        TextView textChild = convertView.findViewById(R.id.txt_child);
        textChild.setText(currentChildren.get(childPosition));
        textChild.setTypeface(childFont);
        // The listener is set again on every bind with the current positions, so a recycled row
        // opens the item it now shows.
        textChild.setOnClickListener(v -> openItem(groupPosition, childPosition, v));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Raw cast; it fails the same way as getChildView if an entry is not a list.
        return ((ArrayList) this.children.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_peldenex_parent, null);
        }
        CheckedTextView textView = convertView.findViewById(R.id.txt_parent);
        textView.setText(this.groups.get(groupPosition));
        textView.setTypeface(groupFont);
        // The left icon follows the expanded state: ic_tru when open, ic_cong when closed.
        if (isExpanded) {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tru, 0, 0, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cong, 0, 0, 0);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Taps on children are handled by the listener that getChildView sets on the text view.
        return false;
    }

    /**
     * Must be called once before the adapter is attached, since every view method and openItem
     * uses these values.
     */
    public void setup(LayoutInflater inflater, Activity mActivity, Typeface childFont, Typeface groupFont, String extraKey) {
        this.inflater = inflater;
        this.activity = mActivity;
        this.childFont = childFont;
        this.groupFont = groupFont;
        this.extraKey = extraKey;
    }
}
